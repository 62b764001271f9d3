// Stand-in for the elle.home smart-home library (not served by any registry): the app service's
// thread that watches for new devices (see CheckNewDevice) and says every 5 s whether any came.
package elle.home.hal;

import android.content.Context;

import java.util.List;

import elle.home.database.OneDev;
import elle.home.hal.sdk.CheckNewDevice;

public class UdpCheckNewThread extends Thread {
    public interface OnNewDevNow {
        void onnewdev();
        void onnonew();
    }

    private final CheckNewDevice check;
    private volatile OnNewDevNow listener;

    public UdpCheckNewThread(Context context) {
        check = new CheckNewDevice(context, new CheckNewDevice.OnDeviceListener() {
            @Override
            public void onDeviceFound(List<OneDev> devs) {
            }

            @Override
            public void onOneDeviceFound(OneDev dev) {
            }
        });
    }

    public void setListener(OnNewDevNow listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        check.startCheck();
        try {
            while (check.isneedcheck) {
                Thread.sleep(5000);
                OnNewDevNow l = listener;
                if (l != null) {
                    if (check.newdevs.isEmpty())
                        l.onnonew();
                    else
                        l.onnewdev();
                }
            }
        } catch (InterruptedException e) {
            check.stopCheck();
        }
    }

    public void stopCheck() {
        check.stopCheck();
        interrupt();
    }
}
