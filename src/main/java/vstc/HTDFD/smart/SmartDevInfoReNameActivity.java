/*
 * Lets the user rename a smart device described by the launching Intent, capping the name at 10
 * characters. adddata reads mac, type, ver, devname and did from the Intent and fills the edit
 * box. The OK button runs modifySmartName, which posts the rename to a server on a worker thread
 * through doModifySmartName. The HTTP callback passes only an outcome code to rHandler. On
 * success, rHandler updates the local device database, returns the new name with result code 1015
 * and closes the screen; on failure it shows a network-failure toast. newDevName is shared by the
 * click path, the request and the handler.
 */
package vstc.HTDFD.smart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;

/**
 * 设备信息修改名称
 */
public class SmartDevInfoReNameActivity extends GlobalActivity {

    private static final String TAG = "DevInfoReNameActivity";
    private EditText editName;
    private TextView nameNum;
    private RelativeLayout btnName;
    private TextView btn_ok;
    private Context mContext;
    /**
     * Filled on each request from shared preferences and the login token database, then sent as
     * the request credentials.
     */
    private String accountName, userid, authkey;
    private LoginTokenDB loginDB;
    /**
     * Name being submitted. It is seeded in adddata, replaced on each OK press, and read by the
     * handler to store and return the new name.
     */
    private String newDevName;
    private String devName;
    private String mac;
    /**
     * Device kind code from the Intent, 0 when absent. It selects the hyphen check, the endpoint
     * and the parameter format.
     */
    private Byte type;
    private Byte ver;
    private String did;
    private String smartType;//B1（20）,S1（10）,C1（50）,D1（43）


    /**
     * Codes posted by the HTTP callback to rHandler; only the what value travels, with no payload.
     */
    private final int MODIFY_NAME_FAILURE = 1000;
    private final int MODIFY_NAME_SUCCESS = 1001;

