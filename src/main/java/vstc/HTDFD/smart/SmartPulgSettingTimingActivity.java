/*
 * Shows and edits the timer tasks of one smart device: it reads the device's task list, turns each
 * task into a TimeData row for a swipeable list, and lets the user toggle a task's enabled state
 * or delete it. All work is driven through the shared handler: onResume and initView post
 * CHECK_DB, and the rows post CHECK_OPEN or DELETE_DB with the row position in a Bundle.
 * currentList is the shared state; its order must match the device's own task list, because
 * toggling and deleting address device tasks by that same index. A single progress dialog is shown
 * while a device request is pending and dismissed from the request callback.
 */
package vstc.HTDFD.smart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.smartlife.dao.TimeDao;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.protocol.TimeData;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.bean.PulgTimeBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.SwipeListLayout;

public class SmartPulgSettingTimingActivity extends GlobalActivity implements CustomProgressDialog.OnTimeOutListener
{
    /**
     * Device MAC read from the "mac" extra; it stays 0 when the extra is absent, and its decimal
     * text is the key used for the local TimeDao rows.
     */
    private long devmac;
    /**
     * Upper-case hex form of devmac, used as the lookup key in SmartDeviceManager.
     */
    private String did;
    private RelativeLayout back;
    private RelativeLayout add;
    private LinearLayout data_no;
    private ListView time_list;
    private TimeListViewAdapter timeListViewAdapter;
    /**
     * Rows built from the device's task list, in the device's order, so an index here is also an
     * index into device.getTimeTaskList().
     */
    private ArrayList<TimeData> currentList; //device
    private Context mContext;
    private byte type;
    /**
     * Message codes handled by the handler below; the position and status values travel in the
     * message Bundle.
     */
    private static final int DELETE_DB = 1;
    private static final int CHECK_DB = 2;
    private static final int NO_DATA = 3;
    private static final int HAS_DATA = 4;
    private static final int CHECK_OPEN = 5;

    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * new wait builds a fresh dialog.
     */
    private CustomProgressDialog cProgressDialog;

