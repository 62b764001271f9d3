// Stand-in for the elle.home smart-home library (not served by any registry): the devices whose
// line (online) state the service watches.
package elle.home.hal;

import java.util.ArrayList;
import java.util.List;

import elle.home.database.OneDev;

public class UdpCheckLine {
    private final List<OneDev> devs = new ArrayList<>();

    public synchronized void addOneDev(OneDev dev) {
        for (OneDev d : devs)
            if (d.mac == dev.mac)
                return;
        devs.add(dev);
    }
}
