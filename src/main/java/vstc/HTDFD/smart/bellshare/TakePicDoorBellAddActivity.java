/*
 * Confirms and registers a doorbell that another account shared, after its sharing code was
 * scanned. onCreate reads the sharer's user id, the device uid and the bell name from the
 * launching Intent, then loads the local user id and login token. It derives the MAC, type and
 * version from the uid into a OneDev record. The add button first checks for a local duplicate and
 * otherwise posts the device to the cloud. The HTTP callback only posts a message code to
 * rHandler, which does the toast, database and preference work, and every exit path goes through
 * goBackHome.
 */
package vstc.HTDFD.smart.bellshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.ResultDialog;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/**
 * 抓拍门铃分享添加界面
 *
 */

public class TakePicDoorBellAddActivity extends Activity implements View.OnClickListener{

    private final String TAG = "shareAdd";

    private Context mContext;

    private String accountName;
    private String userid;
    private String authkey;
    /**
     * Type and version bytes are derived from from_uid in initValues. Type 0x44 selects the
     * ic_smoke image and upload type "3"; any other type uploads as "D1".
     */
    private byte from_type;
    private byte from_ver;
    /**
     * MAC string derived from from_uid. Its length decides both the OneDev field that holds it and
     * which add endpoint uploadToService uses.
     */
    private String from_mac;
    private String from_uid;
    private String from_userid; // 分享者userid
    private String from_bellName;

    private LoginTokenDB loginDB;
    private OneDev oneDev;

    private TextView atda_close_tv;
    private TextView atda_hint;
    private Button atda_add_btn;
    private ImageView atda_hint_image;

    private ResultDialog resultDialog;
    private SimpleDateFormat formatInsertTime;

