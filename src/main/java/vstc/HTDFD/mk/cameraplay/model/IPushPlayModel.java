/*
 * Extends the live-view model contract with the operations a push playback screen needs. It adds a
 * second callback, IPushModelCallBack, which is registered separately through
 * setIPushModelCallBack. That callback carries the push-specific results, such as video progress,
 * cloud video availability, login and connection failures. The inherited ICameraPlayModelCallBack
 * still carries everything the plain live view reports.
 */
package vstc.HTDFD.mk.cameraplay.model;

import vstc.HTDFD.mk.utils.ConstantString;

/**
 * Playback of what a push message is about: live, the TF card recording or the cloud video,
 * and the urgent phone number.
 */
public interface IPushPlayModel extends ICameraPlayModel {

    interface IPushModelCallBack {
        void setContent(String name, String event, String date);

        void isInOneMin(boolean b);

        /**
         * Progress arrives as a pair, size against totalSize, rather than as a ready-made
         * fraction.
         */
        void updateVideoProgress(float size, float totalSize);

        void setYunProgressMax(int size);

        void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE type);

        void hasYunVideo(boolean has);

        void noLogin();

        void resetLoadingYunView();

        void resetView();

        void conectFial();

        void urgentPhone(boolean b);
    }

    void setIPushModelCallBack(IPushModelCallBack callBack);

    void setDate(PushBean pushBean);

    String getUrgentPhone();

    void saveUrgentPhone(String number);

    void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoType);

    void playBackPause(boolean isPause);

    void setplayBackVideoProgress(float progress);

    void rePlayVideo();

    void getYunVideo();

    void setYunUrl(String url);

    void setYunUrlList(String[] url, String did);
}
