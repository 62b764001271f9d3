/*
 * Shows the discovered devices of one type as swipeable cards and adds the one the user binds,
 * first on the device and then on the account server. WL01 and WS01 devices (types 0xA0 and 0x90)
 * go through SmartDeviceManager: an online check, a change of the default password, then the
 * upload. Other types get the saved Wi-Fi credentials in a UDP broadcast sent through the bound
 * AutoService. When the device replies, the phone rejoins the saved network and the upload
 * follows. The handler drives these steps, rHandler closes the dialog, shows the result and
 * returns to ScanAddInstructionActivity. The steps share the onedev record, the name field and the
 * SSID fields, so they must run in order.
 */
package vstc.HTDFD.smart;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
import java.util.Random;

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
import vstc.HTDFD.widgets.MyGallery;
import vstc.HTDFD.widgets.common.LoadingDialog;

/**
 * Also listens for gallery selection, so the row of index dots follows the card shown.
 */
public class ShowCheckNewDevActivity extends Activity implements AdapterView.OnItemSelectedListener {
    protected static final String TAG = "ShowCheckNewDevActivity";
    /**
     * 隐藏进度条
     */
    private static final int HIDE_PROGRESS = 11;
    /**
     * 添加单品成功
     */
    private static final int ADD_SUCCESS = 12;
    /**
     * Handled by rHandler, which shows the network-failure toast and leaves the screen, as it does
     * for ADD_SUCCESS.
     */
    private static final int ADD_FAILURE = 13;
    /**
     * Retry counter for uploadToService. It is static, so one value serves every instance. It is
     * reset to 0 on success, on final failure and when a retry finds the screen finishing.
     */
    public static int countUpLoad = 0;
    /**
     * Step codes for the handler. Smart devices go CHECK_DEV_LINE, then SET_DEV_PWD while the
     * password still equals the device id, then CHECK_BIND. If the password was already changed
     * they go CHECK_DEV_LINE, CHECK_GOTO, CHECK_BIND. Other devices reach CHECK_BIND straight from
     * the click or from the config reply.
     */
    private static final int CHECK_DEV_LINE = 1; //判断各类设备及在线状态
    private static final int SET_DEV_PWD = 2; //修改设备默认密码
    private static final int CHECK_BIND = 3; //重连wifi并上传到服务器
    private static final int CHECK_ADD_DEVICE_FAIL = 4; //入网失败
    private static final int CHECK_GOTO = 5; //转到CHECK_BIND


    /**
     * Set to true once a bind click finds the device's mac already stored locally. From then on
     * every bind click on this screen only goes home.
     */
    private boolean isDeviceAdded = false;//非首次添加设备
    /**
     * Default card name last written by getView. CHECK_BIND passes this field to the upload, so it
     * holds the name of the most recently drawn card.
     */
    private String name = "";
    private MyGallery mGallery;
    private Context mContext;
    private devAdapter mAdapter;
    private SonicAdapter mThumbAdapter;
    private LinearLayout mImageIndex;
    private AllDevInfo info;
    private ArrayList<OneDev> oneDevs;
    /**
     * Working record for the bind. getView, the click handler and the packet listeners write into
     * it, and packet building, the upload and the local database read from it.
     */
    private OneDev onedev;
    private ViewHolder holder;
    private ListView mListview;
    private FrameLayout mFrameLayout;
    /**
     * Device type from the intent, 32 (0x20) when absent. Only listed devices of exactly this type
     * get a card.
     */
    private int type;
    private LoadingDialog loadingDialog;
    /**
     * Account credentials from setUserPwd. getView copies them onto every listed device as its
     * camera user name and password.
     */
    private String password, userName;
    private ConnectAp connectAp;
    /**
     * ssid, ssidType and ssidPassword are filled by getSSidAndPassWord from saved preferences.
     * conssid is the network the phone was on when the screen was created.
     */
    private String ssid, data, ssidType, ssidPassword, conssid;

    private String smartType;
    private String requessPwdDev;
    private SmartDevice device;

