/*
 * Checks the MQTT push channel end to end against a cloud server and brokers run inside the test.
 * The first test starts the service directly through its action intents, then sees its token
 * stored at the cloud and its keep-alive on the broker. The next ones sign in through the screens
 * and make the cloud send events: moving the connection to a new broker, and a plan expiry that
 * the camera's cloud page then shows in a dialog. The static authkey is reset after each test.
 */
package vstc.HTDFD.service;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.CloudServer;
import server.MqttBroker;
import vstc.HTDFD.AppHost;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.activity.tools.CloudWebActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.data.source.Injection;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push channel: MQTT init and the token at the cloud, then the broker it names; the cloud's
 * messages on it.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {
    @Rule
    public StandIns standIns = new StandIns(true);

    /**
     * The key is static and would leave the next test signed in.
     */
    @After
    public void signOut() {
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    @Test
    public void signedInServiceRegistersItsTokenAndTalksToTheBroker() throws Exception {
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        // The service reads the key and the userid, so the cloud record, the static field and the
        // preference must agree.
        account.authkey = "key-1";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "key-1";
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userid", account.userid);

        // listen where the service sends its keep-alives, on the broker MQTT init names
        AtomicReference<String> keepAlive = new AtomicReference<>();
        // A second client on the same broker subscribes to the keep-alive topic and records the
        // topic of anything that arrives.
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
        // The service only acts on the action strings of the intents passed straight to
        // onStartCommand.
        service.onStartCommand(new Intent("MqttService.START"), 0, 1);
        // Registration is done once the cloud holds a token under the push_token_eye4 key.
        StandIns.await(() -> account.pushTokens.containsKey("push_token_eye4"));
        StandIns.await(() -> {
            // The keep-alive is sent again on each poll, since the service may not yet be
            // connected when the first is sent.
            service.onStartCommand(new Intent("MqttService.KEEPALIVE"), 0, 2);
            return keepAlive.get() != null;
        });
        assertEquals("/users/" + account.userid + "/keepalive", keepAlive.get());
        listener.disconnect();
        service.onStartCommand(new Intent("MqttService.STOP"), 0, 3);
    }

    @Test
    public void aMessageAfterTheCloudReplacesTheServerArrivesOnOneConnection() throws Exception {
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost host = new AppHost();
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");
        MqttBroker next = new MqttBroker();
        // start returns the port the new broker listens on, which the event below names.
        int port = next.start();
        // Retried until send returns true, which happens once the account's connection is
        // listening.
        assertTrue(host.run(30, () -> standIns.cloud.mqtt.send(account, "[{\"event\":\"replaceMQTT\",\"ip\":\"127.0.0.1\",\"port\":" + port + "}]")));
        // The cloud's later messages go out through the new broker.
        standIns.cloud.mqtt.broker = next;
        // the old connection closes, one to the new server takes its place and stays
        assertTrue(host.run(30, () -> next.subscribed("$SYS/" + account.pushTokens.get("push_token_eye4"))));
        host.run(5, () -> false);
        // After five more periods exactly one connection has been made, so the move set up no
        // second or repeated connection.
        assertEquals(1, next.connects.get());
        String d004 = "[{\"event\":\"D004\",\"payload\":[{\"uid\":\"VSTC654321EDCBA\",\"expirationTime\":\"2030-01-31\"}]}]";
        assertTrue(standIns.cloud.mqtt.send(account, d004));
        // The D004 event leaves a pending notice for the camera's uid in the tasks manager.
        assertTrue(host.run(10, () -> Injection.provideTasksManager().getMqttPushTaskNotify("VSTC654321EDCBA")));
        MqttService.actionStop(home);
        host.run(1, () -> false);
        next.stop();
    }

    @Test
    public void aCloudPlanReminderFromTheCloudShowsOnTheCameraCloudPage() throws Exception {
        LocalCameraData.clearAllData();
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret");
        AppHost.addCamera(account, "VSTC123456ABCDE", "Hall", "888888");
        RuntimeEnvironment.getApplication().getSharedPreferences("listtype", 0).edit().putString("type", "small").commit();
        AppHost host = new AppHost();
        IHomeMainActivity home = host.signIn("anna@example.com", "secret");
        ViewGroup list = (ViewGroup) home.findViewById(R.id.menu_index_list);
        // One tile means the home list has loaded and the service is running.
        assertTrue(host.run(30, () -> list.getChildCount() == 1));

        // the cloud sends once the signed-in service has subscribed
        String d004 = "[{\"event\":\"D004\",\"payload\":[{\"uid\":\"VSTC123456ABCDE\",\"expirationTime\":\"2030-01-31\"}]}]";
        assertTrue(host.run(30, () -> standIns.cloud.mqtt.send(account, d004)));
        assertTrue(host.run(10, () -> Injection.provideTasksManager().getMqttPushTaskNotify("VSTC123456ABCDE")));

        list.getChildAt(0).findViewById(R.id.yun_ic).performClick();
        CloudWebActivity page = host.await(CloudWebActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webView1);
        // The page is finished by hand, since no page loads in the test; finishing is what makes
        // the page show the reminder.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        host.run(1, () -> false);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertEquals("Hall", ((TextView) reminder.findViewById(R.id.tv_buy_cloud_camera)).getText().toString());
        // The expiry text must match the page's own format string filled with the date from the
        // event.
        assertEquals(page.getString(R.string.cloud_buy_info1, "2030-01-31"),
                ((TextView) reminder.findViewById(R.id.tv_buy_cloud_expire)).getText().toString());
        MqttService.actionStop(page);
        host.run(1, () -> false);
    }
}
