/*
 * Lets the user set an on or off timer for a smart plug: one switch picks the on time and the
 * other the off time, two pickers set hour and minute, and seven day toggles choose the weekdays.
 * The activity binds to SmartHomeService. On connection it registers the device and asks for the
 * plug's task table, whose reply fills `lists` and `mEmptyIndex`. While the activity is started, a
 * Timer polls plug status every two seconds. On submit, a device whose type extra is 0x90 is
 * updated through SmartDeviceManager's SocketDevice. Any other device gets a TaskFun edit packet
 * through the service binder, plus a row written by TimeDao.
 */
package vstc.HTDFD.smart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.smartlife.dao.TimeDao;
import com.example.smartlife.view.PickerView;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.database.OneDev;
import elle.home.hal.sdk.SmartHomeService;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;
import elle.home.protocol.PlugControlPacket;
import elle.home.protocol.TaskFun;
import elle.home.publicfun.DataExchange;

import java.net.InetAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.bean.PulgTimeBean;
import vstc.HTDFD.client.R;

public class PulgSettingTimingActivity extends GlobalActivity {

    private TextView btnOk;
    private RelativeLayout starTime;
    private RelativeLayout endTime;
    private ImageView startSwitch;
    private ImageView endSwitch;
    private String hourString = "00";
    private String minString = "00";
    private RelativeLayout time;
    private PickerView hours;
    private PickerView mins;
    private boolean selectStart;  //选中哪个按钮
    /**
     * Set together with `selectStart` by onSwitchClick so that at most one is true; the picker
     * listeners write the chosen hour or minute into StrEnd only when this is true.
     */
    private boolean SelectEnd;
    private TextView StrStart;
    private TextView StrEnd;
    /**
     * After any switch click at most one of `startState` and `endState` is true, because turning
     * one on clears the other; submit sends only the task whose flag is set.
     */
    private boolean startState;
    private boolean endState;
    private ImageView line;
    private ImageView line2;
    private RelativeLayout reBack;
    public String TAG = "PlugActivity";
    /**
     * Read from the launching intent; each packet builder compares its text form with the
     * broadcast address to decide whether the packet is sent as remote.
     */
    public InetAddress conip;
    public int conport;
    /**
     * Written by recvListener from each status reply.
     */
    boolean plugStatus;
    public int connectStatus;
    private long devmac;
    boolean isSetOpen;
    boolean isSetClose;
    boolean setOpenOrClose;
    boolean isFresh;
    /**
     * A new Timer is created in each onStart and cancelled in onStop, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    Timer timer;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; the status poll
     * and the setOpenTime/setCloseTime helpers check for null before sending.
     */
    private SmartHomeService.AutoBinder autoBinder;
    private LinearLayout week;
    private TextView text1,text2;
    private TextView titlename;
    private TextView titletext;
    private Vibrator vibrator;
    private int vibarator_time = 50;
    private TextView r1,r2,r3,r4,r5,r6,r7;
    private View t1,t2,t3,t4,t5,t6,t7;

    private OneDev dev = new OneDev();
    /**
     * Rebuilt from scratch on every task-table reply; holds only occupied slots, each tagged with
     * its slot number.
     */
    private List<TaskFun> lists = new ArrayList<TaskFun>(5);
    /**
     * Index of the first free slot in the last task table, or -1 before any reply or when every
     * slot is occupied; submit writes the new task into this slot.
     */
    private int mEmptyIndex = -1;
    private int mItemClickIndex = -1;
    /**
     * Picker entries as unpadded decimal strings, so the listeners below add the leading zero
     * themselves.
     */
    List<String> min = new ArrayList<>();
    List<String> hour = new ArrayList<>();

