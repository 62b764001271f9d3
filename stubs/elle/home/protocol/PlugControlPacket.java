// Stand-in for the elle.home smart-home library (not served by any registry): the LAN protocol's
// plug commands (cmd 0x30): [0] check, [1] on, [2] off, [3, minutes] open or [4, minutes] close
// after a delay (minutes as 2 bytes, big-endian).
package elle.home.protocol;

import java.net.InetAddress;

public class PlugControlPacket extends BasicPacket {
    public static final byte CMD_PLUG = 0x30;
    static final byte TYPE_PLUG = 0x10;

    public PlugControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    private void plug(byte[] mac8, byte[] xdata, OnRecvListener listener) {
        setListener(listener);
        pack(mac8, TYPE_PLUG, (byte) 0, CMD_PLUG, xdata);
    }

    public void plugCheck(byte[] mac8, OnRecvListener listener) {
        plug(mac8, new byte[]{0}, listener);
    }

    public void plugOn(byte[] mac8, OnRecvListener listener) {
        plug(mac8, new byte[]{1}, listener);
    }

    public void plugOff(byte[] mac8, OnRecvListener listener) {
        plug(mac8, new byte[]{2}, listener);
    }

    public void plugSetOpen(byte[] mac8, int minutes, OnRecvListener listener) {
        plug(mac8, new byte[]{3, (byte) (minutes >> 8), (byte) minutes}, listener);
    }

    public void plugSetClose(byte[] mac8, int minutes, OnRecvListener listener) {
        plug(mac8, new byte[]{4, (byte) (minutes >> 8), (byte) minutes}, listener);
    }
}
