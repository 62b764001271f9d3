// Stand-in for the zxing camera helper library (not served by any registry): opens the camera and
// shows its preview on the scan screen's surface.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private static CameraManager manager;
    private Camera camera;

    public static void init(Context context) {
        if (manager == null)
            manager = new CameraManager();
    }

    public static CameraManager get() {
        return manager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null)
                throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
