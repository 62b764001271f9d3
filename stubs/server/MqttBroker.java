package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

/**
 * The MQTT broker for tests and the launcher (a real broker, not a stand-in): Moquette, in-process,
 * on 127.0.0.1 and a free port. CloudServer's MQTT init names it, and the stand-in cloud publishes
 * through it on the app's topics ($SYS/TOKEN, where a broker takes no client's publish), as the
 * vendor's server does on its own broker.
 */
public class MqttBroker {
    private final Server server = new Server();
    /** The topics each connected client subscribed to. */
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    /** The clients' connections so far. */
    public final AtomicInteger connects = new AtomicInteger();

    public int start() throws IOException {
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", String.valueOf(port));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        server.startServer(new MemoryConfig(p), Collections.singletonList(new AbstractInterceptHandler() {
            public String getID() {
                return "subscriptions";
            }

            public void onConnect(InterceptConnectMessage m) {
                connects.incrementAndGet();
            }

            public void onSubscribe(InterceptSubscribeMessage m) {
                subscriptions.computeIfAbsent(m.getClientID(), k -> ConcurrentHashMap.newKeySet()).add(m.getTopicFilter());
            }

            public void onDisconnect(InterceptDisconnectMessage m) {
                subscriptions.remove(m.getClientID());
            }

            public void onConnectionLost(InterceptConnectionLostMessage m) {
                subscriptions.remove(m.getClientID());
            }

            public void onSessionLoopError(Throwable error) {
            }
        }));
        return port;
    }

    /** Whether a connected client has subscribed to exactly this topic. */
    public boolean subscribed(String topic) {
        for (Set<String> topics : subscriptions.values()) {
            if (topics.contains(topic)) return true;
        }
        return false;
    }

    /** Delivers {@code payload} to the clients subscribed to {@code topic}, as the broker's own publish. */
    public void publish(String topic, String payload) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8)).build(), "cloud");
    }

    public void stop() {
        server.stopServer();
    }
}
