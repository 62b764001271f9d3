/*
 * Shows the devices from a scan as swipeable cards, one per device of the requested type, and adds
 * the one the user confirms to the device manager, the cloud account and the local database. A
 * confirm on types 0x90 or 0xa0 posts DEV_ADD to handler, which registers the device with
 * SmartDeviceManager and waits for an online event. Other types send a Wi-Fi setup broadcast
 * through the bound AutoService, or go straight to CHECK_BIND, which reconnects the phone to its
 * saved network. An online event leads to BIND_OK and then to uploadToService, whose result
 * rHandler shows before returning to ScanAddInstructionActivity. The steps share state through the
 * onedev, name, did and check fields, and packets can only be queued once the service connection
 * has set autoBinder.
 */
package vstc.HTDFD.smart;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.smartlife.util.ConnectAp;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.NativeCaller;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.AllDevInfo;
import elle.home.database.OneDev;
import elle.home.hal.WifiAdmin;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.PublicDefine;
import elle.home.utils.SaveDataPreferences;
import elle.home.utils.ShowToast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.adapter.SonicAdapter;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.CheckSmartDialog;
import vstc.HTDFD.widgets.MyGallery;
import vstc.HTDFD.widgets.common.LoadingDialog;

public class ShowCheckShareDevActivity extends Activity implements AdapterView.OnItemSelectedListener {
    private ViewHolder holder;
    private MyGallery mGallery;
    private LinearLayout mImageIndex;
    private devAdapter mAdapter;
    private SonicAdapter mThumbAdapter;
    private OneDev onedev;
    private ArrayList<OneDev> oneDevs;
    private AllDevInfo info;
    private int type;
    private ListView mListview;
    private String ssid;
    private String data;
    private String ssidPassword;
    private String ssidType;
    private ConnectAp connectAp;
    /**
     * Retry counter for uploadToService. It is static, so it is shared by every instance, and
     * every path that ends an upload resets it to 0 so that the next screen starts counting from
     * zero.
     */
    public static int countUpLoad = 0;

    private Context mContext;
    private boolean bindSuccess = false;
    private String name = "";
    private FrameLayout mFrameLayout;
    /**
     * Static monitor taken by the delayed offline check, so that its test of the dialog state, of
     * bindSuccess and of isFinishing runs as one step with the message it queues.
     */
    private static Object lock = new Object();
    /**
     * Set only when a 200 upload writes onedev to the database. While it is false, onDestroy
     * removes the checked device ID from SmartDeviceManager.
     */
    private boolean isUploadToServiceing = false;
    private String password;
    private String userName;
    boolean showCheck = false;
    private CheckSmartDialog checkExDialog;
    /**
     * Device ID handed to the last DEV_ADD that got past the duplicate check. BIND_OK passes it to
     * uploadToService.
     */
    private String did;
    /**
     * Device ID, type and name saved by ADD_CHECK_EX or ADD_CHECK_OFFLINE. The check dialog reuses
     * them to resend DEV_ADD or to remove the device, and onDestroy uses the ID for cleanup.
     */
    String dcheckDid;
    String checkType;
    String checkName;

    /**
     * Password from the "pwd" intent extra. It is given to addSmartDevice and stored as the new
     * device password for the 0x90 and 0xa0 uploads.
     */
    private String pwdWord;
    private AutoService.AutoBinder autoBinder;
    private SmartDevice device;
    SmartDevice smartDevice;
    private LoadingDialog loadingDialog;

    /**
     * Becomes true the first time a confirmed card's MAC is already known locally, and nothing
     * sets it back to false. From then on every confirm button only returns home.
     */
    private boolean isDeviceAdded = false;
    protected static final String TAG = "ShowCheckNewDevActivity";
    /**
     * Message codes. handler uses SET_DEV_PWD, DEV_ADD, BIND_OK, CHECK_ADD_DEVICE_FAIL, CHECK_BIND
     * and CHECK_GOTO, and rHandler uses the rest. Because the two queues are separate, clearing
     * handler does not drop the HIDE_PROGRESS or result messages pending on rHandler.
     */
    private static final int SET_DEV_PWD = 0x02;
    private static final int DEV_ADD = 0x08;
    private static final int BIND_OK = 0x07;
    private static final int CHECK_ADD_DEVICE_FAIL = 0x04;
    private static final int CHECK_BIND = 0x03;
    private static final int HIDE_PROGRESS = 0x0b;
    private static final int ADD_SUCCESS = 0x0c;
    private static final int ADD_FAILURE = 0x0d;
    private static final int ADD_CHECK_EX = 0x0e;
    private static final int ADD_CHECK_OFFLINE = 0x0f;
    private static final int CHECK_GOTO = 0x05;
    /**
     * SSID the phone was on when the screen opened. getSSidAndPassWord sends the Wi-Fi setup only
     * when the saved SSID differs from it.
     */
    private String conssid;

    private String smartType;

