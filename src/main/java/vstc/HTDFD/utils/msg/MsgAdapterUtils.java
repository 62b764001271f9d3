/*
 * Wires click handling for message-center rows and decides where a tapped message leads. Both
 * listener setters attach click handlers: a picture tap on a D1 message opens PicDetailsActivity
 * with the picture path, and other taps go through sendLinkageMachineMsg. Depending on the
 * message's dz value, that method does nothing, opens live play for the camera through
 * normalClick, or opens PushPlayAcitvity. When a file id and login data are present, it first asks
 * the fileid service for the message's video URLs and passes them as push_messsage_url.
 */
package vstc.HTDFD.utils.msg;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.activity.tools.PicDetailsActivity;
import vstc.HTDFD.bean.reqeust.RqpushFileid;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.bean.results.PushFileidBean;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.mk.cameraplay.CameraPlayActivity;
import vstc.HTDFD.mk.cameraplay.PushPlayAcitvity;
import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.utilss.LogTools;

public class MsgAdapterUtils {
    public static void setListenner(Context mContext, View view, MsgCenterDeatilsBean msgCenterDeatilsBean) {
        view.setOnClickListener(new View.OnClickListener() {
            final String uid = msgCenterDeatilsBean.getUid();
            @Override
            public void onClick(View v) {
                // A dz value of "25" or "32" makes the tap do nothing, not even logging.
                if (msgCenterDeatilsBean.getDz().equals("25") || msgCenterDeatilsBean.getDz().equals("32"))
                    return;
                LogTools.print("======================" + msgCenterDeatilsBean.toString());
                sendLinkageMachineMsg(mContext, msgCenterDeatilsBean);
            }
        });
    }

