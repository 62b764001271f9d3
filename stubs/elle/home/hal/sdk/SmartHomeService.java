// Stand-in for the elle.home smart-home library's service (not served by any registry): sends the
// LAN protocol's packets over UDP one at a time and hands each the reply from its device, or null
// after 1 s per try (importance + 1 tries).
package elle.home.hal.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import elle.home.hal.UdpCheckLine;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import vstc.HTDFD.utilss.LogTools;

public class SmartHomeService extends Service {
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final UdpCheckLine checkLine = new UdpCheckLine();
    private final AutoBinder binder = new AutoBinder();

    public class AutoBinder extends Binder {
        public UdpCheckLine getUdpCheckLine() {
            return checkLine;
        }

        public void addPacketToSend(final BasicPacket packet) {
            sender.execute(new Runnable() {
                @Override
                public void run() {
                    send(packet);
                }
            });
        }
    }

    public static void send(BasicPacket packet) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setBroadcast(true);
            socket.setSoTimeout(1000);
            byte[] buf = new byte[512];
            for (int i = 0; i <= packet.importance; i++) {
                socket.send(new DatagramPacket(packet.data, packet.data.length, packet.ip, packet.port));
                try {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        socket.receive(p);
                        if (packet.onReply(new PacketCheck(p.getData(), p.getLength(), p.getAddress(), p.getPort())))
                            return;
                    }
                } catch (SocketTimeoutException e) {
                    LogTools.d("SmartHomeService", "no reply, try " + (i + 1));
                }
            }
        } catch (Exception e) {
            LogTools.d("SmartHomeService", "send failed: " + e);
        }
        packet.onReply(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        sender.shutdownNow();
        super.onDestroy();
    }
}