    /**
     * Filled from a byte extra and sign-extended to int, so a byte of 0x90 arrives as -112; the
     * submit check compares against `(byte)0x90`, which is also -112, so the two match.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_plug_timing);
        // Must run before setDayClear and the colour calls, because those views are assigned only
        // inside findViewByID.
        findViewByID();
        setDayClear();
        text1.setTextColor(R.color.plug_text1);
        StrStart.setTextColor(R.color.plug_text1);
        StrEnd.setTextColor(R.color.plug_text1);
        text2.setTextColor(R.color.plug_text1);
        week = (LinearLayout) this.findViewById(R.id.week);
        time = (RelativeLayout) this.findViewById(R.id.btn_plug_start_timing_pick);
        line = (ImageView) this.findViewById(R.id.line);
        line2 = (ImageView) this.findViewById(R.id.line2);
        // The day row, the pickers and the two divider lines stay hidden until one of the switches
        // is turned on.
        week.setVisibility(View.GONE);
        time.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        reBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Produces "0" through "23" and, below, "0" through "59"; the ternary adds an empty string
        // in both branches, so no padding happens here.
        for (int i = 0; i <= 23; i++) {
            hour.add((i <= 23 ? "" : "") + "" + i);
        }
        for (int i = 0; i <= 59; i++) {
            min.add((i <= 59 ? "" : "") + "" + i);
        }
        hours.setData(hour);
        mins.setData(min);
        hours.setSelected(0);
        mins.setSelected(0);
        //加监听
        hours.setOnSelectListener(new PickerView.onSelectListener() {
            // Replaces only the hour part of the selected label and keeps everything from index 3
            // as the minutes, so the label must already be in "HH:MM" form. For example, a pick of
            // "7" with the label "10:30" gives "07:30".
            public void onSelect(String text) {
                if (selectStart) {
                    String min = StrStart.getText().toString().substring(3);
                    // Pads a one-digit pick to two digits, so later `substring(0, 2)` and
                    // `substring(3)` calls keep finding the hour and minute at fixed positions.
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    System.out.println(text + ":" + min);
                    StrStart.setText(text + ":" + min);
                } else if (SelectEnd) {
                    String min = StrEnd.getText().toString().substring(3);
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    System.out.println(text + ":" + min);
                    StrEnd.setText(text + ":" + min);
                }
            }
        });

        mins.setOnSelectListener(new PickerView.onSelectListener() {
            public void onSelect(String text) {
                System.out.println(text);
                if (selectStart) {
                    // Keeps the first two characters as the hour and swaps in the new minute; a
                    // pick of "5" on "07:30" gives "07:05".
                    String hour = StrStart.getText().toString().substring(0, 2);
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    StrStart.setText(hour + ":" + text);
                    System.out.println(hour + ":" + text);
                } else if (SelectEnd) {
                    String hour = StrEnd.getText().toString().substring(0, 2);
                    if (text.length() != 2) {
                        text = "0" + text;
                    }
                    StrEnd.setText(hour + ":" + text);
                    System.out.println(hour + ":" + text);
                }
            }
        });
        Intent intent = getIntent();
        // The mac is the key used to load the device record and to address every packet; 0 is used
        // when the extra is absent.
        devmac = intent.getLongExtra("mac",0);
        conip = (InetAddress) intent.getSerializableExtra("ip");
        conport = intent.getIntExtra("port", 0);
        type = intent.getByteExtra("type", (byte)0);
        isFresh = true;
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        dev = new OneDev();
        // Fills `dev` (mac, type, version, name) from the local database; every packet below reads
        // these fields.
        dev.getFromDatabase(devmac, PulgSettingTimingActivity.this);

        Log.d(TAG, "plug ip:"+conip.toString()+" port:"+conport);
        Log.d(TAG, "devmac"+devmac+" mac:"+dev.mac+" name:"+dev.devname);
        // Binding is asynchronous, so the first task-table request is sent from onServiceConnected
        // rather than here.
        userBindService();
        // The four views share one listener that branches on view id; only the two switch ids have
        // cases.
        startSwitch.setOnClickListener(new onSwitchClick());
        endSwitch.setOnClickListener(new onSwitchClick());
        starTime.setOnClickListener(new onSwitchClick());
        endTime.setOnClickListener(new onSwitchClick());
        btnOk.setOnClickListener(new onSubmitClick());

        // Each day label toggles its own marker view; a visible marker means that day is selected.
        r1.setOnClickListener(new onClick());
        r2.setOnClickListener(new onClick());
        r3.setOnClickListener(new onClick());
        r4.setOnClickListener(new onClick());
        r5.setOnClickListener(new onClick());
        r6.setOnClickListener(new onClick());
        r7.setOnClickListener(new onClick());
    }

    private void findViewByID(){
        // The title text view is looked up inside the `top_title` container rather than in the
        // whole activity layout.
        View view = findViewById(R.id.top_title);
        starTime = (RelativeLayout) this.findViewById(R.id.btn_plug_start_timing);
        endTime = (RelativeLayout) this.findViewById(R.id.btn_plug_end_timing);
        startSwitch = (ImageView) this.findViewById(R.id.plug_start_switch);
        endSwitch = (ImageView) this.findViewById(R.id.plug_end_switch);
        btnOk = (TextView) this.findViewById(R.id.plug_timing_ok);
        hours = (PickerView) this.findViewById(R.id.hour_pv);
        mins = (PickerView) this.findViewById(R.id.minute_pv);
        StrStart = (TextView) this.findViewById(R.id.smartlife_opentime);
        StrEnd = (TextView) this.findViewById(R.id.smartlife_closetime);
        text1 = (TextView) this.findViewById(R.id.text1);
        text2 = (TextView) this.findViewById(R.id.text2);
        reBack = (RelativeLayout) findViewById(R.id.home);
        titlename = (TextView) view.findViewById(R.id.tvtitle);
        titlename.setText(R.string.smartlife_plug_timing);
        r1 = (TextView) this.findViewById(R.id.r1);
        r2 = (TextView) this.findViewById(R.id.r2);
        r3 = (TextView) this.findViewById(R.id.r3);
        r4 = (TextView) this.findViewById(R.id.r4);
        r5 = (TextView) this.findViewById(R.id.r5);
        r6 = (TextView) this.findViewById(R.id.r6);
        r7 = (TextView) this.findViewById(R.id.r7);

        t1 = (View)this.findViewById(R.id.t1);
        t2 = (View)this.findViewById(R.id.t2);
        t3 = (View)this.findViewById(R.id.t3);
        t4 = (View)this.findViewById(R.id.t4);
        t5 = (View)this.findViewById(R.id.t5);
        t6 = (View)this.findViewById(R.id.t6);
        t7 = (View)this.findViewById(R.id.t7);

    }

    /**
     * Hides all seven day markers so that no day starts selected; both day readers treat a hidden
     * marker as unselected.
     */
    public void setDayClear() {
        t1.setVisibility(View.GONE);
        t2.setVisibility(View.GONE);
        t3.setVisibility(View.GONE);
        t4.setVisibility(View.GONE);
        t5.setVisibility(View.GONE);
        t6.setVisibility(View.GONE);
        t7.setVisibility(View.GONE);
    }