    private ArrayList<PulgTimeBean> list;
    public InetAddress conip;
    public int conport;

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---onResume");
        // Reloads the task list each time the screen returns, so a task added in
        // SmartPulgTimingSetActivity shows up; on first launch this queues a second CHECK_DB after
        // the one from initView.
        handler.sendEmptyMessage(CHECK_DB);
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns its pixel size, or
     * 0 when the resource id is not found (getIdentifier returns 0).
     */
    public int getStatusBarHeight(Context context)
    {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_dev_plug_timingnew);
        // From Lollipop on, the window can colour the status bar directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            //设置状态栏背景颜色
            window.setStatusBarColor(getResources().getColor(R.color.color_main_buttom_yellow));
        }
        // On KitKat only, a view of status-bar height is added to the content root and given the
        // bar colour, since setStatusBarColor is not available there.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
        {
            ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
            //状态栏高度
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp;
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusBarView.setBackgroundColor(getResources().getColor(R.color.color_main_buttom_yellow));
            contentView.addView(statusBarView, lp);
        }
        initValue();
        initView();
    }

    /**
     * Must run before initView, because the add button and checkListDb use devmac, type and did.
     */
    private void initValue()
    {
        Intent intent = getIntent();
        devmac = intent.getLongExtra("mac", 0);
        type = intent.getByteExtra("type", (byte) 0);
        // Long.toHexString gives lower-case digits without leading zeros, so for example devmac
        // 255 becomes "ff" and then "FF".
        did = Long.toHexString(devmac).toUpperCase();
        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---initValue---devmac=" + devmac);
        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---initValue---type=" + type);
    }

    /**
     * Binds the views, attaches an empty adapter and queues the first load; currentList must exist
     * before CHECK_DB is handled, which holds because the message is only processed after this
     * method returns.
     */
    private void initView()
    {
        back = (RelativeLayout) findViewById(R.id.back);
        add = (RelativeLayout) findViewById(R.id.add);

        time_list = (ListView) findViewById(R.id.time_list);
        data_no = (LinearLayout) findViewById(R.id.data_no);

        currentList = new ArrayList<TimeData>();
        timeListViewAdapter = new TimeListViewAdapter();
        time_list.setAdapter(timeListViewAdapter);

        handler.sendEmptyMessage(CHECK_DB);

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Opens the screen that creates a new timer, passing on the same mac and type extras this
        // screen received.
        add.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(SmartPulgSettingTimingActivity.this, SmartPulgTimingSetActivity.class);
                i.putExtra("mac", devmac);
                i.putExtra("type", type);
                startActivity(i);
            }
        });
    }

    /**
     * Called by the progress dialog after its 10000 ms limit; only a log line is written here.
     */
    @Override
    public void onTimeOut(Dialog dialog)
    {
        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---onTimeOut");
    }

    /**
     * Only when type equals -112 does this query the device; for any other type the list is left
     * as it is and no message is sent.
     */
    private void checkListDb()
    {
        if (type == -112)//plug
        {
            startProgressDialog();
            // Cleared before the request so stale rows are not kept if the device lookup fails.
            currentList.clear();
            final SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
            if (device == null) {
                return;
            }
            // The device reports back through the callback; only on success is its task list read
            // with getTimeTaskList.
            device.requestDeviceTask(new SmartDevice.Callback<Void>() {
                @Override
                public void callback(boolean success, Void result) {
                    if (success) {
                        // Cleared again inside the callback so rows are rebuilt only from the list
                        // the device has just returned.
                        currentList.clear();
                        List<DeviceTimeTask> timeTasks = device.getTimeTaskList();
                        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---checkListDb---requestDeviceTask---success---timeTasks.size=" + timeTasks.size());
                        for (DeviceTimeTask timeTask : timeTasks) {
                            SwitchStatus status = (SwitchStatus) timeTask.deviceStatus;
                            // A task whose status switches on fills the on fields and leaves the
                            // off fields empty, and the reverse for an off task, so exactly one
                            // pair is non-empty.
                            String onhour = status.isSwitchOn()? timeTask.getHour():"";
                            String onminute = status.isSwitchOn()? timeTask.getMinute():"";
                            String offhour = !status.isSwitchOn()? timeTask.getHour():"";
                            String offminute = !status.isSwitchOn()? timeTask.getMinute():"";
                            String weeks = timeTask.getDay();
                            boolean openStatus=timeTask.isEnable;
                            LogTools.saveLog("smart_add", "get smart device time startHour=" + onhour);
                            LogTools.saveLog("smart_add", "get smart device time startmin=" + onminute);
                            LogTools.saveLog("smart_add", "get smart device time endHour=" + offhour);
                            LogTools.saveLog("smart_add", "get smart device time endMin=" + offminute);
                            LogTools.saveLog("smart_add", "get smart device time day=" + weeks);
                            LogTools.saveLog("smart_add", "get smart device time openStatus=" + openStatus);
                            // Reorders the seven day flags by moving device index 6 to index 0 and
                            // shifting indices 0..5 up by one; with only dayOfWeeks[6] set, the
                            // result has only weeksflag[0] set.
                            boolean[] weeksflag = new boolean[7];
                            for (int wi = 0; wi < 6; wi++) {
                                weeksflag[wi + 1] = timeTask.dayOfWeeks[wi];
                            }
                            weeksflag[0] = timeTask.dayOfWeeks[6];
                            byte hour = 0;
                            byte minu = 0;
                            boolean status_b = true;
                            // Picks whichever pair was filled: a task switching off at "21" and
                            // "45" leaves onhour empty, so the else branch gives hour 21, minu 45
                            // and status_b false.
                            if (onhour.length() != 0 && onminute.length() != 0) {
                                hour = (byte) Integer.parseInt(onhour);
                                minu = (byte) Integer.parseInt(onminute);
                                status_b = true;
                            } else {
                                hour = (byte) Integer.parseInt(offhour);
                                minu = (byte) Integer.parseInt(offminute);
                                status_b = false;
                            }
                            // Each task becomes one TimeData with its time, on/off action, day
                            // flags and enabled state.
                            TimeData timeData = new TimeData(hour, minu, status_b, (byte) 0);
                            timeData.setDayArray(weeksflag);
                            timeData.setOpenStatus(openStatus);
                            currentList.add(timeData);
                        }

                        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---checkListDb---requestDeviceTask---currentList.size=" + currentList.size());

                        if (currentList != null) {
                            if (currentList.size() > 0) {
                                // The adapter copies the rows, so currentList and the adapter's
                                // list hold the same items only after each setData call.
                                timeListViewAdapter.setData(currentList);
                                handler.sendEmptyMessage(HAS_DATA);
                            } else handler.sendEmptyMessage(NO_DATA);
                        }
                    } else {
                        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---checkListDb---requestDeviceTask---error!!!!!!");
                    }
                    // Dismissal is posted to the UI thread and runs on both success and failure,
                    // so the dialog does not stay up after a failed request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes the new enabled state into the device task at the same index as the list row, then
     * asks the device to save the edit.
     */
    private void checkOpen(final int position, final boolean status)
    {
        if (type == -112)//plug
        {
            SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
            // Relies on currentList having the device's order; the row position picks the device
            // task directly.
            DeviceTimeTask task=(DeviceTimeTask) device.getTimeTaskList().get(position);
            task.isEnable=status;
            // The callback updates the local row's open state after the request returns, whatever
            // success is, and then dismisses the dialog.
            boolean editfalg=device.editDeviceTask(new SmartDevice.Callback<Void>()
            {
                @Override
                public void callback(boolean success, Void aVoid)
                {
                    LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---checkOpen---success="+success);
                    currentList.get(position).setOpenStatus(status);
                    stopProgressDialog();
                }
            });
            // The progress dialog is shown only when editDeviceTask returns true; the callback
            // then dismisses it.
            if(editfalg) {
                LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---checkOpen---error!!!");
                startProgressDialog();
            }
        }
    }

    /**
     * Builds the dialog once with a 10000 ms timeout and this activity as timeout listener, and
     * shows it only while the activity is not finishing.
     */
    private void startProgressDialog()
    {
        if (cProgressDialog == null && !isFinishing())
        {
            cProgressDialog = CustomProgressDialog.createDialog(mContext, 10000, this);
        }
        if (!isFinishing())
            cProgressDialog.show();
    }

    /**
     * Dismisses only a dialog that is showing; otherwise the field keeps its dialog and the next
     * start reuses it.
     */
    private void stopProgressDialog()
    {
        if (cProgressDialog != null && cProgressDialog.isShowing() && !isFinishing())
        {
            cProgressDialog.dismiss();
            cProgressDialog = null;
        }
    }

    /**
     * Runs on the thread that created the activity, so the NO_DATA and HAS_DATA view changes and
     * the list reload happen there even when posted from a device callback.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case DELETE_DB:
                    // A missing position defaults to 0.
                    Bundle bundle_delete = msg.getData();
                    int positionDe = bundle_delete.getInt("position", 0);
                    LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---handler---DELETE_DB---positionDe" + positionDe);
                    deleteListDb(positionDe);
                    break;
                case CHECK_DB:
                    LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---handler---CHECK_DB");
                    checkListDb();
                    break;
                case NO_DATA:
                    LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---handler---NO_DATA");
                    time_list.setVisibility(View.GONE);
                    data_no.setVisibility(View.VISIBLE);
                    break;
                case HAS_DATA:
                    LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---handler---HAS_DATA");
                    time_list.setVisibility(View.VISIBLE);
                    data_no.setVisibility(View.GONE);
                    break;
                case CHECK_OPEN:
                    // A missing status defaults to true and a missing position to 0.
                    Bundle bundle_checkOpen = msg.getData();
                    boolean status = bundle_checkOpen.getBoolean("status", true);
                    final int position = bundle_checkOpen.getInt("position", 0);
                    LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---handler---CHECK_OPEN---status" + status);
                    checkOpen(position, status);
                    break;
            }
        }
    };

    /**
     * Removes one timer first from the local TimeDao store and then, when type equals -112, from
     * the device; the list row is removed only after the device reports success.
     */
    private void deleteListDb(final int position)
    {
        TimeDao timedao = new TimeDao(SmartPulgSettingTimingActivity.this);
        TimeData data = currentList.get(position);
        String hour1 = "", minuts1 = "", hour2 = "", minuts2 = "";
        // The TimeDao key keeps the time in the on pair or the off pair and "0" in the other; an
        // off timer at 22:30 gives "0","0","22","30".
        if (data.getStatus())
        {
            hour1 = data.getHM()[1] + "";
            minuts1 = data.getHM()[0] + "";
            hour2 = 0 + "";
            minuts2 = 0 + "";
        } else
        {
            hour2 = data.getHM()[1] + "";
            minuts2 = data.getHM()[0] + "";
            hour1 = 0 + "";
            minuts1 = 0 + "";
        }
        String macs = devmac + "";
        String weak = data.getDay() + "";
        // The local delete happens before the device request, so it has already run even if the
        // device delete later fails.
        timedao.delete(new PulgTimeBean(macs, hour1, minuts1, hour2, minuts2, weak));//删除
        if (type == -112)//plug
        {
            startProgressDialog();
            SocketDevice device = (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(did);
            // The device delete is addressed by the list position, which matches the device's task
            // index as long as currentList mirrors the device's order.
            device.deleteDeviceTask(position, new SmartDevice.Callback<Void>() {
                @Override
                public void callback(boolean success, Void result) {
                    if (success) {
                        LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---deleteListDb---deleteDeviceTask---success");
                        // Row removal, adapter refresh and the switch to the empty view happen
                        // only on success; on failure the list is unchanged and only the dialog is
                        // closed.
                        currentList.remove(position);
                        timeListViewAdapter.setData(currentList);
                        if (currentList.size() == 0) {
                            handler.sendEmptyMessage(NO_DATA);
                        }
                    }
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            stopProgressDialog();
                        }
                    });
                }
            });
        } else {
            // For any other device type, the row is removed at once with no device request.
            currentList.remove(position);
            timeListViewAdapter.setData(currentList);
            if (currentList.size() == 0) {
                handler.sendEmptyMessage(NO_DATA);
            }
        }
    }

    /**
     * Holds its own copy of the rows; it shows the time, the on/off action, the day text and an
     * enabled checkbox, plus a swipe-out delete button.
     */
    class TimeListViewAdapter extends BaseAdapter
    {
        private ArrayList<TimeData> beans;

        public TimeListViewAdapter()
        {
            beans = new ArrayList<TimeData>();
        }

        /**
         * Replaces the copy with the given rows; a null argument keeps the old rows but still
         * triggers a redraw.
         */
        public void setData(ArrayList<TimeData> data)
        {
            if (data != null)
            {
                beans.clear();
                beans.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return (beans == null) ? 0 : beans.size();
        }

        @Override
        public TimeData getItem(int position)
        {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row position serves as the id, so ids change whenever a row above is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            // Views are inflated once and cached in a ViewHolder tag; recycled views reuse the
            // holder and are rebound below.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_plug_time, null);
                holder.sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
                holder.time_delete_layout = (RelativeLayout) convertView.findViewById(R.id.time_delete_layout);
                holder.tv_delete_view = (TextView) convertView.findViewById(R.id.time_delete_view);
                holder.itp_display = (LinearLayout) convertView.findViewById(R.id.time_display);
                holder.time_text_layout = (LinearLayout) convertView.findViewById(R.id.time_text_layout);
                holder.time_text_time = (TextView) convertView.findViewById(R.id.time_text_time);
                holder.time_text_status = (TextView) convertView.findViewById(R.id.time_text_status);
                holder.time_text_weak = (TextView) convertView.findViewById(R.id.time_text_weak);
                holder.time_checkbox = (CheckBox) convertView.findViewById(R.id.time_checkbox);

                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Index 1 of getHM() is used as the hour and index 0 as the minute; values 0..9 get a
            // leading zero, so hour 7 and minute 5 show as "07:05".
            String hour1 = beans.get(position).getHM()[1] +"";
            if(beans.get(position).getHM()[1] <= 9 &&
               beans.get(position).getHM()[1] >= 0)
            {
                hour1 = "0" + beans.get(position).getHM()[1];
            }
            String minuts1 = beans.get(position).getHM()[0] +"";
            if(beans.get(position).getHM()[0] <= 9 &&
               beans.get(position).getHM()[0] >= 0)
            {
                minuts1 = "0" + beans.get(position).getHM()[0];
            }
            holder.time_text_time.setText(hour1 + ":" + minuts1);//time
            if (beans.get(position).getStatus())
            {
                holder.time_text_status.setText(getResources().getString(R.string.on));
            } else
            {
                holder.time_text_status.setText(getResources().getString(R.string.smartlife_plug_timing_close));
            }
            // The first character of the day text is dropped; a string with fewer than two
            // characters shows the every-day label instead.
            if (!beans.get(position).getWeakStr().isEmpty() && beans.get(position).getWeakStr().length() > 1)
            {
                holder.time_text_weak.setText(beans.get(position).getWeakStr().substring(1));
            } else
            {
                String day = getResources().getString(R.string.everyday_plan);
                holder.time_text_weak.setText(day);
            }
            // The checked state is set before the new listener is attached. On a recycled view,
            // the old listener from the previous row is removed first so it cannot send CHECK_OPEN
            // for the wrong position.
            holder.time_checkbox.setOnCheckedChangeListener(null);
            // Setting the checked state while no listener is attached keeps this bind from sending
            // a CHECK_OPEN message.
            if(beans.get(position).getOpenStatus())
            {
                holder.time_checkbox.setChecked(true);
            }
            else
            {
                holder.time_checkbox.setChecked(false);
            }

            // 这里做开启设备任务功能
            holder.time_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {

                // Posts the new checked state with this row's position, which the handler passes
                // on to checkOpen.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    Message msg = new Message();
                    msg.what = CHECK_OPEN;
                    Bundle b = new Bundle();
                    b.putBoolean("status", isChecked);
                    b.putInt("position", position);
                    msg.setData(b);
                    handler.sendMessage(msg);
                }
            });
            // Each bind gives the swipe layout a fresh listener holding this holder's layout, so
            // the open-row tracking in sets refers to the view on screen.
            holder.sll_main.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.sll_main));
            // The delete button posts DELETE_DB with this row's position instead of deleting
            // directly, so the delete runs from the handler.
            holder.time_delete_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    LogTools.saveLog("smart_add", "SmartPulgSettingTimingActivity---getView---holder.time_delete_layout---onClick");
                    Message msg = new Message();
                    msg.what = DELETE_DB;
                    Bundle b = new Bundle();
                    b.putInt("position", position);
                    msg.setData(b);
                    handler.sendMessage(msg);
                    // Closes the swiped row and drops it from sets, so the next opened row will
                    // not try to close it again.
                    holder.sll_main.setStatus(SwipeListLayout.Status.Close, true);
                    sets.remove(holder.sll_main);
                }
            });
            return convertView;
        }

        class ViewHolder
        {
            SwipeListLayout sll_main;
            RelativeLayout time_delete_layout;
            TextView tv_delete_view;
            LinearLayout itp_display;
            LinearLayout time_text_layout;
            TextView time_text_time;
            TextView time_text_status;
            TextView time_text_weak;
            CheckBox time_checkbox;

        }

    }

    /**
     * Swipe layouts currently open; MyOnSlipStatusListener closes and removes the others each time
     * a row opens.
     */
    private Set<SwipeListLayout> sets = new HashSet();

    /**
     * Keeps the list to one open row: opening a row closes every other tracked row, and closing a
     * row stops tracking it.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener
    {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout)
        {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status)
        {
            // On Open, every layout already in sets is animated closed and removed before this one
            // is added.
            if (status == SwipeListLayout.Status.Open)
            {
                // 若有其他的Item的状态为Open,则Close，然后移除
                if (sets.size() > 0)
                {
                    for (SwipeListLayout s : sets)
                    {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                // Added after the loop, so this layout is not closed by its own opening.
                sets.add(slipListLayout);
            } else
            {
                // Any status other than Open removes the layout from tracking if it is present.
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation()
        {

        }

        @Override
        public void onStartOpenAnimation()
        {

        }
    }

}
