package vstc.HTDFD.mk.cameraplay.view;

import vstc.HTDFD.mk.utils.ConstantString;

/**
 * The push playback screen's view: the live view plus the push content, the choice of live, TF
 * or cloud video with its progress, and the urgent phone entry.
 */
public interface IPushPlayView extends ICameraPlayView {

    /**
     * User actions only on the push screen. The method below of the same name registers them.
     */
    interface IPushViewCallBakck {
        void skip2Eye4();

        String getUrgentPhone();

        void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoplayType);

        void pause(boolean isPlay);

        void rePlayVideo();

        void updateProgress(float progress);

        void getYunFile();
    }

    void IPushViewCallBakck(IPushViewCallBakck viewCallBakck);

    void setContent(String name, String type, String time);

    void setVideoType(int type);

    void setProgressMax(int maxProgress);

    /**
     * Two floats, like IPushModelCallBack.updateVideoProgress.
     */
    void setVideoProgress(float f1, float f2);

    /**
     * Same type as IPushModelCallBack.canSelectVideoType.
     */
    void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE type);

    void showUrgentPhone(boolean isShow);

    void showYunLoadingView(boolean isShow);

    void showVideoLoadingView();

    void showTFSupportLoadingView(boolean isShow);

    void resetLoadingYunView();

    void showTitleSub(boolean isShow);

    void isFromMsgCenter(boolean isHistory);
}
