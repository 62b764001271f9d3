/*
 * Contract for the message center screen. It covers detail lists with date, error code and count,
 * three parallel order string lists, a RecentlyBean result, failures, progress and no-data states,
 * month titles and a login-elsewhere dialog.
 */
package vstc.HTDFD.mvp.view;

import java.util.List;

import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.bean.results.RecentlyBean;
import vstc.HTDFD.mvp.base.BaseMvpView;

public interface MsgCenterView extends BaseMvpView {
    /**
     * 显示录像信息列表
     */
    void showDataList(List<MsgCenterDeatilsBean> infoBeans, String date, int errorcode, int count);

    void showOrderList(List<String> examplar_substance_zh, List<String> otherinfo, List<String> time, boolean isAdd);

    void showTempList(RecentlyBean recentlyBean, int errorcode, int count);


    /**
     * On failure only the error code and count are delivered, with no list.
     */
    void showDataListFailed(int errorCode, int count);

    void showProgress(int count);

    void showMonthTitle(String month, String iridescent, String orderCount);

    void hideProgress();

    void showNoData();


    void loginOtherPalce(OfflineBean offlineBean);

    void hideNoData();
}
