// Stand-in for Broadcom's Cooee smart-config sender (not served by any registry), which
// broadcasts the Wi-Fi name and password for a camera to pick up. A device: plain stand-in,
// nothing is sent and no camera listens here; a send takes 100 ms, as one burst would.
package com.broadcom.cooee;

public class Cooee {
    public static void send(String ssid, String password, int ip) {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
