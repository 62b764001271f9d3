/*
 * Turns news summaries into full items for the attached view, and separately fetches the summary
 * list itself over HTTP. getSummary posts to the summary endpoint and parses the JSON body with
 * Gson into RsNewsSummary objects. It reports a non-empty list through the caller's RxListCallBack
 * and everything else as a failure. getNewData hands a summary list to InfomationModel and shows
 * the resulting InfoWholeBean list on the view. getNewData needs an attached view, while
 * getSummary runs and reports to its callback whether or not one is attached.
 */
package vstc.HTDFD.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import vstc.HTDFD.bean.results.InfoWholeBean;
import vstc.HTDFD.bean.results.RsNewsSummary;
import vstc.HTDFD.mvp.base.BaseMvpPresenter;
import vstc.HTDFD.mvp.model.InfomationModel;
import vstc.HTDFD.mvp.view.InformationView;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rx.RxListCallBack;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class InformationPresenter extends BaseMvpPresenter<InformationView> {
    private InfomationModel infomationModel;
    private InformationView informationView;

    public InformationPresenter(InfomationModel infomationModel) {
        this.infomationModel = infomationModel;
    }

    /**
     * Does nothing when no view is attached; the view is cached in the field first so the finish
     * callback shows the list on the view present at call time.
     */
    public void getNewData(List<RsNewsSummary> list) {
        if (getMvpView() != null) {
            informationView = getMvpView();
            infomationModel.getNewsData(list, new RxOnFinishListenner<List<InfoWholeBean>>() {
                @Override
                public void onFinish(List<InfoWholeBean> infoWholeBeen) {
                    LogTools.print("InformationPresenter-getNewsData-infoWholeBeen.size=" + infoWholeBeen.size());
                    informationView.showList(infoWholeBeen);
                }
            });
        }
    }

    /**
     * 获取新闻摘要列表
     */
    public void getSummary(final Context context, final RxListCallBack<RsNewsSummary> callBack) {
        RxHelper.runPost(HttpConstants.MSG_NEWS_SUMMARY, "", new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jsonBean) {
                LogTools.print("MessageModel==" + jsonBean.getJson());
                MyDBUtils.getDbUtils(context);
                // A TypeToken supplies the generic List<RsNewsSummary> type, which a plain class
                // literal cannot express, so Gson builds a list of typed beans rather than raw
                // maps.
                List<RsNewsSummary> mg = new Gson().fromJson(jsonBean.getJson(), new TypeToken<List<RsNewsSummary>>() {
                }.getType());
                // Gson returns null for an empty body, so both a null result and an empty array
                // reach onFailed with code 0 instead of onSuccess.
                if (mg != null && mg.size() > 0) {
                    callBack.onSuccess(mg);
                } else {
                    LogTools.print("list size is 0");
                    callBack.onFailed(0, "new list size is 0");
                }
            }

            @Override
            public void onError(JsonBean jsonBean) {
                // Transport or server errors pass the response code and raw body through to the
                // caller unchanged.
                callBack.onFailed(jsonBean.getCode(), jsonBean.getJson());
            }
        });
    }
}
