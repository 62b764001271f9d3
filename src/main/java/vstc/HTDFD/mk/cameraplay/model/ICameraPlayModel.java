/*
 * Declares the operations a camera live-view model offers. Outcomes come back through the
 * ICameraPlayModelCallBack given to setICameraPlayModelCallBack rather than through return values.
 * The getters for uid, password, user, name and multi-stream value are the only members that hand
 * a value back.
 */
package vstc.HTDFD.mk.cameraplay.model;

import android.graphics.Bitmap;

/**
 * Live view of one camera: the stream, its controls (pan, presets, light, siren, privacy,
 * quality), photos, recording, listening and talking.
 */
public interface ICameraPlayModel {

    /**
     * These are the kinds of camera a model can report through
     * ICameraPlayModelCallBack.cameraType.
     */
    enum CameraType {
        NORMAL, MP3, BABY
    }

    void setICameraPlayModelCallBack(ICameraPlayModelCallBack callBack);

    void openLiveStream();

    void forceOpenLiveStream();

    void closeLiveSteam();

    /**
     * Setters and getters pair up as setUID/getUid, setPwd/getPwd, setCUser/getUser and
     * setCName/getName.
     */
    void setUID(String uid);

    String getUid();

    void setPwd(String pwd);

    String getPwd();

    void resetPwd(String pwd);

    void setCUser(String cuser);

    String getUser();

    void setCName(String name);

    String getName();

    void setStatus(int status);

    void sendTakePhoto();

    void sendTakeVideo(boolean isNeedRecord);

    void savePhoto(Bitmap photoBmp);

    void sendListen(boolean FuncState);

    void sendSpeak(boolean FuncState, int talkMode);

    void release();

    void changeFullRelease();

    void sendChangeToOther(int camerapoint);

    void initOtherList();

    void sendMove2(int degree);

    void sendPanVerticalCruise(boolean FuncState);

    void sendPanHorizontalCruise(boolean FuncState);

    void sendPanRresetCruise(boolean FuncState);

    String getPresetBitmapFilePath(int position);

    void setResetCruise(int position);

    void deletePresetCruise(int position);

    void sendC34Cmd(int type, int value);

    void sendLight(boolean on_off);

    void sendSiren(boolean on_off);

    void sendPrivacyPosition(boolean needPrivacy);

    void setC46sWatchPosition(int position);

    /**
     * This is paired with getMultiStreamValue, which reads back the value set here.
     */
    void setMultiStreamValue(int value);

    int getMultiStreamValue();
}