    /**
     * The service is bound first because binding is asynchronous, and autoBinder must be set
     * before onDoneClick queues a packet. The SSID is read before any reconnect can change it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcaremathumb);
        bindSuccess = false;
        mContext = this;
        conssid = getCurrentSSID();
        userBindService();
        this.info = new AllDevInfo(this);
        this.oneDevs = new ArrayList<OneDev>();
        this.onedev = new OneDev();
        Intent it = getIntent();
        isDeviceAdded =false;
        setUserPwd();
        // Keeps only the scanned devices whose type byte matches the "type" extra, which defaults
        // to 0x20. For example, a list of types {0x20, 0x10, 0x20} with no extra leaves two cards.
        ArrayList<OneDev> listview = (ArrayList<OneDev>) it.getSerializableExtra("Listview");
        type = it.getIntExtra("type", 0x20);
        pwdWord = it.getStringExtra("pwd");
        connectAp = new ConnectAp(this);

        mFrameLayout = (FrameLayout) this.findViewById(R.id.card_fl);
        mFrameLayout.setBackgroundColor(getResources().getColor(R.color.color_sonic_bg));
        this.mAdapter = new devAdapter(this);
        oneDevs.clear();
        for (int i = 0; i < listview.size(); i++) {
            if (listview.get(i).type == type) {
                oneDevs.add(listview.get(i));
            }
        }
        // If nothing matches, finish is requested, but the rest of onCreate still runs with an
        // empty adapter.
        if (oneDevs.size() == 0) {
            this.finish();
        }
        this.mAdapter.setData(oneDevs);

        this.mGallery = (MyGallery) this.findViewById(R.id.thumb_gallery);
        this.mGallery.setVerticalFadingEdgeEnabled(false);
        this.mGallery.setHorizontalFadingEdgeEnabled(false);
        this.mGallery.setAdapter(this.mAdapter);
        this.mGallery.setOnItemSelectedListener(this);
        this.mGallery.setOnCreateContextMenuListener(this);

        this.mImageIndex = (LinearLayout) this.findViewById(R.id.index_container);
        this.mImageIndex.removeAllViews();
        // One indicator dot per card, so the dot indexes line up with the gallery positions that
        // onItemSelected receives. Only the first dot starts selected, to match the gallery's
        // first card.
        for (int i = 0; i < oneDevs.size(); i++) {
            ImageView imageview = new ImageView(this);
            imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageview.setPadding(8, 8, 8, 8);
            imageview.setImageResource(R.drawable.shelf_circle_selector);
            if (i == 0) {
                imageview.setSelected(true);
            } else {
                imageview.setSelected(false);
            }

            this.mImageIndex.addView(imageview);
        }
        loadingDialog = new LoadingDialog(mContext);
        checkExDialog = new CheckSmartDialog(mContext);
        checkExDialog.setCanceledOnTouchOutside(false);
        // Back pressed while the check dialog is open leaves the screen like the other exits.
        // Returning false still lets the dialog handle the key itself.
        checkExDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && !ShowCheckShareDevActivity.this.isFinishing() ) {
                    goBackHome();
                }
                return false;
            }
        });
        // flg 1 with showCheck true, which is the offline dialog, removes the half-added device
        // and leaves. flg 1 from the add-error dialog only closes it. flg 2 resends DEV_ADD with
        // the saved ID, name and type, and the duplicate check in DEV_ADD then applies to that ID.
        // Both cases close the dialog afterwards.
        checkExDialog.setOnSelectListenner(new CheckSmartDialog.onSelectListennner(){
            @Override
            public void onFinsh(boolean isConnect, int flg) {
                if(flg == 1) {
                    if(showCheck) {
                        if (SmartDeviceManager.getInstance().getSmartDevice(dcheckDid) != null) {
                            SmartDeviceManager.getInstance().removeSmartDevice(dcheckDid);
                        }
                        goBackHome();
                    }
                } else if(flg == 2) {
                    Message message = new Message();
                    message.what = DEV_ADD;
                    Bundle bundle = new Bundle();
                    bundle.putString("did", dcheckDid);
                    bundle.putString("name", checkName);
                    bundle.putString("type", checkType);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }
                checkExDialog.cancelDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cleanup on destroy. The dialog is closed so that it does not outlive the window, and a
        // device that was registered but never saved by a successful upload is dropped from
        // SmartDeviceManager.
        if(checkExDialog.isShowing()) {
            checkExDialog.cancelDialog();
        }
        if(!isUploadToServiceing) {
            if (SmartDeviceManager.getInstance().getSmartDevice(dcheckDid) != null) {
                SmartDeviceManager.getInstance().removeSmartDevice(dcheckDid);
            }
        }
        super.onDestroy();
        userUnbindService();
    }

    /**
     * Detaches the online listener before finishing, so a late status change cannot queue BIND_OK
     * or an offline dialog for a closed screen.
     */
    @Override
    public void finish() {

        if(smartDevice != null) {
            smartDevice.setOnlineChangedListener(null);
        }
        super.finish();
    }

    /**
     * Picks the user name shown on the cards through a chain of fallbacks: the login name; if that
     * is null, the "qq_name" preference, defaulting to "qq"; if "qq", the "sina_name" preference,
     * defaulting to "sina"; if "sina", the literal "test". With no login and neither preference
     * set, the result is "test".
     */
    public void setUserPwd(){
        userName = LoginData.getUserInfoPwdShare(this, "username");
        password = LoginData.getUserInfoPwdShare(this, "userpwd");
        if(userName == null){
            userName = MySharedPreferenceUtil.getString(this, "qq_name", "qq");
        }
        if(userName.equals("qq")){
            userName = MySharedPreferenceUtil.getString(this, "sina_name", "sina");
        }
        if(userName.equals("sina")){
            userName = "test";
        }

    }


