package vstc.HTDFD.service;

import android.content.Intent;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import server.CloudServer;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;

/** The push channel: MQTT init and the token at the cloud, then the broker it names. */
@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {
    @Rule
    public StandIns standIns = new StandIns(true);

    @After
    public void signOut() {
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    @Test
    public void signedInServiceRegistersItsTokenAndTalksToTheBroker() throws Exception {
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        account.authkey = "key-1";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "key-1";
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", account.userid);

        // listen where the service sends its keep-alives, on the broker MQTT init names
        AtomicReference<String> keepAlive = new AtomicReference<>();
        MqttClient listener = new MqttClient(standIns.brokerUrl(), "listener", new MemoryPersistence());
        listener.setCallback(new MqttCallback() {
            public void connectionLost(Throwable cause) {
            }

            public void messageArrived(String topic, MqttMessage message) {
                keepAlive.set(topic);
            }

            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        listener.connect();
        listener.subscribe("/users/" + account.userid + "/keepalive");

        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        service.onStartCommand(new Intent("MqttService.START"), 0, 1);
        StandIns.await(() -> account.pushTokens.containsKey("push_token_eye4"));
        StandIns.await(() -> {
            service.onStartCommand(new Intent("MqttService.KEEPALIVE"), 0, 2);
            return keepAlive.get() != null;
        });
        assertEquals("/users/" + account.userid + "/keepalive", keepAlive.get());
        listener.disconnect();
        service.onStartCommand(new Intent("MqttService.STOP"), 0, 3);
    }
}
