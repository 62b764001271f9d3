package server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Starts Debian's real MQTT broker (/usr/sbin/mosquitto) on 127.0.0.1 and a free port, for tests
 * and the launcher; CloudServer's MQTT init names that port.
 */
public class Mosquitto {
    private Process process;
    private int port;

    public int start() throws IOException, InterruptedException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        process = new ProcessBuilder("/usr/sbin/mosquitto", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "mosquitto-" + port + ".log"))
                .start();
        for (int i = 0; i < 50; i++) {
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return port;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        stop();
        throw new IOException("mosquitto did not start on port " + port);
    }

    public void stop() {
        if (process != null) process.destroy();
    }
}