    /**
     * AutoService的AutoBinder对象
     */
    private AutoService.AutoBinder autoBinder;
    /**
     * 绑定服务的Connection对象
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            autoBinder = (AutoService.AutoBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            autoBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addcaremathumb);
        mContext = this;
        // Read before any Wi-Fi change. If Wi-Fi is off, getCurrentSSID turns it on and this stays
        // "".
        conssid = getCurrentSSID();
        userBindService();
        info = new AllDevInfo(ShowCheckNewDevActivity.this);
        oneDevs = new ArrayList<OneDev>();
        onedev = new OneDev();
        Intent intent = getIntent();
        isDeviceAdded = false;
        setUserPwd();//读取用户密码
        // Example: with type 0x20 and an extra holding one 0x20 entry and one 0x10 entry, only the
        // 0x20 entry is kept and one card is shown.
        ArrayList<OneDev> temp = (ArrayList<OneDev>) intent.getSerializableExtra("Listview");
        type = intent.getIntExtra("type", 32);
        requessPwdDev = intent.getStringExtra("requessPwdDev");
        connectAp = new ConnectAp(this);
        mFrameLayout = (FrameLayout) findViewById(R.id.card_fl);
        mFrameLayout.setBackgroundColor(getResources().getColor(R.color.theme_color));
        mAdapter = new devAdapter(ShowCheckNewDevActivity.this);
        oneDevs.clear();
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).type == type) {
                oneDevs.add(temp.get(i));
            }
        }
        // Nothing of the requested type was passed, so the screen closes.
        if (oneDevs.size() == 0) {
            finish();
        }
        mAdapter.setData(oneDevs);
        mGallery = (MyGallery) findViewById(R.id.thumb_gallery);
        mGallery.setVerticalFadingEdgeEnabled(false);
        mGallery.setHorizontalFadingEdgeEnabled(false);
        mGallery.setAdapter(mAdapter);
        mGallery.setOnItemSelectedListener(this);
        mGallery.setOnCreateContextMenuListener(this);
        mImageIndex = (LinearLayout) findViewById(R.id.index_container);
        mImageIndex.removeAllViews();
        // One dot per device, with the first selected to match the gallery's first card.
        for (int i = 0; i < oneDevs.size(); i++) {
            ImageView img = new ImageView(this);
            // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT in both directions.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-2, -2);
            img.setLayoutParams(lp);
            img.setPadding(8, 8, 8, 8);
            img.setImageResource(R.drawable.shelf_circle_selector);
            if (i == 0) {
                img.setSelected(true);
            } else {
                img.setSelected(false);
            }
            mImageIndex.addView(img);
        }
        loadingDialog = new LoadingDialog(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with userBindService in onCreate. After this, autoBinder is no longer updated.
        userUnbindService();
    }

    @Override
    public void finish() {
        // Detaches the online listener from the smart device before the activity goes away.
        if (device != null) {
            device.setOnlineChangedListener(null);
        }
        super.finish();
    }

    /**
     * Fallback chain for the user name: the saved login name; else the qq_name preference, which
     * defaults to "qq"; if that gives "qq", the sina_name preference, which defaults to "sina"; if
     * that gives "sina", then "test". The password has no fallback.
     */
    public void setUserPwd() {
        userName = LoginData.getUserInfoPwdShare(this, "username");
        password = LoginData.getUserInfoPwdShare(this, "userpwd");
        if (userName == null) {
            userName = MySharedPreferenceUtil.getString(this, "qq_name", "qq");
        }
        if (userName.equals("qq")) {
            userName = MySharedPreferenceUtil.getString(this, "sina_name", "sina");
        }
        if (userName.equals("sina")) {
            userName = "test";//最后默认账号
        }
    }

