/*
 * Contract the presenter calls to update the cloud-storage playback screen. It covers recording
 * lists and time bars, user permissions, payment and free-service prompts, error and finish
 * notices, progress dialogs, menu visibility and rendering of decoded frames.
 */
package vstc.HTDFD.mvp.view;

import vstc.HTDFD.bean.results.CloudStatus;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.bean.results.RenderBean;
import vstc.HTDFD.bean.results.RsD004Info;
import vstc.HTDFD.mvp.base.BaseMvpView;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;

/**
 * 云存储相关的逻辑处理
 */
public interface CloudView extends BaseMvpView {

    /**
     * 刷新无云存储提示文字
     */
    void showNoVideoView();

    /**
     * 获取指定帧
     */
    void showSelectVideo(VideoDbBean dbbBean, int findVideo, long timeCount);

    /**
     * 获取区域时间段
     */
    void getMoreMap(long item, long time);

    /**
     * 显示用户权限
     */
    void showPlayType(CloudStatus playTpye);

    /**
     * 更新时间
     */
    void onTimeRefresh(long obj);

    /**
     * 拉起支付
     */
    void payCloudService();

    /**
     * 加载录像出错
     */
    void loadVideoError(long time);

    /**
     * 获取免费云存储服务
     */
    void getFreeCloudService(boolean freeDays);

    /**
     * 无云存储记录范围
     */
    void notRecordArea();

    /**
     * 播放异常
     */
    void onVideoError();

    /**
     * 播放结束-非正常结束的时候
     */
    void onVideoFinish(VideoDbBean videoDbBean);

    /**
     * 其他地点登入了dialog
     */
    void loginOtherPalce(OfflineBean offlineBean);

    /**
     * 展示那些有录像的时间段
     */
    void showTimeBar(long item);

    /**
     * 获取视频区域失败
     */
    void getVideoMapFailed();

    /**
     * 隐藏进度对话框
     */
    void hideProgressDialog();

    /**
     * 选择云存储类型
     */
    void selectCloudServiceType();

    /**
     * Counterpart of hideProgressDialog. The int is passed through unchanged.
     */
    void showProgressDialog(int time);

    /**
     * Both play methods take a RenderBean, which holds the frame bytes, width, height, length and
     * a millisecond timestamp, as VideoPlayer builds it.
     */
    void playVideoRTMP(RenderBean renderBean);

    void playVideo(RenderBean renderBean);

    void showMenu(boolean menu);

    /**
     * Delivers the RsD004Info result together with a boolean flag from the caller.
     */
    void getD004Info(RsD004Info info, boolean type);
}
