package elle.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;

@RunWith(RobolectricTestRunner.class)
public class SmartDeviceStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static OneDev dev(long mac, String mac32, String name) {
        OneDev d = new OneDev();
        d.mac = mac;
        d.mac32 = mac32;
        d.ismac32 = mac32 != null;
        d.type = (byte) 0x20;
        d.devname = name;
        return d;
    }

    @Test
    public void devicesAreKeptByMacOrLongIdAndRemovedOneByOne() {
        dev(0x1234, null, "bell").addToDatabase(context);
        OneDev longId = dev(0, "ABCDEF0123456789ABCDEF0123456789", "light");
        longId.addToDatabase(context);
        dev(0, "FFFFEEEEDDDDCCCCBBBBAAAA99998888", "socket").addToDatabase(context);

        assertTrue(OneDev.checkSameDevice(context, "4660"));
        assertTrue(OneDev.checkSameDevice(context, longId.mac32));
        assertEquals("1234", dev(0x1234, null, "x").getDeviceID());
        assertEquals(longId.mac32, longId.getDeviceID());

        longId.delFromDatabase(context);
        assertFalse(OneDev.checkSameDevice(context, longId.mac32));
        assertEquals(2, DevLocationInfo.getAllDev(context).size());

        new HelperBenond(context).updataName("porch", "4660", "bell");
        assertEquals("porch", new HelperBenond(context).getDataName("4660"));
        assertNull(new OneDev().getFromDatabase(99, context));
    }

    @Test
    public void aReplyReachesThePacketOnlyWholeAndFromItsDevice() throws Exception {
        final PacketCheck[] heard = new PacketCheck[1];
        BasicPacket packet = new BasicPacket(InetAddress.getLoopbackAddress(), 5880);
        packet.setListener(new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck p) {
                heard[0] = p;
            }
        });
        packet.packWifiConfigSet(dev(0x1234, null, "bell"), "Home", "secret");
        byte[] sent = packet.data;

        PacketCheck read = new PacketCheck(sent, sent.length, null, 0);
        assertTrue(read.isValid);
        assertEquals(0x1234, read.mac);
        assertEquals(4, read.xdata[1]);
        assertEquals("Home", new String(read.xdata, 2, 4, "UTF-8"));

        sent[14] ^= 1;
        assertFalse(packet.onReply(new PacketCheck(sent, sent.length, null, 0)));
        assertFalse(new PacketCheck(sent, 10, null, 0).isValid);
        BasicPacket other = new BasicPacket(null, 0);
        other.packWifiConfigRestart(dev(0x9999, null, "other"));
        assertFalse(packet.onReply(new PacketCheck(other.data, other.data.length, null, 0)));
        assertNull(heard[0]);
    }
}