    /**
     * Overrides dispatchMessage, so these cases run directly on the thread that built the
     * activity. This lets the toast, setResult and finish run there rather than on the network
     * callback thread.
     */
    private Handler rHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MODIFY_NAME_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                case MODIFY_NAME_SUCCESS:
                    // The local record is renamed before the result is set, located by mac and the
                    // old devName.
                    ReNameDatabase();
                    Intent intent = new Intent();
                    intent.putExtra("name", newDevName);
                    setResult(1015, intent);
                    finish();
                    break;

            }
        }

    };

    /**
     * Looks up the system status_bar_height dimension by name. Returns 0 when no such resource id
     * exists, which gives a zero-height bar.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_info_renamenew);

        // Lollipop and later color the status bar directly. KitKat instead gets a colored View of
        // status-bar height added to the content root, and older versions get neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.color_main_buttom_yellow));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //创建LayoutParams，宽MATCH_PARENT,高=状态栏高
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            View statuBarView = new View(this);
            statuBarView.setBackgroundColor(getResources().getColor(R.color.color_main_buttom_yellow));
            contentView.addView(statuBarView, layoutParams);
        }
        mContext = this;
        editName = (EditText) findViewById(R.id.edit_dev_info_rename);
        nameNum = (TextView) findViewById(R.id.text_name_num);
        btnName = (RelativeLayout) findViewById(R.id.btn_re);
        btn_ok = (TextView) findViewById(R.id.ok);
        final TextView tv_title = (TextView) findViewById(R.id.tvtitle);
        View homeView = findViewById(R.id.home);
        // adddata writes the device name into editName, so it must run after the view is found.
        // setSelection then puts the cursor after that name.
        adddata();
        tv_title.setText(R.string.smartlife_dev_editname);
        editName.setSelection(editName.getText().length());
        homeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        text = editName.getText();
        // Shows the current length against the 10-character cap, e.g. "4/10" for a four-letter
        // name.
        nameNum.setText(editName.length() + "/10");
        loginDB = new LoginTokenDB(mContext);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 0x43 devices reject names that contain a hyphen, checked after trimming.
                // Other types skip this check.
                if (type == (byte) 0x43) {
                    if (editName.getText().toString().trim().contains("-")) {
                        ToastUtils.showToast(mContext, getString(R.string.smart_bell_name_hint));
                        return;
                    }
                }
                modifySmartName();
            }
        });
        editName.addTextChangedListener(new TextWatcher() {
            /**
             * 编辑框内容改变的时候会执行该方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String editable = editName.getText().toString();
                nameNum.setText(s.length() + "/10");
                int nLength = editable.length();
                // Cutting to 10 characters calls setText, which fires this watcher again with the
                // shorter text; that pass sees length 10 and stops. E.g. pasting 12 characters
                // keeps the first 10 and the counter reads 10/10.
                if (nLength > 10)// 大于最大范围则只保留前10个字符
                {
                    String hellostr = editName.getText().toString();
                    editName.setText(hellostr.substring(0, 10));
                }

            }

            /**
             * 编辑框内容改变之前会执行该方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            /**
             * 编辑框内容改变之后会执行该方法
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end, including after the truncating setText above.
                editName.setSelection(editName.getText().length());
            }
        });
    }

    /**
     * 检测修改的名字是否合格
     * 向服务器请求是否能改名
     */
    private void modifySmartName() {
        newDevName = editName.getText().toString();
        // An unchanged name closes the screen with no request and no result data. An empty new
        // name only shows a hint and keeps the screen open.
        if (devName.equals(newDevName)) {
            finish();
        } else {
            if (StringUtils.isEmpty(newDevName)) {
                ToastUtils.showToast(mContext, getString(R.string.set_cameraname_tipno));
                return;
            }
            // The request runs off the UI thread because doModifySmartName also opens the login
            // token database before posting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doModifySmartName();

                }
            }).start();
        }

    }

    /**
     * 向服务器请求修改名字
     */
    private void doModifySmartName() {
        // Credentials are read fresh on every attempt. The account name falls back to "Login fail"
        // and the user id to an empty string when not stored.
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "Login fail");
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB.open();
        authkey = loginDB.getLastLoginToken("vstarcam", accountName);
        loginDB.close();

        // Joins mac, type and ver with '#'. Byte values print as signed decimals, so mac "m" with
        // type 0x20 and ver 1 gives "m#32#1", while type 0x90 would print as -112.
        String mac1 = mac + "#" + type + "#" + ver;
        String addFriendURl = "https://api.eye4.cn/device/update";
        String rParams = null;
        // Maps the type byte to a model code. Types 0x90 and 0xA0 switch to the v2 URL and build
        // their parameters here from did and the stored device password; all other types leave
        // rParams null.
        if (type == (byte) 0x20) {
            smartType = "B1";
        } else if (type == (byte) 0x10) {
            smartType = "S1";
        } else if (type == (byte) 0x50) {
            smartType = "C1";
        } else if (type == (byte) 0x43) {
            smartType = "D1";
        } else if (type == (byte) 0x90) {
            smartType = "WS01";
            addFriendURl = "https://api.eye4.cn/device/v2/update";
            String newPwd = MySharedPreferenceUtil.getDevNewPwd(getApplicationContext(), did);
            rParams = ParamsForm.getModifyV2DeviceParams(authkey, userid, did, newDevName, newPwd);
        } else if (type == (byte) 0xA0) {
            smartType = "WL01";
            addFriendURl = "https://api.eye4.cn/device/v2/update";
            String newPwd = MySharedPreferenceUtil.getDevNewPwd(getApplicationContext(), did);
            rParams = ParamsForm.getModifyV2DeviceParams(authkey, userid, did, newDevName, newPwd);
        }
        // 确定smartType之后再生成普通单品的参数
        if (rParams == null) {
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType, mac1, "name", newDevName);
        }
        LogTools.d(TAG, "修改单品名称 -- mac" + mac);
        LogTools.d(TAG, "修改单品名称 -- did" + did);
        OkHttpHelper.getInstance().post(addFriendURl, rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d(TAG, "修改单品名称 -- onFailure");
                Message msg = Message.obtain();
                msg.what = MODIFY_NAME_FAILURE;
                rHandler.sendEmptyMessage(msg.what);
            }

            @Override
            public void onResponse(int code, String data) {
                LogTools.d(TAG, "修改设备名称 -- onResponse -- code:" + code + ",json:" + data);
                // Any HTTP status other than 200 counts as failure; the response body is only
                // logged.
                if (code != 200) {
                    Message msg = Message.obtain();
                    msg.what = MODIFY_NAME_FAILURE;
                    rHandler.sendEmptyMessage(msg.what);
                } else {
                    Message msg = Message.obtain();
                    msg.what = MODIFY_NAME_SUCCESS;
                    rHandler.sendEmptyMessage(msg.what);
                }
            }


        });
    }

    CharSequence text;


    /**
     * Absent byte extras default to 0. devName seeds both the edit box and newDevName, so an
     * untouched name still equals devName when OK is pressed.
     */
    public void adddata() {
        Intent mIntent = getIntent();
        mac = mIntent.getStringExtra("mac");
        type = mIntent.getByteExtra("type", (byte) 0);
        ver = mIntent.getByteExtra("ver", (byte) 0);
        devName = mIntent.getStringExtra("devname");
        did = mIntent.getStringExtra("did");
        LogTools.d(TAG, "mac:" + mac + ",type:" + type + ",ver:" + ver + ",devname:" + devName);
        editName.setText(devName);
        newDevName = devName;
    }

    /**
     * Renames the local row matched by mac and old name, then logs the name read back by mac.
     */
    public void ReNameDatabase() {
        HelperBenond benond = new HelperBenond(this);
        benond.updataName(newDevName, mac, devName);
        LogTools.d(TAG, "新名称：" + benond.getDataName("" + mac) + ",mac:" + mac);
    }
}
