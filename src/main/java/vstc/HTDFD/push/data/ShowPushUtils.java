/*
 * Decides whether an incoming push should be shown by storing it through a PushDbHelper and
 * reporting whether it was accepted. A push whose customContent event is "expire" is always stored
 * and shown. Any other push is keyed by its "time" field and shown only when that time is not yet
 * stored; for pushType 1, 2 and 3, pushStatus 2 also shows a repeated time. The getIns singleton
 * holds the helper, which is created lazily from the first context passed in. The static check and
 * insert methods read and write time/content rows through the MSGTABLE content provider URI
 * instead of the helper.
 */
package vstc.HTDFD.push.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

public class ShowPushUtils {
    /**
     * Authority of the content provider that check and insert use to build their URI.
     */
    private static final String PROVIDER_NAME = "vstc.HTDFD.push.PushContenProvider";
    /**
     * Created lazily by getIns under a lock on the class. It is public, so other code can also
     * read or replace it.
     */
    public static ShowPushUtils ins;
    /**
     * Created by checkDbHelper from the first context it sees, then kept for the singleton's
     * lifetime.
     */
    private PushDbHelper helper;
    public static int GE_TUI = 0x1001;
    public static int MQTT = 0x1002;
    public static int GOOGLE = 0x1003;
    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from building two instances.
     */
    public static ShowPushUtils getIns(){
        if(ins==null){
            synchronized (ShowPushUtils.class){
                if(ins==null){
                    ins = new ShowPushUtils();
                }
            }
        }
        return ins;
    }
    /**
     * 功能描述：展示推送消息
     *  展示前需要展示传入的参数是否合格，不满足展示规则就不展示
     * 参数以及返回值说明：
     *
     * @param pushType
     * @return
     */
    public boolean showPushMsg(Context context,int pushType,int pushStatus,String customContent,String did){
        // Starts as false, and only a store path sets it to true. Any other pushType, and any
        // exception inside a branch, returns false.
        boolean isShow = false;
        try {
            // pushType 4 and 0 follow the strict rule: expire events always, other events only
            // when their time is new.
            if(pushType == 4){
                checkDbHelper(context);
                try {


                    String event = JSONUtils.getString(customContent, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, customContent, pushType, pushStatus, did);
                        isShow = true;
                    }else {
                        String timestamp = JSONUtils.getString(customContent, "time");
                        // A time that is already stored is dropped, so the same push arriving
                        // twice is shown once.
                        if (!helper.isExit(timestamp)) {
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if(pushType == 3){
                checkDbHelper(context);
                try {


                    String event = JSONUtils.getString(customContent, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, customContent, pushType, pushStatus, did);
                        isShow = true;
                    }else {
                        String timestamp = JSONUtils.getString(customContent, "time");
                        if (!helper.isExit(timestamp)) {
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        } else if(pushStatus==2){
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if (pushType == 0) {
                checkDbHelper(context);
                try {


                    String event = JSONUtils.getString(customContent, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, customContent, pushType, pushStatus, did);
                        isShow = true;
                    }else {
                        String timestamp = JSONUtils.getString(customContent, "time");
                        if (!helper.isExit(timestamp)) {
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if(pushType == 1){
                checkDbHelper(context);
                try {

                    String event = JSONUtils.getString(customContent, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, customContent, pushType, pushStatus, did);
                        isShow = true;
                    }else {

                        String timestamp = JSONUtils.getString(customContent, "time");
                        if (!helper.isExit(timestamp)) {
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        } else if(pushStatus==2){
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if(pushType == 2){

                checkDbHelper(context);
                try {

                    String event = JSONUtils.getString(customContent, "event");
                    if ("expire".equals(event)) {
                        helper.insetNotify(event, customContent, pushType, pushStatus, did);
                        isShow = true;
                    }else {
                        String timestamp = JSONUtils.getString(customContent, "time");
                        if (!helper.isExit(timestamp)) {
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        } else if(pushStatus==2){
                            helper.inset(timestamp, customContent, pushType, pushStatus, did);
                            isShow = true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }


        }catch (NullPointerException e){

        }
        return isShow;
    }

    /**
     * Keeps the first helper, so later calls with a different context reuse it.
     */
    private void checkDbHelper(Context context) {
        if(helper == null){
            helper =new PushDbHelper(context);
        }
    }

    /**
     * Queries row 1 of MSGTABLE with time as the only selection argument and no selection string.
     * Returns true when the cursor has at least one row, and false when it is null or empty.
     */
    public static boolean check(Context context, String time) {
        ContentResolver contentResolver = context.getContentResolver();
        String URL = "content://" + PROVIDER_NAME + "/" + "MSGTABLE" + "/" + 1;
        Uri MSGTABLE_URI = Uri.parse(URL);
        Cursor cursor = contentResolver.query(MSGTABLE_URI, null, null, new String[]{time}, null);
        if (cursor != null && cursor.getCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Sends time and content as ContentValues through the same row-1 URI; the provider handles the
     * insert.
     */
    public static void insert(Context context, String time, String content) {
        ContentResolver contentResolver = context.getContentResolver();
        String URL = "content://" + PROVIDER_NAME + "/" + "MSGTABLE" + "/" + 1;
        Uri MSGTABLE_URI = Uri.parse(URL);
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("content", content);
        contentResolver.insert(MSGTABLE_URI, values);
    }

}
