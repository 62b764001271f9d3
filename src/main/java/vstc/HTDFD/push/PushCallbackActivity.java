/*
 * Handles taps on push notifications. It reads the stored push type and, for Huawei (2) or Google
 * (3), pulls "event" and "dz" out of the JSON "content" extra. PushConsoleManager decides whether
 * the push is shown, and ShowPushUtils.showPushMsg shows it. On every rejection or empty-content
 * path the activity closes itself through ActivityManagerUtils, where onCreate registered it.
 * Static helpers check whether the app's task is on top, whether the keyguard is up, and start the
 * doorbell picture screen from a content string.
 */
package vstc.HTDFD.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.List;

import vstc.HTDFD.client.R;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.push.data.ShowPushUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

/**
 * 用于处理推送过来的通知栏点击事件.
 */
public class PushCallbackActivity extends Activity {

	private final static String TAG = "push_debug";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushtcallback);

    // Must happen before any branch below calls ActivityManagerUtils.finishActivity on this
    // instance.
    ActivityManagerUtils.getInstance().addActivity(this);

		int pushType = MySharedPreferenceUtil.getPushType(this);
		// 推送类型：1 不处理，2 华为，3 谷歌
		if (pushType == 2) {
			LogTools.saveLog(TAG, "hua push click notification toString : " + getIntent().getExtras().toString());
			if (getIntent().getStringExtra("content") != null && getIntent().getStringExtra("content").length() != 0) {
				LogTools.saveLog(TAG, "hua push click notification content : " + getIntent().getStringExtra("content"));
				String event = JSONUtils.getString(getIntent().getStringExtra("content"),"event");
				String dz = JSONUtils.getString(getIntent().getStringExtra("content"),"dz");
				// Huawei path: if choiceShow rejects the push or showPushMsg returns false, the
				// activity is closed. The third argument is 1 here.
				if (PushConsoleManager.getInstance().choiceShow(this, pushType, event,dz)) {
					if (!ShowPushUtils.getIns().showPushMsg(this, 2, 1,
							getIntent().getStringExtra("content"), "RCC Viewer")) {

						ActivityManagerUtils.getInstance().finishActivity(this);
					}
				}else {
					ActivityManagerUtils.getInstance().finishActivity(this);
				}
			}else {
				LogTools.saveLog(TAG, "hua push click notification content is null !!!!!!");
				ActivityManagerUtils.getInstance().finishActivity(this);
			}
		}else if (pushType == 3) {
			if(getIntent().getStringExtra("content") != null && getIntent().getStringExtra("content").length() != 0){
				LogTools.saveLog(TAG, "google push click notification content : " + getIntent().getStringExtra("content"));
				String event = JSONUtils.getString(getIntent().getStringExtra("content"),"event");
				String dz = JSONUtils.getString(getIntent().getStringExtra("content"),"dz");
				// checkRunforGoogle picks the third showPushMsg argument: 0 when it passes, 1
				// otherwise. In both Google branches the activity stays open whatever showPushMsg
				// returns.
				if (PushConsoleManager.getInstance().checkRunforGoogle(this)) {
					if (PushConsoleManager.getInstance().choiceShowGorGoogle(this, pushType, event,dz)) {
						ShowPushUtils.getIns().showPushMsg(this, 3, 0,
								getIntent().getStringExtra("content"), "eye");
					}else {
						ActivityManagerUtils.getInstance().finishActivity(this);
					}
				}else {
					if (PushConsoleManager.getInstance().choiceShowGorGoogle(this, pushType, event,dz)) {
						ShowPushUtils.getIns().showPushMsg(this, 3, 1,
								getIntent().getStringExtra("content"), "eye");
					}else {
						ActivityManagerUtils.getInstance().finishActivity(this);
					}
				}
			}else {
				LogTools.saveLog(TAG, "google push click notification content is null !!!!!!");
				ActivityManagerUtils.getInstance().finishActivity(this);
			}
			
		}else if (pushType != 1) {
			ActivityManagerUtils.getInstance().finishActivity(this);
		}
	}

	/**
	 * An intent delivered to an existing instance, for example through CLEAR_TOP, is not
	 * processed; only onCreate reads the push.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	/**
	 * Asks for one task, the one in front, and compares its top activity's package with this app's
	 * package.
	 */
	private static boolean AppisRunningTop(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// With no task the app is not in front.
		List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
		if (list.isEmpty())
			return false;
		ActivityManager.RunningTaskInfo info = list.get(0);
		ComponentName componentName = info.topActivity;
		String packageName11 = componentName.getPackageName();
		return packageName11 != null && packageName11.equals(context.getPackageName());
	}

	/**
	 * True while the keyguard restricts input, meaning the device is locked.
	 */
	private static boolean getScreenState(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (km.inKeyguardRestrictedInputMode()) {
			return true;// 表示锁屏状态
		} else {
			return false;
		}
	}
	
	/**
	 * Reads uid and imgurl from the content JSON and opens TakePicDoorBellPushActivity with them
	 * and the other arguments. NEW_TASK allows a non-activity context. If either key is missing,
	 * getString throws, the exception is printed, and no activity starts.
	 */
	private static void startD1(Context context, String content,String time, String event,String alert) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			String uid = jsonObject.getString("uid");
			String url_path = jsonObject.getString("imgurl");
			Intent intents = new Intent(context, TakePicDoorBellPushActivity.class);
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intents.putExtra("time", time);
			intents.putExtra("imgurl", url_path);
			intents.putExtra("event", event);
			intents.putExtra("uid", uid);
			intents.putExtra("alert", alert);
			context.startActivity(intents);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
