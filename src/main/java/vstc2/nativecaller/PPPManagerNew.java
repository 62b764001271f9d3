/*
 * Connects to real cameras through the native library on ARM devices. startup initialises the
 * native layer with a server string and logs the time taken, and release clears the channels
 * before deinitialising it. startChannel fills in default credentials, registers the channel and
 * starts its connection. getRgb565 converts frame data to RGB565 in native code.
 */
package vstc2.nativecaller;

import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;

public class PPPManagerNew extends PPPManager implements PPPChannel.IListener {
    private final static String TAG = null;

    @Override
    public void startup() {
        long start = System.currentTimeMillis();
        NativeFilter.initWithServer("BBGIACBPKEIADLJGAHGKFIBFHOJFCLNCDFFNEDHDFFJKOHKIHDFJCALLHMLAMPKEFCMFLFDBLKMHEGDNJHIMIFEOJM");
        long end = System.currentTimeMillis();
        Log.i(TAG, "startup: " + (end - start));
    }

    public void release() {
        super.release();
        // Runs after super.release, so the channels are already cleared when the native layer is
        // torn down.
        NativeFilter.deinitial();
    }

    public ByteBuffer getRgb565(VideoFrame videoFrame) {
        int width = videoFrame.width;
        int height = videoFrame.height;

        // RGB565 takes two bytes per pixel; this buffer is passed to the native call as the
        // destination.
        byte[] buffer = new byte[width * height * 2];
        NativeCaller.YUV4202RGB565(videoFrame.videoBuffer, buffer, width, height);
        return ByteBuffer.wrap(buffer);
    }

    @Override
    public void startChannel(String cameraId, String username, String password) {
        // An empty id returns before any channel is created.
        if (TextUtils.isEmpty(cameraId)) {
            Log.i(TAG, "startChannel: invalid uid: " + cameraId);
            return;
        }

        // A missing username becomes admin and a missing password the empty string, so the channel
        // never receives null credentials.
        if (TextUtils.isEmpty(username)) {
            username = "admin";
        }

        if (TextUtils.isEmpty(password)) {
            password = "";
        }

        // Listener and credentials are set before startConnect is called.
        PPPChannel ch = getPPPChannel(cameraId, true);
        ch.setListener(this);
        ch.setCameraId(cameraId);
        ch.setUsername(username);
        ch.setPassword(password);
        ch.startConnect();
    }
}
