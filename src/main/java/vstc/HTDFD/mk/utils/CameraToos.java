/*
 * Registers each locally known camera with the device-add endpoint, on the common pool. For every
 * entry in LocalCameraData.listItems whose uid is not yet flagged as pushed, it builds form
 * parameters from the login auth key, stored user id, camera name, uid and password and posts them
 * asynchronously. An HTTP 200 reply stores the activation time, device mark and model, then flags
 * the uid as pushed, so later calls skip it; any other outcome leaves the flag unset and the
 * camera is posted again on the next call.
 */
package vstc.HTDFD.mk.utils;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;

public class CameraToos {

    public static void postCameraMessage(final Context mContext) {
        ThreadPoolExecutorFactory.getCommonThreadPool()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // The shared list is read by index on a pool thread, and its size is
                        // re-read on every pass.
                        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                            Map<String, Object> stringObjectMap = LocalCameraData.listItems.get(i);
                            final String uid = (String) stringObjectMap.get("cameraid");
                            final String passWord = (String) stringObjectMap.get("camera_pwd");
                            final String name = (String) stringObjectMap.get("camera_name");
                            // Model and activation key are the same fixed values for every camera.
                            final String model = "C18S";
                            final String activeTimeKey = "0";
                            final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                            // Only cameras not yet flagged as pushed are posted.
                            if (!MySharedPreferenceUtil.isPush2Server(mContext, uid)) {
                                String params = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name,
                                        uid, passWord, activeTimeKey, model);
                                OkHttpHelper.getInstance()
                                        .post("https://api.camera-cloud.example/device/add",
                                                params, new BaseCallback() {
                                                    @Override
                                                    public void onFailure(Request request, Exception e) {
                                                    }

                                                    @Override
                                                    public void onResponse(int result, String response) {
                                                        if (result == 200) {
                                                            try {
                                                                JSONObject jsonObject = new JSONObject(response);
                                                                String deviceMark = jsonObject.optString("device_mark");
                                                                String activation_time = jsonObject.optString("activation_time");
                                                                MySharedPreferenceUtil.saveActivationTime(mContext, uid,
                                                                        activation_time);
                                                                // The device mark is keyed by the user id rather
                                                                // than the camera uid.
                                                                MySharedPreferenceUtil.saveDeviceMark(mContext, userid,
                                                                        deviceMark);
                                                                MySharedPreferenceUtil.saveModel(mContext, uid,
                                                                        model);
                                                                // Written last, so a reply that fails to parse as
                                                                // JSON leaves the camera unflagged.
                                                                MySharedPreferenceUtil.saveIsPush2Server(mContext,
                                                                        uid, true);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                });
                            }
                        }
                    }
                });
    }
}
