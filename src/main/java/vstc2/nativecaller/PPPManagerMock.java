/*
 * Stands in for a real camera connection when shareInstance finds no ARM CPU ABI, answering
 * requests with fixed data instead of reaching a device. startChannel creates a channel flagged as
 * mock and moves its status from 1 to 2 or 8 depending on the credentials. getSystemParams and
 * setUserSetting build canned Bundles and pass them to notifyControlResponse, which this class
 * overrides as a no-op. getRgb565 returns a uniform buffer, and rebootDevice does nothing.
 */
package vstc2.nativecaller;

import android.os.Bundle;
import android.util.Log;

import java.nio.ByteBuffer;

public class PPPManagerMock extends PPPManager implements PPPChannel.IListener {
    private static final String TAG
            = PPPManagerMock.class.getSimpleName();

    @Override
    public ByteBuffer getRgb565(VideoFrame videoFrame) {
        int width = videoFrame.width;
        int height = videoFrame.height;

        // Two bytes per pixel for RGB565; a 320x240 frame gives 153600 bytes.
        byte[] buffer = new byte[width * height * 2];

        // Fills the whole buffer, whatever the frame size.
        for (int i = 0; i < buffer.length; i++) {
            // Byte.MAX_VALUE in every byte yields a flat, single-colour image.
            buffer[i] = Byte.MAX_VALUE;
        }

        return ByteBuffer.wrap(buffer);
    }

    @Override
    public void startup() {
    }

    @Override
    public void getSystemParams(String cameraId, int paramType) {
        Bundle bundle = new Bundle();

        // Canned responses for the mock device
        switch (paramType) {
            case 4:
                bundle.putInt("result", 0);
                bundle.putString("wifi_ssid", "CZ");
                bundle.putString("wifi_wpa_psk", "3");
                bundle.putString("user1_pwd", "public");
                bundle.putString("user2_pwd", "person");
                bundle.putString("user3_pwd", "888888");
                notifyControlResponse(cameraId, paramType, bundle);
                break;
            case 2:
                bundle.putString("resolution", "0");
                bundle.putString("flip", "0");
                notifyControlResponse(cameraId, paramType, bundle);
                break;
            case 13:
                bundle.putString("sys_ver", "53.2.64.11");
                notifyControlResponse(cameraId, paramType, bundle);
                break;
            case 20:
                // ap_number gives the count of the indexed entries [0] and [1] that follow.
                bundle.putInt("ap_number", 2);

                bundle.putString("ap_ssid[0]", "CZ1");
                bundle.putString("ap_security[0]", "5");
                bundle.putString("ap_dbm0[0]", "70");
                bundle.putString("ap_mac[0]", "person");
                bundle.putString("ap_mode[0]", "888888");

                bundle.putString("ap_ssid[1]", "CZ2");
                bundle.putString("ap_security[1]", "0");
                bundle.putString("ap_dbm0[1]", "40");
                bundle.putString("ap_mac[1]", "person");
                bundle.putString("ap_mode[1]", "888888");
                notifyControlResponse(cameraId, paramType, bundle);
                break;
        }
    }

    @Override
    public void setUserSetting(String cameraId, String userName, String password1, String password2) {
        Bundle bundle = new Bundle();
        // Reports success under response type 10 whatever credentials are passed.
        bundle.putInt("result", 0);
        notifyControlResponse(cameraId, 10, bundle);
    }

    @Override
    public void startChannel(String cameraId, String username, String password) {
        // Sent before the channel exists.
        notifyMessage(cameraId, 0, 0);

        Log.i(TAG, "startChannel:/" + username + "@" + cameraId);

        // Passing true creates and registers the channel when this id has none yet.
        PPPChannel ch = getPPPChannel(cameraId, true);
        ch.setMock(true);
        ch.setListener(this);
        ch.setCameraId(cameraId);
        ch.setUsername(username);
        ch.setPassword(password);

        // Status 1 is reported first; getStatusText shows 1 as initialising and 2 as online, and
        // isInvalidId treats 8 as a failed id.
        ch.notifyPPPStatus(1);

        // Only three fixed username and password pairs go online; any other pair, including nulls,
        // ends at status 8.
        if ("admin".equals(username) && "888888".equals(password)) {
            ch.notifyPPPStatus(2);
        } else if ("person".equals(username) && "person".equals(password)) {
            ch.notifyPPPStatus(2);
        } else if ("public".equals(username) && "public".equals(password)) {
            ch.notifyPPPStatus(2);
        } else {
            ch.notifyPPPStatus(8);
        }
    }

    @Override
    public void notifyControlResponse(String cameraId, int paramType, Bundle paramMap) {
    }

    @Override
    public void notifyMessage(String cameraId, int type, int paramInt) {
    }

    @Override
    public void notifySnapshot(String cameraId, byte[] data, int imageSize) {
    }

    @Override
    public void notifyVideoData(String cameraId, byte[] data, int frameType, int videoWidth, int videoHeight, long timestamp) {
    }

    @Override
    public void rebootDevice(String cameraId) {
    }
}
