package vstc.HTDFD.mk.cameraplay.view;

import android.graphics.Bitmap;

import vstc.HTDFD.bean.RziInfraredDevice;

/**
 * What the user does on the live view screen.
 */
public interface ICameraPlayViewCallBack {

    void backFinish();

    void changeFullSecreen(boolean isFullSecreen);

    void changeToOther(int position);

    /** true while a permission is still being asked for; the click is then dropped. */
    boolean checkPermission();

    void move2(int degree);

    void controlC34(int type, int value);

    void saveQulity(int value);

    /**
     * Without a bitmap. The overload below passes the picture to save.
     */
    void takePhoto();

    void takePhoto(Bitmap bitmap);

    void takeVideo(boolean start);

    void takeListen(boolean on);

    /**
     * talkMode is passed with on, as in ICameraPlayModel.sendSpeak.
     */
    void takeSpeak(boolean on, int talkMode);

    void takeLight(boolean on);

    void takeSiren(boolean on);

    /**
     * One entry from the list given to setRziDevList.
     */
    void selectDev(RziInfraredDevice device);

    void updatePwd(String pwd);
}
