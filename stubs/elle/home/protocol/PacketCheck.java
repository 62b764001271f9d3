// Stand-in for the elle.home smart-home library (not served by any registry): reads a packet of
// its LAN protocol, [0xA5][type][ver][mac: 8 bytes][cmd][n][xdata: n bytes][sum of all bytes
// before it], and tells whether it is whole and its checksum holds.
package elle.home.protocol;

import java.net.InetAddress;

import elle.home.publicfun.DataExchange;

public class PacketCheck {
    public static final byte HEAD = (byte) 0xA5;
    static final int HEADER = 13;

    public boolean isValid;
    public byte type;
    public byte ver;
    public long mac;
    public byte cmd;
    public byte[] xdata;
    public int xdatalen;
    public InetAddress ip;
    public int port;

    public PacketCheck(byte[] data, int length, InetAddress ip, int port) {
        this.ip = ip;
        this.port = port;
        if (length < HEADER + 1 || data[0] != HEAD)
            return;
        int n = data[12] & 0xff;
        if (length < HEADER + n + 1 || data[HEADER + n] != checksum(data, HEADER + n))
            return;
        type = data[1];
        ver = data[2];
        mac = DataExchange.eightByteToLong(java.util.Arrays.copyOfRange(data, 3, 11));
        cmd = data[11];
        xdatalen = n;
        xdata = new byte[n];
        System.arraycopy(data, HEADER, xdata, 0, n);
        isValid = true;
    }

    static byte checksum(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++)
            sum += data[i] & 0xff;
        return (byte) sum;
    }

    @Override
    public String toString() {
        return "PacketCheck{valid=" + isValid + ", mac=" + Long.toHexString(mac) + ", type=" + type + ", cmd=" + cmd + ", xdatalen=" + xdatalen + "}";
    }
}
