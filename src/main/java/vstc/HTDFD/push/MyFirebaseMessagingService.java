/*
 * Turns incoming Google push intents into notifications. handleIntent acts only when the stored
 * push type is 3 and the intent carries a non-zero "google.sent_time". It then fills any missing
 * extras with defaults and packs them into a DbPushBean. The bean's toString goes as "content" on
 * an intent for PushCallbackActivity, which NotificationHelper shows. sendNotification shows a
 * PushTipDialog at the top of the screen on the main thread, and getContentJson returns the last
 * built bean as Gson JSON.
 */
package vstc.HTDFD.push;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.PushTipDialog;
import vstc.HTDFD.permissions.utils.NotificationHelper;
import vstc.HTDFD.permissions.utils.PermissionTool;
import vstc.HTDFD.push.data.DbPushBean;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  public static int GOOGLE = 0x1003;

  /**
   * Replaced by each qualifying handleIntent call; getContentJson serialises whatever this holds.
   */
  private DbPushBean mDbPushBean = null;
  
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);
    RemoteMessage.Notification notification = remoteMessage.getNotification();

    Map<String, String> data = remoteMessage.getData();
    for (Map.Entry<String, String> stringStringEntry : data.entrySet()){

    }
  }

  @Override
  public void handleIntent(Intent intent) {
    int type = MySharedPreferenceUtil.getPushType(this);
    // 3：谷歌推送
    if (type == 3) {
      // A missing sent time reads as 0, and such intents are dropped without a notification.
      long sendTime = intent.getLongExtra("google.sent_time", 0);

      if (sendTime != 0) {
        String title = intent.getStringExtra("gcm.notification.title");
        String alert = intent.getStringExtra("event");
        // Absent extras get fixed defaults: uid "2", sound "", imgurl "http", and "0" for type, dz
        // and tfcard.
        String uid = intent.getStringExtra("uid") != null ? intent.getStringExtra("uid") : "2";
        String mp3Name = intent.getStringExtra("gcm.notification.sound2") != null ? intent.getStringExtra("gcm.notification.sound2") : "";
        String time = sendTime + "";
        // Keeps the first 10 digits of the millisecond timestamp: a 13-digit value loses its last
        // three digits, giving seconds. Fewer than 10 digits makes substring throw.
        time = time.substring(0, 10);
        String imageUrl = intent.getStringExtra("imgurl") != null ? intent.getStringExtra("imgurl") : "http";
        String type_push = intent.getStringExtra("type") != null ? intent.getStringExtra("type") : "0";
        String dz = intent.getStringExtra("dz") != null ? intent.getStringExtra("dz") : "0";
        String tfcard = intent.getStringExtra("tfcard") != null ? intent.getStringExtra("tfcard") : "0";
        
        mDbPushBean = new DbPushBean(time, title, alert, uid,tfcard, type_push, dz, imageUrl);
        String pushContent = mDbPushBean.toString();
        Intent callBack = new Intent(this, PushCallbackActivity.class);
        // CLEAR_TOP reuses an existing PushCallbackActivity on the stack rather than stacking
        // another copy.
        callBack.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callBack.putExtra("content", pushContent);
        // The "H" notification variant is used only when both PermissionTool checks pass;
        // otherwise the plain Google notification is shown.
        if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(this)) {
          NotificationHelper.getInstances().showNotificationGoogleH(
            this,
            title,
            pushContent,
            callBack);
        } else {
          NotificationHelper.getInstances().showNotificationGoogle(
            this,
            title,
            pushContent,
            callBack);
        }
        
      }
  }
}
  
  /**
   * Static, so the most recent dialog's reference outlives the service instance that created it.
   */
  private static Dialog local;
  private Context context;

  /**
   * The dialog is built and shown in a Runnable posted to the main looper, so this may be called
   * from a background thread. The service is saved in context for the Runnable. Of the two window
   * types set, the later TYPE_SYSTEM_ALERT is the one in effect.
   */
  private void sendNotification(final String title, final String body, final String sound) {
    // 加窗口显示
    context = this;
    new Handler(Looper.getMainLooper()).post(new Runnable() {

      @Override
      public void run() {
        local = new PushTipDialog(context, R.style.MyDialog, title, body);
        local.getWindow().setType((WindowManager.LayoutParams.TYPE_TOAST));
        WindowManager.LayoutParams layoutParams = local.getWindow().getAttributes();
        local.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
        local.getWindow().setGravity(Gravity.TOP);
        layoutParams.y = 50;
        local.show();
      }
    });
  }

  // 把当前推送数据转换为JSON字符串
  private String getContentJson(RemoteMessage remoteMessage) {
    RemoteMessage.Notification notification = remoteMessage.getNotification();
    Map<String, String> data = remoteMessage.getData();
    LogTools.print("google push data=" + remoteMessage.getFrom() + "=====" + remoteMessage.getData());
    Log.e("FROM",remoteMessage.getFrom());
    long time = remoteMessage.getSentTime() / 1000;
    String title = notification.getTitle();
    String event = data.get("event");
    String uid = data.get("uid");
    String sound = notification.getSound() == null ? "" : notification.getSound();
    String time0 = time + "";
    time0 = time0.substring(0, 10);
    Gson gson=new Gson();
    String string = gson.toJson(mDbPushBean);
    return string;
  }

}
