/*
 * Builds status-bar notifications and maps camera UIDs to stored names. The one-argument
 * getMNotification makes an auto-cancelling notification for an account logged in elsewhere, and
 * tapping it relaunches the app's splash activity. The PushBean overload sets only the icon,
 * lights, a ticker of UID plus alert body, and the time. getDeviceNameForUid scans the stored
 * camera rows and returns the name from the first row whose id column equals the UID, or a fixed
 * fallback name.
 */
package vstc.HTDFD.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import vstc.HTDFD.bean.results.PushBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.MNotification;

public class MessageHelper {

    /**
     * 云平台用户临时离线的Notification消息
     */
    @SuppressWarnings("deprecation")
    public static MNotification getMNotification(Context context){
        MNotification notification = new MNotification();
        notification.icon = R.drawable.eye4;
        notification.tickerText = context.getString(R.string.app_name) + context.getString(R.string.message_notify_offlinenotify);
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 设置为可清除状态
        
        notification.defaults = Notification.DEFAULT_SOUND; // 声音默认
        notification.defaults = Notification.DEFAULT_VIBRATE; // 震动默认
        notification.defaults = Notification.DEFAULT_ALL; // 全部默认

        String title = "RCC Viewer";
        String body = context.getString(R.string.message_notify_other_login);
        // NEW_TASK is needed because the intent is started from outside an activity, and
        // RESET_TASK_IF_NEEDED brings an existing task back to its root.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        //设置启动模式，将会在一个新的任务栈的栈底启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            // 根据OEM值选择启动的Activity
            if ("OEM".equalsIgnoreCase("vstc")) {
                intent.setClass(context, Class.forName("vstc.HTDFD.activity.BSplashActivity"));
            } else if ("OEM".equalsIgnoreCase("genius")) {
                intent.setClass(context, Class.forName("vstc.HTDFD.activity.BStartActivity"));
            } else {
                // 默认进行的是VSTC
                intent.setClass(context, Class.forName("vstc.HTDFD.activity.BSplashActivity"));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent matching request code 0 and this
        // intent, so only the newest one stays usable.
        notification.setLatestEventInfo(context, title, body, PendingIntent.getActivity(context,0,intent,
                PendingIntent.FLAG_CANCEL_CURRENT));
        return notification;
    }
    @SuppressWarnings("deprecation")
    public static MNotification getMNotification(Context context, PushBean pushBean){
        MNotification notification = new MNotification();
        LogTools.print("====1=======");
        String alert_bodystr = pushBean.getAlert_body();
        long when = System.currentTimeMillis();
        notification.icon = R.drawable.eye4;
        // The |= adds the lights bit while keeping any default bits already set.
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.tickerText = (pushBean.getUid()+" "+alert_bodystr);
        notification.when = when;
        // The stored boolean is turned into text here only for the log line below.
        String isEnabled = MySharedPreferenceUtil.getBoolean(context,"isexit",false)+"";
        LogTools.LogWe("====ISEXIT======" + isEnabled);
        return notification;
    }

    /*
     * 根据UID在数据库去获取设备名称
     */
    public static String getDeviceNameForUid(Context context, String uid){
        String deviceName = "您的摄像机设备";
        // A null or empty uid returns the fallback without opening the database.
        if(uid==null||uid.equals("")){
            return deviceName;
        }
        DatabaseUtil db = new DatabaseUtil(context);
        db.open();
        Cursor cur = db.fetchAllCameras();
        if(cur != null){
            while(cur.moveToNext()) {
                // Columns are read by position: 1 is the name and 2 is the id compared with uid.
                String name = cur.getString(1);
                String id = cur.getString(2);
                String user = cur.getString(3);
                String pwd = cur.getString(4);
                // Rows with a null or empty id never match and are skipped.
                if(id == null || id.isEmpty()){
                }else if(uid.equals(id)){
                    deviceName = name;
                    // Breaking here keeps the first matching row, so a duplicate uid later in the
                    // cursor is ignored.
                    break;
                }
            }
        }
        cur.close();
        db.close();
        return deviceName;
    }

}
