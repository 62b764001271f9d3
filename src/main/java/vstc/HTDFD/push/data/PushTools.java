/*
 * Routes incoming push alarms to the right alarm screen. When the matching screen is already on
 * top, the event goes into it through that activity's static updateEvent or handler; otherwise the
 * activity starts in a new task with the event packed as intent extras. Foreground checks read the
 * class name of the top activity of the front task and compare it with fixed class names. Camera
 * user and password come from a scan of every camera row from DatabaseUtil, which is opened and
 * closed around each scan. The showNotify methods share the static handler and local fields and
 * post their work to the main looper.
 */
package vstc.HTDFD.push.data;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;

import vstc.HTDFD.bean.affair.AlarmAffiar;
import vstc.HTDFD.bean.affair.DorrBellAffiar;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.cameraplay.PushPlayAcitvity;
import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.push.BabyAlarmActivity;
import vstc.HTDFD.push.DoorBellAlarmActivity;
import vstc.HTDFD.push.LockAlarmActivity;
import vstc.HTDFD.push.TakePicDoorBellPushActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.Utils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.MNotification;
import vstc.HTDFD.widgets.PopWindowManager;

/**
 * 推送展示管理
 */
public class PushTools {
	/**
	 * Reused notification object that each BeginDownNotification call builds again from scratch.
	 */
	private static MNotification notification;
	private static NotificationManager newsMessageMgr;
	/**
	 * Replaced by a new main-looper handler on every showNotify call; it is used only to post the
	 * popup work.
	 */
	private static Handler handler;
	/**
	 * Dialog that the four-argument showNotify dismisses, if it is still showing, before opening a
	 * new popup.
	 */
	private static Dialog local;

