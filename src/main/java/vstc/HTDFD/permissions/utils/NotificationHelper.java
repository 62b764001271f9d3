/*
 * Builds and posts local notifications for push messages in four variants: two take the title from
 * the caller, and two take it from PushConsoleManager's push language text. Within each pair, one
 * posts through a NotificationCompat builder on an Android O channel and the other through a
 * builder given no channel. The two Google variants pass the raw message to choiceEvent, which
 * reads its event and dz JSON fields and picks one of several bundled sound URIs or the default
 * sound. Every variant posts with notification ID 0, so each new notification replaces the
 * previous one.
 */
package vstc.HTDFD.permissions.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import vstc.HTDFD.client.R;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

public class NotificationHelper {
    public static NotificationHelper instances;

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each creating one.
     */
    public static NotificationHelper getInstances(){
      if(instances == null){
          synchronized (NotificationHelper.class){
              if(instances==null){
                  instances = new NotificationHelper();
              }
          }
      }
      return instances;
    }

    /**
     * Posts on channel PUSHID with the caller's title and text; when isClick is false the intent
     * is wrapped but never attached, so tapping opens nothing.
     */
    public void showNotificationH(Context context,String title,String content,Intent intent,boolean isClick){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later call with a matching intent reuse
        // this PendingIntent and overwrite its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from Android O; the channel is registered on every call, and
        // re-registering an existing PUSHID channel keeps the importance already stored for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("PUSHID","PUSH",NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context,"PUSHID")
                .setPriority(NotificationCompat.PRIORITY_HIGH).setTicker("push")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL);
        if (isClick)
            localBuilder.setContentIntent(pendingIntent);
        // ID 0 is shared with the other three methods, so this replaces whatever notification any
        // of them last posted.
        notificationManager.notify(0,localBuilder.build());
    }
    /**
     * Uses the platform builder with no channel, and always attaches the content intent, unlike
     * showNotificationH where that depends on isClick.
     */
    @TargetApi(22)
    public void showNotification(Context context, String title,String content ,Intent intent){
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0,notification);
    }
    /**
     * Posts on channel GOOGLEPUSH; content becomes the text, while msg is the raw push payload,
     * read only by choiceEvent to pick the sound.
     */
    public void showNotificationGoogleH(Context context, String content, String msg,Intent intent){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 0 and a matching
        // intent before making this one, so only the newest extras stay valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("GOOGLEPUSH","GOOGLE",NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        // The title comes from the push console's language text, not from the caller.
        NotificationCompat.Builder localBuilder = new NotificationCompat.Builder(context,"GOOGLEPUSH")
                .setPriority(NotificationCompat.PRIORITY_HIGH).setTicker("push")
                .setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.eye4))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
                // choiceEvent parses msg again for each comparison; D1 and doorbell share one URI,
                // and any other category only requests DEFAULT_SOUND, without default vibration or
                // lights.
                if(choiceEvent(msg).equals("D1")){
                    localBuilder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492884"));
                }else if(choiceEvent(msg).equals("doorbell")){
                    localBuilder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492884"));
                }else if(choiceEvent(msg).equals("alarm")) {
                    localBuilder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492864"));
                }else if(choiceEvent(msg).equals("babyCry")){
                    localBuilder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492865"));
                }else{
                    localBuilder.setDefaults(Notification.DEFAULT_SOUND);
                }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            localBuilder.setSmallIcon(R.drawable.eye4);


        } else {
            localBuilder.setSmallIcon(R.drawable.eye4);

        }
        notificationManager.notify(0,localBuilder.build());
    }
    /**
     * Same title, text and sound choice as showNotificationGoogleH, but the builder gets no
     * channel ID.
     */
    public void showNotificationGoogle(Context context, String content, String msg,Intent intent){
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.eye4))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
                if(choiceEvent(msg).equals("D1")){
                    builder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492884"));
                }else if(choiceEvent(msg).equals("doorbell")){
                    builder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492884"));
                }else if(choiceEvent(msg).equals("alarm")) {
                    builder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492864"));
                }else if(choiceEvent(msg).equals("babyCry")){
                    builder.setSound(Uri.parse("android.resource://vstc.HTDFD.client/2131492865"));
                }else{
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            builder.setSmallIcon(R.drawable.eye4);


        } else {
            builder.setSmallIcon(R.drawable.eye4);

        }
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0,notification);
    }

    // Maps the push payload's event type to the sound category to play
    private String choiceEvent(String msg){
        // Both fields come from the JSON payload in msg; dz matters only for notice and alarm
        // events.
        String event = JSONUtils.getString(msg, "event");
        String dz = JSONUtils.getString(msg, "dz");
        // Several event names collapse into one category: D1, D1-alarm and D2 all return D1.
        if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2")) {
            return "D1";
        } else if ("doorbell".equals(event)) {
            return "doorbell";
        }else if(event.equals("notice") || event.equals("alarm")){
            // Example: event notice with dz 7 returns alarm; event alarm with dz 3 fails this
            // test, skips the remaining else-if branches and returns default.
            if ("21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz)) {
                return "alarm";
            }
        }else if(event.equals("babyCry")){
            return "babyCry";
        }
        return "default";
    }
}
