/*
 * Form for adding a camera by name, UID and password. onCreate runs the steps in a fixed order:
 * initViews finds the scan button and guide icon, initValues reads the extras and needs that scan
 * button, getDataFrom works out the default name and UID, and findview fills the fields from those
 * results and attaches the remaining listeners. On submit, startAddCamera checks the input in turn
 * and stops at the first failure with a toast. If all checks pass, it broadcasts the camera
 * details to receivers in this app's package, opens ScanAddInstructionActivity with clear-top and
 * finishes.
 */
package vstc.HTDFD.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.addcamera.HandAddGuideDialog;
import vstc.HTDFD.activity.addcamera.HandaddInstructionActivity;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;

public class AHandAddCameraActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "AHandAddCameraActivity";
    private RelativeLayout back;
    private EditText et_name;
    private EditText et_pwd;
    private EditText et_did;
    private Button ok;
    private Button scan;

    private Context mContext;
    private String name;
    private String did;
    private String cameraNickName;
    private int mCameraType;//1:可视门铃，0netcamera
    /**
     * 65535, written 0xffff in startAddCamera, is a placeholder that is swapped for 1 just before
     * the broadcast.
     */
    private int option = 65535;
    private Intent data;
    private int guide_show_flag;//是否显示引导界面
    private int add_way;//添加方式，1是扫描添加，2是局域网添加
    private ImageView ahc_guide_h5_tv;//引导
    private HandAddGuideDialog handAddGuideDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handadd_camera);
        BaseApplication.getInstance().addActivity(this);
        this.mContext = this;

        initViews();
        initValues();
        initListener();
        getDataFrom();
        findview();
    }

    private void initListener() {
        ahc_guide_h5_tv.setOnClickListener(this);
    }

    private void initViews() {
        scan=(Button) findViewById(R.id.two_code);
        ahc_guide_h5_tv = (ImageView) findViewById(R.id.ahc_guide_h5_tv);
    }

    private void initValues() {
        Intent intent = getIntent();

        mCameraType = intent.getIntExtra("camera_type", 0);
        guide_show_flag = intent.getIntExtra("guide_show_flag", 0);//为0则显示
        add_way = intent.getIntExtra("add_way", 1);//1是扫描跳转过来的，2是局域网跳转过来的
        if (add_way == 1) {
            scan.setVisibility(View.VISIBLE);
        }else {
            scan.setVisibility(View.GONE);
        }

        handAddGuideDialog = new HandAddGuideDialog(mContext, mCameraType);
        //默认显示引导
        if (guide_show_flag == 0 && !MySharedPreferenceUtil.getBoolean(mContext, "handadd_guide", false)) {
            handAddGuideDialog.showDialog();
        }
    }

    private void getDataFrom() {
        Intent intent = getIntent();
        cameraNickName = intent.getStringExtra("name");
        did = intent.getStringExtra("did");

        // Only values longer than 45 characters are parsed as JSON; shorter ones are used directly
        // as the UID.
        if (!StringUtils.isEmpty(did) && did.length() > 45) {
            try {
                JSONObject obj = new JSONObject(did);
                // All three keys must be present. The ID-to-DT pair is saved before the format
                // check, so it is stored even when ID fails uidFormat and did keeps the whole JSON
                // text.
                if (obj.has("ACT") && obj.has("DT") && obj.has("WiFi")) {
                    String id = obj.optString("ID");
                    MySharedPreferenceUtil.saveModel(mContext, obj.optString("ID"),
                            obj.optString("DT"));
                    if (StringUtils.uidFormat(id)) {
                        did = id;
                    }
                }
            } catch (Exception e) {
                LogTools.d(TAG,"解析错误："+e.toString());
            }
        }


        //根据LocalCameraData.listItems的值，来判断camera的编号
        name = "IPcam";
        // Takes the first unused suffix from 1 to 99. For example, if the prefix plus 1 exists and
        // plus 2 does not, the name becomes prefix plus 2. If all 99 are taken, or the type is
        // neither 0 nor 1, the name stays IPcam.
        for (int i = 1; i < 100; i++) {
            if (mCameraType == 0) {
                if (LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i) == false) {
                    name = getString(R.string.net_carema) + i;
                    break;
                }
            } else if (mCameraType == 1) {
                if (LocalCameraData.getCameraSameName(getString(R.string.net_doorname) + i) == false) {
                    name = getString(R.string.net_doorname) + i;
                    break;
                }
            }
        }
        LogTools.e("name:"+name+",did"+did);
        // The extra can be absent, so did may be null here.
        if(did != null){
            did = did.toUpperCase();
        }
        LogTools.d(TAG,"摄像机名称："+name+",摄像机Uid："+did);
    }

    private void findview() {
        et_name = (EditText) findViewById(R.id.editDevName);
        et_pwd = (EditText) findViewById(R.id.editPwd);
        et_did = (EditText) findViewById(R.id.editDID);
        // A nickname passed in through the intent replaces the generated name unless it is empty.
        if (StringUtils.isEmpty(cameraNickName)) {
            et_name.setText(name);
        } else {
            if (cameraNickName.equals(name)) {
                et_name.setText(name);
            } else {
                et_name.setText(cameraNickName);
            }
        }
        et_did.setText(did);
        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        ok = (Button) findViewById(R.id.btnAdd);
        ok.setOnClickListener(this);
        scan.setOnClickListener(this);
    }

    /**
     * This override closes the screen; reqSuccess leaves it open.
     */
    @Override
    public void reqFail() {
        finish();
    }

    @Override
    public void reqSuccess() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnAdd:
                //添加摄像头
                startAddCamera();
                break;
            case R.id.two_code:
                // Each reqPermission call that returns true stops the click here, so the scan
                // screen opens only when both calls return false.
                if(reqPermission("custom_camera_mix")){
                    return;
                }
                //扫描需要获取定位权限
                if(reqPermission("android.permission.ACCESS_FINE_LOCATION")){
                    return;
                }
                //启动扫描
                cameraNickName = et_name.getText().toString().trim();
                Intent intent = new Intent(this, ATwoDimensionCodeScanActivity.class);
                intent.putExtra("cameraNickName",cameraNickName);
                startActivity(intent);
                finish();
                break;
            case R.id.ahc_guide_h5_tv://进入引导界面
                startActivity(new Intent(mContext, HandaddInstructionActivity.class));
                break;
        }
    }

    private void startAddCamera() {
        String name = et_name.getText().toString().trim();
        String did = et_did.getText().toString().trim();

        LogTools.d("api","输入的Uid："+did);
        if(did != null){
            did = did.toUpperCase();
        }
        LogTools.d("api","转成大写后的Uid："+did);

        String pwd = et_pwd.getText().toString().trim();
        // The order of checks decides which toast appears: count limit, empty name, empty UID,
        // empty password, duplicate, then format.
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(mContext, this.getString(R.string.add_camera_more64));
        } else if (name.length() == 0) {
            ToastUtils.showToast(mContext, this.getString(R.string.input_camera_name));
        } else if (did.length() == 0) {
            ToastUtils.showToast(mContext, this.getString(R.string.input_camera_id));
        } else if (pwd.length() == 0) {
            ToastUtils.showToast(mContext, this.getString(R.string.pwd_no_empty));
        } else if (LocalCameraData.CheckCameraID(this.getUID(did))==false){
            ToastUtils.showToast(mContext, this.getString(R.string.add_netcamera_isexists));
            if (add_way == 2) {
                Intent intent = new Intent(mContext, ScanAddInstructionActivity.class);
                intent.putExtra("startTask", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (StringUtils.uidFormat(did) == false) {
            ToastUtils.showToast(mContext, this.getString(R.string.uid_format_error));
        }
        else {
            Intent sintent = new Intent();
            sintent.setAction("object.ipcam.client.camerainforeceiver");
            // Setting the package limits delivery of the broadcast to receivers inside this app.
            sintent.setPackage(getPackageName());
            // option is only ever 65535 at this point, so the broadcast always carries 1.
            if (option == 0xffff) {
                option = 1;
            }
            sintent.putExtra("camera_option", option);
            sintent.putExtra("camera_name", name);
            sintent.putExtra("cameraid", this.getUID(did));
            sintent.putExtra("camera_user", "admin");
            sintent.putExtra("camera_pwd", pwd);
            sendBroadcast(sintent);
            Intent  intent7 = new Intent(this, ScanAddInstructionActivity.class);
            intent7.putExtra("startTask", 1);
            // Clear-top removes the activities above an existing instance of the instruction
            // screen before it comes to the front.
            intent7.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent7);

            finish();


        }
    }

    /**
     * Copies every character except '-' and ' ', so for example "AB-12 3" becomes "AB123". Case is
     * left as it is.
     */
    public String getUID(String uid) {
        String strUid = new String();
        for (int i = 0; i < uid.length(); i++) {
            if (uid.charAt(i) != '-'&&uid.charAt(i) != ' ') {
                strUid = strUid + uid.charAt(i);

            }
        }
        return strUid;
    }
}
