// Stand-in for the elle.home smart-home library (not served by any registry): listens on the LAN
// protocol's UDP port for the announcements ([cmd 0x01], see PacketCheck) of devices that are
// not stored yet, and tells of each one found.
package elle.home.hal.sdk;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import elle.home.database.OneDev;
import elle.home.protocol.PacketCheck;
import vstc.HTDFD.utilss.LogTools;

public class CheckNewDevice {
    public interface OnDeviceListener {
        void onDeviceFound(List<OneDev> devs);
        void onOneDeviceFound(OneDev dev);
    }

    public static final int PORT = 5880;
    public static final byte CMD_ANNOUNCE = 0x01;

    public volatile boolean isneedcheck;
    public List<OneDev> newdevs = new ArrayList<>();
    private final Context context;
    private final OnDeviceListener listener;
    private DatagramSocket socket;

    public CheckNewDevice(Context context, OnDeviceListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void startCheck() {
        isneedcheck = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new DatagramSocket(PORT);
                    byte[] buf = new byte[512];
                    while (isneedcheck) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        found(new PacketCheck(p.getData(), p.getLength(), p.getAddress(), p.getPort()));
                    }
                } catch (Exception e) {
                    LogTools.d("CheckNewDevice", "check ended: " + e);
                }
            }
        }).start();
    }

    void found(PacketCheck p) {
        if (!p.isValid || p.cmd != CMD_ANNOUNCE || OneDev.checkSameDevice(context, String.valueOf(p.mac)))
            return;
        synchronized (this) {
            for (OneDev d : newdevs)
                if (d.mac == p.mac)
                    return;
            OneDev dev = new OneDev();
            dev.mac = p.mac;
            dev.type = p.type;
            dev.ver = p.ver;
            dev.remoteip = p.ip;
            dev.remoteport = p.port;
            newdevs.add(dev);
            listener.onOneDeviceFound(dev);
            listener.onDeviceFound(newdevs);
        }
    }

    public void stopCheck() {
        isneedcheck = false;
        if (socket != null)
            socket.close();
    }
}
