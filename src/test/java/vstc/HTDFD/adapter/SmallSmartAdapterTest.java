/*
 * Checks that tapping the power area of a plug tile built by SmallSmartAdapter sends a UDP control
 * packet to the plug and flips the device's on state. A loopback DatagramSocket acts as the plug:
 * it receives each packet, echoes it back, and the packet is parsed with PacketCheck to check its
 * MAC, command and first payload byte. Two clicks are expected to send 1 and then 2, with isOpen
 * true after the first and false after the second.
 */
package vstc.HTDFD.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import elle.home.database.OneDev;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PlugControlPacket;
import vstc.HTDFD.client.R;

@RunWith(RobolectricTestRunner.class)
public class SmallSmartAdapterTest {
    @Test
    public void aPlugTileSwitchSendsOnThenOffToThePlug() throws Exception {
        // Port 0 lets the system pick a free port, whose number goes into the row as remoteport so
        // the adapter addresses this socket.
        try (DatagramSocket plug = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Without the five-second timeout a missing packet would leave receive blocked forever
            // instead of failing.
            plug.setSoTimeout(5000);
            HashMap<String, Object> row = new HashMap<>();
            row.put("mac", 0xA1B2C3L);
            row.put("remoteip", InetAddress.getLoopbackAddress());
            row.put("remoteport", plug.getLocalPort());
            row.put("devname", "desk plug");
            row.put("type", (byte) 0x10);
            OneDev dev = new OneDev();
            ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
            rows.add(row);
            SmallSmartAdapter adapter = new SmallSmartAdapter(RuntimeEnvironment.getApplication());
            adapter.setData(rows, Collections.singletonList(dev));
            View tile = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            View power = tile.findViewById(R.id.iss_power_relative);

            // The first click is expected to switch on (payload 1, isOpen true) and the second to
            // switch off (payload 2, isOpen false).
            for (int expected : new int[]{1, 2}) {
                power.performClick();
                DatagramPacket p = new DatagramPacket(new byte[512], 512);
                plug.receive(p);
                // The packet is echoed to the address it came from, so the adapter gets a reply as
                // a plug would send; isOpen is checked only after this.
                plug.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
                PacketCheck sent = new PacketCheck(p.getData(), p.getLength(), p.getAddress(), p.getPort());
                assertTrue(sent.isValid);
                assertEquals(0xA1B2C3L, sent.mac);
                assertEquals(PlugControlPacket.CMD_PLUG, sent.cmd);
                assertEquals(expected, sent.xdata[0]);
                assertEquals(expected == 1, dev.isOpen);
            }
        }
    }
}
