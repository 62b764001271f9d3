/*
 * Handles one incoming push message. It sets the news flag, broadcasts that a message arrived,
 * puts the timestamp into display form, then dispatches on the kind in tfcard and the status in
 * code to a PushTools action. PushConsoleManager.checkRunforPublic picks one of two dispatch
 * tables: the first builds PushBean objects from the parsed JSON, and the second passes insertId
 * and the raw data through. Any exception during dispatch is printed and swallowed.
 */
package vstc.HTDFD.push.data;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.push.ActivityManagerUtils;
import vstc.HTDFD.push.PushCallbackActivity;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.utils.DateUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class MiHandle {

    /**
     * data is the JSON payload, tfcard the message kind used for dispatch, alert the display text
     * and time the raw timestamp; insertId is logged and is passed to PushTools only in the second
     * table.
     */
    public static void deal(Context context, String data, int insertId, int code, String tfcard, String alert, String time) {
            String timeFormat = time;
            LogTools.saveLog("push_debug", "MiHandle deal content=" + data);
            LogTools.saveLog("push_debug", "MiHandle deal pushType=" + insertId);
            LogTools.saveLog("push_debug", "MiHandle deal pushStatus=" + code);
            // The flag and the com.message.news broadcast run before the null check below, so they
            // fire even when there is no payload.
            MySharedPreferenceUtil.putBoolean(context, "news", true);
            Intent intent = new Intent();
            intent.setAction("com.message.news");
            context.sendBroadcast(intent);
            JSONObject json = null;
            try {
                // If parsing fails, json stays null, and any later json.getString call throws into
                // the outer catch.
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A null time makes startsWith throw a NullPointerException, which is swallowed, so
            // timeFormat stays null; any other unmatched value is shown as received.
            try {
                // A value starting with 20 is cut at offsets 4, 6, 8 and 10, so a 12-character
                // value shaped AAAABBCCDDEE becomes AAAA-BB-CC DD:EE.
                if (time.startsWith("20")) {
                    timeFormat = new StringBuffer()
                            .append(time.substring(0, 4)).append("-")
                            .append(time.substring(4, 6)).append("-")
                            .append(time.substring(6, 8)).append(" ")
                            .append(time.substring(8, 10)).append(":")
                            .append(time.substring(10, 12)).toString();
                } else if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17"))
                    timeFormat = DateUtils.getUnixToNormal(time);
            } catch (NullPointerException e) {

            }
            // A null payload stops here, after the news broadcast but before the
            // com.message.add.items broadcast and any dispatch.
            if (data == null) {
                System.gc();
                return;
            }

            context.sendBroadcast(new Intent("com.message.add.items"));
            try {
                if (PushConsoleManager.getInstance().checkRunforPublic(context)) {
                    // In this table the two codes treat the same kinds differently: for code 1
                    // doorbell opens a dialog, for code 2 it plays the push; D1 and D2 kinds are
                    // handled only for code 1; code 2 never closes PushCallbackActivity.
                    if (code == 1) {
                        if (tfcard.equals("D1") || tfcard.equals("D1-alarm") || tfcard.equals("D2")) {
                            PushTools.startD1(context, data, timeFormat, tfcard,alert);
                        } else if ("doorbell".equals(tfcard)) {
                            try {
                                JSONObject j = new JSONObject(data);
                                // Parses data again inside its own try, so a missing uid skips
                                // only the dialog and still reaches the finishActivityclass call;
                                // imgurl and tfcard default to empty strings when absent.
                                PushTools.showDoorWindowDiolog(context, j.getString("uid"), alert, timeFormat, j.has("imgurl") ? j.getString("imgurl") : "", j.has("tfcard") ? j.getString("tfcard") : "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (tfcard.equals("notice")) {
                            String dz = json.getString("dz");
                            // Only the listed dz values start playback. Other values are ignored
                            // here, while the second table opens the message list for them.
                            if ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz)) {
                                PushBean pb = new PushBean(timeFormat, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
                                PushTools.startPushPlay(context, pb);
                            }
                        } else if (tfcard.equals("alarm")) {
                            PushBean pb = new PushBean(timeFormat, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
                            PushTools.startPushPlay(context, pb);
                        }
                        // Skipped only when a json lookup above throws, because that jumps to the
                        // outer catch.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (code == 2) {
                        if (tfcard.equals("alarm")) {
                            PushBean pb = new PushBean(timeFormat, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
                            PushTools.startPushPlay(context, pb);
                        } else if (tfcard.equals("doorbell")) {
                            PushBean pb = new PushBean(timeFormat, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
                            PushTools.startPushPlay(context, pb);
                        } else if (tfcard.equals("notice")) {
                            String dz = json.getString("dz");
                            if (json != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz))) {
                                PushBean pb = new PushBean(timeFormat, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
                                PushTools.startPushPlay(context, pb);
                            }
                        }
                    } else {
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                } else {
                    if (code == 1) {
                        if (tfcard.equals("expire")) {
                            PushTools.startNormal(context);
                        } else if (tfcard.equals("alarm")) {
                            try {
                                // Takes insertId, the value 2 and the raw data instead of a
                                // PushBean. Its own try keeps a failure from skipping the activity
                                // close below.
                                PushTools.startPushPlay(context, insertId, 2, data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (tfcard.equals("notice")) {
                            String dz = json.getString("dz");
                            if (json != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz))) {
                                PushTools.startPushPlay(context, insertId, 2, data);
                            } else {
                                PushTools.startMsg(context);
                            }
                        } else if (tfcard.equals("doorbell")) {
                            try {
                                JSONObject j = new JSONObject(data);
                                PushTools.showDoorWindowDiolog(context, insertId, 2, data, j.getString("uid"), alert, timeFormat, j.has("imgurl") ? j.getString("imgurl") : "", j.has("tfcard") ? j.getString("tfcard") : "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (tfcard.equals("cancel")) {
                            PushTools.stopAlarm(context);
                        } else if (tfcard.equals("babyCry")) {
                            PushTools.startNormal(context);
                        } else if (tfcard.equals("D1") || tfcard.equals("D1-alarm") || tfcard.equals("D2")) {
                            PushTools.startD1(context, data, insertId, 2, timeFormat, tfcard,alert);
                        } else if (tfcard.equals("lock")) {
                        } else
                            PushTools.startNormal(context);
                        // Reached for every kind in this table, including lock, whose branch is
                        // empty, so it is neither played nor sent to startNormal.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else {
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            System.gc();

    }
}