    /**
     * Registers the device with the cloud account and, on HTTP 200, saves onedev locally. A
     * failure or a 400 is retried through retryOrFail, and every outcome ends in HIDE_PROGRESS
     * followed by ADD_SUCCESS or ADD_FAILURE on rHandler. The parameter name shadows the field of
     * the same name.
     */
    private void uploadToService(final String name,final long mac, final byte type,
                                 final byte ver,final String rDeviceID,final String from,final String psd){
        String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
        // The values are joined with '#'. The type is a signed byte, so mac 123456, type 0x20 and
        // ver 1 give "123456#32#1", while type 0x90 would print as -112.
        String rDevInfo = mac + "#" + type + "#" + ver;

        // Maps the type byte to the model code sent to the server, with D1 as the fallback for any
        // unlisted type. The (byte) casts are needed because a byte holding 0x90 is -112 and would
        // never equal the int 144.
        if(type == 0x20){
            smartType = "B1";
        } else if(type == 0x10){
            smartType = "S1";
        }else if(type == 0x50){
            smartType = "C1";
        } else if(type == 0x43){
            smartType = "D1";
        } else if (type == (byte) 0x90) {
            smartType = "WS01";
        } else if (type == (byte)0xa0) {
            smartType = "WL01";
        } else {
            smartType = "D1";
        }

        String rParams;
        String mURL;
        // Types 0x90 and 0xa0 use the v2 request, which carries the device ID, the intent password
        // and the origin. Before it is sent, that password is stored for the device ID and on
        // onedev.
        if(type == (byte)0x90 || type == (byte)0xa0)
        {
            MySharedPreferenceUtil.saveDevNewPwd(getApplicationContext(), rDeviceID, pwdWord);
            onedev.setCameraPassWord(pwdWord);
            LogTools.saveLog("smart_add", "ShowCheckNewDevActivity---handler---handleMessage---DEV_ADD---from=" + from +
                    ", deviceName=" + name);
            rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userId, name, rDeviceID,
                    pwdWord, smartType, from);
            mURL = "https://api.cloud.example/device/v2/add";
        }else{
            // All other types send the older request, which identifies the device by the
            // mac#type#ver string instead of by device ID.
            rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userId, name, rDevInfo, "abcdef", smartType, "");
            mURL = "https://api.cloud.example/device/add";
            Log.d(TAG, "添加单品参数");
        }

        LogTools.saveLog("DEVICE_ADD_MQTT", "ShowCheckNewDevActivity---uploadToService---添加单品参数");
        OkHttpHelper.getInstance().post(mURL, rParams, new BaseCallback(){
            /**
             * Retries the same upload in 4 s until countUpLoad reaches 5, then reports failure.
             * countUpLoad is only incremented when the delayed retry runs, and retries stop once
             * the screen is finishing.
             */
            private void retryOrFail() {
                // Counter 0 to 4 schedules another attempt, and 5 reports failure. A request that
                // keeps failing is therefore sent six times: the first call plus five delayed
                // retries.
                if(countUpLoad >= 5)
                {
                    countUpLoad = 0;
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    rHandler.sendEmptyMessage(ADD_FAILURE);
                    return;
                }
                // The delay is posted on a new Handler that is not tied to rHandler or handler.
                // The isFinishing test inside it is what stops the chain once the screen closes.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        if (isFinishing()) {
                            countUpLoad = 0;
                            return;
                        }
                        countUpLoad ++;
                        uploadToService(name,mac, type, ver,rDeviceID,from,psd);
                    }
                }, 4000);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---uploadToService---onFailure");
                retryOrFail();
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---uploadToService---onResponse---添加单品  -- code:" + code + ",json:" + json);
                switch (code){
                    // The device_mark field of the reply is stored under the user ID. A parse
                    // error is only printed and does not stop the success path.
                    case 200:
                        LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---uploadToService---onResponse---200");
                        try {
                            JSONObject obj = new JSONObject(json);
                            String deviceMark = obj.optString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userId, deviceMark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The record is written only if no saved device already uses onedev's
                        // name, and only then is the flag set that keeps onDestroy from removing
                        // the device from SmartDeviceManager.
                        if (!onedev.checkSameName(mContext, onedev.devname)) {
                            LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---uploadToService---onResponse---数据库保存onedev" + onedev.toString());
                            isUploadToServiceing = true;
                            onedev.addToDatabase(mContext);
                        }
                        // Reset before reporting, so that the static counter starts at 0 for the
                        // next add.
                        countUpLoad = 0;
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        rHandler.sendEmptyMessage(ADD_SUCCESS);
                        break;
                    case 400:
                        LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---uploadToService---onResponse---400---ShowCheckNewDevActivity.countUpLoad=" + countUpLoad);
                        retryOrFail();
                        break;
                    // Other status codes schedule no retry and report failure at once.
                    default:
                        LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---uploadToService---onResponse---default---ShowCheckNewDevActivity.countUpLoad=" + countUpLoad);
                        countUpLoad = 0;
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        rHandler.sendEmptyMessage(ADD_FAILURE);
                        break;
                }

            }
        });

    }

    /**
     * Shows the outcome on the UI. The two result codes toast and leave, HIDE_PROGRESS closes the
     * loading dialog, and the two check codes open CheckSmartDialog after storing the device data
     * it will act on.
     */
    private Handler rHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ADD_SUCCESS:
                    LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---rHandler---ADD_SUCCESS");
                    ToastUtils.showToast(mContext,R.string.sensor_add_sucess);
                    goBackHome();
                    break;
                case ADD_FAILURE:
                    LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---rHandler---ADD_FAILURE");
                    ToastUtils.showToast(mContext,R.string.net_connetcion_falie);
                    goBackHome();
                    break;
                case HIDE_PROGRESS:
                    LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---rHandler---HIDE_PROGRESS");
                    loadingDialog.cancelDialog();
                    break;
                // Add-error dialog, mode 0. showCheck false means its flg 1 answer only closes the
                // dialog.
                case ADD_CHECK_EX:
                    LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---rHandler---ADD_CHECK_EX");
                    Bundle bundle1 = msg.getData();
                    dcheckDid = bundle1.getString("did");
                    checkType = bundle1.getString("type");
                    checkName = bundle1.getString("name");
                    showCheck = false;
                    checkExDialog.show(0);
                    break;
                // Offline dialog, mode 1. showCheck true makes its flg 1 answer remove the device
                // from SmartDeviceManager and go home.
                case ADD_CHECK_OFFLINE:
                    LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---rHandler---ADD_CHECK_OFFLINE");
                    Bundle bundle2 = msg.getData();
                    dcheckDid = bundle2.getString("did");
                    checkType = bundle2.getString("type");
                    checkName = bundle2.getString("name");
                    showCheck = true;
                    checkExDialog.show(1);
                    break;
            }
        }
    };

    /**
     * Back always goes through goBackHome, so the user lands on ScanAddInstructionActivity with
     * its task flags rather than on whatever screen lies below.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogTools.saveLog("DEVICE_ADD","ShowCheckNewDevActivity---onKeyDown---KEYCODE_BACK");
                goBackHome();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the selected state to the dot at pos and clears it from all the others. The dot count
     * matches the card count built in onCreate.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        int count = this.mImageIndex.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == pos) {
                this.mImageIndex.getChildAt(i).setSelected(true);
            } else {
                this.mImageIndex.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Views of one card. The activity keeps a single holder field that getView overwrites on each
     * call, and each card's own holder travels as the tag of its view.
     */
    private class ViewHolder {
        TextView editName;
        TextView name;
        ImageView pic_thumb;
        TextView numview;
        RelativeLayout bind_llt;
        RelativeLayout pic_llt;
        ImageView card_back;
        Button sure;
    }


    /**
     * Builds the gallery cards. Each card shows a picture and a count line chosen by the device
     * type, plus a proposed name, and wires the confirm and back buttons.
     */
    class devAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
        private String mac;

        public devAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        /**
         * Cards are read from this internal list, which is filled only through setData.
         */
        private ArrayList<OneDev> data = new ArrayList<OneDev>();

        /**
         * Appends rather than replaces, so a second call would duplicate the cards.
         */
        public void setData(List<OneDev> data) {
            this.data.addAll(data);
        }

        public void setString(String mac) {
            this.mac = mac;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public OneDev getItem(int id) {
            return data.get(id);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are inflated once and then reused through the holder tag. Binding also writes this
         * position's fields into the shared onedev and the shared name field.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.card_listitem, null);
                holder = new ViewHolder();
                holder.numview = (TextView) convertView.findViewById(R.id.tip_1);
                holder.name = (TextView) convertView.findViewById(R.id.tip_3);
                holder.sure = (Button) convertView.findViewById(R.id.bind_button);
                holder.pic_thumb = (ImageView) convertView.findViewById(R.id.pic_themb);
                holder.bind_llt = (RelativeLayout) convertView.findViewById(R.id.bind_llt);
                holder.pic_llt = (RelativeLayout) convertView.findViewById(R.id.pic_llt);
                holder.editName = (TextView) convertView.findViewById(R.id.edit_tip_3);
                holder.card_back = (ImageView) convertView.findViewById(R.id.card_back);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.editName.setVisibility(View.VISIBLE);
            // onedev is shared across all cards and is overwritten on every bind. The click
            // handler below copies this position's fields back into it before using it.
            onedev.mac = data.get(position).mac;
            onedev.type = data.get(position).type;
            onedev.devname = data.get(position).devname;
            onedev.from = data.get(position).from;
            // Generic count text, which the type branches below replace. The format argument is
            // the number of cards, for example "2" when two devices matched.
            holder.numview.setText(String.format(
                    parent.getContext().getString(R.string.find_carema),
                    data.size()));
            holder.name.setVisibility(View.GONE);
            holder.pic_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Each branch picks the picture, the count text and a name prefix by type. Types 0x20
            // and 0xa0 share one branch, as do 0x10 and 0x90. Any other type keeps the generic
            // text and leaves name as it was.
            if (data.get(position).type == (byte) 0x20 || data.get(position).type == (byte) 0xa0) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_light);
                holder.numview.setText(String.format(
                        parent.getContext().getString(R.string.find_light),
                        data.size()));
                // Proposes the first free name from prefix1 to prefix14. If prefix1 and prefix2
                // are already saved, the result is prefix3. If all fourteen are taken, name keeps
                // the value left by the last card bound, or "" on the first.
                for (int i = 1; i < 15; i++ ) {
                    if (!data.get(position).checkSameName(mContext, getString(R.string.zigbee_light) + i)) {
                        name = getString( R.string.zigbee_light) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            } else if (data.get(position).type == (byte) 0x10 || data.get(position).type == (byte)0x90) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_plug_new);
                holder.numview.setText(String.format(
                        parent.getContext().getString(R.string.find_plug),
                        data.size()));
                for (int i = 1; i < 15; i++ ) {
                    if (!data.get(position).checkSameName(mContext, getString(R.string.smartlife_sit) + i)) {
                        name = getString( R.string.smartlife_sit) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            } else if (data.get(position).type == (byte) 0x50) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_curtain);
                holder.numview.setText(String.format(
                        parent.getContext().getString(R.string.find_curtain),
                        data.size()));
                for (int i = 1; i < 15; i++ ) {
                    if (!data.get(position).checkSameName(mContext, getString(R.string.smartlife_curtain) + i)) {
                        name = getString( R.string.smartlife_curtain) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            } else if (data.get(position).type == (byte) 0x43) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_takepic);
                holder.numview.setText(String.format(
                        parent.getContext().getString(R.string.find_takepic),
                        data.size()));
                for (int i = 1; i < 15; i++ ) {
                    if (!data.get(position).checkSameName(mContext, getString(R.string.sensor_Doorbell) + i)) {
                        name = getString( R.string.sensor_Doorbell) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            }
            // The login credentials chosen in setUserPwd are stored on every scanned device as it
            // is shown.
            holder.bind_llt.setVisibility(View.GONE);
            data.get(position).setCameraUserName(userName);
            data.get(position).setCameraPassWord(password);
            onedev.devname = name;
            // The name is captured for this card, because the field name is overwritten each time
            // another card is bound. The click handler restores it from this copy.
            final String cardName = name;
            // Confirm button. The card's data is loaded into onedev, a MAC already known locally
            // is rejected, and the add then follows one of two paths depending on the type.
            holder.sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onedev.mac = data.get(position).mac;
                    onedev.type = data.get(position).type;
                    onedev.from = data.get(position).from;
                    name = cardName;
                    // Duplicate test by MAC string. A hit shows a toast and sets the sticky flag,
                    // so this click and every later one return home.
                    if (OneDev.checkSameDevice(
                            ShowCheckShareDevActivity.this, ""
                            + onedev.mac)) {
                        ToastUtils.showToast(ShowCheckShareDevActivity.this,
                                getResources().getString(R.string.device_exists));
                        isDeviceAdded = true;
                    }
                    data.get(position).devname = name;
                    onedev.devname = name;
                    if (!isDeviceAdded) {
                        loadingDialog.showDialog();
                        // Types 0xa0 and 0x90 skip the Wi-Fi setup and go straight to DEV_ADD with
                        // the card's device ID and the model code WL01 or WS01.
                        if(onedev.type == (byte)0xa0 || onedev.type == (byte)0x90) {
                            String devType = onedev.type == (byte)0xa0 ? "WL01" : "WS01";
                            String deviceID = data.get(position).getDeviceID();
                            Message message1 = new Message();
                            message1.what = DEV_ADD;
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("did", deviceID);
                            bundle1.putString("name", name);
                            bundle1.putString("type", devType);
                            message1.setData(bundle1);
                            handler.sendMessage(message1);
                        } else {
                            // May broadcast the saved Wi-Fi credentials to the device. The SSID is
                            // read afterwards; if the phone is not on a network whose name starts
                            // with "EllE.", CHECK_BIND follows at once, and otherwise the setup
                            // reply triggers it.
                            getSSidAndPassWord();
                            String deviceName = getCurrentSSID();
                            // not connected to the device's own hotspot
                            if (!deviceName.startsWith("EllE.")) {
                                Message message = new Message();
                                message.what = CHECK_BIND;
                                Bundle bundle = new Bundle();
                                bundle.putString("text", getResources().getString(R.string.sensor_add_sucess));
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    } else {
                        goBackHome();
                    }
                }
            });

            holder.card_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBackHome();
                }
            });
            return convertView;
        }

    }

    /**
     * Reads the saved network as "ssid:type" under the preference "key", and the password under
     * the SSID itself. For example "Home:wpa" gives ssid Home and type wpa. If a saved SSID exists
     * and differs from the one at start-up, it is sent to the device.
     */
    public void getSSidAndPassWord() {
        data = SaveDataPreferences.getString(ShowCheckShareDevActivity.this, "key");
        // Values from an earlier call stay in ssid and ssidType when nothing is saved. CHECK_BIND
        // later reads them.
        if (data != null && data.length() > 0) {
            String tmp[] = data.split(":");
            ssid = tmp[0];
            ssidType = tmp[1];
            ssidPassword = SaveDataPreferences.getString(ShowCheckShareDevActivity.this,ssid);
        }
        if (ssid != null && ssid.length() > 0) {
            if(!conssid.equals(ssid)) {
                LogTools.d("taketakepicpic", "onDoneClick == ,ssid:"+ssid);
                onDoneClick(ssid, ssidPassword);
            }
        }
    }

    /**
     * Returns the current SSID without the surrounding quotes, so "\"Home\"" becomes Home. It
     * returns "" when Wi-Fi is not connected.
     */
    public String getCurrentSSID() {
        String SSid = "";
        WifiAdmin wifiAdmin = new WifiAdmin(this);
        if (PublicDefine.isWiFiConnect(this)) {// 检查wifi是否连接
            SSid = wifiAdmin.getWifiInfo().getSSID();
            if (SSid != null && SSid.contains("\"")) {
                SSid = SSid.substring(1, SSid.length() - 1);
            }
            LogTools.e("______getCurrentSSID_______" + SSid);
        } else {// 没连接上WiFi，打开本机wifi
            // In that case Wi-Fi is only switched on. No connection is awaited, and the empty
            // string is returned.
            LogTools.e("wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(this, true);
        }
        return SSid;
    }

    /**
     * Sends the Wi-Fi setup packet for onedev. An empty SSID or password shows a toast instead.
     * The reply is handled by configRecvListener.
     */
    public void onDoneClick(String Ssid, String Pwd){
        if(Ssid.length() > 0){
            if(Pwd.length() > 0){
                try {
                    BasicPacket basicPacket = new BasicPacket(
                            InetAddress.getByName("255.255.255.255"), 5880);
                    basicPacket.setImportance(2);
                    basicPacket.setPacketRemote(false);
                    basicPacket.setListener(configRecvListener);

                    basicPacket.packWifiConfigSet(onedev,Ssid,Pwd);

                    // Queued through the service binder, which is set only after
                    // onServiceConnected has run.
                    autoBinder.addPacketToSend(basicPacket);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }else {
                ShowToast.show(this, R.string.password);
            }
        }else{
            ShowToast.show(this, R.string.user_name);
        }
    }

    //Service
    private void userBindService() {
        // BIND_AUTO_CREATE starts AutoService if it is not running. The connection object below
        // receives the binder.
        Intent serviceIntent = new Intent(this, AutoService.class);
        bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
    }

    private void userUnbindService(){
        unbindService(this.connection);
    }

    /**
     * Holds the binder used to queue packets. autoBinder is cleared again if the service
     * disconnects.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service){
            autoBinder = (AutoService.AutoBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name){
            autoBinder = null;
        }

    };

    /**
     * Handles the reply to the Wi-Fi setup packet. A reply whose first data byte is 0x04 sends the
     * restart packet, watched by recvListener, and moves on to CHECK_BIND.
     */
    OnRecvListener configRecvListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck packetCheck) {
            // The null and length checks come before xdata[0] is read, so empty or missing data is
            // ignored.
            if(packetCheck != null && packetCheck.xdata != null && packetCheck.xdata.length > 0
                    && packetCheck.xdata[0] == 0x04) {
                try {
                    BasicPacket basicPacket = new BasicPacket(
                            InetAddress.getByName("255.255.255.255"), 5880);
                    basicPacket.setImportance(2);
                    basicPacket.setPacketRemote(onedev.getDevRemote());
                    basicPacket.setListener(recvListener);

                    basicPacket.packWifiConfigRestart(onedev);
                    autoBinder.addPacketToSend(basicPacket);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = CHECK_BIND;
                Bundle bundle = new Bundle();
                bundle.putString("text", getResources().getString(R.string.sensor_add_sucess));
                message.setData(bundle);
                handler.sendMessage(message);
                Log.d(TAG,
                        "添加成功--->mac:" + onedev.mac + " type:" + onedev.type
                                + " ver:" + onedev.ver + " locatname:"
                                + onedev.locateNmae + " shownum:" + onedev.shownum);
            }
        }
    };

    /**
     * Parses a reply of the form [0x02, nameLen, name bytes, pwdLen, pwd bytes] and sends message
     * code 1 to handler when the name is not empty.
     */
    OnRecvListener recvListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck packetCheck) {

            if(packetCheck != null && packetCheck.xdata != null && packetCheck.xdata.length > 2
                    && packetCheck.xdata[0] == 0x02) {
                // The & 0xff reads the lengths as 0 to 255 instead of as signed bytes.
                int lenName = packetCheck.xdata[1] & 0xff;
                if (packetCheck.xdata.length < 3 + lenName) {
                    return;
                }
                // Trace: xdata {0x02,3,a,b,c,2,x,y} has length 8. lenName 3 needs at least 6
                // bytes, lenPwd is read from index 5 as 2, and 3+3+2=8 passes the second check.
                int lenPwd = packetCheck.xdata[2+lenName] & 0xff;
                if (packetCheck.xdata.length < 3 + lenName + lenPwd) {
                    return;
                }
                // The name is copied from index 2 and the password from index 3+lenName, the
                // positions the two length checks have just confirmed.
                byte[] wifiName = new byte[lenName];
                byte[] wifiPwd = new byte[lenPwd];
                System.arraycopy(packetCheck.xdata, 2, wifiName, 0, lenName);
                System.arraycopy(packetCheck.xdata, 3+lenName, wifiPwd, 0, lenPwd);

                if (lenName > 0) {//成功
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }
    };

    /**
     * Runs the add steps on the UI thread. Every step reads or writes shared fields such as
     * onedev, did and smartDevice, so the order of the messages matters.
     */
    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Once the screen is finishing, all pending steps are dropped. This also stops the
            // SET_DEV_PWD retry loop.
            if(isFinishing()) {
                handler.removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case CHECK_BIND:
                    LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---3");
                    // Entering CHECK_BIND cancels anything still queued on this handler, such as a
                    // pending SET_DEV_PWD retry or a repeated CHECK_BIND.
                    handler.removeCallbacksAndMessages(null);
                    // Types 0x90 and 0xa0 never switched networks, so only the other types
                    // reconnect to the saved network. The cipher is chosen by the stored type
                    // "no", "wep" or "wpa", and any other value makes no connection attempt.
                    if(onedev.type != (byte)0x90 && onedev.type != (byte)0xa0) {
                        if(ssidType != null) {
                            if (ssidType.equals("no")) {
                                connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);
                            } else if (ssidType.equals("wep")) {
                                connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_WEP);
                            } else if (ssidType.equals("wpa")) {
                                connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_WPA);
                            }
                        }
                    }
                    LogTools.d(TAG, "开始上传");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 6000);
                    break;
                // Sets a fresh 16-character password on the device. On success it is stored for
                // the device ID and on the device object, and CHECK_BIND follows. On failure the
                // same request is queued again 3 s later until it succeeds or the screen finishes.
                case SET_DEV_PWD:
                    String didD  = msg.getData().getString("did");
                    LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---SET_DEV_PWD---didD=" + didD);
                    final SmartDevice deviceUpdate = SmartDeviceManager.getInstance().getSmartDevice(didD);
                    final String password = getStringRandom(16);
                    LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---SET_DEV_PWD---password generated");
                    deviceUpdate.requestEditPassword(password,
                            new SmartDevice.Callback<byte[]>() {
                                @Override
                                public void callback(boolean ret,
                                                     byte[] value) {
                                    if (ret) {
                                        LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---SET_DEV_PWD---set pwd---success");
                                        if (null != value) {
                                            try {
                                                // The reply is logged from its second byte onwards,
                                                // skipping the first byte.
                                                LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---SET_DEV_PWD---set pwd---success---json=" + new String(value, 1, value.length-1, "UTF-8"));
                                            } catch (Exception e) {
                                                LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---SET_DEV_PWD---set pwd---success---e=" + e);
                                            }
                                        } else {
                                            LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---SET_DEV_PWD---set pwd---success---value is null!!!!!!!!!");
                                        }

                                        MySharedPreferenceUtil.saveDevNewPwd(getApplicationContext(), didD, password);
                                        deviceUpdate.setDevicePassword(password);
                                        handler.sendEmptyMessage(CHECK_BIND);
                                    } else {
                                        LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---SET_DEV_PWD---set pwd---error!!!!!!!!!!!");
                                        Message message1 = new Message();
                                        message1.what = SET_DEV_PWD;
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("did", didD);
                                        message1.setData(bundle1);
                                        handler.sendMessageDelayed(message1, 3000);
                                    }
                                }
                            }
                    );
                    break;
                case CHECK_GOTO:
                    LogTools.saveLog("DEVICE_ADD_MQTT","ShowCheckNewDevActivity---handler---handleMessage---CHECK_GOTO");
                    handler.sendEmptyMessage(CHECK_BIND);
                    break;
                // Registers the device ID with SmartDeviceManager unless it is already there, in
                // which case the screen reports it and leaves. The add then waits for an online
                // event, an add error or an offline event.
                case DEV_ADD:
                    Bundle bundle = msg.getData();
                    String didDD  = bundle.getString("did");
                    String didTT = bundle.getString("type");
                    String didNN = bundle.getString("name");
                    LogTools.saveLog("smart_add","ShowCheckNewDevActivity---handler---handleMessage---DEV_ADD---didDD=" + didDD + ", didTT=" + didTT + ", didNN=" + "");

                    SmartDevice temp = SmartDeviceManager.getInstance().getSmartDevice(didDD);
                    if(temp != null) {
                        ToastUtils.showToast(ShowCheckShareDevActivity.this, getResources().getString(R.string.device_exists));
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        goBackHome();
                        return;
                    }

                    did = didDD;
                    // The add callback reports errors. A failure closes the loading dialog,
                    // cancels any pending offline dialog and shows the add-error dialog 2 s later.
                    smartDevice = SmartDeviceManager.getInstance().addSmartDevice(didDD, didTT, didNN,pwdWord,
                            new NativeCaller.AddSmartDeviceListener() {
                                @Override
                                public void addSmartDevice(boolean b, String s, String s1) {
                                    if(!b) {
                                        LogTools.saveLog("smart_add","ShowCheckNewDevActivity---handler---handleMessage---DEV_ADD---addSmartDevice---error!!!!!!");
                                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                        rHandler.removeMessages(ADD_CHECK_OFFLINE);
                                        Message message = new Message();
                                        message.what = ADD_CHECK_EX;
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("did", didDD);
                                        bundle1.putString("name", didNN);
                                        bundle1.putString("type", didTT);
                                        message.setData(bundle1);
                                        rHandler.sendMessageDelayed(message, 2000);
                                    } else {
                                        LogTools.saveLog("smart_add","ShowCheckNewDevActivity---handler---handleMessage---DEV_ADD---addSmartDevice---success");
                                    }
                                }
                            });
                    // A null return means the manager did not accept the device, so the add fails
                    // at once with both a toast and ADD_FAILURE.
                    if(smartDevice != null) {
                        smartDevice.setOnlineChangedListener(new SmartDevice.DeviceOnlineChangedListener() {
                            @Override
                            public void onlineChanged(SmartDevice smartDevice, SmartDevice.OnlineStatus onlineStatus) {
                                // Online marks the bind done, cancels a pending offline dialog and
                                // detaches the listener, so BIND_OK is sent once for this device.
                                if(onlineStatus == SmartDevice.OnlineStatus.device_online) {
                                    LogTools.saveLog("smart_add","ShowCheckNewDevActivity---handler---handleMessage---CHECK_ON_LINE---online");
                                    bindSuccess = true;
                                    rHandler.removeMessages(ADD_CHECK_OFFLINE);
                                    ShowCheckShareDevActivity.this.smartDevice.setOnlineChangedListener(null);
                                    handler.sendEmptyMessage(BIND_OK);
                                } else {
                                    LogTools.saveLog("smart_add","ShowCheckNewDevActivity---handler---handleMessage---CHECK_ON_LINE---offline");
                                    // An offline event waits 3 s, then runs on the UI thread under
                                    // the shared lock. It acts only if no check dialog is already
                                    // showing and the device has not come online meanwhile, so
                                    // that a single dialog is queued.
                                    rHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    synchronized (lock) {
                                                        if (!checkExDialog.isShowing() && !bindSuccess && !isFinishing()) {
                                                            ShowCheckShareDevActivity.this.smartDevice.setOnlineChangedListener(null);
                                                            rHandler.sendEmptyMessage(HIDE_PROGRESS);
                                                            rHandler.removeMessages(ADD_CHECK_EX);

                                                            Message message = new Message();
                                                            message.what = ADD_CHECK_OFFLINE;
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("did", didDD);
                                                            bundle.putString("name", didNN);
                                                            bundle.putString("type", didTT);
                                                            message.setData(bundle);
                                                            rHandler.sendMessageDelayed(message, 2000);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }, 3000);


                                }
                            }
                        });
                    } else {
                        LogTools.saveLog("smart_add","ShowCheckNewDevActivity---handler---handleMessage---CHECK_ON_LINE---device is null!!!!!!!!!");
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        handler.sendEmptyMessage(CHECK_ADD_DEVICE_FAIL);
                        rHandler.sendEmptyMessage(ADD_FAILURE);
                    }
                    break;
                // Device online. Steps still queued on this handler are dropped, and the cloud
                // upload starts 10 ms later.
                case BIND_OK:
                    LogTools.saveLog("smart_add","ShowCheckNewDevActivity---handler---handleMessage---BIND_OK");
                    handler.removeCallbacksAndMessages(null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The values come from onedev, which holds the fields of the confirmed
                            // card, plus the name chosen there and the device ID given to DEV_ADD.
                            uploadToService(name,onedev.mac,onedev.type,
                                    onedev.ver,did,onedev.from,onedev.getCameraPassWord());
                        }
                    }, 10);
                    break;
                // Only shows a toast. Leaving the screen is done by the ADD_FAILURE sent alongside
                // it.
                case  CHECK_ADD_DEVICE_FAIL:
                    Toast.makeText(ShowCheckShareDevActivity.this,getResources().getString(R.string.camerasetwifi_set_fail),Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Builds a string of the given length. Each character is a letter or a digit with equal
     * chance, and a letter is equally often upper case (from 65) or lower case (from 97). For
     * example, base 97 plus 2 gives 'c'.
     */
    private String getStringRandom(int length) {
        String val = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // Exactly one of the two branches runs per position, so the result always has the
            // requested length.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum))
            {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (choice + random.nextInt(26));
            } else
                if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                    val += String.valueOf(random.nextInt(10));
                }
        }
        return val;
    }

    /**
     * True only when the top activity of the current task has exactly the class name given here;
     * an empty name gives false.
     */
    private boolean checkExit(){
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String claxx = cn.getClassName();
        if(TextUtils.isEmpty(claxx) || !claxx.equals("com.mirobex.mqttsmart.smart.ShowCheckShareDevActivity")){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Leaves for ScanAddInstructionActivity with the extra startTask=1. CLEAR_TOP removes the
     * activities above it when it is already in the task, and this screen is then finished.
     */
    private void goBackHome() {
        LogTools.d(TAG, "回到主页");
        Intent intentAdd = new Intent(mContext, ScanAddInstructionActivity.class);
        intentAdd.putExtra("startTask", 1);
        intentAdd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentAdd);
        finish();
    }

}
