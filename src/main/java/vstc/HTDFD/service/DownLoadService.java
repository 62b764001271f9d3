package vstc.HTDFD.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

import vstc.HTDFD.utilss.LogTools;
import vstc2.nativecaller.NativeCaller;

/**
 * Downloads a recording from a camera's SD card while it is bound (extras did, name: the
 * recording, size, path and nameFile: where it goes): plays the recording back and records it to
 * the file. BridgeService hands the progress on (setDownLoadProgress); at 1 the download is done
 * and the callback is told.
 */
public class DownLoadService extends Service {
    private Callback callback;

    public interface Callback {
        void onDataChange(String data);
    }

    public class DownLoadBinder extends Binder {
        public DownLoadService getService() {
            return DownLoadService.this;
        }

        public void setDownLoadProgress(String did, float progress, int state) {
            LogTools.d("DownLoadService", did + " " + progress + " " + state);
            // Completion is acted on only when progress is exactly 1 and a callback is set.
            if (progress == 1 && callback != null) {
                // Playback stops before the callback learns that the download ended.
                NativeCaller.StopPlayBack(did);
                callback.onDataChange(did);
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public IBinder onBind(Intent intent) {
        String did = intent.getStringExtra("did");
        String path = intent.getStringExtra("path");
        // Playback starts as soon as the service is bound. "size" defaults to 0 when the extra is
        // missing.
        NativeCaller.StartPlayBack(did, intent.getStringExtra("name"), 0, intent.getIntExtra("size", 0), path, 0, 1);
        // The file is nameFile inside path, and it records the playback started just above.
        NativeCaller.StrarRecordPlayBack(did, new File(path, intent.getStringExtra("nameFile")).getPath());
        return new DownLoadBinder();
    }
}
