/*
 * Configuration for pushType 1 that passes registration, alias, account, topic, pause and resume,
 * accept-time and registration-id calls straight to the MiMessageSend library with the same
 * arguments. Registration happens only in the app's main process, as decided by shouldInit, while
 * unregistration runs in any process. checkPush reports false, getAllAlias and getAllTopic return
 * null, and the notification methods do nothing.
 */
package vstc.HTDFD.push.configuration;

import android.app.ActivityManager;
import android.content.Context;

import com.briverio.MiMessageSend;

import java.util.List;

public class MiConfiguration implements BaseConfiguration
{
	private String mToken;

	@Override
	public void registerPush(Context context)
	{
		// Any other process of the app that calls this returns without registering.
		if (shouldInit(context))
		{
			if("OEM".equals("VSTC"))
				MiMessageSend.registerPush(context, "YOUR_MI_APP_ID_1", "YOUR_MI_APP_KEY_1");
			else if("OEM".equals("OEM"))
				MiMessageSend.registerPush(context, "YOUR_MI_APP_ID_2", "YOUR_MI_APP_KEY_2");
			else
				MiMessageSend.registerPush(context, "YOUR_MI_APP_ID_1", "YOUR_MI_APP_KEY_1");
		}
	}

	@Override
	public void unRegisterPush(Context context)
	{
		// Not gated by shouldInit, so it runs in whichever process calls it.
		MiMessageSend.unRegisterPush(context);
	}

	@Override
	public boolean checkPush(Context context)
	{
		return false;
	}

	public void setAlias(Context context, String alias)
	{
		MiMessageSend.setAlias(context, alias);
	}

	public void unSetAlias(Context context, String alias)
	{
		MiMessageSend.unSetAlias(context, alias);
	}

	public void setAccount(Context context, String account)
	{
		MiMessageSend.setAccount(context, account);
	}

	public void unSetAccount(Context context, String account)
	{
		MiMessageSend.unSetAccount(context, account);
	}

	public void setTopic(Context context, String topic)
	{
		MiMessageSend.setTopic(context, topic);
	}

	public void unSetTopic(Context context, String topic)
	{
		MiMessageSend.unSetTopic(context, topic);
	}

	public void pausePush(Context context)
	{
		MiMessageSend.pausePush(context);
	}

	public void resumePush(Context context)
	{
		MiMessageSend.resumePush(context);
	}

	/**
	 * Hours and minutes arrive from ConfigurationPara.miParaSet through MiConfig.setAcceptTime and
	 * are not range-checked here.
	 */
	public void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin)
	{
		MiMessageSend.setAcceptTime(context, startHour, startMin, endHour, endMin);
	}

	public String getRegId(Context context)
	{
		// MiConfig.getToken substitutes "0" only on a type mismatch or an exception, not for the
		// value returned here.
		return MiMessageSend.getRegId(context);
	}

	public List<String> getAllAlias(Context context)
	{
		return null;
	}

	public List<String> getAllTopic(Context context)
	{
		return null;
	}

	public void clearNotification(Context context)
	{

	}

	public void clearNotification(Context context, int notify_id)
	{

	}

	public void setLocalNotificationType(Context context, int type)
	{

	}

	public void clearLocalNotificationType(Context context)
	{

	}

	public void reportMessageClicked(Context context, String message_id)
	{

	}

	/**
	 多进程下，小米推送只在主进程（进程名等于应用包名）初始化
	 */
	private boolean shouldInit(Context context)
	{
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		// Looks for the running-process entry with this process's pid and returns true only if its
		// name equals the package name; with no such entry the result is false.
		for (ActivityManager.RunningAppProcessInfo info : processInfos)
		{
			if (info.pid == myPid && mainProcessName.equals(info.processName))
			{
				return true;
			}
		}
		return false;
	}
}