    private void uploadToService(final String name, final long mac, final byte type, final byte ver, final String did) {
        final String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        // Example: mac 123456, type 0x20 and ver 1 give "123456#32#1". A byte prints as signed
        // decimal, so type 0xA0 would appear as -96.
        String macinfo = mac + "" + "#" + type + "#" + ver;
        String rParams = null;
        //切换地址
        String url;
        // Maps the device type byte to the server type code. Any type not listed falls back to D1,
        // the same code as 0x43.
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
        } else if (type == (byte) 0xA0) {
            smartType = "WL01";
        } else {
            smartType = "D1";
        }
        // WS01 and WL01 register by device id and password. The saved new password is used unless
        // SmartDeviceManager knows the device, and then its current password wins. The chosen
        // password is also stored on onedev.
        if (type == (byte) 0x90 || type == (byte) 0xA0) {
            String pwd = MySharedPreferenceUtil.getDevNewPwd(mContext, did);
            //修改默认密码成功后使用新密码
            SmartDevice smartDevice = SmartDeviceManager.getInstance().getSmartDevice(did);
            if (smartDevice != null) {
                pwd = smartDevice.getDevicePassword();
            }
            onedev.setCameraPassWord(pwd);
            rParams = ParamsForm.getAddV2DeviceSmartMQTTParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, did, pwd, smartType);
            url = "https://api.devicecloud.example/device/v2/add";
            Log.d(TAG, "添加单品 -- smartType：" + smartType);
        } else {
            rParams = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, macinfo, "abcdef", smartType, "");
            url = "https://api.devicecloud.example/device/add";
            Log.d(TAG, "添加单品 -- smartType：" + smartType);
        }
        OkHttpHelper.getInstance().post(url, rParams, new BaseCallback() {
            /**
             * Retries the same upload in 4 s until countUpLoad reaches 5, then reports failure.
             * countUpLoad is only incremented when the delayed retry runs, and retries stop once
             * the screen is finishing.
             */
            private void retryOrFail() {
                if (countUpLoad >= 5) {
                    countUpLoad = 0;
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    rHandler.sendEmptyMessage(ADD_FAILURE);
                    return;
                }
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (isFinishing()) {
                            countUpLoad = 0;
                            return;
                        }
                        countUpLoad++;
                        uploadToService(name, mac, type, ver, did);
                    }
                }, 4 * 1000);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // A network failure is retried as an HTTP 400 reply is.
                retryOrFail();
            }


            @Override
            public void onResponse(int statusCode, String response) {
                if (statusCode == 200) {
                    // A body that does not parse only skips saving the device mark. The local save
                    // and the success report still follow.
                    try {
                        JSONObject object = new JSONObject(response);
                        String device_mark = object.optString("device_mark");
                        MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The local name check uses onedev.devname, which the bind click set to the
                    // card's name.
                    boolean isDevExist = onedev.checkSameName(mContext, onedev.devname);
                    //该名称在本地不存在时才写入本地数据库
                    if (!isDevExist) {
                        onedev.addToDatabase(mContext);
                    }
                    countUpLoad = 0;
                    rHandler.sendEmptyMessage(HIDE_PROGRESS);
                    rHandler.sendEmptyMessage(ADD_SUCCESS);
                    return;
                }
                if (statusCode == 400) {
                    retryOrFail();
                    return;
                }
                // Another non-200 code gives the add up, and the screen reports failure.
                countUpLoad = 0;
                rHandler.sendEmptyMessage(HIDE_PROGRESS);
                rHandler.sendEmptyMessage(ADD_FAILURE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBackHome already finishes this screen, and the super call still applies the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // Example: with three dots and pos 2, only the third dot is marked selected.
        final int sz = mImageIndex.getChildCount();
        for (int i = 0; i < sz; i++) {
            final View v = mImageIndex.getChildAt(i);
            v.setSelected(i == pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    public void getSSidAndPassWord() {
        // The "key" preference holds "ssid:type", for example "HomeNet:wpa". The password is
        // stored under the SSID itself as the preference key.
        data = SaveDataPreferences.getString(ShowCheckNewDevActivity.this, "key");
        if (data != null && data.length() > 0) {
            ssid = data.split(":")[0];
            ssidType = data.split(":")[1];
            ssidPassword = SaveDataPreferences.getString(ShowCheckNewDevActivity.this, ssid);
        }
        //接收了之前保存的ssid
        if (ssid != null && ssid.length() > 0) {
            // The config packet is sent only when the saved network differs from the one the phone
            // was on at start, for example while the phone is on a device's own hotspot.
            if (!conssid.equals(ssid)) {
                LogTools.d("taketakepicpic", "onDoneClick == ,ssid:" + ssid);
                onDoneClick(ssid, ssidPassword);
            }
        }
    }

    /**
     * 获得当前连接WiFi的ssid
     *
     * @return 当前连接的ssid
     */
    public String getCurrentSSID() {
        WifiAdmin mWifiAdmin = new WifiAdmin(ShowCheckNewDevActivity.this);
        String ssid = "";
        if (PublicDefine.isWiFiConnect(ShowCheckNewDevActivity.this)) {
            ssid = mWifiAdmin.getWifiInfo().getSSID();
            if (ssid != null && ssid.contains("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            LogTools.e("______getCurrentSSID_______" + ssid);
        } else {
            LogTools.e("wifi not connect,auto enable wifi");
            PublicDefine.toggleWiFi(ShowCheckNewDevActivity.this, true);
        }
        return ssid;

    }


    // 拿ssid和密码去配网
    public void onDoneClick(final String ssid, final String password) {
        if (ssid.length() > 0) {
            if (password.length() > 0) {
                try {
                    BasicPacket packet = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
                    packet.setImportance(2);
                    packet.setPacketRemote(false);
                    packet.setListener(configRecvListener);
                    packet.packWifiConfigSet(onedev, ssid, password);
                    autoBinder.addPacketToSend(packet);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }

            } else {
                ShowToast.show(ShowCheckNewDevActivity.this, R.string.password);
            }
        } else {
            ShowToast.show(ShowCheckNewDevActivity.this, R.string.user_name);
        }
    }

    private class ViewHolder {
        public TextView numview, name, editName;
        public Button sure;
        public ImageView pic_thumb, card_back;
        public RelativeLayout bind_llt, pic_llt;
    }

    /**
     * Feeds the gallery with one card per device. getView also picks each card's default name and
     * wires its bind and back buttons.
     */
    class devAdapter extends BaseAdapter {
        HashMap<Integer, String> hashMap;
        private LayoutInflater inflater;
        private ArrayList<OneDev> mData = new ArrayList<OneDev>();

        public devAdapter(Context context) {
            hashMap = new HashMap<Integer, String>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends to what is already held, so calling it twice lists the devices twice.
         */
        public void setData(List<OneDev> data) {
            mData.addAll(data);
        }

        private String mac;

        public void setString(String mac) {
            this.mac = mac;
        }

        @Override
        public int getCount() {

            return mData.size();
        }

        @Override
        public OneDev getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Recycled card views keep their ViewHolder in the tag, so the findViewById lookups
            // run only once per inflated view.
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
            // onedev is shared by all pages and is overwritten with each item as it is drawn; the
            // bind button sets it again to the item at its own position.
            onedev.mac = mData.get(position).mac;
            onedev.type = mData.get(position).type;
            onedev.devname = mData.get(position).devname;
            // Generic count text. The type branches below replace it with the text for that type.
            holder.numview.setText(String.format(parent.getContext().getString(R.string.find_carema), mData.size()));
            holder.name.setVisibility(View.GONE);
            holder.pic_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);

            //获取到发现设备的类型 界面显示不同
            //0x20灯泡 	0x10插座 	0x50窗帘 	0x43 单品拍照APP
            if (mData.get(position).type == (byte) 0x20 || mData.get(position).type == (byte) 0xA0) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_light);
                holder.numview.setText(String.format(parent.getContext().getString(R.string.find_light), mData.size()));
                for (int i = 1; i < 15; i++) {
                    boolean isDevExist = mData.get(position).checkSameName(mContext, getString(R.string.zigbee_light) + i);
                    if (!isDevExist) {
                        name = getString(R.string.zigbee_light) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            } else if (mData.get(position).type == (byte) 0x10 || mData.get(position).type == (byte) 0x90) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_plug);
                holder.numview.setText(String.format(parent.getContext().getString(R.string.find_plug), mData.size()));
                for (int i = 1; i < 15; i++) {
                    boolean isDevExist = mData.get(position).checkSameName(mContext, getString(R.string.smartlife_sit) + i);
                    if (!isDevExist) {
                        name = getString(R.string.smartlife_sit) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            } else if (mData.get(position).type == (byte) 0x50) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_curtain);
                holder.numview.setText(String.format(parent.getContext().getString(R.string.find_curtain), mData.size()));
                for (int i = 1; i < 15; i++) {
                    boolean isDevExist = mData.get(position).checkSameName(mContext, getString(R.string.smartlife_curtain) + i);
                    if (!isDevExist) {
                        name = getString(R.string.smartlife_curtain) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            } else if (mData.get(position).type == (byte) 0x43) {
                holder.pic_thumb.setImageResource(R.drawable.add_new_takepic);
                holder.numview.setText(String.format(parent.getContext().getString(R.string.find_takepic), mData.size()));
                for (int i = 1; i < 15; i++) {
                    boolean isDevExist = mData.get(position).checkSameName(mContext, getString(R.string.sensor_Doorbell) + i);
                    if (!isDevExist) {
                        name = getString(R.string.sensor_Doorbell) + i;
                        break;
                    }
                }
                holder.editName.setText(name);
            }
            holder.bind_llt.setVisibility(View.GONE);

            mData.get(position).setCameraUserName(userName);
            mData.get(position).setCameraPassWord(password);
            onedev.devname = name;
            // Captures the name shown on this card, so a later click uses it even after other
            // cards have changed name.
            final String cardName = name;
            holder.sure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onedev.mac = mData.get(position).mac;
                    onedev.type = mData.get(position).type;
                    onedev.devname = cardName;
                    /**判断设备是否存在**/
                    boolean isDeviceExist = OneDev.checkSameDevice(ShowCheckNewDevActivity.this, onedev.mac + "");
                    if (isDeviceExist) {
                        ToastUtils.showToast(ShowCheckNewDevActivity.this, getResources().getString(R.string.device_exists));
                        isDeviceAdded = true;
                    }

                    mData.get(position).devname = cardName;
                    if (!isDeviceAdded) {
                        LogTools.d(TAG, "开始显示加载圈");
                        loadingDialog.showDialog();
                        int deviceType = 0;
                        boolean isWifiHaveEllE = false;
                        //WL01/WS01 设备走智能设备流程，其余设备走配网流程
                        if (onedev.type == (byte) 0xA0 || onedev.type == (byte) 0x90) {
                            deviceType = onedev.type;
                        }
                        if (deviceType == (byte) 0xA0 || deviceType == (byte) 0x90) {
                            String type = null;
                            if (onedev.type == (byte) 0xA0) {
                                type = "WL01";
                            } else {
                                type = "WS01";
                            }
                            String deviceId = mData.get(position).getDeviceID();
                            String deviceName = mData.get(position).devname;
                            Message message = new Message();
                            message.what = CHECK_DEV_LINE;
                            Bundle bundle = new Bundle();
                            bundle.putString("did", deviceId);
                            bundle.putString("name", deviceName);
                            bundle.putString("type", type);
                            message.setData(bundle);
                            handler.sendMessageDelayed(message, 3000);
                        } else {
                            // Other types may send the Wi-Fi config packet here, and its reply
                            // later posts CHECK_BIND. When the phone is on a network whose SSID
                            // starts with "EllE.", CHECK_BIND is not posted here and waits for
                            // that reply. Otherwise it is posted at once.
                            getSSidAndPassWord();
                            String ssidWifi = getCurrentSSID();
                            if (ssidWifi.startsWith("EllE.")) {
                                isWifiHaveEllE = true;
                            }
                            //如果WIFI下是EllE设备接连，则不重新连接该wifi
                            if (!isWifiHaveEllE) {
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
     * Reports the result on the main thread. Success and failure both show a toast and return to
     * the scan-add screen.
     */
    private Handler rHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_PROGRESS:
                    loadingDialog.cancelDialog();
                    break;
                case ADD_SUCCESS:
                    ToastUtils.showToast(mContext, R.string.sensor_add_sucess);
                    goBackHome();
                    break;
                case ADD_FAILURE:
                    ToastUtils.showToast(mContext, R.string.net_connetcion_falie);
                    goBackHome();
                    break;
            }
        }
    };

    /**
     * A reply whose first data byte is 4 confirms the Wi-Fi settings. The device is then sent a
     * restart packet whose own reply goes to recvListener, and CHECK_BIND starts the reconnect and
     * upload.
     */
    OnRecvListener configRecvListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck packet) {
            if (packet != null && packet.xdata != null && packet.xdata.length > 0 && packet.xdata[0] == 4) {
                try {
                    BasicPacket netpacket = new BasicPacket(InetAddress.getByName("255.255.255.255"), 5880);
                    netpacket.setImportance(2);

                    netpacket.setPacketRemote(onedev.getDevRemote());
                    netpacket.setListener(recvListener);
                    netpacket.packWifiConfigRestart(onedev);
                    autoBinder.addPacketToSend(netpacket);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = CHECK_BIND;
                Bundle bundle = new Bundle();
                bundle.putString("text", getResources().getString(R.string.sensor_add_sucess));
                message.setData(bundle);
                handler.sendMessage(message);
                Log.d(TAG, "添加成功--->mac:" + onedev.mac + " type:" + onedev.type + " ver:" + onedev.ver + " locatname:" + onedev.locateNmae + " shownum:" + onedev.shownum);
            }
        }
    };
    /**
     * Parses a reply laid out as 2, ssid length, ssid bytes, password length, password bytes,
     * checking each length before use. Example: {2,3,a,b,c,2,x,y} has an ssid length of 3 and a
     * password length of 2 at index 5, and needs at least 8 bytes.
     */
    OnRecvListener recvListener = new OnRecvListener() {

        @Override
        public void OnRecvData(PacketCheck packet) {
            if (packet == null) {
                return;
            }
            if (packet.xdata != null && packet.xdata.length > 2 && packet.xdata[0] == 2) {
                int lenssid = packet.xdata[1] & 0xff;
                if (packet.xdata.length < 3 + lenssid) {
                    return;
                }
                int lenpwd = packet.xdata[2 + lenssid] & 0xff;
                if (packet.xdata.length < 3 + lenssid + lenpwd) {
                    return;
                }
                byte[] ssidbyte = new byte[lenssid];
                byte[] pwdbyte = new byte[lenpwd];
                System.arraycopy(packet.xdata, 2, ssidbyte, 0, lenssid);
                System.arraycopy(packet.xdata, 3 + lenssid, pwdbyte, 0, lenpwd);
                // Posts CHECK_DEV_LINE without bundle data when the reply carries a non-empty
                // SSID.
                if (lenssid > 0) {
                    Message message = new Message();
                    message.what = CHECK_DEV_LINE;
                    handler.sendMessage(message);
                }

            }

        }
    };


    /**
     * Runs the bind steps on the main thread. Each case posts the next step, and failures also go
     * to rHandler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHECK_BIND:
                    // Drops every pending message on this handler, such as queued password retries
                    // or a second CHECK_BIND. Runnables posted on separate Handler instances are
                    // not affected.
                    handler.removeCallbacksAndMessages(null);
                    // -112 and -96 are (byte) 0x90 and (byte) 0xA0, so WS01 and WL01 skip the
                    // reconnect. An ssidType other than no, wep or wpa also leaves Wi-Fi as it is.
                    if (onedev.type != -112 && onedev.type != -96) {
                        if (ssidType != null) {
                            if (ssidType.equals("no")) {
                                connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_NOPASS);
                            } else if (ssidType.equals("wep")) {
                                connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_WEP);

                            } else if (ssidType.equals("wpa")) {
                                connectAp.ConnectionHot(ssid, ssidPassword, ConnectAp.WifiCipherType.WIFICIPHER_WPA);
                            }
                        }
                    }
                    //去上传到服务器
                    LogTools.d(TAG, "开始上传");
                    // Waits 6 s for the phone to rejoin the network, then uploads from onedev and
                    // the name field as they are at that moment.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            uploadToService(name, onedev.mac, onedev.type, onedev.ver, onedev.getDeviceID());
                        }
                    }, 1000 * 6);//延迟等待wifi切换
                    break;
                case CHECK_GOTO:
                    //转去重连wifi并上传
                    handler.sendEmptyMessage(CHECK_BIND);
                    break;
                case CHECK_DEV_LINE:
                    //智能设备匹配
                    Bundle data = msg.getData();
                    String did = data.getString("did");
                    String addName = data.getString("name");
                    String type = data.getString("type");
                    final SmartDeviceManager deviceMgr = SmartDeviceManager.getInstance();
                    // Turns on the manager's listener, then reuses a known device or registers a
                    // new one. A failed add is reported only as a toast through
                    // CHECK_ADD_DEVICE_FAIL.
                    deviceMgr.openListener(true);
                    SmartDevice smartDevice = deviceMgr.getSmartDevice(did);
                    if (smartDevice == null) {
                        smartDevice = deviceMgr.addSmartDevice(did, type, addName, did, new NativeCaller.AddSmartDeviceListener() {
                            @Override
                            public void addSmartDevice(boolean isSuccess, String msg, String deviceId) {
                                if (!isSuccess) {
                                    handler.sendEmptyMessage(CHECK_ADD_DEVICE_FAIL);
                                }
                            }
                        });
                    }
                    if (smartDevice != null) {
                        // The status is read right after the lookup or add. Anything but
                        // device_online ends the bind with the failure toasts and a return home.
                        SmartDevice.OnlineStatus status = smartDevice.getConnectStatus();
                        if (status == SmartDevice.OnlineStatus.device_online) {
                            //修改默认密码
                            if (smartDevice.getDeviceId().equals(smartDevice.getDevicePassword())) {
                                Message message = new Message();
                                message.what = SET_DEV_PWD;
                                Bundle bundle = new Bundle();
                                bundle.putString("did", smartDevice.getDeviceId());
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } else {
                                handler.sendEmptyMessage(CHECK_GOTO);
                            }
                        } else {
                            rHandler.sendEmptyMessage(HIDE_PROGRESS);
                            handler.sendEmptyMessage(CHECK_ADD_DEVICE_FAIL);
                            rHandler.sendEmptyMessage(ADD_FAILURE);
                        }

                    } else {
                        rHandler.sendEmptyMessage(HIDE_PROGRESS);
                        handler.sendEmptyMessage(CHECK_ADD_DEVICE_FAIL);
                        rHandler.sendEmptyMessage(ADD_FAILURE);
                    }
                    break;
                case SET_DEV_PWD:
                    Bundle bundle = msg.getData();
                    String devId = bundle.getString("did");
                    final SmartDevice localSmartDevice = SmartDeviceManager.getInstance().getSmartDevice(devId);
                    // A new random 16-character password is made each time this step runs. On
                    // failure the step is posted again after 3000 ms with the same device id, so
                    // each retry uses a fresh password.
                    final String pwd = getStringRandom(16);
                    localSmartDevice.requestEditPassword(pwd, new SmartDevice.Callback<byte[]>() {
                        @Override
                        public void callback(boolean isSuccess, byte[] data) {
                            if (isSuccess) {
                                String res = "";
                                if (data != null) {
                                    try {
                                        res = new String(data, 1, data.length - 1, "UTF-8");
                                    } catch (Exception e) {
                                    }
                                }
                                // The new password is saved under the device id and set on the
                                // device before CHECK_BIND, so uploadToService sends it.
                                MySharedPreferenceUtil.saveDevNewPwd(getApplicationContext(), devId, pwd);
                                //修改默认密码成功，更新设备密码
                                localSmartDevice.setDevicePassword(pwd);
                                handler.sendEmptyMessage(CHECK_BIND);
                            } else {
                                Message message = new Message();
                                message.what = SET_DEV_PWD;
                                Bundle bundle = new Bundle();
                                bundle.putString("did", devId);
                                message.setData(bundle);
                                handler.sendMessageDelayed(message, 3000);
                            }
                        }
                    });
                    break;
                // Only shows the toast. Any failure report and return home come from the path that
                // posted it.
                case CHECK_ADD_DEVICE_FAIL:
                    Toast.makeText(ShowCheckNewDevActivity.this, getResources().getString(R.string.camerasetwifi_set_fail), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void userBindService() {
        //绑定AutoService对象
        Intent intent = new Intent(this, AutoService.class);
        // BIND_AUTO_CREATE starts AutoService if needed. autoBinder is only set later, when
        // onServiceConnected runs.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void userUnbindService() {
        //解绑AutoSercvice
        unbindService(connection);
    }

    /**
     * For each position, one coin flip picks a letter or a digit, and a second flip picks 65 ('A')
     * or 97 ('a') as the base for a letter. Example: letter, base 97 and nextInt(26) of 2 give
     * 'c'. The result holds only A to Z, a to z and 0 to 9.
     */
    private String getStringRandom(int length) {
        String val = "";
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            // 输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing ScanAddInstructionActivity to the top, passing
     * startTask 1, and this screen then finishes.
     */
    private void goBackHome() {
        LogTools.d(TAG, "回到主页");
        Intent intent = new Intent(mContext, ScanAddInstructionActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
