package vstc.HTDFD;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import elle.home.hal.LanDevice;
import server.CloudServer;
import server.MqttBroker;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.utils.AppUtils;
import vstc2.nativecaller.CameraHttp;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in cloud (and, when asked, the MQTT broker) on free ports and points the app
 * at it through vstc.server; stops them after the test.
 */
public class StandIns extends ExternalResource {
    private final boolean withBroker;
    private MqttBroker broker;
    private int mqttPort;
    public CloudServer cloud;

    public StandIns(boolean withBroker) {
        this.withBroker = withBroker;
    }

    @Override
    protected void before() throws Throwable {
        if (withBroker) {
            broker = new MqttBroker();
            mqttPort = broker.start();
        }
        // Without a broker, mqttPort stays 0 and broker stays null, so the cloud is given port 0
        // and no broker.
        cloud = new CloudServer(mqttPort);
        cloud.mqtt.broker = broker;
        cloud.latestApp = AppUtils.getVersionName(RuntimeEnvironment.getApplication());
        // The app is pointed at the address cloud.start() returns; after() clears this property
        // before stopping the cloud.
        System.setProperty(OkHttpHelper.SERVER_PROPERTY, cloud.start());
    }

    public String brokerUrl() {
        return "tcp://127.0.0.1:" + mqttPort;
    }

    @Override
    protected void after() {
        System.clearProperty(OkHttpHelper.SERVER_PROPERTY);
        cloud.stop();
        CameraHttp.stop();
        if (broker != null) broker.stop();
    }

    /**
     * A LAN device in set-up mode (a picture doorbell, plug or light on its hotspot). The first one
     * made takes the app's discovery port and packets (elle.home.discovery and elle.home.lan, free
     * ports of this machine) until they are cleared.
     */
    public static LanDevice lanDevice(long mac, byte type, byte ver) throws IOException {
        if (System.getProperty("elle.home.discovery") == null) {
            // Binding port 0 on loopback gets a free port. The socket closes at the end of the
            // block so the app can bind that port itself.
            try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
                System.setProperty("elle.home.discovery", "" + free.getLocalPort());
            }
        }
        LanDevice device = new LanDevice(mac, type, ver);
        // Only the first device made sets this. Later devices are not reached by the app until the
        // property is cleared.
        if (System.getProperty("elle.home.lan") == null) {
            System.setProperty("elle.home.lan", "127.0.0.1:" + device.port());
        }
        return device;
    }

    /** Runs the main looper until {@code done} holds (answers arrive there), at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("no answer in time");
            // Answers from background threads are posted to the main looper and only run when it
            // is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