    /**
     * Message codes sent from the HTTP callback to rHandler; they only need to differ from each
     * other within that handler.
     */
    private final int ADD_SHARE_BELL_FAILURE = 1000; // 添加分享门铃失败
    private final int ADD_SHARE_BELL_SUCCESS = 1001; // 添加分享门铃成功
    private final int ADD_SHARE_BELL_EXISTS = 1002; // 添加分享门铃exist
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_takepic_doorbell_add);
        mContext = this;
        initViews();
        // initViews must run before initValues, because initValues writes the hint image and text
        // into those views.
        initValues();
        initListener();
    }

    private void initViews() {
        atda_close_tv = (TextView) findViewById(R.id.atda_close_tv);
        atda_hint = (TextView) findViewById(R.id.atda_hint);
        atda_add_btn = (Button) findViewById(R.id.atda_add_btn);
        atda_hint_image = (ImageView) findViewById(R.id.atda_hint_image);
    }


    private void initValues() {
        Intent intent = getIntent();
        from_userid = intent.getStringExtra("from_userid");
        from_uid = intent.getStringExtra("from_uid");
        from_bellName = intent.getStringExtra("from_bellName");
        LogTools.saveLog("camera_add", "scan takepic ："+
                "from_userid="+from_userid
                +", from_uid="+from_uid
                +", from_bellName="+from_bellName
        );

        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "");

        // The token database is opened only long enough to read the last login token for the saved
        // account name; authkey is then sent with the add request.
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("vstarcam", accountName);
        loginDB.close();

        from_mac = StringUtils.convertUidMacString(from_uid);
        from_type = (byte) StringUtils.convertUidType(from_uid);
        from_ver = (byte) StringUtils.convertUidVer(from_uid);
        LogTools.saveLog("camera_add", "scan takepic ："+
                "from_mac="+from_mac
                +", from_type="+from_type
                +", from_ver="+from_ver
        );

        oneDev = new OneDev();
        // MAC strings shorter than 32 characters are stored as a number in mac. Longer ones go to
        // mac32 with ismac32 set, so later code can tell which field holds the address.
        if(from_mac.length()<32){
            oneDev.mac = Long.parseLong(from_mac);
        }else{
            oneDev.ismac32 = true;
            oneDev.mac32 = from_mac;
        }
        oneDev.type = from_type;
        oneDev.ver = from_ver;
        oneDev.devname = from_bellName;
        if(oneDev.type == 0x44){
            atda_hint_image.setImageResource(R.drawable.ic_smoke);
        }
        // whether_add is a format string whose placeholder receives the shared bell name.
        atda_hint.setText(getString(R.string.whether_add, from_bellName));

        resultDialog = new ResultDialog(mContext);
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }


    private void initListener() {
        atda_close_tv.setOnClickListener(this);
        atda_add_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.atda_close_tv:
                goBackHome();
                break;
            case R.id.atda_add_btn:
                // A bell with the same MAC, type and version already stored locally is rejected
                // without any network call, and the user is sent back home.
                if(oneDev.checkSameSmartBell(mContext, from_mac, from_type, from_ver)){
                    ToastUtils.showToast(mContext, getString(R.string.device_exists));
                    goBackHome();
                }else{
                    uploadToService();
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to goBackHome, and the key event is still passed on to the superclass
        // afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }


    private void uploadToService() {
        String todoType;
        if(from_type == 0x44){
            todoType = "3"; // 3烟雾
        }else{
            todoType = "D1"; // D1门铃
        }
        // 普通2.0的上传 用
        String basicUrl = "https://api.doorbell-cloud.example/device/add";
        String params;
        // 统一上传V2接口使用32位设备
        if(from_mac.length()>=32){
            basicUrl = "https://api.doorbell-cloud.example/device/v2/add";
            params = ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid, from_bellName, from_uid, "abcdef",
                    todoType, from_userid);
        }else{
            params = ParamsForm.getAddDeviceSmartBellParams(authkey, userid, from_bellName, from_uid, "abcdef", todoType, from_userid);
        }

        LogTools.saveLog("camera_add", "scan takepic ："+"url="+basicUrl);
        // The callback does no UI work itself and only posts a result code to rHandler.
        OkHttpHelper.getInstance().post(basicUrl, params, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.saveLog("camera_add", "scan takepic ："+"onFailure");
                rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
            }

            @Override
            public void onResponse(int code, String response) {
                LogTools.saveLog("camera_add", "scan takepic ："+"onResponse code="+code+", json="+response);
                switch (code){
                    case 200:
                        // 保存device_mark到本地
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String device_arr = jsonObject.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_arr);
                            LogTools.d(TAG, "保存device_mark："+device_arr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_SUCCESS);
                        break;
                    // A 403 is handled as "already added", giving the same toast and return home
                    // as the local duplicate check.
                    case 403:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_EXISTS);
                        break;
                    default:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
                        break;
                }
            }
        });
    }


    /**
     * Created by the no-arg constructor while the activity is constructed, so it is bound to that
     * thread's looper. Results posted from the network callback are therefore handled on the
     * thread that owns the views. It overrides dispatchMessage directly rather than handleMessage.
     */
    protected Handler rHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case ADD_SHARE_BELL_FAILURE: // 添加分享门铃失败
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                case ADD_SHARE_BELL_SUCCESS: // 添加分享门铃成功
                    // The local record is written only after the server has accepted the device.
                    oneDev.addToDatabase(mContext);
                    // The preference key is the device uid itself, and the value is the sharer's
                    // user id.
                    MySharedPreferenceUtil.putString(mContext, from_uid, from_userid);
                    LogTools.d(TAG, "保存from_user -- 设备uid："+from_uid+",from_user:"+from_userid);
                    // 保存门铃添加的时间
                    String insertTime = formatInsertTime.format(System.currentTimeMillis());
                    LogTools.d(TAG, "当前时间："+insertTime);
                    MyDBUtils.getDbUtils(mContext).forInsertTime(from_mac+"", insertTime);
                    LogTools.d(TAG, "上传成功后保存门铃添加时间key:"+from_mac+",value时间："+insertTime );
                    resultDialog.showDialog(3, true);
                    // The 2700 ms delay keeps the success dialog visible before the screen closes;
                    // the new Handler posts on this same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goBackHome();
                        }
                    }, 2700);
                    break;
                case ADD_SHARE_BELL_EXISTS: // 添加分享门铃exist
                    ToastUtils.showToast(mContext, getString(R.string.device_exists));
                    goBackHome();
                    break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
            }
        }
    };

    /**
     * Returns to ScanAddInstructionActivity with startTask set to 1. CLEAR_TOP removes any
     * activities above an existing instance of it in the task, and this activity then finishes
     * itself.
     */
    private void goBackHome() {
        Intent intent = new Intent(TakePicDoorBellAddActivity.this, ScanAddInstructionActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


}
