/*
 * Android Service that reads alert text, a date, a flag and a PushBean from each start intent,
 * logs the three plain values, and passes all four to PopWindowManager.setPopWindowManager to show
 * a popup; binding is not supported and the other lifecycle callbacks only log.
 */
package vstc.HTDFD.push.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.PopWindowManager;

public class FBService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogTools.saveLog("push_debug","FB ：onCreate");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        LogTools.saveLog("push_debug","FB ：onStart");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart that passes a null intent has no extras to show, so nothing is shown.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String alert=intent.getStringExtra("alert");
        String date=intent.getStringExtra("date");
        // When the extra is absent the flag defaults to true.
        boolean flag=intent.getBooleanExtra("flag", true);
        // A missing pushBean extra yields null, which is passed on unchanged; an extra of another
        // Serializable type would throw ClassCastException here.
        PushBean pushBean=  (PushBean) intent.getSerializableExtra("pushBean");
        LogTools.saveLog("push_debug","FB ：onStartCommand alert="+alert);
        LogTools.saveLog("push_debug","FB ：onStartCommand date="+date);
        LogTools.saveLog("push_debug","FB ：onStartCommand flag="+flag);
        PopWindowManager.setPopWindowManager(FBService.this,alert,date,flag,pushBean);


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTools.saveLog("push_debug","FB ：onDestroy");
    }
}
