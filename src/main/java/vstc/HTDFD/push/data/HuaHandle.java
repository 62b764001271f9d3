/*
 * Routes one incoming push message to the screen or alert that matches its type. The single static
 * method first flags and broadcasts that news has arrived, then parses the alias text as JSON and
 * rewrites the time string into display form. Next it branches on whether the console manager
 * reports the app running, then on is_ontify, then on pushType, and hands off to PushTools entry
 * points. Afterwards PushCallbackActivity is finished, except when the app is running and
 * is_ontify is 2.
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

public class HuaHandle {

	/**
	 * alias carries the JSON payload. When alias is null, only the news flag, the broadcast, the
	 * time conversion and the final gc run.
	 */
	public static void deal(Context context, String alias, int MsgId,
			int is_ontify, String pushType, String describe, String time) {
		LogTools.saveLog("push_debug","HuaHandle deal content="+alias);
		LogTools.saveLog("push_debug","HuaHandle deal pushType="+MsgId);
		LogTools.saveLog("push_debug","HuaHandle deal pushStatus="+is_ontify);
		// Runs before any parsing, so a null or malformed payload still sets the unread flag and
		// sends the com.message.news broadcast.
		MySharedPreferenceUtil.putBoolean(context, "news", true);
		Intent intent = new Intent();
		intent.setAction("com.message.news");
		context.sendBroadcast(intent);
						
		// json stays null when alias is null or is not valid JSON. Later branches that call
		// json.getString then throw, and the outer catch absorbs that, so nothing is shown.
		JSONObject json = null;
		try {
			if (alias != null) {
				json = new JSONObject(alias);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// A twelve-digit value shaped yyyyMMddHHmm is split at offsets 4, 6, 8 and 10. For
			// example, yyyyMMddHHmm becomes yyyy-MM-dd HH:mm.
			if (time.startsWith("20")) {
				// yyyyMMddHHmm -> yyyy-MM-dd HH:mm
				StringBuffer date = new StringBuffer();
				date.append(time.substring(0, 4)).append("-")
						.append(time.substring(4, 6)).append("-")
						.append(time.substring(6, 8)).append(" ")
						.append(time.substring(8, 10)).append(":")
						.append(time.substring(10, 12));
				time = date.toString();
			} else if (time.startsWith("14") || time.startsWith("15")
					|| time.startsWith("16") || time.startsWith("17")) {
				// unix timestamp
				time = DateUtils.getUnixToNormal(time);
			}
		} catch (NullPointerException e) {
		}
		if (alias != null) {
			context.sendBroadcast(new Intent("com.message.add.items"));
			try {
				// The true branch calls PushTools overloads without MsgId. The false branch passes
				// MsgId together with the constant 2.
				if (PushConsoleManager.getInstance().checkRunforPublic(
						context)) {
					if (is_ontify == 1) {
						// A null pushType throws here, and the outer catch absorbs it.
						if(pushType.equals("D1")||pushType.equals("D1-alarm")||pushType.equals("D2")){
							PushTools.startD1(context,alias,time,pushType,describe);
						}else if ("doorbell".equals(pushType)) {
							try {
								// Reparses alias on its own. uid is required, while imgurl and
								// tfcard default to empty strings. Any failure is only printed.
								JSONObject resualt = new JSONObject(alias);
								String uid = resualt.getString("uid");
								String imgurl = "";
								String recId = "";
								if (resualt.has("imgurl")) {
									imgurl = resualt.getString("imgurl");
								}
								if (resualt.has("tfcard")) {
									recId = resualt.getString("tfcard");
								}
								PushTools.showDoorWindowDiolog(context,uid,describe,time,imgurl,recId);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (pushType.equals("notice")) {
							// Playback opens only for the listed dz codes. Other notices are
							// dropped in this branch.
							String dz = json.getString("dz");
							if ("25".equals(dz) || "18".equals(dz) || "21".equals(dz)
									|| "1".equals(dz) || "7".equals(dz)
									|| "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz)) {
								PushBean bean = new PushBean(time, json.getString("tfcard"), json.getString("alert"),
										json.getString("uid"));
								PushTools.startPushPlay(context, bean);
							}
						} else if (pushType.equals("alarm")) {
							PushBean bean = new PushBean(time, json.getString("tfcard"), json.getString("alert"),
									json.getString("uid"));
							PushTools.startPushPlay(context, bean);
						}
						// Runs after any of the is_ontify 1 branches, including a pushType that
						// matched none of them.
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					} else if (is_ontify == 2) {
						if (pushType.equals("alarm")) {
							PushBean bean = new PushBean(time, json.getString("tfcard"), json.getString("alert"),
									json.getString("uid"));
							PushTools.startPushPlay(context, bean);
						} else if (pushType.equals("doorbell")) {
							// Unlike the is_ontify 1 doorbell branch, tfcard is required here. A
							// missing key throws, and the outer catch absorbs it.
							PushBean bean = new PushBean(time, json.getString("tfcard"), json.getString("alert"),
									json.getString("uid"));
							PushTools.startPushPlay(context, bean);
						} else if (pushType.equals("notice")) {
							String dz = json.getString("dz");
							if (json != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz))) {
								PushBean bean = new PushBean(time, json.getString("tfcard"), json.getString("alert"),
										json.getString("uid"));
								PushTools.startPushPlay(context, bean);
							}
						}
					} else {
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					}
				} else {
					if (is_ontify == 1) {
						if (pushType.equals("expire")) {
							PushTools.startNormal(context);
						} else if ("alarm".equals(pushType)) {
							try {
								PushTools.startPushPlay(context, MsgId, 2,
										alias);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if ("notice".equals(pushType)){
							// Listed dz codes open playback. Any other code falls back to
							// PushTools.startMsg.
							String dz = json.getString("dz");
							if (json != null && ("25".equals(dz) || "18".equals(dz) || "21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz) || "handmove".equals(dz))) {
								PushTools.startPushPlay(context, MsgId, 2, alias);
							}else{
								PushTools.startMsg(context);
							}
						}else if ("doorbell".equals(pushType)) {
							try {
								JSONObject resualt = new JSONObject(alias);
								String uid = resualt.getString("uid");
								String imgurl = "";
								String recId = "";
								if (resualt.has("imgurl")) {
									imgurl = resualt.getString("imgurl");
								}
								if (resualt.has("tfcard")) {
									recId = resualt.getString("tfcard");
								}
								// Same field extraction as the running-app doorbell branch, but
								// this call also passes MsgId, 2 and the raw alias.
								PushTools.showDoorWindowDiolog(context, MsgId,
										2, alias, uid, describe, time, imgurl,
										recId);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if ("cancel".equals(pushType)) {
							PushTools.stopAlarm(context);
						} else if ("babyCry".equals(pushType)) {
							PushTools.startNormal(context);
						} else if ("D1".equals(pushType)||"D1-alarm".equals(pushType)||"D2".equals(pushType)) {
							PushTools.startD1(context,alias,MsgId,2,time,pushType,describe);
						} else if("lock".equals(pushType)){
							
						} else {
							// Any other pushType falls back to startNormal. "lock" is matched just
							// above and does nothing.
							PushTools.startNormal(context);
						}
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					} else {
						// In this path, every is_ontify value except 1 only finishes the activity.
						ActivityManagerUtils.getInstance().finishActivityclass(PushCallbackActivity.class);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Also reached when alias is null. It is skipped only if an uncaught exception leaves the
		// method.
		System.gc();
	}

}
