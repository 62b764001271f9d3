package vstc.HTDFD.utils;

import android.content.Context;

import java.net.InetAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.CurtainControlPacket;
import elle.home.protocol.LightControlPacket;
import elle.home.protocol.PlugControlPacket;
import elle.home.publicfun.DataExchange;

/**
 * The smart-home helper of the home screen: it holds the context it was (re)started with until the
 * home screen ends, and sends the device tiles' switch commands over the LAN protocol, one at a
 * time off the UI thread. The tiles show the new state at once and don't wait for the reply.
 */
public class SmartHomeUtils {
    private static SmartHomeUtils instance;
    private Context context;
    /**
     * A single thread, so commands go out in the order the tiles were tapped and never on the UI
     * thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static synchronized SmartHomeUtils getInstance() {
        if (instance == null) {
            instance = new SmartHomeUtils();
        }
        return instance;
    }

    public void reInit(Context context) {
        // The application context is kept, so holding it doesn't keep a screen alive.
        this.context = context.getApplicationContext();
    }

    public void destroy() {
        // Only drops the context; the sender thread stays and serves the next reInit.
        context = null;
    }

    public void toggleBulbSwitch(boolean on, InetAddress ip, int port, boolean isRemote, long mac) {
        LightControlPacket packet = new LightControlPacket(ip, port);
        if (on) {
            // The mac goes out as eight bytes; no callback is passed, since the tiles don't wait
            // for the reply.
            packet.lightOn(DataExchange.longToEightByte(mac), null);
        } else {
            packet.lightOff(DataExchange.longToEightByte(mac), null);
        }
        send(packet, isRemote);
    }

    public void togglePlugSwitch(boolean on, InetAddress ip, int port, boolean isRemote, long mac) {
        PlugControlPacket packet = new PlugControlPacket(ip, port);
        if (on) {
            packet.plugOn(DataExchange.longToEightByte(mac), null);
        } else {
            packet.plugOff(DataExchange.longToEightByte(mac), null);
        }
        send(packet, isRemote);
    }

    // action: 1 open, 2 close, 3 stop
    public void toggleCurtainSwitch(int action, InetAddress ip, int port, boolean isRemote, long mac) {
        CurtainControlPacket packet = new CurtainControlPacket(ip, port);
        // action is passed through unchecked.
        packet.curtain(DataExchange.longToEightByte(mac), action, null);
        send(packet, isRemote);
    }

    private void send(final BasicPacket packet, boolean isRemote) {
        // Set before queuing, because the packet is sent later on the sender thread.
        packet.setPacketRemote(isRemote);
        packet.setImportance(2);
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // A slow or failing send holds up only the commands queued after it.
                SmartHomeService.send(packet);
            }
        });
    }
}
