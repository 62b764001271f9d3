/*
 * post turns OkHttpHelper's asynchronous callback into a blocking call that returns the first
 * answer as [code, body], or [-1, error text] on failure. Sign-in first looks up the account's
 * userid by email through the summary request, then logs in with that userid and a password. The
 * last test checks how serverUrl rewrites hosts according to the SERVER_PROPERTY system property.
 */
package vstc.HTDFD.net.okhttp;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import vstc.HTDFD.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sign-in requests as BLoginByVstarcam makes them: ParamsForm's bodies posted through OkHttpHelper. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {
    /**
     * Supplies the cloud server on which accounts are registered.
     */
    @Rule
    public StandIns standIns = new StandIns(false);

    private Object[] post(String url, String params) throws InterruptedException {
        // Filled from the callback and awaited until non-empty; only the first answer is returned.
        final List<Object[]> answers = new ArrayList<>();
        OkHttpHelper.getInstance().post(url, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                // -1 marks a transport failure, apart from any HTTP status.
                answers.add(new Object[]{-1, e.toString()});
            }

            @Override
            public void onResponse(int code, String json) {
                answers.add(new Object[]{code, json});
            }
        });
        StandIns.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    private Object[] login(String userid, String password) throws InterruptedException {
        // The device fields are fixed values; only userid and password vary between calls.
        return post("https://api.cloud-service.example/login/common",
                ParamsForm.getNormalLoginParams(userid, password, "uuid-1", "Pixel", "test phone", "en"));
    }

    @Test
    public void rightPasswordGivesAuthkeyWrongOneGives401() throws Exception {
        standIns.cloud.addAccount("anna@example.com", "secret");
        Object[] summary = post("https://api.cloud-service.example/user/summary", ParamsForm.getUserBaseInfoParams("anna@example.com"));
        assertEquals(200, summary[0]);
        // Login takes the userid from the summary, not the email.
        String userid = new JSONObject((String) summary[1]).getString("userid");

        Object[] ok = login(userid, "secret");
        assertEquals(200, ok[0]);
        assertFalse(new JSONObject((String) ok[1]).getString("authkey").isEmpty());

        assertEquals(401, login(userid, "wrong")[0]);
    }

    @Test
    public void unknownAccountGives404() throws Exception {
        assertEquals(404, post("https://api.cloud-service.example/user/summary", ParamsForm.getUserBaseInfoParams("nobody@example.com"))[0]);
    }

    @Test
    public void onlyNamedHostsFollowTheSetting() {
        // base is whatever the property holds when the test starts.
        String base = System.getProperty(OkHttpHelper.SERVER_PROPERTY);
        // The named host is replaced by base while the path and query are kept.
        assertEquals(base + "/device/show?a=1", OkHttpHelper.serverUrl("https://api.devicecloud.example/device/show?a=1"));
        // A LAN address is left as it is.
        assertEquals("http://192.168.4.1/get_status.cgi", OkHttpHelper.serverUrl("http://192.168.4.1/get_status.cgi"));
        System.clearProperty(OkHttpHelper.SERVER_PROPERTY);
        // With the property cleared, the named host's URL keeps its own host.
        assertTrue(OkHttpHelper.serverUrl("https://api.vendor.example/x").startsWith("https://api.vendor.example/"));
    }
}
