/*
 * Declares the notifications a camera play model sends back to its screen: video frames and speed
 * text, connection state and password problems, capability flags found on the device, and the
 * state of lights, sirens, quality and sensors. Every member returns void, so this is strictly
 * one-way.
 */
package vstc.HTDFD.mk.cameraplay.model;

import java.util.List;
import java.util.Map;

import vstc.HTDFD.bean.RziInfraredDevice;

/**
 * What the live view model reports to its screen.
 */
public interface ICameraPlayModelCallBack {

    /**
     * Carries one video frame of length bytes of data in the given format, sized width by height.
     */
    void videoData(byte[] data, int format, int length, int width, int height);

    void videoSpeed(String speed);

    void updateCameraState(int status);

    void worngPwd();

    void toRestPwd(String uid);

    void cameraType(ICameraPlayModel.CameraType type);

    void is265Camera(boolean b);

    void isVrCamera(boolean b);

    void isPicturesCamera(boolean b);

    /**
     * Unlike the boolean capability flags around it, this one passes an int type.
     */
    void is54Camera(int type);

    void isC46s(boolean b);

    void isDBCamera(boolean b);

    void isAlarmDevice(boolean b);

    void isCameraEnlarge(boolean b);

    void isCameraFocus(boolean b);

    void isPowerDevice(boolean b);

    void isPowerInfo(String value, String status);

    void haveHron(boolean b);

    void haveMic(boolean b);

    void cancelEcho(boolean b);

    void initStutsView(int state);

    void updateQlity(int value);

    void updateLightState(boolean on);

    void updateSirenState(boolean on);

    void updateC46s(boolean privacy);

    void updateC46sWatchPosition(int position);

    void updatebaby(String temperature, String humidity, String power, int charge);

    void updateRziDev(List<RziInfraredDevice> list);

    /**
     * selectedIndex is an index into list.
     */
    void getOtherCameraList(List<Map<String, Object>> list, int selectedIndex);

    void savePhtoSucess();

    void savePresetPhtoSucess();

    void pushResetView();
}
