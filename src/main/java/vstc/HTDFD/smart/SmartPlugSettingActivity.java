/*
 * Shows one smart plug's on/off state and lets the user switch it, over one of two channels chosen
 * by the type byte in the launching intent. For type 0x90 it goes through SmartDeviceManager's
 * SocketDevice: a tap calls switchTrigger, and an MQTT_CHECK message reads the switch state back.
 * For other types it uses the bound SmartHomeService: while started, it sends a plugCheck packet
 * every 2 seconds, a tap sends plugOn or plugOff, and replies arrive in recvListener. Both paths
 * write plugStatus. The main handler then compares it with backupplugStatus, and on a change
 * changeColor fades the background and, one second later, swaps the icons.
 */
package vstc.HTDFD.smart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vstarcam.listview.SwipeMenuListView;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.bean.PulgTimeBean;
import vstc.HTDFD.client.R;

public class SmartPlugSettingActivity extends BaseActivity {

    public String TAG = "PlugActivity";

    private ImageView backtitle;

    /**
     * Counts null replies (timeouts) seen by recvListener. It is zeroed only in onCreate, so
     * timeouts add up across the screen's lifetime even when good replies come in between.
     */
    private int reCount = 0;//重连次数
    private int vibarator_time = 200;

    private RelativeLayout bj;
    private TextView statustitle;
    private ImageView view_smart;

    private TextView toast_text;
    /**
     * Message codes for the main handler. UNLOCK below has the same value, 0x02, as TOAST_INVIBI,
     * but it is only posted to handlerlOCK, so the two values are never handled by the same
     * switch.
     */
    private static final int MQTT_CHECK = 0x00;
    private static final int LOCK = 0x01;
    private static final int TOAST_INVIBI = 0x02;
    private static final int TRANS_VIEW = 0x03;
    private static final int PLUG_CHECK = 0x04;
    private static final int UNLOCK = 0x02;

    private ImageView smart_set, smart_time;

    private TextView tvtitle;

    private OneDev dev = new OneDev();

    private List<TaskFun> lists = new ArrayList<TaskFun>(5);
    private int mEmptyIndex = -1;
    private int mItemClickIndex = -1;

    private ArrayList<PulgTimeBean> list;

    private SwipeMenuListView mListView;

    private long mac;
    private byte type;
    private String devname;

    boolean isSetOpen;
    boolean isSetClose;

    /**
     * Uppercase hex of the mac, used as the key for SmartDeviceManager.getSmartDevice; for
     * example, a mac of 0x1A2B gives "1A2B".
     */
    private String did;//MQTT浏览用

    private View view;

    private String UID;
    private Context mContext;
    private Vibrator vibrator;
    private ImageView setting_iv;

    public int connectStatus;

    public String dev_name;
    public String dev_type;
    public String dev_did;
    public String dev_ver;

    /**
     * Remote address and port copied from the database record in onCreate; they stay null and 0 if
     * the record is missing, and the polling task then sends nothing.
     */
    public InetAddress conip;
    public int conport;
    public String rf_type;

    Drawable plugOndraw;
    Drawable plugOffdraw;
    Drawable plugOnPressdraw;
    private ImageView plugBtn;

    /**
     * Latest reading of the plug, written by recvListener or by MQTT_CHECK; backupplugStatus holds
     * the state the screen currently shows.
     */
    boolean plugStatus;
    boolean setOpenOrClose;
    /**
     * True until the first status check after creation; that check shows toast_text for 2 seconds
     * if the plug reads as off.
     */
    private boolean isFresh;
    private boolean backupplugStatus;//上次plug命令返回的值，用于校对状态，如连续3次不对，调整状态
    /**
     * Number of PLUG_CHECK messages in a row whose reading differed from the shown state; the
     * screen changes only when it reaches 3.
     */
    private int countNumPlugCheck = 0;