    //获取一周选中的天数，并封装成对象的布尔数组
    private void getDayChecked(boolean [] days)
    {
        // Fills the boolean form of the selected days, with index 0 for t1 through index 6 for t7.
        // It only sets entries to true and never clears them, so the caller must pass an all-false
        // array with at least seven entries. Unlike the byte version, it adds no fallback day when
        // nothing is selected.
        if(t1.getVisibility() == View.VISIBLE)
        {
            days[0] = true;
        }
        if(t2.getVisibility() == View.VISIBLE)
        {
            days[1] = true;
        }
        if(t3.getVisibility() == View.VISIBLE)
        {
            days[2] = true;
        }
        if(t4.getVisibility() == View.VISIBLE)
        {
            days[3] = true;
        }
        if(t5.getVisibility() == View.VISIBLE)
        {
            days[4] = true;
        }
        if(t6.getVisibility() == View.VISIBLE)
        {
            days[5] = true;
        }
        if(t7.getVisibility() == View.VISIBLE)
        {
            days[6] = true;
        }
    }

    /**
     * Builds the day bitmask the plug protocol uses, one bit per marker from t1 as 0x01 to t7 as
     * 0x40. For example, t1 and t3 visible give 0x05. The highest bit used is 0x40, so the signed
     * byte is never negative.
     */
    private byte getDayChecked()
    {
        byte ret=0;
        if(t1.getVisibility() == View.VISIBLE)
        {
            ret |= 0x01;
        }
        if(t2.getVisibility() == View.VISIBLE)
        {
            ret |= 0x02;
        }
        if(t3.getVisibility() == View.VISIBLE)
        {
            ret |= 0x04;
        }
        if(t4.getVisibility() == View.VISIBLE)
        {
            ret |= 0x08;
        }
        if(t5.getVisibility() == View.VISIBLE)
        {
            ret |= 0x10;
        }
        if(t6.getVisibility() == View.VISIBLE)
        {
            ret |= 0x20;
        }
        if(t7.getVisibility() == View.VISIBLE)
        {
            ret |= 0x40;
        }
        // If no day is picked, today is used instead. DAY_OF_WEEK is 1 for Sunday, so index 0 maps
        // to 0x40 (Sunday) and Monday maps to 0x01. For example, a Wednesday gives 4-1=3, which is
        // 0x04.
        if(ret == 0)
        {
            byte days[] = {0x40,0x01,0x02,0x04,0x08,0x10,0x20,0x40};
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            // DAY_OF_WEEK runs from 1 to 7, so this index stays within 0 to 6 of the lookup table.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (day < 0) {
                day = 0;
            }
            ret |= days[day];
        }
        return ret;
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binder then arrives in `connection`.
     */
    private void userBindService() {
        Intent intent = new Intent(PulgSettingTimingActivity.this, SmartHomeService.class);
        PulgSettingTimingActivity.this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Paired with the bind done in onCreate and called from onDestroy.
     */
    private void userUnbindService() {
        PulgSettingTimingActivity.this.unbindService(connection);
    }

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            autoBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The bound service hands out its own binder type, which exposes the packet queue and
            // the line checker used by all sends here.
            autoBinder = (SmartHomeService.AutoBinder) binder;
            // Registers the device with the service's line checker before the first task-table
            // request goes out.
            autoBinder.getUdpCheckLine().addOneDev(dev);
            getCheckList();
        }
    };

    OnRecvListener recvListener = new OnRecvListener() {

        // Handles replies to the status poll and to the open/close time packets. Replies with
        // fewer than 6 data bytes are ignored. Otherwise byte 0 sets `plugStatus`, byte 1 sets
        // `isSetOpen` and byte 6 sets `isSetClose`, each true when nonzero.
        public void OnRecvData(PacketCheck data) {
            if(data != null){
                if(data.xdatalen < 6){
                    return ;
                }
                if(data.xdata[0] == 0){
                    plugStatus = false;
                }
                else {
                    plugStatus = true;
                }
                if(data.xdata[1] != 0){
                    isSetOpen = true;
                }else {
                    isSetOpen = false;
                }
                if(data.xdata[6] != 0){
                    isSetClose = true;
                }else {
                    isSetClose = false;
                }
            }
        }

    };
    OnRecvListener taskListener = new OnRecvListener() {

        public void OnRecvData(PacketCheck data) {
            // Locks on the listener object itself while it replaces `lists` and `mEmptyIndex`.
            synchronized (this) {
                if (data != null) {
                    // A first byte outside 0x65 to 0x7c makes the activity send a time-zone packet
                    // and stop here; that packet's reply asks for the task table again, so parsing
                    // waits for a reply that passes this check.
                    if(data.xdata[0] < 0x65 || data.xdata[0] > 0x7c)
                    {
                        setTimeZone();
                        return;
                    }
                    lists.clear();
                    mEmptyIndex = -1;
                    TaskFun task;
                    // Slots are 5-byte records starting at offset 5, and `j` counts slots. `i + 4
                    // < xdatalen` keeps only complete records. For example, xdatalen 30 reads
                    // offsets 5, 10, 15, 20 and 25, which gives slots 0 to 4.
                    for (int i = 5, j = 0; i + 4 < data.xdatalen; i += 5, j++) {
                        // A slot counts as empty when its day byte is 0 or its hour byte is 0xFF
                        // (-1 as a signed byte). Only the first empty slot is remembered, and
                        // empty slots add nothing to `lists`.
                        if(data.xdata[i] == 0 || data.xdata[i+1] == -1) {
                            if(mEmptyIndex == -1) {
                                mEmptyIndex = j;
                            }
                            continue;
                        }

                        // The record bytes go into the constructor in the same argument order
                        // submit uses: slot, hour, minute, a third byte, function, and the day
                        // mask last, even though the mask comes first in the record.
                        task = new TaskFun((byte)j, data.xdata[i + 1], data.xdata[i + 2], data.xdata[i + 3], data.xdata[i + 4], data.xdata[i]);
                        lists.add(task);
                    }
                }
                else
                {
                    // A null reply leaves `lists` empty but keeps the previous `mEmptyIndex`.
                    lists.clear();
                }
            }
        }
    };
    /**
     * After each task edit is answered, the task table is fetched again so that `lists` and
     * `mEmptyIndex` match the device.
     */
    OnRecvListener editListener= new OnRecvListener() {
        @Override
        public void OnRecvData(PacketCheck data) {
            getCheckList();
        }

    };
    /**
     * Sends the time-zone command for this device and fetches the task table again once it is
     * answered; it relies on `autoBinder` being set, which holds when it is reached from a
     * task-table reply.
     */
    protected void setTimeZone() {
        PacketTaskFun task = getTaskFunPacket();
        task.setTimeZone(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, new OnRecvListener() {
            @Override
            public void OnRecvData(PacketCheck data) {
                getCheckList();
            }
        });
        autoBinder.addPacketToSend(task);
    }

    /**
     * Shared builder for task packets: any address other than the broadcast address marks the
     * packet remote, and importance 2 ranks these packets above the importance-1 status polls.
     */
    private PacketTaskFun getTaskFunPacket() {
        PacketTaskFun task = new PacketTaskFun(conip, conport);
        if (!conip.toString().equals("/255.255.255.255")) {
            Log.d(TAG, "插座场景执行为远程");
            task.setPacketRemote(true);
        }
        task.setImportance(2);
        return task;
    }
    /**
     * Sends the task-table request, whose reply goes to taskListener. This needs `autoBinder` to
     * be set, so the first call is made from onServiceConnected.
     */
    private void getCheckList() {
        PacketTaskFun task = getTaskFunPacket();
        task.getCheckList(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, taskListener);
        autoBinder.addPacketToSend(task);
    }

    /**
     * Sends one TaskFun to the device; its slot number inside the task decides which table entry
     * is overwritten.
     */
    private void editOneTask(TaskFun task,OnRecvListener listener) {
        PacketTaskFun _task = getTaskFunPacket();
        _task.editOneTask(DataExchange.longToEightByte(dev.mac), dev.type, dev.ver, listener,task);
        autoBinder.addPacketToSend(_task);
    }

    class onSwitchClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each switch click also chooses which label the pickers edit, and moves the pickers
            // to that label's current time.
            switch (v.getId()) {
                case R.id.plug_start_switch:
                    // Turning the start switch off leaves `endState` alone; because turning a
                    // switch on clears the other one, both flags are false afterwards and the
                    // panels hide.
                    if (startState) {
                        startSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
                        startState = false;
                        text1.setTextColor(R.color.plug_text1);
                        StrStart.setTextColor(R.color.plug_text1);
                        if (startState != true&&endState != true) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // Turning start on forces end off, so only one timer is edited at a time;
                        // with `startState` true the check below always takes the visible branch.
                        startState = true;
                        endState = false;
                        startSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_open);
                        endSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
                        text1.setTextColor(R.color.plug_text2);
                        StrStart.setTextColor(R.color.plug_text2);
                        if (startState != true&&endState != true) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    }
                    System.out.println("plug_start");
                    // The start label becomes the pickers' target even when the switch was just
                    // turned off.
                    selectStart = true;
                    SelectEnd = false;
                    // Moves the pickers to the label's time, dropping a leading zero because
                    // picker entries are unpadded. For example, "07:05" selects hour "7" and
                    // minute "5", and "12:30" selects "12" and "30".
                    String startText= StrStart.getText().toString();
                    if(startText.equals("00:00")){	//判断初始时间为0
                        return;
                    }
                    // An hour of "00" returns early, so neither picker moves; a label such as
                    // "00:45" leaves the minute picker where it was.
                    if(startText.substring(0,2).toString().equals("00")){	//判断hour为00
                        return;
                    }
                    if(startText.substring(0,1).toString().equals("0")){	//判断字符串含0
                        hours.setSelected(startText.substring(1,2).toString());
                    }else{
                        hours.setSelected(startText.substring(0,2).toString());
                    }
                    // A minute of "00" returns after the hour picker has moved but before the
                    // minute picker is touched.
                    if(startText.substring(3).toString().equals("00")){	//判断min为00
                        return;
                    }
                    if(startText.substring(3,4).toString().equals("0")){	//判断字符串含第一个0
                        mins.setSelected(startText.substring(4).toString());
                    }else{
                        mins.setSelected(startText.substring(3).toString());
                    }
                    break;
                case R.id.plug_end_switch:
                    // Mirror of the start case: turning end on forces start off, and any end click
                    // makes the pickers edit the end label.
                    if (endState) {
                        text2.setTextColor(R.color.plug_text1);
                        StrEnd.setTextColor(R.color.plug_text1);
                        endSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
                        endState = false;
                        if (startState != true&&endState != true) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        text2.setTextColor(R.color.plug_text2);
                        StrEnd.setTextColor(R.color.plug_text2);
                        endState = true;
                        startState = false;
                        endSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_open);
                        startSwitch.setBackgroundResource(R.drawable.smartlife_dev_plug_setting_timer_close);
                        if (startState != true&&endState != true) {
                            week.setVisibility(View.GONE);
                            time.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        } else {
                            week.setVisibility(View.VISIBLE);
                            time.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                        }

                    }
                    System.out.println("plug_end");
                    selectStart = false;
                    SelectEnd = true;
                    String endText= StrEnd.getText().toString();
                    if(endText.equals("00:00")){	//判断初始时间为0
                        return;
                    }
                    if(endText.substring(0,2).toString().equals("00")){	//判断hour为00
                        return;
                    }
                    if(endText.substring(0,1).toString().equals("0")){	//判断字符串含0
                        System.out.println(endText.substring(1,2).toString());
                        hours.setSelected(endText.substring(1,2).toString());
                    }else{
                        System.out.println(endText.substring(0,2).toString());
                        hours.setSelected(endText.substring(0,2).toString());
                    }
                    if(endText.substring(3).toString().equals("00")){	//判断min为00
                        return;
                    }
                    if(endText.substring(3,4).toString().equals("0")){	//判断字符串含第一个0
                        mins.setSelected(endText.substring(4).toString());
                    }else{
                        mins.setSelected(endText.substring(3).toString());
                    }
                    break;

                default:
                    break;
            }
        }
    }

    class onSubmitClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With neither switch on, submit just closes the screen and sends nothing.
            if (startState != true&&endState != true) {
                PulgSettingTimingActivity.this.finish();
            }else {
                TimeDao dao = new TimeDao(PulgSettingTimingActivity.this);
                switch (v.getId()) {
                    case R.id.plug_timing_ok:
                        if(type == (byte)0x90)
                        {
                            // The SDK looks the device up by its mac as upper-case hex; the cast
                            // assumes the 0x90 type is registered there as a SocketDevice.
                            String devIdl=Long.toHexString(dev.mac).toUpperCase();
                            SocketDevice socketDevice = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(devIdl);
                            // The new task is appended to the device's existing task list, and the
                            // whole list is sent back below.
                            List<DeviceTimeTask> list = socketDevice.getTimeTaskList();
                            String start="-1",end="-1";
                            if (startState) {
                                DeviceTimeTask viewTask1 = new DeviceTimeTask();
                                // Switch status 1 marks the turn-on task and 0 the turn-off task
                                // below.
                                viewTask1.deviceStatus = new SwitchStatus((byte)1);
                                viewTask1.cycle = true;
                                getDayChecked(viewTask1.dayOfWeeks);
                                // The date part of the parsed string is a fixed constant; only the
                                // hour and minute from the label matter, with seconds set to 00.
                                // For example, "07:30" becomes a time of 07:30:00.
                                SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                start = StrStart.getText().toString().substring(0, 2);
                                String startMim = StrStart.getText().toString().substring(3);
                                try {
                                    viewTask1.taskTime = format.parse("20180101"+start+startMim+"00");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                list.add(viewTask1);
                            }
                            // Only one of the two flags can be true, so at most one task is
                            // appended per submit.
                            if (endState) {
                                DeviceTimeTask viewTask1 = new DeviceTimeTask();
                                viewTask1.deviceStatus = new SwitchStatus((byte)0);
                                viewTask1.cycle = true;
                                getDayChecked(viewTask1.dayOfWeeks);
                                SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                end = StrEnd.getText().toString().substring(0, 2);
                                String endMin = StrEnd.getText().toString().substring(3);
                                try {
                                    viewTask1.taskTime = format.parse("20180101"+end+endMin+"00");
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                list.add(viewTask1);
                            }
                            // The screen closes with result code 100 only when the device reports
                            // success; on failure it stays open.
                            socketDevice.editDeviceTask(list, new SmartDevice.Callback<Void>() {
                                @Override
                                public void callback(boolean success, Void aVoid) {
                                    if (success) {
                                        PulgSettingTimingActivity.this.setResult(100);
                                        PulgSettingTimingActivity.this.finish();
                                    }
                                }
                            });
                        }
                        else {
                            // The side that is not being set keeps "-1" in the stored record.
                            String start="-1",startMim="-1",end="-1",endMin="-1";
                            if (startState) {
                                start = StrStart.getText().toString().substring(0, 2);
                                startMim = StrStart.getText().toString().substring(3);
                                // Function byte 1 marks the turn-on task and 2 the turn-off task
                                // below. `Integer.parseInt` removes the padding, so "07" sends 7.
                                // When no free slot was found, `mEmptyIndex` is -1 and that value
                                // goes out as the slot byte.
                                TaskFun task = new TaskFun((byte)mEmptyIndex,(byte)Integer.parseInt(start), (byte)Integer.parseInt(startMim), (byte)0, (byte)1, getDayChecked());
                                editOneTask(task, editListener);
                                System.out.println((int)task.day+":"+(int)task.fun+":"+(int)task.hour+":"+(int)task.min+":"+(int)task.num+":"+(int)task.ss);
                            }
                            if (endState) {
                                end = StrEnd.getText().toString().substring(0, 2);
                                endMin = StrEnd.getText().toString().substring(3);
                                TaskFun task = new TaskFun((byte)mEmptyIndex,(byte)Integer.parseInt(end), (byte)Integer.parseInt(endMin), (byte)0, (byte)2, getDayChecked());
                                // Its reply goes to editListener, which fetches the task table
                                // again.
                                editOneTask(task, editListener);
                                System.out.println((int)task.day+":"+(int)task.fun+":"+(int)task.hour+":"+(int)task.min+":"+(int)task.num+":"+(int)task.ss);
                            }
                            // The day mask is worked out again at this moment and stored as a
                            // decimal string; for example, a mask of 0x05 is stored as "5".
                            dao.insertData(new PulgTimeBean(dev.mac + "", start, startMim, end, endMin, getDayChecked() + ""));
                            // Closes without waiting for the edit reply.
                            PulgSettingTimingActivity.this.finish();
                        }
                        break;
                    default:
                        break;
                }
            }

        }

    }

    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Maps the clicked day label to its marker and flips that marker's visibility; the
            // markers are what both day readers check.
            View t = null;

            int id = v.getId();
            System.out.println("onclick");
            switch (id) {
                case R.id.r1:
                    t = t1;
                    break;
                case R.id.r2:
                    t = t2;
                    break;
                case R.id.r3:
                    t = t3;
                    break;
                case R.id.r4:
                    t = t4;
                    break;
                case R.id.r5:
                    t = t5;
                    break;
                case R.id.r6:
                    t = t6;
                    break;
                case R.id.r7:
                    t = t7;
                    break;
                default:
                    t=null;
                    break;
            }
            if (t.getVisibility() == View.VISIBLE) {
                t.setVisibility(View.GONE);
            } else {
                t.setVisibility(View.VISIBLE);
            }


        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polls plug status 500 ms after start and then every 2000 ms on the Timer's background
        // thread, and skips sending while the service is not bound.
        timer = new Timer();
        TimerTask task  = new TimerTask() {
            public void run() {
                PlugControlPacket plug = new PlugControlPacket(conip,
                        conport);
                if(!conip.toString().equals("/255.255.255.255"))
                {
                    Log.d(TAG, "插座场景执行为远程");
                    plug.setPacketRemote(true);
                }
                plug.plugCheck(
                        DataExchange.longToEightByte(dev.mac),
                        recvListener);
                // Importance 1 ranks these repeating polls below the importance-2 task and time
                // packets.
                plug.setImportance(1);
                if(autoBinder != null)
                {
                    autoBinder.addPacketToSend(plug);
                }

            }
        };
        timer.schedule(task, 500, 2000);
    }

    @Override
    protected void onStop() {
        // Stops the polling while the activity is not visible; onStart schedules a fresh Timer.
        timer.cancel();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the binding made in onCreate.
        userUnbindService();
        super.onDestroy();
    }

    /**
     * Sends an open-time value for this plug; the reply is handled by recvListener like a status
     * reply, and nothing is sent while the service is unbound.
     */
    private void setOpenTime(int time){
        PlugControlPacket plug = new PlugControlPacket(conip,
                conport);
        if(!conip.toString().equals("/255.255.255.255"))
        {
            Log.d(TAG, "插座场景执行为远程");
            plug.setPacketRemote(true);
        }
        plug.plugSetOpen(DataExchange.longToEightByte(dev.mac), time, recvListener);
        plug.setImportance(2);
        if(autoBinder != null)
        {
            autoBinder.addPacketToSend(plug);
        }
    }

    /**
     * Close-time counterpart of setOpenTime, with the same remote flag, importance and null check.
     */
    private void setCloseTime(int time){
        PlugControlPacket plug = new PlugControlPacket(conip,
                conport);
        if(!conip.toString().equals("/255.255.255.255"))
        {
            Log.d(TAG, "插座场景执行为远程");
            plug.setPacketRemote(true);
        }
        plug.plugSetClose(DataExchange.longToEightByte(dev.mac), time,
                recvListener);
        plug.setImportance(2);
        if(autoBinder != null)
        {
            autoBinder.addPacketToSend(plug);
        }
    }
    /**
     * Converts density-independent pixels to pixels with the screen's display metrics, cutting off
     * the fraction; for example, 10 dp at density 2.0 gives 20.
     */
    private int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }
}
