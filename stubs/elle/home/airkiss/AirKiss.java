// Stand-in for the elle.home AirKiss sender (not served by any registry), which broadcasts a
// Wi-Fi name and password for a device in set-up mode to pick up. A device: plain stand-in; no
// device listens here, so nothing is sent.
package elle.home.airkiss;

public class AirKiss {
    public AirKiss(String ssid, String password) {
    }

    public void start() {
    }

    public void stop() {
    }
}
