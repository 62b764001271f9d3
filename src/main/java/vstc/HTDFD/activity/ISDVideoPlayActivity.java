/*
 * Draws frames with one full-screen GL surface and a MyRender. Binding BridgeService hands this
 * screen to getPlayBackVideo, after which CallBack_PlaybackVideoData passes frames of the matching
 * camera to the render. When the screen is destroyed, it is cleared in the service by class name
 * before unbinding.
 */
package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.IBinder;

import vstc.HTDFD.history.MyRender;
import vstc.HTDFD.service.BridgeService;

/**
 * Shows the SD card playback frames BridgeService hands on for the camera named "did" in the
 * intent. Nothing in the app opens this screen; TF card playback is ITFPlayActivity.
 */
public class ISDVideoPlayActivity extends Activity {

    private String did;
    private MyRender render;
    private BridgeService mBridgeService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.getPlayBackVideo(ISDVideoPlayActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null did makes every frame be dropped, since did.equals(this.did) is false against
        // null.
        did = getIntent().getStringExtra("did");
        GLSurfaceView surface = new GLSurfaceView(this);
        // The version is set before setRenderer because the surface needs it then to create an ES
        // 2 context for MyRender.
        surface.setEGLContextClientVersion(2);
        render = new MyRender(surface);
        surface.setRenderer(render);
        setContentView(surface);
        bindService(new Intent(this, BridgeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen closes before the bind completed; the unbind still runs.
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull(getClass().getSimpleName());
        }
        unbindService(connection);
    }

    public void CallBack_PlaybackVideoData(String did, byte[] data, int len, int channel, int width, int height,
                                           int year, int month, int day, int hour) {
        // Frames of other cameras, and ones with a zero or negative size, are ignored.
        if (did.equals(this.did) && width > 0 && height > 0) {
            render.writeSample(data, width, height);
        }
    }

    public void setPPPPMsgNotifyData(String did, int type, int param) {
    }

    public void CallBackOriFramLen(String did, int len) {
    }
}
