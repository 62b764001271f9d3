package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the vendor cloud's MQTT push, joined to {@link CloudServer} (its {@code mqtt}): it
 * sends a run's messages (a JSON array of events, as the app's MqttService reads them) to an
 * account on the topic $SYS/TOKEN of the MQTT token the account registered, through the broker
 * that MQTT init names, and keeps the confirms the app posts back to a message's host
 * (http://HOST/confirm, HOST a named host that vstc.server brings here).
 */
public class MqttPush {
    /** The broker the app connects to; set by whoever starts it. */
    public MqttBroker broker;
    /** The confirms received, oldest first. */
    public final List<JSONObject> confirms = new ArrayList<>();

    MqttPush(CloudServer server) {
        server.on("/confirm", (p, r) -> {
            confirms.add(r);
            return new CloudServer.Reply(200, "{}");
        });
    }

    /**
     * Publishes {@code message} to the MQTT token the account registered; false, sending nothing,
     * while no client has subscribed to that token's topic.
     */
    public boolean send(CloudServer.Account account, String message) {
        String token = account.pushTokens.get("push_token_eye4");
        if (broker == null || token == null || !broker.subscribed("$SYS/" + token)) return false;
        broker.publish("$SYS/" + token, message);
        return true;
    }
}