	/**
	 * Posts a status-bar notification whose title is the app name and whose ticker and body are
	 * the backupdatetip string. The notify id is R.string.app_name, so a repeat call replaces the
	 * earlier notification instead of adding a second one. FLAG_AUTO_CANCEL removes it when the
	 * user taps it.
	 */
	public static void BeginDownNotification(Context mContext) {
		newsMessageMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new MNotification();
		notification.icon = R.drawable.eye4;
		notification.tickerText = mContext.getString(R.string.backupdatetip);
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults = Notification.DEFAULT_ALL;
		String appName = mContext.getString(R.string.app_name);// 标题
		String contente = mContext.getString(R.string.backupdatetip);// 内容
		Intent it = new Intent();
		// The wrapped Intent names no component. FLAG_CANCEL_CURRENT cancels any matching
		// PendingIntent with request code 0 before this one is created.
		PendingIntent pi = PendingIntent.getActivity(mContext, 0, it,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(mContext, appName, contente, pi);
		newsMessageMgr.notify(R.string.app_name, notification);
	}

	/**
	 * Returns true when the top activity of the front task belongs to this app's package, compared
	 * with context.getPackageName().
	 */
	public static boolean AppisRunningTop(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is requested; with none, the app is not in front.
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (runningTasks.isEmpty())
			return false;
		ActivityManager.RunningTaskInfo task = runningTasks.get(0);
		ComponentName topActivity = task.topActivity;
		String packageName = topActivity.getPackageName();
		if (packageName != null && packageName.equals(context.getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the full class name of the front task's top activity with three fixed names. An
	 * empty class name counts as not on top.
	 */
	public static boolean AppisRunningTopActivity(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (runningTasks.isEmpty())
			return false;
		ActivityManager.RunningTaskInfo task = runningTasks.get(0);
		ComponentName topActivity = task.topActivity;
		String packageName = topActivity.getClassName();
		if (!TextUtils.isEmpty(packageName)) {
			if (packageName.equals("vstc.HTDFD.activity.IHomeMainActivity") ||
					packageName.equals("vstc.HTDFD.activity.BLoginByVstarcamActivity") ||
					packageName.equals("vstc.HTDFD.activity.BLoginByVstarcam")) {
				return true;
			} else
				return false;
		} else
			return false;
	}

	// 判断是否锁屏
	public static boolean getScreenState(Context context) {
		// Returns the keyguard's restricted-input state as it is; true means the lock screen is
		// blocking input.
		KeyguardManager mKeyguardManager = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		if (mKeyguardManager.inKeyguardRestrictedInputMode()) {// 锁屏
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when TakePicDoorBellPushActivity is the top activity of the front task.
	 * startD1 uses it to choose between updating the open screen and launching it.
	 */
	private static boolean isD1RunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (runningTasks.isEmpty())
			return false;
		ActivityManager.RunningTaskInfo task = runningTasks.get(0);
		ComponentName topActivity = task.topActivity;
		String packageName = topActivity.getClassName();
		if (!TextUtils.isEmpty(packageName)) {
			return packageName
					.equals("vstc.HTDFD.push.TakePicDoorBellPushActivity");
		} else
			return false;
	}

	/**
	 *
	 * 功能描述：d1推送展示
	 *
	 * 参数以及返回值说明：
	 *
	 * @param context
	 * @param messageBody
	 * @param time
	 * @param event
	 * @param alert
	 */
	public static void startD1(Context context, String messageBody, String time,
			final String event, String alert) {
		// Both branches parse the same JSON; only the delivery differs.
		boolean isForeground = isD1RunningForeground(context);
		if (isForeground) {
			final String did, imgUrl, dz;
			try {
				// messageBody must be JSON with uid, imgurl and dz, for example
				// {"uid":"X","imgurl":"u","dz":"d"}. getString throws on a missing key, so this
				// branch then skips the update without logging anything.
				JSONObject jsonObject = new JSONObject(messageBody);
				did = jsonObject.getString("uid");
				imgUrl = jsonObject.getString("imgurl");
				dz = jsonObject.getString("dz");
				LogTools.d("api", "d1 updateEvent");
				// Delivers the event into the screen that is already showing instead of starting a
				// second copy of it.
				TakePicDoorBellPushActivity.updateEvent(did, time, imgUrl, alert,
						event, dz);
			} catch (Exception e) {
			}
		} else {
			String did, imgUrl, dz;
			try {
				JSONObject jsonObject = new JSONObject(messageBody);
				did = jsonObject.getString("uid");
				imgUrl = jsonObject.getString("imgurl");
				dz = jsonObject.getString("dz");
				Intent intent = new Intent(context,
						TakePicDoorBellPushActivity.class);
				// NEW_TASK lets startActivity work from a non-Activity context such as a receiver
				// or service.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("time", time);
				intent.putExtra("imgurl", imgUrl);
				intent.putExtra("event", event);
				intent.putExtra("uid", did);
				intent.putExtra("alert", alert);
				intent.putExtra("dz", dz);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 功能描述：新的d1推送展示
	 *
	 * 参数以及返回值说明：
	 *
	 * @param context
	 * @param messageBody
	 * @param time
	 * @param event
	 * @param alert
	 */
	public static void startD1(Context context, String messageBody, int pushType, int pushStatus, String time,
			final String event, String alert) {
		// Always launches the screen: there is no foreground check and no dz, and pushType and
		// pushStatus are forwarded as extras. A parse failure is printed and nothing starts.
		String did, imgUrl;
		try {
			JSONObject jsonObject = new JSONObject(messageBody);
			did = jsonObject.getString("uid");
			imgUrl = jsonObject.getString("imgurl");
			Intent intent = new Intent(context,
					TakePicDoorBellPushActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("time", time);
			intent.putExtra("imgurl", imgUrl);
			intent.putExtra("event", event);
			intent.putExtra("uid", did);
			intent.putExtra("alert", alert);
			intent.putExtra("pushType", pushType);
			intent.putExtra("pushStatus", pushStatus);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when LockAlarmActivity or DoorBellAlarmActivity is the top activity. The
	 * doorbell, lock-alarm and stopAlarm paths all use it.
	 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (runningTasks.isEmpty())
			return false;
		ActivityManager.RunningTaskInfo task = runningTasks.get(0);
		ComponentName topActivity = task.topActivity;
		String packageName = topActivity.getClassName();
		if (!TextUtils.isEmpty(packageName)) {
			return packageName.equals("vstc.HTDFD.push.LockAlarmActivity")
					|| packageName
							.equals("vstc.HTDFD.push.DoorBellAlarmActivity");
		} else
			return false;
	}

	/**
	 * 功能描述：门铃推送展示
	 *
	 * 参数以及返回值说明：
	 *
	 * @param context
	 * @param did
	 * @param date
	 *            门铃报警时间
	 * @param time
	 *            sd卡录像时间
	 * @param imgUrl
	 * @param tfCard
	 *            是否支持sd卡录像
	 */
	public static void showDoorWindowDiolog(Context context, String did,
			String date, String time, String imgUrl, String tfCard) {
		// In both branches user and pwd are columns 3 and 4 of the camera row of this did.
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		// If an alarm screen is on top, the event is sent to DoorBellAlarmActivity.updateEvent;
		// otherwise DoorBellAlarmActivity is launched.
		if (isRunningForeground(context)) {
			dbUtil.open();
			Cursor c1 = dbUtil.fetchAllCameras();
			String user = null;
			String pwd = null;
			if (c1 != null) {
				// The loop stops at the first row whose did equals this did, ignoring case. If no
				// row matches, user and pwd keep the last row's values; with no rows they stay
				// null.
				while (c1.moveToNext()) {
					c1.getString(1);
					String did1 = c1.getString(2);
					user = c1.getString(3);
					pwd = c1.getString(4);
					if (did.equalsIgnoreCase(did1))
						break;
				}
			}
			c1.close();
			dbUtil.close();
			// A null date shows nothing, even though the database has already been read.
			if (date != null) {
				DoorBellAlarmActivity.updateEvent(did, user, pwd, date, context
						.getResources().getString(R.string.sensor_Doorbell),
						time);
			}
		} else {
			dbUtil.open();
			Cursor c1 = dbUtil.fetchAllCameras();
			String user = null;
			String pwd = null;
			if (c1 != null) {
				while (c1.moveToNext()) {
					c1.getString(1);
					String did1 = c1.getString(2);
					user = c1.getString(3);
					pwd = c1.getString(4);
					if (did.equalsIgnoreCase(did1))
						break;
				}
			}
			c1.close();
			dbUtil.close();
			if (date != null) {
				Intent intent = new Intent(context, DoorBellAlarmActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// The date, the SD-card time and the doorbell label travel together in a
				// DorrBellAffiar under the doorbell key. imgurl and tfcard are sent as separate
				// extras.
				DorrBellAffiar doorBell = new DorrBellAffiar(did, user, pwd,
						time, date, context.getResources().getString(
								R.string.sensor_Doorbell));
				intent.putExtra("doorbell", doorBell);
				intent.putExtra("imgurl", imgUrl);
				intent.putExtra("tfcard", tfCard);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * 功能描述：门铃推送展示
	 *
	 * 参数以及返回值说明：
	 *
	 * @param context
	 * @param did
	 * @param date
	 *            门铃报警时间
	 * @param time
	 *            sd卡录像时间
	 * @param imgUrl
	 * @param tfCard
	 *            是否支持sd卡录像
	 */
	public static void showDoorWindowDiolog(Context context, int pushType, int pushStatus, String customContent,
											String did,
											String date, String time, String imgUrl, String tfCard) {
		// Skips the foreground check and launches DoorBellAlarmActivity whenever date is non-null.
		// It also forwards pushType, pushStatus and customContent.
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		dbUtil.open();
		Cursor c1 = dbUtil.fetchAllCameras();
		String user = null;
		String pwd = null;
		if (c1 != null) {
			while (c1.moveToNext()) {
				c1.getString(1);
				String did1 = c1.getString(2);
				user = c1.getString(3);
				pwd = c1.getString(4);
				if (did.equalsIgnoreCase(did1))
					break;
			}
		}
		c1.close();
		dbUtil.close();
		if (date != null) {
			Intent intent = new Intent(context, DoorBellAlarmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			DorrBellAffiar doorBell = new DorrBellAffiar(did, user, pwd,
					time, date, context.getResources().getString(
					R.string.sensor_Doorbell));
			intent.putExtra("doorbell", doorBell);
			intent.putExtra("imgurl", imgUrl);
			intent.putExtra("tfcard", tfCard);
			intent.putExtra("pushType", pushType);
			intent.putExtra("pushStatus", pushStatus);
			intent.putExtra("customContent", customContent);
			context.startActivity(intent);
		}
	}

	/**
	 * 功能描述：推送播放，播放页已打开时直接更新
	 *
	 * 参数以及返回值说明：
	 *
	 * @param context
	 * @param pushBean
	 */
	public static void startPushPlay(Context context, PushBean pushBean) {
		// A non-null static handler from PushPlayAcitvity counts as the play screen being alive.
		// The bean then goes to it as the obj of a Message with what 0; otherwise the screen is
		// started with the bean as an extra.
		if (PushPlayAcitvity.getUpdateHandlerIntance() != null) {
			Message msg = new Message();
			msg.obj = pushBean;
			PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(msg);
		} else {
			Intent intent = new Intent(context, PushPlayAcitvity.class);
			intent.putExtra("pushBean", pushBean);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void startPushPlay(Context context, int pushType,
			int pushStatus, String customContent) {
		// Only pushType 1, 2 or 3, together with pushStatus 2 and a non-null customContent, starts
		// the app through Utils.startApp. Every other combination does nothing.
		if (pushType == 1 || pushType == 2 || pushType == 3 ) {
			if (pushStatus == 2 && customContent != null) {
				Intent intent = new Intent();
				intent.putExtra("pushType", pushType);
				intent.putExtra("pushStatus", pushStatus);
				intent.putExtra("customContent", customContent);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Utils.startApp(context, intent);
			}
		}
	}

	/**
	 * Maps an alert code to a label. 21, 22 and 23 are matched first as decimal strings; any other
	 * value is parsed as decimal and compared as hex. A non-numeric alert throws
	 * NumberFormatException, and a null alert throws before any comparison.
	 */
	private static String getDZ(Context context, String alert) {
		Log.e("getDZ*******", alert);
		if (alert.equals("21")) {
			return context.getResources().getString(
					R.string.c_device_hyperthermia);
		} else if (alert.equals("22")) {
			return context.getResources().getString(
					R.string.c_device_lowtemperature);
		} else if (alert.equals("23")) {
			return context.getResources().getString(
					R.string.c_device_lowvoltage);
		}
		// Example: "20" parses to 20, becomes hex "14" and maps to the doorbell label. "10"
		// becomes "a" and also maps to the doorbell label.
		String direction = Integer.toHexString(Integer.parseInt(alert));
		if (direction.equals("0"))
			return context.getResources().getString(R.string.m0);
		else if (direction.equals("1"))// alarm
			return context.getResources().getString(R.string.sensor_Alarm);
		else if (direction.equals("2"))
			return context.getResources()
					.getString(R.string.sensor_Lowbattery);
		else if (direction.equals("5"))
			return context.getResources()
					.getString(R.string.sensor_list_Arming);
		else if (direction.equals("6"))
			return context.getResources().getString(
					R.string.sensor_list_disArming);
		else if (direction.equals("7"))
			return context.getResources().getString(R.string.sensor_sos);
		else if (direction.equals("8"))
			return context.getResources().getString(R.string.sensor_code);
		else if (direction.equals("10"))
			return context.getResources().getString(
					R.string.sensor_Delete_all_sensors);
		else if (direction.equals("11"))
			return context.getResources().getString(R.string.sensor_stop_code);
		else if (direction.equals("12"))
			return context.getResources().getString(
					R.string.alerm_motion_alarm);
		else if (direction.equals("13"))
			return context.getResources()
					.getString(R.string.sdcard_video_gpio);
		else if (direction.equals("a"))
			return context.getResources().getString(R.string.sensor_Doorbell);
		else if (direction.equals("b"))
			return context.getResources().getString(R.string.sensor_open);
		else if (direction.equals("c"))
			return context.getResources().getString(
					R.string.alerm_motion_alarm);
		else if (direction.equals("d"))
			return context.getResources().getString(
					R.string.sensor_CameraGroups);
		else if (direction.equals("e"))
			return context.getResources().getString(
					R.string.sensor_cancel_alarm);
		else if (direction.equals("14")) {// 门铃
			return context.getResources().getString(R.string.sensor_Doorbell);
		} else if (direction.equals("18")) {// baby cry
			return context.getResources().getString(R.string.sensor_babycry);
		}
		// Codes with no match return the literal "0" rather than a label.
		return "0";
	}

	/**
	 * cmd_set is not read. The camera credentials come from the row of this did.
	 */
	public static void showWindowDiolog(Context context, String did,
			String alert, String tfCard, String date, String pushTime,
			int cmd_set) {
		// Credentials are read before the foreground check, so both branches use the same values.
		// If no row's column 2 matches the did, the last row's values remain.
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		dbUtil.open();
		Cursor c1 = dbUtil.fetchAllCameras();
		String user = null;
		String pwd = null;
		if (c1 != null) {
			while (c1.moveToNext()) {
				c1.getString(1);
				c1.getString(2);
				user = c1.getString(3);
				pwd = c1.getString(4);
				if (c1.getString(2).equalsIgnoreCase(did))
					break;
			}
		}
		c1.close();
		dbUtil.close();
		// On top, the LockAlarmActivity.updateEvent path needs a non-null date and sends the label
		// from getDZ. In the background, the activity is launched whatever the date is.
		if (isRunningForeground(context)) {
			if (date != null) {
				LockAlarmActivity.updateEvent(did, user, pwd, date,
						getDZ(context, alert), pushTime);
			}
		} else {
			Intent intent = new Intent(context, LockAlarmActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Unlike the update path, this path stores the raw alert code, not the getDZ label, in
			// AlarmAffiar.
			AlarmAffiar alarm = new AlarmAffiar(did, user, pwd, pushTime, date,
					alert);
			intent.putExtra("alarm", alarm);
			intent.putExtra("tfcard", tfCard);
			context.startActivity(intent);
		}
	}

	public static void showWindowDiolog(Context context, int pushType,
			int pushStatus, String customContent,
			String did, String alert, String tfCard, String date,
			String pushTime, int cmd_set) {
		// Always launches LockAlarmActivity with no foreground or date check, and adds pushType,
		// pushStatus and customContent to the extras.
		DatabaseUtil dbUtil = new DatabaseUtil(context);
		dbUtil.open();
		Cursor c1 = dbUtil.fetchAllCameras();
		String user = null;
		String pwd = null;
		if (c1 != null) {
			while (c1.moveToNext()) {
				c1.getString(1);
				c1.getString(2);
				user = c1.getString(3);
				pwd = c1.getString(4);
				if (c1.getString(2).equalsIgnoreCase(did))
					break;
			}
		}
		c1.close();
		dbUtil.close();
		Intent intent = new Intent(context, LockAlarmActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmAffiar alarm = new AlarmAffiar(did, user, pwd, pushTime, date,
				alert);
		intent.putExtra("alarm", alarm);
		intent.putExtra("tfcard", tfCard);
		intent.putExtra("pushType", pushType);
		intent.putExtra("pushStatus", pushStatus);
		intent.putExtra("customContent", customContent);
		context.startActivity(intent);
	}

	/**
	 * Starts the app through Utils.startApp with the boolean extra openMsg set to true.
	 */
	public static void startMsg(Context context) {
		Intent intent = new Intent();
		intent.putExtra("openMsg", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.startApp(context, intent);
	}

	/**
	 * Starts the app through Utils.startApp with no extras.
	 */
	public static void startNormal(Context context) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.startApp(context, intent);
	}

	public static void stopAlarm(Context context) {
		// Acts only when an alarm screen is on top and MessageReceiver holds a stop interface.
		if (isRunningForeground(context)) {
			if (MessageReceiver.mStopLockAlarmInterface != null) {
				MessageReceiver.mStopLockAlarmInterface.stopAlarm();
			}
		}
	}

	/**
	 * Returns true only when BabyAlarmActivity is the top activity of the front task.
	 */
	private static boolean isBabyRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (runningTasks.isEmpty())
			return false;
		ActivityManager.RunningTaskInfo task = runningTasks.get(0);
		ComponentName topActivity = task.topActivity;
		String packageName = topActivity.getClassName();
		if (!TextUtils.isEmpty(packageName)) {
			return packageName
					.equals("vstc.HTDFD.push.BabyAlarmActivity");
		} else
			return false;
	}

	/**
	 * Does nothing unless the per-device preference did + "_baby_push_type" is true; it defaults
	 * to false. For did "ABC", the key is "ABC_baby_push_type". model and isForeground are not
	 * read, because the foreground state is worked out again here.
	 */
	public static void showBabyWindowDiolog(Context context, int model,
			boolean isForeground, String did, String date, String pushTime) {
		if (MySharedPreferenceUtil.getBoolean(context, did + "_baby_push_type",
				false)) {
			LogTools.e("window");
			DatabaseUtil dbUtil = new DatabaseUtil(context);
			if (isBabyRunningForeground(context)) {
				dbUtil.open();
				Cursor c1 = dbUtil.fetchAllCameras();
				String user = null;
				String pwd = null;
				if (c1 != null) {
					while (c1.moveToNext()) {
						user = c1.getString(3);
						pwd = c1.getString(4);
					}
				}
				c1.close();
				dbUtil.close();
				if (date != null) {
					BabyAlarmActivity.updateEvent(did, user, pwd, date, context
							.getResources().getString(R.string.sensor_babycry),
							pushTime);
				}
			} else {
				dbUtil.open();
				Cursor c1 = dbUtil.fetchAllCameras();
				String user = null;
				String pwd = null;
				if (c1 != null) {
					while (c1.moveToNext()) {
						c1.getString(2);
						user = c1.getString(3);
						pwd = c1.getString(4);
					}
				}
				c1.close();
				dbUtil.close();
				if (date != null) {
					Intent intent = new Intent(context,
							BabyAlarmActivity.class);
					intent.putExtra("did", did);
					intent.putExtra("user", user);
					intent.putExtra("pwd", pwd);
					// pushTime is sent under the data key and date under the name key.
					intent.putExtra("data", pushTime);
					intent.putExtra("name", date);
					intent.putExtra("event",
							context.getResources().getString(
									R.string.sensor_babycry));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 通知栏弹框提醒
	 *
	 * @param context
	 * @param did
	 * @param did_name
	 * @param isWarning
	 */
	public static void showNotify(final Context context, final String did,
			final String did_name, final boolean isWarning, final PushBean pushBean) {

		// Posting to the main looper lets PopWindowManager build its UI on the UI thread even when
		// the caller runs on a receiver or background thread.
		handler = new Handler(Looper.getMainLooper());
		Runnable uiRunable = new Runnable() {
			@Override
			public void run() {
				PopWindowManager.setPopWindowManager(context, did, did_name,
						isWarning, pushBean); // 把数据传入提示的弹框ui里
			}
		};
		handler.post(uiRunable);

	}

	/**
	 * 通知栏弹框提醒
	 *
	 * @param context
	 * @param did
	 * @param did_name
	 * @param isWarning
	 */
	public static void showNotify(final Context context, final String did,
			final String did_name, final boolean isWarning) {

		handler = new Handler(Looper.getMainLooper());
		Runnable uiRunable = new Runnable() {
			@Override
			public void run() {
				// Closes any dialog still held in local before the new popup is created.
				if (local != null) {
					if (local.isShowing()) {
						local.dismiss();
					}
				}
				PopWindowManager.setPopWindowManager(context, did, did_name,
						isWarning); // 把数据传入提示的弹框ui里
			}
		};
		handler.post(uiRunable);
	}

	/**
	 * Scans up to 30 running tasks and returns true if any task's base activity is
	 * IHomeMainActivity. It therefore finds the home screen anywhere in the task list, not just in
	 * front.
	 */
	public static boolean isD1RunningForeground1(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(30);
		for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
			String className = runningTaskInfo.baseActivity.getClassName();
			if (className
					.equals("vstc.HTDFD.activity.IHomeMainActivity")) {
				return true;
			}
		}
		return false;
	}

}
