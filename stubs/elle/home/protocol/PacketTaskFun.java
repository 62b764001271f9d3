// Stand-in for the elle.home smart-home library (not served by any registry): the LAN protocol's
// timer commands (cmd 0x31): [1, zone minutes: 2 bytes] sets the device's time zone, [2] asks for
// its timer slots, [3, slot, day, hour, min, ss, fun] writes one slot.
package elle.home.protocol;

import java.net.InetAddress;
import java.util.TimeZone;

public class PacketTaskFun extends BasicPacket {
    public static final byte CMD_TASK = 0x31;

    public PacketTaskFun(InetAddress ip, int port) {
        super(ip, port);
    }

    public void setTimeZone(byte[] mac8, byte type, byte ver, OnRecvListener listener) {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        setListener(listener);
        pack(mac8, type, ver, CMD_TASK, new byte[]{1, (byte) (minutes >> 8), (byte) minutes});
    }

    public void getCheckList(byte[] mac8, byte type, byte ver, OnRecvListener listener) {
        setListener(listener);
        pack(mac8, type, ver, CMD_TASK, new byte[]{2});
    }

    public void editOneTask(byte[] mac8, byte type, byte ver, OnRecvListener listener, TaskFun task) {
        setListener(listener);
        pack(mac8, type, ver, CMD_TASK, new byte[]{3, task.num, task.day, task.hour, task.min, task.ss, task.fun});
    }
}
