package vstc.HTDFD.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import elle.home.database.AllDevInfo;
import elle.home.hal.UdpCheckNewThread;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import vstc.HTDFD.utilss.LogTools;

/**
 * The smart-device service: while it runs it watches the network for new devices
 * (UdpCheckNewThread), and sends the packets handed to it one at a time over UDP, giving each the
 * reply of its device (or null after 3 s).
 */
public class AutoService extends Service {
    private static final String TAG = "AutoService";
    private UdpCheckNewThread udpCheckNew;
    private ExecutorService sender;

    public class AutoBinder extends Binder {
        public UdpCheckNewThread getUdpCheckNew() {
            return udpCheckNew;
        }

        public AllDevInfo getAllInfo() {
            return new AllDevInfo(AutoService.this);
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

    @Override
    public void onCreate() {
        super.onCreate();
        sender = Executors.newSingleThreadExecutor();
        udpCheckNew = new UdpCheckNewThread(this);
        udpCheckNew.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AutoBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        udpCheckNew.stopCheck();
        sender.shutdownNow();
    }

    private void send(BasicPacket packet) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(3000);
            socket.send(new DatagramPacket(packet.data, packet.data.length, packet.ip, packet.port));
            byte[] buf = new byte[512];
            while (true) {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                if (packet.onReply(new PacketCheck(p.getData(), p.getLength(), p.getAddress(), p.getPort()))) {
                    return;
                }
            }
        } catch (SocketTimeoutException e) {
            packet.onReply(null);
        } catch (Exception e) {
            LogTools.e(TAG, "send: " + e);
            packet.onReply(null);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
