// Stand-in for a smart device of the elle.home LAN protocol in set-up mode (a picture doorbell, a
// plug or a light on its own hotspot; not rebuilt): it announces itself ([cmd 0x01]) to the app's
// discovery (CheckNewDevice.port()) until it has a Wi-Fi, and on its own free port (point the system
// property elle.home.lan at 127.0.0.1:port) takes the Wi-Fi details ([3][ssid][password],
// answered [4]) and the restart that follows ([1]).
package elle.home.hal;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import elle.home.hal.sdk.CheckNewDevice;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;

public class LanDevice {
    private final long mac;
    private final byte type, ver;
    private final DatagramSocket socket;
    /** The Wi-Fi taken, once the device has it. */
    public volatile String ssid, password;

    public LanDevice(long mac, byte type, byte ver) throws IOException {
        this.mac = mac;
        this.type = type;
        this.ver = ver;
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread answer = new Thread(this::answer, "lan-device-" + mac);
        answer.setDaemon(true);
        answer.start();
        Thread announce = new Thread(this::announce, "lan-device-announce-" + mac);
        announce.setDaemon(true);
        announce.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        socket.close();
    }

    private byte[] packet(byte cmd, byte... xdata) {
        byte[] data = new byte[14 + xdata.length];
        data[0] = PacketCheck.HEAD;
        data[1] = type;
        data[2] = ver;
        System.arraycopy(DataExchange.longToEightByte(mac), 0, data, 3, 8);
        data[11] = cmd;
        data[12] = (byte) xdata.length;
        System.arraycopy(xdata, 0, data, 13, xdata.length);
        int sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i] & 0xff;
        }
        data[data.length - 1] = (byte) sum;
        return data;
    }

    private void announce() {
        byte[] hello = packet(CheckNewDevice.CMD_ANNOUNCE);
        while (!socket.isClosed() && ssid == null) {
            try {
                socket.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), CheckNewDevice.port()));
                Thread.sleep(500);
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    private void answer() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                PacketCheck in = new PacketCheck(p.getData(), p.getLength(), p.getAddress(), p.getPort());
                if (!in.isValid || in.mac != mac || in.cmd != BasicPacket.CMD_WIFI_CONFIG || in.xdatalen == 0) {
                    continue;
                }
                byte[] reply;
                if (in.xdata[0] == BasicPacket.WIFI_SET) {
                    int s = in.xdata[1] & 0xff;
                    ssid = new String(in.xdata, 2, s, StandardCharsets.UTF_8);
                    password = new String(Arrays.copyOfRange(in.xdata, 3 + s, 3 + s + (in.xdata[2 + s] & 0xff)), StandardCharsets.UTF_8);
                    reply = packet(BasicPacket.CMD_WIFI_CONFIG, (byte) 4);
                } else {
                    reply = packet(BasicPacket.CMD_WIFI_CONFIG, in.xdata[0]);
                }
                socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }
}
