/*
 * Defines the contract between the video door search screens and their model. The screen passes in
 * Wi-Fi details, MAC, camera mode and lifecycle events, while the model reports progress back
 * through the nested callback. That callback covers success, timeouts, failures, duplicate devices
 * and the list of found doors.
 */
package vstc.HTDFD.mk.addvideodoor.model;

import java.util.ArrayList;

import vstc.HTDFD.bean.BindSmartBean;

public interface IAddVideoDoorSearchModel {
    void setIAddVideoDoorSearchModelCallBackView(IAddVideoDoorSearchModelCallBackView callBackView);

    /**
     * The first two parameters are the network name and password; the third carries numWifi from
     * the intent.
     */
    void setWifi(String wifiSSID, String wifiPWD, String ssid);

    void release();

    void setCameraModel(boolean isCameraModel);

    void onResume();

    /**
     * The model reports results through this interface, and the search view implements it.
     */
    interface IAddVideoDoorSearchModelCallBackView {
        void resetConnectTimeOutView();

        void setWIFISuccess();

        void showDoorList(ArrayList<BindSmartBean> listItems);

        void connectTimeOut(int type);

        void connectWifiFailOther(String errorinfo);

        void connectWifiFail(String error);

        void alreadyHaveDevice();

    }

    void setWifiMac(String wifiMac);
}
