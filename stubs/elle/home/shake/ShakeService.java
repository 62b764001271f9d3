// Stand-in for the elle.home shake service (not served by any registry), which switches a device
// when the phone is shaken. Plain stand-in: a service that does nothing; the app only stops it.
package elle.home.shake;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ShakeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
