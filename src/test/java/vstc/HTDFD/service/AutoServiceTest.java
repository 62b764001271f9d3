package vstc.HTDFD.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

@RunWith(RobolectricTestRunner.class)
public class AutoServiceTest {
    private final BlockingQueue<Object> replies = new LinkedBlockingQueue<>();

    private BasicPacket resetPacket(int port) throws Exception {
        OneDev dev = new OneDev();
        dev.mac = 0x1122334455L;
        BasicPacket packet = new BasicPacket(InetAddress.getLoopbackAddress(), port);
        packet.packReset(dev);
        packet.setListener(new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck reply) {
                replies.add(reply == null ? "none" : reply);
            }
        });
        return packet;
    }

    @Test
    public void aPacketGetsItsDeviceReplyOrNoneWhenTheDeviceIsSilent() throws Exception {
        AutoService service = Robolectric.buildService(AutoService.class).create().get();
        AutoService.AutoBinder binder = (AutoService.AutoBinder) service.onBind(new Intent());
        try (final DatagramSocket device = new DatagramSocket(0, InetAddress.getLoopbackAddress());
             DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try {
                    DatagramPacket p = new DatagramPacket(new byte[512], 512);
                    device.receive(p);
                    device.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                } catch (Exception e) {
                    // the test fails on the missing reply
                }
            }).start();
            binder.addPacketToSend(resetPacket(device.getLocalPort()));
            PacketCheck reply = (PacketCheck) replies.poll(5, TimeUnit.SECONDS);
            assertEquals(0x1122334455L, reply.mac);
            assertEquals(BasicPacket.CMD_RESET, reply.cmd);

            binder.addPacketToSend(resetPacket(silent.getLocalPort()));
            assertEquals("none", replies.poll(6, TimeUnit.SECONDS));
        }
        service.onDestroy();
        assertNull(replies.poll());
    }
}
