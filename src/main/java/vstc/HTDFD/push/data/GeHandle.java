/*
 * Turns one received push message into a reaction the user sees. deal first records and broadcasts
 * that news arrived, parses content as JSON and normalises the data timestamp, then dispatches on
 * event. When PushConsoleManager.checkRunforPublic returns true, D1 variants, doorbell, alarm and
 * notice events become D1 handling, door windows, notifications or PushTools popups. Otherwise
 * each event type gets its own notification, window, alarm stop or D1 handler. Exceptions thrown
 * during dispatch are caught and logged, and System.gc runs at the end in every case.
 */
package vstc.HTDFD.push.data;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.activity.BSplashActivity;
import vstc.HTDFD.activity.BStartActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.cameraplay.PushPlayAcitvity;
import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.mk.data.source.Injection;
import vstc.HTDFD.permissions.utils.NotificationHelper;
import vstc.HTDFD.permissions.utils.PermissionTool;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.utils.DateUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class GeHandle {

    /***
     * Handles a received push message: shows a notification, popup or playback depending on the event.
     *
     * @param context
     * @param content
     */
    public static void deal(Context context, String content, final int pushType, final int pushStatus, String event, String alert,String data) {

        // pushType and pushStatus are only logged here; the dispatch below depends on
        // checkRunforPublic and event alone.
        LogTools.saveLog("push_debug", "GeHandle deal content=" + content);
        LogTools.saveLog("push_debug", "GeHandle deal pushType=" + pushType);
        LogTools.saveLog("push_debug", "GeHandle deal pushStatus=" + pushStatus);
        // The news flag and com.message.news broadcast happen before any parsing, so they fire
        // even when content is null or not valid JSON.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent newsIntent = new Intent();
        newsIntent.setAction("com.message.news");
        context.sendBroadcast(newsIntent);
        // obj stays null when content does not parse; branches that later call obj.getString then
        // throw NullPointerException, which the outer catch logs, so nothing is shown for that
        // message.
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A value starting with "20" is treated as twelve characters yyyyMMddHHmm and rebuilt
            // by cutting at indexes 4, 6, 8 and 10 into yyyy-MM-dd HH:mm; values starting with 14
            // to 17 go to DateUtils.getUnixToNormal, and anything else is kept as given.
            if (data.startsWith("20")) {
                data = (new StringBuffer()).append(data.substring(0, 4))
                        .append("-").append(data.substring(4, 6)).append("-")
                        .append(data.substring(6, 8)).append(" ").append(data.substring(8, 10))
                        .append(":").append(data.substring(10, 12)).toString();
            } else if (data.startsWith("14") || data.startsWith("15")
                    || data.startsWith("16") || data.startsWith("17")) {
                data = DateUtils.getUnixToNormal(data);
            }
        } catch (NullPointerException e) {
        }


        // With null content no dispatch happens, but the news broadcast above has already been
        // sent.
        if (null != content) {

            // Tells listeners a new message item exists before the event is handled, whether or
            // not handling later succeeds.
            context.sendBroadcast(new Intent("com.message.add.items"));

            try {

                // The true branch (logged as running) handles D1 variants, doorbell, notice and
                // alarm; the false branch handles the full event list, including expire, cancel,
                // babyCry and lock.
                if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
                    LogTools.saveLog("push_debug", "GeHandle running......");

                    // A null event throws NullPointerException here and ends up in the outer
                    // catch. D1, D1-alarm and D2 all share one PushTools.startD1 call with the
                    // same arguments.
                    if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
                        PushTools.startD1(context, content, data, event, alert);
                    } else if ("doorbell".equals(event)) {
                        // imgurl and tfcard are optional and default to empty strings; uid is
                        // required, and a missing uid throws JSONException, caught just below, so
                        // no door window appears.
                        JSONObject doorObj = null;
                        try {
                            doorObj = new JSONObject(content);
                            String imgUrl = "";
                            if (doorObj.has("imgurl")) {
                                imgUrl = doorObj.getString("imgurl");
                            }
                            String tfcard = "";
                            if (doorObj.has("tfcard")) {
                                tfcard = doorObj.getString("tfcard");
                            }

                            PushTools.showDoorWindowDiolog(context, doorObj.getString("uid"), alert, data, imgUrl, tfcard);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (event.equals("notice") || event.equals("alarm")) {
                        // dz is required, and for the playback codes tfcard, alert and uid must
                        // exist as well: a missing key throws JSONException into the outer catch
                        // and nothing is shown. In this branch alarm and notice share the same dz
                        // test.
                        String dz = obj.getString("dz");
                        // These dz codes lead to playback of the event; this list includes
                        // dismantle, which the notice list in the other branch does not.
                        if ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) ||
                                "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz) || "dismantle".equals(dz)) {
                            //云录像推送点击时的播放
                            PushBean pushBean = new PushBean(data, obj.getString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                            // When both PermissionTool checks pass, a notification opening
                            // PushPlayAcitvity with the PushBean is shown; otherwise
                            // PushTools.showNotify gets the bean together with false.
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                LogTools.saveLog("push_debug", "GeHandle event==alarm|notice H");
                                Intent intent = new Intent(context, PushPlayAcitvity.class);
                                intent.putExtra("pushBean", pushBean);
                                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity
                                // from a context that is not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NotificationHelper.getInstances().showNotificationH(context, alert, "", intent, true);
                            } else {
                                LogTools.saveLog("push_debug", "GeHandle event==alarm|notice L");
                                PushTools.showNotify(context, alert, data, false, pushBean);
                            }
                        } else {
                            // For other dz values the notification opens the start screen with
                            // openMsg set instead of playback.
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                LogTools.saveLog("push_debug", "GeHandle event==alar H");
                                Intent intent = null;
                                // Both tests compare fixed literals that differ, so neither
                                // matches and the final else picks BSplashActivity; the same holds
                                // for each copy of this block below.
                                if ("OEM".equalsIgnoreCase("vstc")) {
                                    intent = new Intent(context, BSplashActivity.class);
                                } else if ("OEM".equalsIgnoreCase("genius")) {
                                    intent = new Intent(context, BStartActivity.class);
                                } else {
                                    intent = new Intent(context, BSplashActivity.class);
                                }
                                intent.putExtra("openMsg",true);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NotificationHelper.getInstances().showNotificationH(context, alert, "", intent, false);
                            } else {
                                LogTools.saveLog("push_debug", "GeHandle event==alar L");
                                // This showNotify overload takes no PushBean, only the true flag.
                                PushTools.showNotify(context, alert, data, true);
                            }

                        }
                    }

                } else {
                    if (event.equals("expire")) {
                        Intent intent = null;
                        if ("OEM".equalsIgnoreCase("vstc")) {
                            intent = new Intent(context, BSplashActivity.class);
                        } else if ("OEM".equalsIgnoreCase("genius")) {
                            intent = new Intent(context, BStartActivity.class);
                        } else {
                            intent = new Intent(context, BSplashActivity.class);
                        }
                        // A missing uid throws JSONException into the outer catch, so no
                        // notification appears.
                        String uid = obj.getString("uid");
                        // expire only notifies when getMqttPushTaskNotify(uid) is true; the text
                        // fills the cloud_buy_info1 format string with that task's expiration
                        // time.
                        if (Injection.provideTasksManager().getMqttPushTaskNotify(uid)) {
                            String time = Injection.provideTasksManager().getMqttPushTask(uid).getExpirationTime();
                            String alert1 = String.format(context.getResources().getString(R.string.cloud_buy_info1), time);
                            // When both permission checks pass, the showNotificationH variant is
                            // used, otherwise plain showNotification; the same split repeats in
                            // the notice branch below.
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                NotificationHelper.getInstances().showNotificationH(context, alert1, "", intent, true);
                            } else {
                                NotificationHelper.getInstances().showNotification(context, alert1, "", intent);
                            }
                        }
                    } else if (event.equals("alarm")) {
                        // In this branch alarm opens a window through showWindowDiolog; tfcard is
                        // optional, uid is required, and failures are caught here rather than in
                        // the outer catch.
                        JSONObject alarmObj = null;
                        try {
                            alarmObj = new JSONObject(content);
                            String name = "";
                            if (alarmObj.has("tfcard")) {
                                name = alarmObj.getString("tfcard");
                            }
                            PushTools.showWindowDiolog(context, alarmObj.getString("uid"), "0", name, alert, data, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (event.equals("notice")) {
                        String dz = obj.getString("dz");
                        // The null check on obj comes after obj.getString, so it cannot prevent a
                        // null dereference.
                        if (obj != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) ||
                                "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz))) {
                            // Playback codes build a PushBean, which needs tfcard, alert and uid,
                            // and attach it to a PushPlayAcitvity intent.
                            PushBean pushBean = new PushBean(data, obj.getString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                            Intent intent = new Intent(context, PushPlayAcitvity.class);
                            intent.putExtra("pushBean", pushBean);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                NotificationHelper.getInstances().showNotificationH(context, alert, "", intent, true);
                            } else {
                                NotificationHelper.getInstances().showNotification(context, alert, "", intent);
                            }
                        } else {
                            // Other dz values open the start screen with openMsg set.
                            Intent intent = null;
                            if ("OEM".equalsIgnoreCase("vstc")) {
                                intent = new Intent(context, BSplashActivity.class);
                            } else if ("OEM".equalsIgnoreCase("genius")) {
                                intent = new Intent(context, BStartActivity.class);
                            } else {
                                intent = new Intent(context, BSplashActivity.class);
                            }
                            intent.putExtra("openMsg",true);
                            if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(context)) {
                                NotificationHelper.getInstances().showNotificationH(context, alert, "", intent, true);
                            } else {
                                NotificationHelper.getInstances().showNotification(context, alert, "", intent);
                            }
                        }
                    } else if (event.equals("doorbell")) {

                        // Same doorbell handling as the running branch: optional imgurl and
                        // tfcard, required uid.
                        JSONObject doorObj = null;
                        try {
                            doorObj = new JSONObject(content);
                            String imgUrl = "";
                            if (doorObj.has("imgurl")) {
                                imgUrl = doorObj.getString("imgurl");
                            }
                            String tfcard = "";
                            if (doorObj.has("tfcard")) {
                                tfcard = doorObj.getString("tfcard");
                            }
                            PushTools.showDoorWindowDiolog(context, doorObj.getString("uid"), alert, data, imgUrl, tfcard);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (event.equals("cancel")) {
                        // cancel calls PushTools.stopAlarm and shows nothing.
                        PushTools.stopAlarm(context);
                    } else if (event.equals("babyCry")) {
                        JSONObject alarmObj = null;
                        try {
                            alarmObj = new JSONObject(content);
                            alarmObj.getString("uid");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (event.equals("D1")) {
                        // D1, D1-alarm and D2 each make the same startD1 call as in the running
                        // branch.
                        PushTools.startD1(context, content, data, event, alert);
                    } else if (event.equals("D1-alarm")) {
                        PushTools.startD1(context, content, data, event, alert);
                    } else if (event.equals("D2")) {
                        PushTools.startD1(context, content, data, event, alert);
                    } else if (event.equals("lock")) {
                    }
                }
            } catch (Exception e) {
                // Errors from getString on missing keys, a null obj or a null event land here and
                // are only logged, so the user sees nothing for that message.
                LogTools.saveLog("push_debug", "GeHandle e=" + e);
                e.printStackTrace();
            }
        }
        // Runs whether or not content was null or dispatch failed.
        System.gc();
    }

}
