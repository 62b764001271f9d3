// Stand-in for the elle.home smart-home library (not served by any registry): listens on the LAN
// protocol's UDP port (5880, or the system property elle.home.discovery) for the announcements
// ([cmd 0x01], see PacketCheck) of devices that are not stored yet, and tells of each one found.
package elle.home.hal.sdk;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private static final List<CheckNewDevice> checking = new CopyOnWriteArrayList<>();
    private static DatagramSocket socket;

    public CheckNewDevice(Context context, OnDeviceListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The port listened on: PORT, or the system property elle.home.discovery. */
    public static int port() {
        return Integer.getInteger("elle.home.discovery", PORT);
    }

    /** The app's discoveries share one socket on the port, as each of them hears a broadcast. */
    public void startCheck() {
        isneedcheck = true;
        checking.add(this);
        synchronized (CheckNewDevice.class) {
            if (socket != null && !socket.isClosed() && socket.getLocalPort() == port())
                return;
            if (socket != null)
                socket.close();
            try {
                socket = new DatagramSocket(port());
            } catch (Exception e) {
                LogTools.d("CheckNewDevice", "check ended: " + e);
                return;
            }
        }
        final DatagramSocket listen = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] buf = new byte[512];
                    while (!listen.isClosed()) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        listen.receive(p);
                        PacketCheck check = new PacketCheck(p.getData(), p.getLength(), p.getAddress(), p.getPort());
                        for (CheckNewDevice c : checking) {
                            try {
                                c.found(check);
                            } catch (RuntimeException e) {
                                LogTools.d("CheckNewDevice", "not told: " + e);
                            }
                        }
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
        checking.remove(this);
        synchronized (CheckNewDevice.class) {
            if (checking.isEmpty() && socket != null)
                socket.close();
        }
    }
}
