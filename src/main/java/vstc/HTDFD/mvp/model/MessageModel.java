/*
 * Fetches the news summary list and compares the raw reply with the copy stored in the local
 * database. A first reply or a changed reply is passed to MessageHelper to be saved. The list is
 * then reported to the caller together with a flag saying whether it changed.
 */
package vstc.HTDFD.mvp.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.HTDFD.bean.db.DbNewsListString;
import vstc.HTDFD.bean.results.NewInterFaceResult;
import vstc.HTDFD.bean.results.RsNewsSummary;
import vstc.HTDFD.mvp.helper.MessageHelper;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class MessageModel {
    public void getSummary(final Context context, final RxCallBack<NewInterFaceResult> callBack) {
        // The summary request is sent with an empty body.
        RxHelper.runPost(HttpConstants.MSG_NEWS_SUMMARY, "", new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jb) {
                LogTools.print("MessageModel==" + jb.getJson());
                MyDBUtils myDBUtils = MyDBUtils.getDbUtils(context);
                List<RsNewsSummary> lists = new Gson().fromJson(jb.getJson(), new TypeToken<List<RsNewsSummary>>() {
                }.getType());
                if (lists != null && lists.size() > 0) {
                    boolean isChange = true;
                    // A single stored row holds an earlier reply's JSON, and it is used as the
                    // comparison copy.
                    DbNewsListString dbJson = myDBUtils.findSingleBean(DbNewsListString.class);
                    // With no stored copy, the reply is saved, and isChange stays true.
                    if (dbJson == null) {
                        myDBUtils.save(new DbNewsListString(jb.getJson()));
                        LogTools.print("first time here");
                        MessageHelper.saveNewSummaryList(context, jb.getJson(), lists);
                    } else {
                        LogTools.print("json=" + dbJson.getContent());
                        // Compares the JSON text exactly, so any difference in the reply's text
                        // counts as a change.
                        isChange = !jb.getJson().equals(dbJson.getContent());
                        if (isChange) {
                            LogTools.print("isChange is ture");
                            MessageHelper.saveNewSummaryList(context, jb.getJson(), lists);
                        }
                    }

                    callBack.onSuccess(new NewInterFaceResult(lists, isChange));
                } else {
                    LogTools.print("list size is 0");
                    // A reply that parses to null or to an empty list is reported as failure with
                    // code 0.
                    callBack.onFailed(0, "new list size is 0");
                }
            }

            @Override
            public void onError(JsonBean jb) {
                // Passes the error code and the reply body to the caller unchanged.
                callBack.onFailed(jb.getCode(), jb.getJson());
            }
        });
    }
}
