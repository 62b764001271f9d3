/*
 * Checks a camera's firmware version string and, when it falls in a fixed range, asks the firmware
 * service for a package and starts a native upgrade, all on the common pool so the caller is not
 * blocked. The version is stripped of quotes and split on dots; the last part must be 105 to 112,
 * the second 53 and the third 75, 133 or 203, and no forced upgrade may be recorded for the uid
 * within the past hour. After the upgrade call the time is saved under
 * deviceForceUpdateFirmwareTime and a FORCE_UPDATE_FIRMWARE broadcast carrying the uid is sent.
 * judgeAppVersionUpdate separately compares two three-part version strings.
 */
package vstc.HTDFD.mk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

import vstc.HTDFD.net.WebData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

public class CameraForceUpdateTools {

    public static void forceUpdateVstdTo113(final Context context, final String uid, final String cver) {
        ThreadPoolExecutorFactory.getCommonThreadPool()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        String version = cver.replace("\"", "");
                        String[] split = version.split("\\.");
                        String forceUpdateFirmwareTime = MySharedPreferenceUtil.getDeviceInformation(context, uid, "deviceForceUpdateFirmwareTime");
                        // A non-numeric last part or stored time throws NumberFormatException
                        // here, which is caught below and skips the upgrade.
                        try {
                        if (
                                //当前的版本不小于105并且小于113
                                split.length > 3 && (Integer.valueOf(split[split.length - 1]) < 113 && Integer.valueOf
                                        (split[split.length - 1]) >= 105)
                                        //从没升级过或者距上次升级超过一个小时
                                        && (forceUpdateFirmwareTime.equals("") || (System.currentTimeMillis() - Long.valueOf
                                        (forceUpdateFirmwareTime)) > 60 * 60 * 1000)
                                ) {
                            Log.e("ver", "system version" + cver);
                            try {
                                int integer = 0;
                                try {
                                    // A non-numeric second part returns here, so nothing is
                                    // requested from the server.
                                    integer = Integer.valueOf(split[1]);
                                } catch (Exception e) {
                                    return;
                                }
                                //版本号第二段必须是53
                                boolean dongtaiDevice = integer != 53;
                                if (dongtaiDevice) {
                                    return;
                                }
                                //版本号第三段只能是75、133或203
                                boolean isTraget = Integer.valueOf(split[2]) != 75 && Integer.valueOf(split
                                        [2]) != 133 &&
                                        Integer.valueOf(split[2]) != 203;
                                if (isTraget) {
                                    return;
                                }
                            } catch (Exception e) {
                                return;
                            }
                            String country = Locale.getDefault().getCountry();
                            // The raw cver, quotes included, and the default locale's country code
                            // are sent; the call returns the reply text synchronously on this pool
                            // thread.
                            String result = WebData.sendHttpMessge("firmware", "firmware", cver, country);
                            Log.e("ver", "system result" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String name = jsonObject.optString("name");
                                String download_file = jsonObject.optString("download_file");
                                String download_server = jsonObject.optString("download_server");
                                LogTools.d("forceUpdateVstdTo113", "cver" + cver + "=====>" + name);
                                // All three fields must be non-blank; optString yields an empty
                                // string for a missing key, so a reply lacking any of them starts
                                // no upgrade.
                                if (name.trim().length() == 0 || download_file.trim().length() == 0 || download_server
                                        .trim().length() == 0) {
                                    return;
                                }
                                NativeCaller.UpgradeFirmware(uid, download_server, download_file, 0);
                                // Saved only after the upgrade call, which opens the one-hour
                                // window checked at the top.
                                MySharedPreferenceUtil.saveDeviceInformation(context, uid,
                                        "deviceForceUpdateFirmwareTime", "" + System.currentTimeMillis());
                                Intent intent = new Intent();
                                intent.setAction(ConstantString.FORCE_UPDATE_FIRMWARE);
                                intent.putExtra("uid", uid);
                                context.sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                });

    }

    /**
     * 判断当前的app版本是否满足可以升级的情况；
     */
    public static boolean judgeAppVersionUpdate(String currentV, String serverV) {
        // Parts are compared left to right as integers, and the first differing part decides: true
        // only if the current part is larger. Example: "1.6.9" against "1.6.8" gives true at the
        // third part, "1.5.9" against "1.6.0" gives false at the second, and equal versions fall
        // through to false.
        String currentVString = currentV.replace("\"", "");
        String[] currentVSplit = currentVString.split("\\.");
        //1.6.8
        String serverVString = serverV.replace("\"", "");
        String[] serverVSplit = serverVString.split("\\.");
        // Anything other than exactly three parts on either side returns false, as does any
        // non-numeric part.
        if (currentVSplit.length != 3 || serverVSplit.length != 3) {
            return false;
        }
        try {
            for (int i = 0; i < 3; i++) {
                if (Integer.valueOf(currentVSplit[i]).equals(Integer.valueOf
                        (serverVSplit[i]))) {
                    continue;
                } else {
                    if (Integer.valueOf(currentVSplit[i]) >= Integer.valueOf
                            (serverVSplit[i])) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
