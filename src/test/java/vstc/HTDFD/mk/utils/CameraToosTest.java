/*
 * Puts one camera into LocalCameraData.listItems and sets the session key and userid the way a
 * sign-in would. It then calls CameraToos.postCameraMessage and waits for the camera's
 * pushed-to-server flag. The cloud account must then hold the device, with model C18S stored for
 * it. clearCameras resets the static camera list and session key after each test.
 */
package vstc.HTDFD.mk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import server.CloudServer;
import vstc.HTDFD.StandIns;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class CameraToosTest {
    @Rule
    public StandIns standIns = new StandIns(false);

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearCameras() {
        // Both are static, so they are reset or later tests would see this camera and session.
        LocalCameraData.listItems.clear();
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
    }

    @Test
    public void localCamerasAreRegisteredWithTheSignedInAccount() throws Exception {
        CloudServer.Account account = standIns.cloud.addAccount("anna@example.com", "secret1");
        // The same key is set on the cloud account and in LoginData, so requests carry a key the
        // account knows.
        account.authkey = "session-1";
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "session-1";
        MySharedPreferenceUtil.putString(context, "userid", account.userid);
        Map<String, Object> camera = new HashMap<String, Object>();
        camera.put("cameraid", "VSTC123456ABCDE");
        camera.put("camera_pwd", "888888");
        camera.put("camera_name", "Door");
        LocalCameraData.listItems.add(camera);

        CameraToos.postCameraMessage(context);
        // The flag is awaited rather than checked at once, since the registration finishes after
        // the call returns.
        StandIns.await(() -> MySharedPreferenceUtil.isPush2Server(context, "VSTC123456ABCDE"));

        assertTrue(account.devices.containsKey("VSTC123456ABCDE"));
        // C18S is the model expected to be recorded for this camera id.
        assertEquals("C18S", MySharedPreferenceUtil.getModel(context, "VSTC123456ABCDE"));
    }
}
