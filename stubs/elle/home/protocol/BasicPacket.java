// Stand-in for the elle.home smart-home library (not served by any registry): a packet of its LAN
// protocol (see PacketCheck) for one device, with where it goes and who hears the reply. The
// app's service sends it (addPacketToSend) and hands the reply from the same device to
// onReply, or null when none came in time. It goes to the host in the system property
// elle.home.lan, by default this machine (127.0.0.1), not to the address the app names (often
// the LAN broadcast): no device is on this machine's network. Given as host:port, it goes to that
// port too (a LanDevice's).
package elle.home.protocol;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import elle.home.database.OneDev;
import elle.home.publicfun.DataExchange;

public class BasicPacket {
    public static final byte CMD_WIFI_CONFIG = 0x60;
    public static final byte CMD_RESET = 0x61;
    public static final byte CMD_ZIGBEE_RESET = 0x62;
    public static final byte WIFI_SET = 3;
    public static final byte WIFI_RESTART = 1;

    public InetAddress ip;
    public int port;
    public byte[] data;
    public long mac;
    public int importance;
    public boolean isRemote;
    public OnRecvListener listener;

    public BasicPacket(InetAddress ip, int port) {
        String lan = System.getProperty("elle.home.lan", "127.0.0.1");
        int colon = lan.indexOf(':');
        try {
            this.ip = InetAddress.getByName(colon < 0 ? lan : lan.substring(0, colon));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        this.port = colon < 0 ? port : Integer.parseInt(lan.substring(colon + 1));
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setPacketRemote(boolean remote) {
        isRemote = remote;
    }

    public void setListener(OnRecvListener listener) {
        this.listener = listener;
    }

    // Credentials: [3][ssid length][ssid][password length][password], UTF-8.
    public void packWifiConfigSet(OneDev dev, String ssid, String pwd) {
        byte[] s = ssid.getBytes(StandardCharsets.UTF_8);
        byte[] p = pwd.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream x = new ByteArrayOutputStream();
        x.write(WIFI_SET);
        x.write(s.length);
        x.write(s, 0, s.length);
        x.write(p.length);
        x.write(p, 0, p.length);
        pack(dev, CMD_WIFI_CONFIG, x.toByteArray());
    }

    public void packWifiConfigRestart(OneDev dev) {
        pack(dev, CMD_WIFI_CONFIG, new byte[]{WIFI_RESTART});
    }

    public void packReset(OneDev dev) {
        pack(dev, CMD_RESET, new byte[0]);
    }

    public void packZigbeeReset(OneDev dev) {
        pack(dev, CMD_ZIGBEE_RESET, new byte[0]);
    }

    void pack(OneDev dev, byte cmd, byte[] xdata) {
        pack(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, cmd, xdata);
    }

    void pack(byte[] mac8, byte type, byte ver, byte cmd, byte[] xdata) {
        mac = DataExchange.eightByteToLong(mac8);
        data = new byte[PacketCheck.HEADER + xdata.length + 1];
        data[0] = PacketCheck.HEAD;
        data[1] = type;
        data[2] = ver;
        System.arraycopy(mac8, 0, data, 3, 8);
        data[11] = cmd;
        data[12] = (byte) xdata.length;
        System.arraycopy(xdata, 0, data, PacketCheck.HEADER, xdata.length);
        data[data.length - 1] = PacketCheck.checksum(data, data.length - 1);
    }

    // Hands a reply on when it is whole and comes from this packet's device; null means none came.
    public boolean onReply(PacketCheck reply) {
        if (reply != null && (!reply.isValid || reply.mac != mac))
            return false;
        if (listener != null)
            listener.OnRecvData(reply);
        return true;
    }
}