    /**
     * A new Timer is made in each onStart because onStop cancels it, and a cancelled
     * java.util.Timer cannot schedule again.
     */
    Timer timer;
    /**
     * mqttLock blocks repeat taps on the 0x90 path while a switchTrigger is pending. mqttStatus,
     * which starts true, is the last state MQTT_CHECK read and picks the unlock delay.
     */
    private boolean mqttLock = false;
    private boolean mqttStatus = true;
    /**
     * Runs only UNLOCK, which releases mqttLock. Callers remove or queue delayed UNLOCKs here to
     * decide when the next tap is accepted.
     */
    private Handler handlerlOCK = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNLOCK:
                    mqttLock = false;
                    break;
            }
        }
    };

    /**
     * Every UI change runs here on the main thread: background polling and the switchTrigger and
     * packet callbacks post messages instead of touching views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MQTT_CHECK:
                   // The cast assumes the device registered under did is a SocketDevice; a missing
                   // or offline device is read as off.
                   SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);

                    if (socketDevice  != null && socketDevice.getConnectStatus() ==SmartDevice.OnlineStatus.device_online){
                        if (socketDevice.getSwitchStatus().isSwitchOn()){
                            plugStatus = true;
                        }else {
                            plugStatus = false;
                        }
                    }else {
                        plugStatus = false;
                    }
                    // Any pending UNLOCK, including the 10 s fallback from a tap, is replaced.
                    // Taps are accepted again 1.5 s after a state change, or 2 s after if the
                    // state stayed the same.
                    handlerlOCK.removeMessages(UNLOCK);
                    if (mqttStatus != plugStatus){
                        mqttStatus = plugStatus;
                        handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 1500);
                    }else {
                        handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 2000);
                    }

                    if (isFresh) {
                        isFresh = false;
                        if (!plugStatus) {
                            toast_text.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(TOAST_INVIBI, 2000);
                        }
                    } else {
                        // After the first check, each MQTT_CHECK hides the off toast at once
                        // rather than waiting for TOAST_INVIBI.
                        toast_text.setVisibility(View.GONE);
                    }
                    // The 0x90 path updates the screen on the first differing reading. The polling
                    // path below waits for three.
                    if (backupplugStatus != plugStatus) {
                        backupplugStatus = plugStatus;
                        changeColor(false,plugStatus);
                    }
                    break;
                case LOCK:
                    // LOCK comes from the packet-timeout count, so only the non-0x90 path closes
                    // the screen this way.
                    if (type != (byte) 0x90) {
                        Toast.makeText(SmartPlugSettingActivity.this, R.string.login_time_timeout, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;

                case TOAST_INVIBI:
                    toast_text.setVisibility(View.GONE);
                    break;

                case TRANS_VIEW:
                    // Sent by changeColor one second after the background fade starts, so the
                    // icons switch when the fade ends.
                    if (msg.getData().getBoolean("status")) {
                        statustitle.setVisibility(View.GONE);
                        smart_time.setBackgroundResource(R.drawable.smart_plug_setting_time_on);
                        smart_set.setBackgroundResource(R.drawable.smart_plug_setting_set_onf);
                        view_smart.setImageResource(R.drawable.smart_plug_setting_view_on);

                    } else {
                        statustitle.setVisibility(View.VISIBLE);
                        smart_time.setBackgroundResource(R.drawable.smart_plug_setting_time_off);
                        smart_set.setBackgroundResource(R.drawable.smart_plug_setting_set_off);
                        view_smart.setImageResource(R.drawable.smart_plug_setting_view_off);
                    }
                    break;
                case PLUG_CHECK:
                    // The off toast is shown here too, so a device first read as off gets the same
                    // 2 s notice on the polling path.
                    if (!plugStatus && isFresh) {
                        isFresh = false;
                        toast_text.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(TOAST_INVIBI, 2000);
                    }
                    // Debounce: with polling every 2 s, a new state must be read on three checks
                    // in a row (about 6 s) before the screen changes. For example, with false
                    // shown and readings true, true, true, the count goes 1, 2, 3, then the screen
                    // shows true and the count resets. Any reading equal to the shown state resets
                    // the count to 0.
                    if (backupplugStatus != plugStatus){
                        countNumPlugCheck ++;
                        if (countNumPlugCheck >= 3){
                            countNumPlugCheck = 0;
                            backupplugStatus = plugStatus;
                            changeColor(false,plugStatus);
                        }
                    }else {
                        countNumPlugCheck = 0;
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first press of a held back key closes the screen; auto-repeat events go to the
        // default handling.
        int repeatCount = event.getRepeatCount();

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (repeatCount == 0) {
                    finish();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {

        // Polling applies only to plugs on the packet path; 0x90 devices are read through
        // SmartDeviceManager.
        if ((byte) 0x90 != type) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if (dev == null || conip == null)
                        return;
                    PlugControlPacket packet = new PlugControlPacket(conip, conport);
                    if (!conip.toString().equals("/255.255.255.255"))
                        packet.setPacketRemote(true);
                    packet.plugCheck(DataExchange.longToEightByte(dev.mac), recvListener);
                    // Status polls get importance 1, while taps in the touch listener use 2.
                    packet.setImportance(1);
                    if (autoBinder != null)
                        autoBinder.addPacketToSend(packet);
                }
            };
            // First poll runs 2 s after start, then every 2 s on the Timer's own thread; replies
            // come back through recvListener.
            timer.schedule(task, 2000, 2000);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Polling stops whenever the screen is hidden and starts again in onStart.
        if ((byte) 0x90 != type) {
            if (timer != null)
                timer.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if ((byte) 0x90 != type) {
            // Releases the SmartHomeService binding made in onCreate.
            userUnbindService();
        }
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Request code used by the settings button. If the detail screen returns RESULT_OK,
            // this screen closes as well.
            case 1007:
                boolean b = RESULT_OK == resultCode;
                if (b) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dev_plugnew);
        mContext=this;

        //本地服务绑定
        if ((byte) 0x90 != type) {

            userBindService();
        }
        plugStatus = false;
        backupplugStatus = false;

        isFresh = true;
        bj = (RelativeLayout) findViewById(R.id.bj);
        backtitle = (ImageView) findViewById(R.id.backtitle);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        statustitle = (TextView) findViewById(R.id.statustitle);
        view_smart = (ImageView) findViewById(R.id.view_smart);
        toast_text = (TextView) findViewById(R.id.toast_text);

        smart_time = (ImageView) findViewById(R.id.smart_time);
        smart_set = (ImageView) findViewById(R.id.smart_set);

        final Intent intent = getIntent();
        reCount = 0;
        // The mac is kept twice. dev.mac is overwritten when dev is loaded from the database,
        // while this.mac stays the intent value for the click handlers and did.
        dev.mac = intent.getLongExtra("mac", 0);
        this.mac = intent.getLongExtra("mac", 0);
        this.type = intent.getByteExtra("type", (byte) 0x00);
        this.devname = intent.getStringExtra("devname");
        String s = Long.toHexString(mac).toUpperCase();
        did = s;
        // With no mac in the intent (0), no record is loaded, no address is set, the two buttons
        // get no listeners and the initial background is not drawn.
        if (dev.mac != 0) {
            // The database lookup may return null; the code below and the polling task check dev
            // before use.
            dev = dev.getFromDatabase(dev.mac, this);

            connectStatus = intent.getIntExtra("connect", 0);
            if (dev != null) {
                conip = dev.remoteip;
                conport = dev.remoteport;
            }

            smart_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SmartPlugSettingActivity.this, SmartPulgSettingTimingActivity.class);
                    intent.putExtra("mac", mac);
                    intent.putExtra("ip",conip);
                    intent.putExtra("type", type);
                    intent.putExtra("port",conport);
                    startActivity(intent);
                }
            });

            smart_set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The detail screen gets a new OneDev holding only mac, type and devname, not
                    // the record loaded from the database.
                    Intent intent=new Intent(mContext, SmartWifiSingleGoodsDetailActivity.class);
                    OneDev dev = new OneDev();
                    dev.mac = mac;
                    dev.type = type;
                    dev.devname = devname;
                    intent.putExtra("dev", dev);

                    startActivityForResult(intent, 1007);
                }
            });

            // The first draw has no animation and always shows off, because plugStatus was just
            // set to false; for 0x90 the off branch also posts MQTT_CHECK to read the real state.
            changeColor(true,plugStatus);
        }
        backtitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes on finger release or on a cancelled gesture; returning true keeps the
                // DOWN event so the UP or CANCEL that follows reaches this listener.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        finish();
                    }
                }
                return true;
            }
        });

        view_smart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    // The tap acts on release. The shown state picks the command: on sends off and
                    // off sends on on the packet path, while the 0x90 path toggles the device
                    // through switchTrigger.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (plugStatus) {
                            if ((byte) 0x90 == type){
                                if (!mqttLock) {
                                    mqttLock = true;
                                    // Fallback unlock in case the callback never runs; a
                                    // successful callback posts MQTT_CHECK, which replaces this 10
                                    // s UNLOCK with a shorter one.
                                    handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 10000);
                                    String s = Long.toHexString(mac).toUpperCase();
                                    SocketDevice smartDevice = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(s);
                                    if (smartDevice != null){
                                        smartDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                            @Override
                                            public void callback(boolean success, Void parameter) {
                                                if (success){
                                                    Message message = new Message();
                                                    message.what = MQTT_CHECK;
                                                    handler.sendMessage(message);
                                                }else {
                                                    mqttLock = false;
                                                }
                                            }
                                        });
                                    }
                                }
                            }else {
                                // autoBinder is set only after the service connects. A tap before
                                // that point sends nothing.
                                PlugControlPacket packet = new PlugControlPacket(conip, conport);
                                if (!conip.toString().equals("/255.255.255.255")) {
                                    Log.d(TAG, "插座场景执行为远程");
                                    packet.setPacketRemote(true);
                                }
                                // plugOff needs the 8-byte form of the mac; the reply goes to
                                // recvListener, which updates plugStatus the same way poll replies
                                // do.
                                packet.plugOff(DataExchange.longToEightByte(dev.mac), recvListener);
                                // Taps get importance 2, above the polls' 1.
                                packet.setImportance(2);

                                if (autoBinder != null)
                                    autoBinder.addPacketToSend(packet);
                            }
                        } else {
                            if ((byte) 0x90 == type){
                                if (!mqttLock) {
                                    mqttLock = true;
                                    // As in the switch-off branch, a 10 s fallback unlock is
                                    // queued here, and a failed callback clears mqttLock.
                                    handlerlOCK.sendEmptyMessageDelayed(UNLOCK, 10000);
                                    String s = Long.toHexString(mac).toUpperCase();
                                    SocketDevice smartDevice = (SocketDevice)SmartDeviceManager.getInstance().getSmartDevice(s);
                                    if (smartDevice != null){
                                        smartDevice.switchTrigger(new SmartDevice.Callback<Void>() {
                                            @Override
                                            public void callback(boolean success, Void parameter) {
                                                if (success){
                                                    Message message = new Message();
                                                    message.what = MQTT_CHECK;
                                                    handler.sendMessage(message);
                                                }else {
                                                    mqttLock = false;
                                                }
                                            }
                                        });
                                    }

                                }
                            }else {
                                // Same packet setup as the switch-off branch above, only with
                                // plugOn; the screen changes only after replies pass the
                                // three-check debounce.
                                PlugControlPacket packet = new PlugControlPacket(conip, conport);
                                if (!conip.toString().equals("/255.255.255.255")) {
                                    Log.d(TAG, "插座场景执行为远程");
                                    packet.setPacketRemote(true);
                                }

                                packet.plugOn(DataExchange.longToEightByte(dev.mac), recvListener);
                                packet.setImportance(2);

                                if (autoBinder != null)
                                    autoBinder.addPacketToSend(packet);
                            }

                        }
                    }

                }
                return true;
            }
        });


    }
    private Drawable oldBackground = null;
    /**
     * need=true sets the background at once, and only the off case also resets the icons and, for
     * 0x90, posts MQTT_CHECK. need=false fades the background over 1000 ms and posts TRANS_VIEW 1
     * s later to switch the icons.
     */
    private void changeColor(boolean need,boolean flag) {
        if (need){
            if(flag){
                bj.setBackgroundDrawable(getResources().getDrawable(R.drawable.smart_plug_setting_bj_on));
            }else {
                bj.setBackgroundDrawable(getResources().getDrawable(R.drawable.smart_plug_setting_bj_off));
                statustitle.setVisibility(View.VISIBLE);
                smart_time.setBackgroundResource(R.drawable.smart_plug_setting_time_off);
                smart_set.setBackgroundResource(R.drawable.smart_plug_setting_set_off);
                view_smart.setImageResource(R.drawable.smart_plug_setting_view_off);
                if ((byte) 0x90 == type){
                    handler.sendEmptyMessage(MQTT_CHECK);
                }

            }
        }else {
            // 背景渐变过渡，1秒后再切换其余控件的开关样式
            if (flag) {
                Drawable down = getResources().getDrawable(R.drawable.smart_plug_setting_bj_off);
                Drawable up = getResources().getDrawable(R.drawable.smart_plug_setting_bj_on);
                // The second layer covers the first, so the TransitionDrawable fades from the old
                // background alone to the new one on top; the other branch does the same with the
                // two drawables swapped.
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{down, up});
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{down, layerDrawable});
                bj.setBackgroundDrawable(transitionDrawable);
                transitionDrawable.startTransition(1000);

                Message msg = new Message();
                msg.what = TRANS_VIEW;
                Bundle b = new Bundle();
                b.putBoolean("status", true);
                msg.setData(b);
                handler.sendMessageDelayed(msg, 1000);
            }else {
                Drawable up = getResources().getDrawable(R.drawable.smart_plug_setting_bj_on);
                Drawable down = getResources().getDrawable(R.drawable.smart_plug_setting_bj_off);
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{up, down});
                TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{up, layerDrawable});
                bj.setBackgroundDrawable(transitionDrawable);
                transitionDrawable.startTransition(1000);

                Message msg = new Message();
                msg.what = TRANS_VIEW;
                Bundle b = new Bundle();
                b.putBoolean("status", false);
                msg.setData(b);
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    }


    /**
     * Null until onServiceConnected runs; each send checks it, so packets built before then are
     * dropped.
     */
    private SmartHomeService.AutoBinder autoBinder;

    private ServiceConnection connection = new ServiceConnection() {

        // Runs on the main thread after bindService succeeds.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // 获取智能家居APP消息后台服务的操作接口
            autoBinder = (SmartHomeService.AutoBinder) service;
            // 将当前设备加入在线检测
            autoBinder.getUdpCheckLine().addOneDev(dev);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * BIND_AUTO_CREATE starts SmartHomeService if it is not already running.
     */
    private void userBindService() {
        bindService(new Intent(SmartPlugSettingActivity.this,
                SmartHomeService.class), connection, BIND_AUTO_CREATE);
    }

    private void userUnbindService() {
        unbindService(connection);
    }

    // 接收数据接口
    OnRecvListener recvListener = new OnRecvListener() {

        // A non-null packet is a reply from the plug: first payload byte 0 means off, and any
        // other value means on.
        @Override
        public void OnRecvData(PacketCheck packet) {
            if (packet != null) {
                if (packet.xdata[0] == (byte) 0x00) {
                    plugStatus = false;
                } else {
                    plugStatus = true;
                }

                Message msg = new Message();
                msg.what = PLUG_CHECK;
                handler.sendMessage(msg);

			} else {
				// 进行超时判断
				if (reCount >= 10) {
					// LOCK fires from the 11th timeout on: reCount is checked before it is
					// incremented, so timeouts 1 to 10 raise it from 0 to 10, and the 11th and
					// every later one sees at least 10.
					Message msg = new Message();
					msg.what = LOCK;
					handler.sendMessage(msg);
				}

				reCount++;
			}
		}
    };





}
