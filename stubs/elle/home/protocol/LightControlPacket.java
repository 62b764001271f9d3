// Stand-in for the elle.home smart-home library (not served by any registry): the LAN protocol's
// bulb commands (type 0x20, cmd 0x40): [1] on, [2] off.
package elle.home.protocol;

import java.net.InetAddress;

public class LightControlPacket extends BasicPacket {
    public static final byte CMD_LIGHT = 0x40;
    static final byte TYPE_LIGHT = 0x20;

    public LightControlPacket(InetAddress ip, int port) {
        super(ip, port);
    }

    public void lightOn(byte[] mac8, OnRecvListener listener) {
        setListener(listener);
        pack(mac8, TYPE_LIGHT, (byte) 0, CMD_LIGHT, new byte[]{1});
    }

    public void lightOff(byte[] mac8, OnRecvListener listener) {
        setListener(listener);
        pack(mac8, TYPE_LIGHT, (byte) 0, CMD_LIGHT, new byte[]{2});
    }
}
