/*
 * Contract for the recorded-video screen. It covers timeline drag events (onMoving while dragging,
 * onMoveFinish on release), frame rendering, cloud-service purchase, renewal and activation
 * prompts, progress dialogs, time-bar segments and no-video or error notices.
 */
package vstc.HTDFD.mvp.view;

import java.util.List;

import vstc.HTDFD.bean.results.CloudStateBean;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.bean.results.RenderBean;
import vstc.HTDFD.mvp.base.BaseMvpView;
import vstc.HTDFD.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;

/**
 * 视频录像VIEW层
 */
public interface VideoView extends BaseMvpView {

    /**
     * 播放结束-非正常结束的时候
     */
    void onVideoFinish(VideoDbBean videoDbBean);

    /**
     * 移动到某一个地方松手的时候
     */
    void onMoveFinish(long time);

    /**
     * 移动到某一个地方-不松手的时候
     */
    void onMoving(long time);

    /**
     * 播放视频
     */
    void playVideo(RenderBean renderBean);

    /**
     * The boolean is passed straight from the caller to choose the free-service prompt.
     */
    void getFreeCloudService(boolean isHaveFreeCloud);

    void selectCloudServiceType();

    /**
     * 拉起支付
     */
    void payCloudService();

    /**
     * 展示进度对话框
     */
    void showProgressDialog(int time);

    /**
     * 获取录像表失败
     */
    void getVideoMapFailed();

    /**
     * 云存储已被激活
     */
    void activateDevice();

    /**
     * 显示续费对话框
     */
    void showRenewDialog(CloudStateBean cloudState);

    /**
     * 显示无视频提示
     */
    void showNoVideoView();

    /**
     * 显示选择日期录像
     */
    void showSelectVideo(VideoDbBean videoBean);//录像选择

    /**
     * 展示录像时间轴
     */
    void showTimeBar(List<RecordAlarmTimeSegment> infoVideo, int mDateStart, int mDateEnd);

    /**
     * Closes the dialog opened by showProgressDialog.
     */
    void hideProgressDialog();

    /**
     * 其他地点登入了dialog
     */
    void loginOtherPalce(OfflineBean
                                 offlineBean);

    /**
     * Opens renewal; showRenewDialog is the variant that also carries a CloudStateBean.
     */
    void toRenew();

    void showSummary();
}
