/*
 * Declares what a caller can do to the live-view screen. It can push video frames and speed text,
 * set identity text, switch orientation, show password and selection dialogs, and show or hide
 * controls according to the capabilities the model detects. User actions travel the other way,
 * through the ICameraPlayViewCallBack passed to setICameraPlayViewCallBack.
 */
package vstc.HTDFD.mk.cameraplay.view;

import java.util.List;
import java.util.Map;

import vstc.HTDFD.bean.RziInfraredDevice;

/**
 * The live view screen's view: video, controls and the states the model reports.
 */
public interface ICameraPlayView {

    void setICameraPlayViewCallBack(ICameraPlayViewCallBack callBack);

    /**
     * Takes the same parameters, in the same order, as ICameraPlayModelCallBack.videoData.
     */
    void setVideoData(byte[] imageData, int format, int length, int width, int height);

    void setCameraSpeed(String speedStr);

    void setUid(String uid);

    void setCameraName(String name);

    void setOrientation(boolean isHor);

    void ConfigurationOrientation(boolean isHorentation);

    /**
     * This is the only member that returns a value; all the others are void.
     */
    boolean backIsFullSecreen();

    void setStutaView(int result);

    void setStateView(int state);

    void showPwdDialog();

    void setQuilityText(int type);

    void showHeiTVSelect(boolean tValue);

    /**
     * Takes the same list and selectedIndex pair that ICameraPlayModelCallBack.getOtherCameraList
     * delivers.
     */
    void setOtherCameraList(List<Map<String, Object>> list, int selectedIndex);

    void sharkeChange2next();

    void setRziDevList(List<RziInfraredDevice> list);

    void showBabyView(boolean isShowBabyView);

    void setBaby(String wendu, String shidu, String dianl, int type);

    void updateVrVideoView(boolean isVrCameraView);

    void updatePictureCameraView(boolean tag);

    void update54CameraView(int tag);

    void updatePanPopwindow();

    void cancelPanView();

    void showHorn(boolean isShow);

    void showMic(boolean isShow);

    void setCancelEcho(boolean b);

    void setLightState(boolean b);

    void setSirenState(boolean b);

    void isAlarmDevice(boolean tag);

    void showCameraEnlarge(boolean b);

    void showCameraFocus(boolean b);

    void isDB1View(boolean f);

    void isC64SView(boolean b);

    void showC64View(boolean b);

    void updateC46sWatchPosition(int position);

    void isPowerDevice(boolean b);

    void isPowerInfo(String value, String status);

    void resetPushView();

    void relase();
}
