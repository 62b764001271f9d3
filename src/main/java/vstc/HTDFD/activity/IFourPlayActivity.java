/*
 * Picks the first cameras in LocalCameraData.listItems whose pppp_status is 2, up to four, and
 * lays out a grid of four GL surfaces, each with its own MyRender. Once BridgeService is bound, it
 * registers the screen and starts a stream for each picked camera. Frames then go to the render
 * whose index matches the camera's position in dids. Closing stops each stream, clears the
 * registration and unbinds.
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
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.history.MyRender;
import vstc.HTDFD.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/**
 * Live video of up to four connected cameras at once, two by two.
 */
public class IFourPlayActivity extends Activity {

    /**
     * Also sizes the grid as MAX / 2 rows of two, so it must stay even.
     */
    private static final int MAX = 4;
    /**
     * Slot i of renders shows dids.get(i); slots beyond dids.size() get no frames and stay blank.
     */
    private final List<String> dids = new ArrayList<String>();
    private final MyRender[] renders = new MyRender[MAX];
    private BridgeService mBridgeService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.setPlayFourMyActivity(IFourPlayActivity.this);
            for (String did : dids) {
                NativeCaller.StartPPPPLivestream(did, 10, 1);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            // Integer.valueOf(2).equals avoids unboxing, so an entry without pppp_status is
            // skipped instead of throwing.
            if (dids.size() < MAX && Integer.valueOf(2).equals(camera.get("pppp_status"))) {
                dids.add((String) camera.get("cameraid"));
            }
        }
        LinearLayout grid = new LinearLayout(this);
        grid.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < MAX / 2; row++) {
            LinearLayout line = new LinearLayout(this);
            for (int col = 0; col < 2; col++) {
                GLSurfaceView surface = new GLSurfaceView(this);
                surface.setEGLContextClientVersion(2);
                // Index row * 2 + col fills slots left to right, then top to bottom: row 1, col 0
                // is slot 2, the third camera.
                renders[row * 2 + col] = new MyRender(surface);
                surface.setRenderer(renders[row * 2 + col]);
                // A width of 0 with weight 1 splits each line into equal halves, and the lines
                // split the height the same way.
                line.addView(surface, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            grid.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(grid);
        bindService(new Intent(this, BridgeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String did : dids) {
            NativeCaller.StopPPPPLivestream(did);
        }
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull(getClass().getSimpleName());
        }
        unbindService(connection);
    }

    /** A camera coming back online restarts its stream. */
    public void setPPPPMsgNotifyData(String did, int type, int param) {
        // Only type 0 with param 2 for a camera on screen restarts a stream; all other messages
        // are ignored.
        if (type == 0 && param == 2 && dids.contains(did)) {
            NativeCaller.StartPPPPLivestream(did, 10, 1);
        }
    }

    /** One YUV420 frame of a camera (len bytes, width x height). */
    public void setVideoData(String did, byte[] data, int type, int len, int width, int height, int timeStamp) {
        // A did that is not on screen gives -1 and is dropped, as is a frame with a zero width or
        // height.
        int index = dids.indexOf(did);
        if (index >= 0 && width > 0 && height > 0) {
            renders[index].writeSample(data, width, height);
        }
    }
}
