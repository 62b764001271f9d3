/*
 * Posts the item id as JSON to the news-details endpoint and hands the listener the answer, parsed
 * by Gson as a list of MessageDetails. On a failed request the listener gets null, so it must
 * handle that.
 */
package vstc.HTDFD.mvp.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.HTDFD.bean.results.MessageDetails;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

/**
 * Fetches the articles of one news item; a failed request answers null.
 */
public class InformationHelper {
    private static final String NEWS_DETAILS = "https://api.vendor.example/news/details";

    public static void getData(String id, final RxOnFinishListenner<List<MessageDetails>> listenner) {
        RxHelper.runPost(NEWS_DETAILS, JSONUtils.getJson("id", id), new HttpCallBack() {
            @Override
            public void onFinish(JsonBean bean) {
                // The anonymous TypeToken subclass keeps the element type List<MessageDetails>,
                // which erasure would drop, so Gson builds MessageDetails items.
                List<MessageDetails> details = new Gson().fromJson(bean.getJson(), new TypeToken<List<MessageDetails>>() {
                }.getType());
                listenner.onFinish(details);
            }

            @Override
            public void onError(JsonBean bean) {
                listenner.onFinish(null);
            }
        });
    }
}
