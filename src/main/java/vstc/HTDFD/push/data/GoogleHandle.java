/*
 * Turns one push message into an on-screen reaction, choosing by both the app state from
 * PushConsoleManager.checkRunforGoogle and the pushStatus value. Like GeHandle.deal, it first sets
 * the news flag, broadcasts, parses content as JSON and normalises data, then dispatches on event.
 * While the app runs, PUSH_RUNNING and PUSH_START start playback, door windows or D1 handling
 * directly; when it does not, PUSH_BACK routes each event to a PushTools screen. Most paths finish
 * by closing PushCallbackActivity, and exceptions are only printed.
 */
package vstc.HTDFD.push.data;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.push.ActivityManagerUtils;
import vstc.HTDFD.push.PushCallbackActivity;
import vstc.HTDFD.push.console.PushConfig;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.utils.DateUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class GoogleHandle {
    /**
     * pushStatus only takes effect as PUSH_RUNNING or PUSH_START when checkRunforGoogle is true,
     * and as PUSH_BACK when it is false; every other pairing just closes PushCallbackActivity.
     */
    public static void deal(Context context, String content, final int pushType, final int pushStatus, String event, String alert,String data) {
        LogTools.saveLog("push_debug", "GoogleHandle deal content=" + content);
        LogTools.saveLog("push_debug", "GoogleHandle deal pushType=" + pushType);
        LogTools.saveLog("push_debug", "GoogleHandle deal pushStatus=" + pushStatus);
        // As in GeHandle, the news flag and broadcast come before parsing, so they fire for any
        // message.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent newsIntent = new Intent();
        newsIntent.setAction("com.message.news");
        context.sendBroadcast(newsIntent);
        // obj stays null when content is not valid JSON; paths that then call obj.getString or
        // obj.optString throw NullPointerException into the outer catch.
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same date normalisation as in GeHandle: 12-digit values starting with "20" become
        // "yyyy-MM-dd HH:mm", and values starting with "14" to "17" are treated as Unix time.
        try {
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


        // Null content skips dispatch, and PushCallbackActivity is not closed either.
        if (null != content) {

            context.sendBroadcast(new Intent("com.message.add.items"));

            try {

                if (PushConsoleManager.getInstance().checkRunforGoogle(context)) {
                    LogTools.saveLog("push_debug", "GoogleHandle deal app running......");
                    if (pushStatus == PushConfig.PUSH_RUNNING) {
                        // D1, D1-alarm and D2 share one startD1 call.
                        if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
                            LogTools.saveLog("push_debug", "GoogleHandle deal event(D1,D2)");
                            PushTools.startD1(context, content, data, event, alert);
                        } else if ("doorbell".equals(event)) {
                            LogTools.saveLog("push_debug", "GoogleHandle deal event(doorbell)");
                            // imgurl and tfcard default to empty strings; a missing uid throws
                            // JSONException, caught here, so the later finishActivityclass call
                            // still runs.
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
                        } else if (event.equals("notice")) {
                            LogTools.saveLog("push_debug", "GoogleHandle deal event(notice)");
                            // Only the listed dz codes start playback; any other dz shows nothing
                            // for a notice. A missing dz throws into the outer catch.
                            String dz = obj.getString("dz");
                            if ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) ||
                                    "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz)) {
                                PushBean pushBean = new PushBean(data, obj.getString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                                PushTools.startPushPlay(context, pushBean);
                            }
                        } else if (event.equals("alarm")) {
                            LogTools.saveLog("push_debug", "GoogleHandle deal event(alarm)");
                            // alarm starts playback without a dz test; tfcard, alert and uid must
                            // all exist.
                            PushBean pushBean = new PushBean(data, obj.getString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                            PushTools.startPushPlay(context, pushBean);
                        }
                        // Runs after every PUSH_RUNNING event, matched or not, but is skipped when
                        // a getString above throws into the outer catch.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else if (pushStatus == PushConfig.PUSH_START) {
                        LogTools.saveLog("push_debug", "GoogleHandle deal app start");
                        // Each handled PUSH_START event goes straight to startPushPlay with a
                        // PushBean; D1 variants and any other event do nothing.
                        if (event.equals("alarm")) {
                            LogTools.saveLog("push_debug", "GoogleHandle deal event(alarm)");
                            PushBean pushBean = new PushBean(data, obj.getString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                            PushTools.startPushPlay(context, pushBean);
                        } else if (event.equals("doorbell")) {
                            LogTools.saveLog("push_debug", "GoogleHandle deal event(doorbell)");
                            // Unlike the other doorbell paths, this one calls getString for alert,
                            // so a payload missing it throws and shows nothing.
                            PushBean pushBean = new PushBean(data, obj.optString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                            PushTools.startPushPlay(context, pushBean);
                        } else if (event.equals("notice")) {
                            LogTools.saveLog("push_debug", "GoogleHandle deal event(notice)");
                            String dz = obj.getString("dz");
                            if (obj != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) ||
                                    "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz))) {
                                PushBean pushBean = new PushBean(data, obj.getString("tfcard"), obj.getString("alert"), obj.getString("uid"));
                                PushTools.startPushPlay(context, pushBean);
                            }
                        }
                    } else {
                        // Any pushStatus other than PUSH_RUNNING or PUSH_START while running only
                        // closes PushCallbackActivity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }

                } else {
                    // When checkRunforGoogle is false, only PUSH_BACK dispatches; several handlers
                    // here use PushTools overloads that also take pushType, the constant 2 and the
                    // raw content.
                    if (pushStatus == PushConfig.PUSH_BACK) {
                        LogTools.saveLog("push_debug", "GoogleHandle deal app back");
                        if (event.equals("expire")) {
                            // expire, babyCry and any unlisted event other than lock open the
                            // normal start path via startNormal.
                            PushTools.startNormal(context);
                        } else if (event.equals("alarm")) {
                            try {
                                // Unlike the running branch, alarm passes the raw content instead
                                // of a built PushBean, so no JSON keys are read here.
                                PushTools.startPushPlay(context,pushType,2,content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (event.equals("notice")) {
                            // Listed dz codes go to playback with the raw content; other codes go
                            // to PushTools.startMsg.
                            String dz = obj.getString("dz");
                            if (obj != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) ||
                                    "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz))) {
                                PushTools.startPushPlay(context,pushType,2,content);
                            } else {
                                PushTools.startMsg(context);
                            }
                        } else if (event.equals("doorbell")) {
                            // Doorbell fields are read as in the running branch, then passed
                            // together with pushType, 2 and content.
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
                                PushTools.showDoorWindowDiolog(context,pushType,2,content, doorObj.getString("uid"), alert, data, imgUrl, tfcard);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (event.equals("cancel")) {
                            PushTools.stopAlarm(context);
                        } else if (event.equals("babyCry")) {
                            PushTools.startNormal(context);
                        } else if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
                            PushTools.startD1(context,content,pushType,2, data, event, alert);
                        } else if (event.equals("lock")) {
                        } else {
                            // Catches every other event, so a new event type lands here unless it
                            // gets its own branch; lock alone is excluded.
                            PushTools.startNormal(context);
                        }
                        // Runs after any handled PUSH_BACK event unless an exception jumped to the
                        // outer catch.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    } else {
                        // Other statuses while not running only close PushCallbackActivity.
                        ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
                    }
                }
            } catch (Exception e) {
                // Unlike GeHandle, exceptions here are only printed, not saved to the push_debug
                // log.
                e.printStackTrace();
            }
        }
        // Runs for every call, including null content and failed dispatch.
        System.gc();
    }
}