    /**
     * The picture path is fixed when the listener is attached and is passed on as the "file"
     * extra.
     */
    public static void setPicListenner(Context mContext, View view, MsgCenterDeatilsBean msgCenterDeatilsBean, String pic) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type check is case-sensitive, so only exactly "D1" opens the picture viewer.
                if (msgCenterDeatilsBean.getType().equals("D1"))// d1 点击图片直接打开 查看
                    mContext.startActivity(new Intent(mContext, PicDetailsActivity.class).putExtra("file", pic));
                else
                    sendLinkageMachineMsg(mContext, msgCenterDeatilsBean);

            }
        });
    }

    private static void sendLinkageMachineMsg(Context mContext, MsgCenterDeatilsBean msgCenterDeatilsBean) {
        D1MemoryCache cache = D1MemoryCache.getInstance();
        // The checks run in order. Status messages (offline and online in any case, lowPower
        // exactly) stop here. The values "5" and "6" open live play. Otherwise a file id of "0", a
        // null user id or an auth key of "-1" opens the push player at once with no URLs; anything
        // else goes to the network request.
        if (msgCenterDeatilsBean.getDz().equalsIgnoreCase("offline") ||
                msgCenterDeatilsBean.getDz().equalsIgnoreCase("online") ||
                msgCenterDeatilsBean.getDz().equals("lowPower"))
            return;
        else if (msgCenterDeatilsBean.getDz().equalsIgnoreCase("5") || msgCenterDeatilsBean.getDz().equalsIgnoreCase("6"))
            normalClick(mContext, msgCenterDeatilsBean.getUid());
        else if (msgCenterDeatilsBean.getFileid().equals("0") || MsgCenterFragment.userid == null || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            // PushBean carries the date, the tfcard value, the dz text from MsgDzUtils and the
            // uid; the same bean is built in each branch that opens the push player.
            PushBean pushBean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(), MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz()), msgCenterDeatilsBean.getUid());
            Intent intentPush = new Intent(mContext, PushPlayAcitvity.class);
            intentPush.putExtra("pushBean", pushBean);
            intentPush.putExtra("where_push", 3);
            intentPush.putExtra("push_dz", msgCenterDeatilsBean.getDz());
            if (msgCenterDeatilsBean.getType().equals("doorbell"))
                intentPush.putExtra("doorbell", "doorbell");
            // An empty array is put in rather than leaving the extra out, so the player always
            // receives this key.
            intentPush.putExtra("push_messsage_url", new String[0]);
            intentPush.putExtra("FROM_MSG_CENTER", true);
            LogTools.print("传递信息：" + pushBean.toString());
            mContext.startActivity(intentPush);
        } else {
            LogTools.print("联动机器跳往播放界面:" + msgCenterDeatilsBean.toString());
            String fille_id = msgCenterDeatilsBean.getFileid();
            // The request type defaults to D005. A file id containing "d009***" has every
            // occurrence of that marker removed and switches to D009; for example, "d009***abc"
            // becomes file id "abc" with type "D009".
            String type = "D005";
            if (fille_id.contains("d009***")) {
                fille_id = fille_id.replace("d009***", "");
                type = "D009";
            }
            String sendjson = new Gson().toJson(new RqpushFileid(MsgCenterFragment.userid, LoginData.LOGIN_SUCESS_AUTHKEY_NEW, fille_id, type));
            RxHelper.runPost(HttpConstants.Dpush_fileid, sendjson, new HttpCallBack() {

                @Override
                public void onFinish(JsonBean bean) {
                    List<String> urlList = new ArrayList<>();
                    // The reply body is read as a list of PushFileidBean. Only entries whose
                    // File_Type is exactly "video" add their file name to urlList, in reply order,
                    // so a reply with one image and two videos yields two URLs.
                    List<PushFileidBean> resultList = new Gson().fromJson(bean.getJson(), new TypeToken<List<PushFileidBean>>() {
                    }.getType());
                    for (int i = 0; i < resultList.size(); i++) {
                        if (resultList.get(i).getFile_Type().equals("video")) {
                            String fileurl = resultList.get(i).getFile_name();
                            LogTools.print("下载地址：" + fileurl);
                            urlList.add(fileurl);
                        }
                    }
                    PushBean pushBean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(), MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz()), msgCenterDeatilsBean.getUid());
                    Intent intentPush = new Intent(mContext, PushPlayAcitvity.class);
                    intentPush.putExtra("pushBean", pushBean);
                    intentPush.putExtra("where_push", 3);
                    intentPush.putExtra("push_dz", msgCenterDeatilsBean.getDz());
                    if (msgCenterDeatilsBean.getType().equals("doorbell"))
                        intentPush.putExtra("doorbell", "doorbell");
                    intentPush.putExtra("FROM_MSG_CENTER", true);
                    intentPush.putExtra("push_messsage_url", urlList.toArray(new String[0]));
                    mContext.startActivity(intentPush);
                }

                @Override
                public void onError(JsonBean bean) {
                    // On a request error the player still opens, with the same extras as the
                    // no-file-id branch and an empty URL array.
                    PushBean pushBean = new PushBean(msgCenterDeatilsBean.getDate(), msgCenterDeatilsBean.getTfcard(), MsgDzUtils.getDZ(mContext, msgCenterDeatilsBean.getDz()), msgCenterDeatilsBean.getUid());
                    Intent intentPush = new Intent(mContext, PushPlayAcitvity.class);
                    intentPush.putExtra("pushBean", pushBean);
                    intentPush.putExtra("where_push", 3);
                    intentPush.putExtra("push_dz", msgCenterDeatilsBean.getDz());
                    if (msgCenterDeatilsBean.getType().equals("doorbell"))
                        intentPush.putExtra("doorbell", "doorbell");
                    intentPush.putExtra("push_messsage_url", new String[0]);
                    intentPush.putExtra("FROM_MSG_CENTER", true);
                    LogTools.print("传递信息：" + pushBean.toString());

                    intentPush.putExtra("FROM_MSG_CENTER", true);
                    mContext.startActivity(intentPush);
                }
            });
        }

    }


    /**
     * Scans LocalCameraData.listItems for entries whose cameraid equals uid and starts
     * CameraPlayActivity for each match. No match starts nothing, and a duplicated id starts the
     * activity more than once.
     */
    private static void normalClick(Context context, String uid) {
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            Map<String, Object> map = LocalCameraData.listItems.get(i);
            String cameraid_temp = (String) map.get("cameraid");
            if (uid.equals(cameraid_temp)) {
                Intent i_play = new Intent();
                // The cast unboxes the stored value, so this map entry must hold an Integer.
                int pppp_status = (Integer) map.get("pppp_status");
                String camera_name = (String) map.get("camera_name");
                String camera_user = (String) map.get("camera_user");
                String camera_pwd = (String) map.get("camera_pwd");
                String camera_type_link = (String) map.get("camera_type_link");

                i_play.putExtra("camera_name", camera_name);
                i_play.putExtra("pppp_status", pppp_status);
                i_play.putExtra("cameraid", cameraid_temp);
                i_play.putExtra("camera_pwd", camera_pwd);
                i_play.putExtra("camera_user", camera_user);
                // The whole camera list is passed along with the selected camera's fields.
                i_play.putExtra("listobj", LocalCameraData.listItems);
                i_play.setClass(context, CameraPlayActivity.class);
                // The flag is cleared before the play screen is started.
                FinalConstants.doSdFlag = false;
                context.startActivity(i_play);
            }
        }
    }

}
