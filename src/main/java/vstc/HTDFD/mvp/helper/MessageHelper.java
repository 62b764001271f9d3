package vstc.HTDFD.mvp.helper;

import android.content.Context;

import java.util.List;

import vstc.HTDFD.bean.db.DbNewsListString;
import vstc.HTDFD.bean.results.RsNewsSummary;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/**
 * Keeps the news summary list the server sent last, so the next answer can be compared with it.
 */
public class MessageHelper {

    /**
     * @param lists the parsed summaries of json; the stored copy is the json itself
     */
    public static void saveNewSummaryList(Context context, String json, List<RsNewsSummary> lists) {
        MyDBUtils db = MyDBUtils.getDbUtils(context);
        DbNewsListString old = db.findSingleBean(DbNewsListString.class);
        try {
            // Only one list is kept. If the delete fails, it is logged and the new list is still
            // saved next to the old one.
            if (old != null) {
                db.getDb().delete(old);
            }
        } catch (Exception e) {
            LogTools.e("MessageHelper", "old summary list kept: " + e);
        }
        db.save(new DbNewsListString(json));
        // lists is used only for this log line and must not be null.
        LogTools.print("news summaries saved: " + lists.size());
    }
}
