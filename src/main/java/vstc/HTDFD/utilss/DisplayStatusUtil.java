/*
 * Turns connection status codes into localized text and starts P2P connections for device ids.
 * connectByService and getConnectPPPString both choose a server string from the id's first four
 * letters, matched case-insensitively. connectByService also chooses a mode value and a final flag
 * for each prefix, and may refuse some low-power devices before connecting.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.util.Log;

import vstc.HTDFD.client.R;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.WifiUtils;

import vstc2.nativecaller.NativeCaller;

public class DisplayStatusUtil {

    public static String displayStatus(int status, Context c) {
        int id;
        // Codes 0 to 7 each map to a resource. Any other value, negative ones included, gives the
        // unknown-status string.
        switch (status) {
            case 0:
                id = R.string.pppp_status_connecting; //正在连接...
                break;
            case 1:
                id = R.string.pppp_status_initialing; //初始化...
                break;
            case 2:
                id = R.string.pppp_status_online; //在线
                break;
            case 3:
                id = R.string.pppp_status_connect_failed;
                break;
            case 4:
                id = R.string.pppp_status_disconnect;
                break;
            case 5:
                id = R.string.pppp_status_invalid_id; //ID号无效
                break;
            case 6:
                id = R.string.device_not_on_line;
                break;
            case 7:
                id = R.string.pppp_status_connect_timeout; //连接超时
                break;
            default:
                id = R.string.pppp_status_unknown; //未知状态
        }
        return c.getResources().getString(id);
    }

    public static int connectByService(String uid,String strPwd,Context c){
        Log.d("mk", "connectByService  did" + uid);
        // Mode value W stays 1 unless the Wi-Fi check below raises it.
        int W = 1;
        String deviceModel = MySharedPreferenceUtil.getModel(c,uid);
        // DB1 devices connect only when LowerPowerDevices holds 21 for this id. Otherwise the
        // method returns -1 without calling native code. containsKey runs first, so get never
        // returns null for the comparison.
        if("DB1".equals(deviceModel)){
            if(LocalCameraData.LowerPowerDevices.containsKey(uid)&&LocalCameraData.LowerPowerDevices.get(uid)==21){
                W = 1;
            }else{
                return -1;
            }
        }
        // Quotes around the SSID are stripped. An SSID starting with "IPC" sets W to 63, but only
        // the vsta, vstd, vstc, vstb and fallback branches pass W. The others always pass 1.
        String wifiName = WifiUtils.getCurrentSSIDName(c).replace("\"", "");
        if(wifiName.startsWith("IPC")){
            W = 63;
        }
        int state = -1;
        // Prefixes are lower-cased before matching, so "VSTA" and "vsta" take the same branch. The
        // last argument is 1 for elsa, ross, vstd and vstf, and 0 for the rest.
        if(uid.toLowerCase().startsWith("vsta")) {
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vsta---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, W, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.vstaservice,  0);
        }else if(uid.toLowerCase().startsWith("elso")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---elso---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, 1, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.elsoservice,  0);
        }else if(uid.toLowerCase().startsWith("elsa")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---elsa---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, 1, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.elsaservice,  1);
            LogTools.api("elsa----"+state);
        }else if(uid.toLowerCase().startsWith("russ")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---russ---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, 1, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.russservice,  0);
        }else if(uid.toLowerCase().startsWith("ross")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---ross---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, 1, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.rossservice,  1);
        }else if(uid.toLowerCase().startsWith("vstd")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vstd---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, W, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.vstdservice,  1);
        }else if(uid.toLowerCase().startsWith("vste")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vste---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, 1, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.vsteservice,  0);
        }else if(uid.toLowerCase().startsWith("vstf")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vstf---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, 1, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.vstfservice,  1);
        }else if(uid.toLowerCase().startsWith("vstg")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---vstf---NativeCaller.StartPPPPExt---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, 1, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.vstgservice,  0);
        }else if(uid.toLowerCase().startsWith("vstc")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---NativeCaller.StartPPPP---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, W, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.p2pservice, 0);
        }else if(uid.toLowerCase().startsWith("vstb")){
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---NativeCaller.StartPPPP---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, W, MySharedPreferenceUtil.getString(c, "userid", ""), Custom.p2pservice,  0);
        }else{
            LogTools.saveLog("PUSH-VIEW", "PushPlayModel---connectByService---NativeCaller.StartPPPP---did=" + uid);
            state = NativeCaller.StartPPPPExt(uid, "admin", strPwd, W, MySharedPreferenceUtil.getString(c, "userid", ""), "", 0);
        }
        // Returns whatever StartPPPPExt returned, because every branch assigns state. The -1
        // result comes only from the earlier DB1 exit.
        return state;
    }

    /**
     * Uses the same prefix table as connectByService, with vstc and vstb sharing p2pservice. For
     * example, "VSTC123" lower-cases to "vstc123" and returns Custom.p2pservice, while any
     * unmatched id gets "".
     */
    public static String getConnectPPPString(String strID){
        if(strID.toLowerCase().startsWith("vsta"))return Custom.vstaservice;
        if(strID.toLowerCase().startsWith("elso"))return Custom.elsoservice;
        if(strID.toLowerCase().startsWith("elsa"))return Custom.elsaservice;
        if(strID.toLowerCase().startsWith("russ"))return Custom.russservice;
        if(strID.toLowerCase().startsWith("ross"))return Custom.rossservice;
        if(strID.toLowerCase().startsWith("vstd"))return Custom.vstdservice;
        if(strID.toLowerCase().startsWith("vste"))return Custom.vsteservice;
        if(strID.toLowerCase().startsWith("vstf"))return Custom.vstfservice;
        if(strID.toLowerCase().startsWith("vstg"))return Custom.vstgservice;
        if(strID.toLowerCase().startsWith("vstc"))return Custom.p2pservice;
        if(strID.toLowerCase().startsWith("vstb"))return Custom.p2pservice;

        return "";
    }
}
