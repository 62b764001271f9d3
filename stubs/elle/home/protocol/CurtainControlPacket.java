// Stand-in for the elle.home smart-home library (not served by any registry): the LAN protocol's
// curtain command (type 0x50, cmd 0x41): [action], 1 open, 2 close, 3 stop.
package elle.home.protocol;

import java.net.InetAddress;

public class CurtainControlPacket extends BasicPacket {
    public static final byte CMD_CURTAIN = 0x41;
    static final byte TYPE_CURTAIN = 0x50;

    public CurtainControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    public void curtain(byte[] mac8, int action, OnRecvListener listener) {
        setListener(listener);
        pack(mac8, TYPE_CURTAIN, (byte) 0, CMD_CURTAIN, new byte[]{(byte) action});
    }
}
