/*
 * Asks the user to confirm removal of a device and then removes it both on the server and on the
 * phone. showDialog shows the dialog and stores the device name, mac, auth key, user id and uid
 * that the delete path later reads. Tapping delete closes the dialog, starts an asynchronous
 * server request, deletes the device from the local helper database, drops its per-device database
 * and finishes the hosting activity. The server callback saves the returned device_mark and clears
 * cached data for the mac, or resends the request once after a 550 code.
 */
package vstc.HTDFD.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.client.R;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class DeleteDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView dd_delete_tv;
    private TextView dd_cancel_tv;
    private String devName;
    private String mac;
    private String authkey;
    private String userid;
    private String uid;
    private static final String TAG = "DeleteDialog";


    /**
     * The dialog fills the screen width, is centered and has no title bar; touching outside it
     * does not close it.
     */
    public DeleteDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);

        mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_delete);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;


        setCanceledOnTouchOutside(false);


        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        dd_delete_tv = (TextView) findViewById(R.id.dd_delete_tv);
        dd_cancel_tv = (TextView) findViewById(R.id.dd_cancel_tv);
    }

    private void initValues() {

    }

    private void initListeners() {
        dd_delete_tv.setOnClickListener(this);
        dd_cancel_tv.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The request is only started here; the activity is finished without waiting for the
            // server, so the callback's cleanup can run after the screen has closed.
            case R.id.dd_delete_tv:
                cancelDialog();
                deleteFromService(false);
                HelperBenond helper = new HelperBenond(mContext);
                SceneDao sceneDao = new SceneDao(mContext);
                sceneDao.getAll(mContext);
                // Local removal is skipped when showDialog was given a null device name, so the
                // per-device database named after it is left in place.
                if (devName != null) {
                    helper.delDev("" + mac, devName);
                    DbUtils db = DbUtils.create(mContext, devName);
                    try {
                        db.dropDb();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                ((Activity) mContext).finish();
                break;
            case R.id.dd_cancel_tv:
                cancelDialog();
                break;
        }
    }

    private void deleteFromService(final boolean isToUpper) {
        // On the retry path the uid is lower-cased in place, so it stays lower-cased for any later
        // request from this dialog.
        if (isToUpper) uid = uid.toLowerCase();
        String rParams = ParamsForm.getdeleteDeviceParams(authkey, userid, "D1", uid);
        String url = "https://api.vendor.example/device/delete";
        // A mac longer than 13 characters selects the v2 endpoint, whose parameters leave out the
        // "D1" value used by the older call.
        if (mac.length() > 13) {
            rParams = ParamsForm.getdeleteV2DeviceParams(authkey, userid, uid);
            url = "https://api.vendor.example/device/v2/delete";
        }
        LogTools.d("api", "删除门铃 -- request");

        OkHttpHelper.getInstance().post(url, rParams, new BaseCallback() {

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "删除门铃 -- onFailure");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", " 删除门铃 -- code:" + code + ",json:" + json);
                switch (code) {
                    // Local cleanup runs after any 200 response, even if device_mark is missing or
                    // the body cannot be parsed; optString returns an empty string for a missing
                    // key.
                    case 200:
                        try {
                            //  如果删除成功，device_mark 会放在json对象 返回
                            String deviceMark = new JSONObject(json).optString("device_mark");
                            // 保存 device_mark
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, deviceMark);
                            LogTools.d("api", "保存device_mark：" + deviceMark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        MyDBUtils.getDbUtils(mContext).deleteFromUid("" + mac);
                        MySharedPreferenceUtil.putString(
                                mContext,
                                "pic:" + mac, (""));
                        break;
                    case 550 : //  小写Uid
                        // The isToUpper flag limits this to one retry, so a second 550 response
                        // ends the attempt without cleanup.
                        if (!isToUpper)
                            deleteFromService(true);
                        break;
                }

            }

        });
    }

    public void cancelDialog() {
        if (this.isShowing()) {
            this.cancel();
        }
    }

    /**
     * The fields are stored after show(), but they are all set before the user can tap either
     * button, and deleteFromService relies on that.
     */
    public void showDialog(String devName, String mac, String authkey, String userid, String uid) {
        show();
        LogTools.d(TAG, "devName:" + devName + ",mac:" + mac + ",userid:" + userid + ",uid:" + uid);
        this.devName = devName;
        this.mac = mac;
        this.authkey = authkey;
        this.userid = userid;
        this.uid = uid;
    }

}
