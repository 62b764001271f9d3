/*
 * Connects the phone to a camera's own access point and then reads the camera's UID over HTTP in
 * order to bind it. connectDoorWifi either starts the search at once when already on that network,
 * or schedules a 50-second timer and asks the base model to join the network. The replaced Wi-Fi
 * handler starts the search when the joined SSID matches, otherwise it connects again. The status
 * request runs on a shared thread pool, repeats every second on error until released, and
 * broadcasts the new camera only once.
 */
package vstc.HTDFD.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.utils.ThreadPoolExecutorFactory;
import vstc.HTDFD.net.myhttp.MyCallback;
import vstc.HTDFD.net.myhttp.MyHttpUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.WifiUtils;
import vstc.HTDFD.utilss.LogTools;

public class APCameraSearchModel extends AddVideoDoorSearchModel {
    /**
     * Guards the bind broadcast so repeated successful status replies add the camera only once.
     */
    boolean searchCamera = false;
    /**
     * Volatile because the retry callback reads it from another thread after release is called on
     * the activity side.
     */
    private volatile boolean released = false;

    public APCameraSearchModel(Context context) {
        super(context);
        // Sets the inherited SSID prefix before reset replaces the base handler.
        wifiPrefix = "IPC-";
        reset();
    }

    @Override
    public void connectDoorWifi(String doorSSID, String doorPwd) {
        this.doorSSID = doorSSID;
        // The stored password is always emptied, whatever doorPwd is passed in.
        this.doorPWD = "";
        LogTools.saveLog("ap_debug", "s1 connect ：connect door wifi doorSSID=" + this.doorSSID + ", doorPWD=" + this.doorPWD);
        // SSIDs are reported wrapped in quotes, so these are stripped before comparing with the
        // plain doorSSID.
        if (WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(doorSSID)) {
            startCameraSearch();
        } else {
            // The timer task is scheduled 50000 ms ahead, and only on the branch that still has to
            // join the network.
            timer.schedule(new ConnectTimerTask(), 50000L);
            super.connectDoorWifi(doorSSID, "");
        }
    }

    private void reset() {
        wifiHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    // Message 103 is accepted and ignored.
                    case 103: {
                        break;
                    }
                    // Message 110 carries the SSID that was joined in msg.obj; a match moves the
                    // status on and starts the search, anything else retries the connection.
                    case 110: {
                        LogTools.saveLog("ap_debug", "s1 connect ：wifiHandler connected doorSSID=" + doorSSID + ",msg.obj=" + msg.obj);
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SEND_WIFI_CGI;
                            startCameraSearch();
                        } else {
                            if (doorSSID == null || doorPWD == null) return;
                            connectDoorWifi(doorSSID, doorPWD);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    public void release() {
        released = true;
        super.release();
    }

    public void startCameraSearch() {
        // Network calls cannot run on the main thread, so the request is made on a pool thread
        // against the camera address held in strIp.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String geturl = "http://" + strIp;
                MyHttpUtils.getInstances().get(geturl + "/get_status.cgi?loginuse=admin&loginpas=888888", new GetCameraUidCallBack());
            }
        });
    }

    private class GetCameraUidCallBack implements MyCallback {
        @Override
        public void onSuccess(String result) {
            // Pulls the deviceid value out of the reply and strips its quotes before the format
            // check.
            uid = MyStringUtils.spitValue(result, "deviceid").replace("\"", "");
            LogTools.saveLog("ap_debug", "s1 connect ：get device uid=" + uid);
            if (StringUtils.uidFormat(uid)) {
                // A UID already in the local camera list ends the flow with alreadyHaveDevice and
                // no broadcast.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    if (LocalCameraData.listItems.get(i).get("cameraid").equals(uid)) {
                        if (mCallBackView != null) mCallBackView.alreadyHaveDevice();
                        return;
                    }
                }
                // The first valid new UID triggers the add broadcast with the door name and
                // default login, then reports success and stores the push flag as false.
                if (!searchCamera) {
                    Intent it = new Intent();
                    it.setAction("object.ipcam.client.camerainforeceiver");
                    it.putExtra("camera_option", -1);
                    it.putExtra("camera_name", doorName);
                    it.putExtra("cameraid", uid);
                    it.putExtra("camera_user", "admin");
                    it.putExtra("camera_pwd", "888888");
                    mContext.sendBroadcast(it);
                    searchCamera = true;
                    LogTools.saveLog("ap_debug", "s1 connect ：bind device searchCamera=" + searchCamera);
                    if (mCallBackView != null) {
                        mCallBackView.setWIFISuccess();
                    }
                    MySharedPreferenceUtil.saveIsPush2Server(mContext, uid, false);
                }
            } else {
                // A reply with an invalid UID is reported as a connection failure carrying the raw
                // response.
                mCallBackView.connectWifiFail(result);
            }
        }

        // Retry the status request after a short pause
        @Override
        public void onError() {
            LogTools.saveLog("ap_debug", "s1 connect ：get device uid error!!!!!!");
            // Released is checked before and after the pause, so a release made during the sleep
            // still stops the loop.
            if (released) return;
            try {
                Thread.sleep(1000);
                if (released) return;
                String geturl = "http://" + strIp;
                MyHttpUtils.getInstances().get(geturl + "/get_status.cgi?loginuse=admin&loginpas=888888", new GetCameraUidCallBack());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
