/*
 * Edits one smart-plug timer: hour and minute, an on or off action and the repeat weekdays.
 * initView reads the mac, device type and an optional TimeData from the Intent, and the picker and
 * row callbacks write straight into that shared TimeData dev. The day row opens
 * SmartPulgTimingDayActivity with request 1014, and onActivityResult stores the returned days in
 * dev. Save records the timer through TimeDao and, for type 0x90 with a time other than 0:00,
 * appends a DeviceTimeTask to the socket device's task list and sends the list, showing a progress
 * dialog until the callback or its timeout.
 */
package vstc.HTDFD.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.smartlife.dao.TimeDao;
import com.example.smartlife.view.PickerView;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Status.SwitchStatus;

import elle.home.protocol.TimeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.bean.PulgTimeBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;

public class SmartPulgTimingSetActivity extends GlobalActivity implements CustomProgressDialog.OnTimeOutListener
{
	private RelativeLayout back;
	private RelativeLayout save;

	private PickerView hours;
	private PickerView mins;

	private RelativeLayout day_layout;
	private RelativeLayout open_layout;

	private TextView day_text;
	private TextView day_choice;

	private TextView open_choice;
	private CustomProgressDialog cProgressDialog;
	
	/**
	 * Device mac from the Intent, 0 when absent; save turns it into the string key for TimeDao
	 * and, as upper-case hex, into the device id.
	 */
	private long devmac;
	/**
	 * Working copy of the timer; getHM()[1] is the hour and getHM()[0] the minute throughout this
	 * class.
	 */
	private TimeData dev;
	/**
	 * Only 0x90 makes save talk to the device; any other value just stores the timer and closes.
	 */
	private byte type;
	private Context mContext;
	/**
	 * Days in a week, used to map the seven-entry day array onto the device task's dayOfWeeks.
	 */
	private final int weakDay = 7;

	/**
	 * Creates the dialog once with a 10000 ms timeout that reports to onTimeOut, and skips showing
	 * it while the activity is finishing.
	 */
	private void startProgressDialog() {
		if (cProgressDialog == null) {
			cProgressDialog = CustomProgressDialog.createDialog(mContext,10000L,this);

		}
		if(!isFinishing())
			cProgressDialog.show();
	}
	/**
	 * Clears the field after dismissing so the next startProgressDialog builds a fresh dialog;
	 * while the activity is finishing the dialog is left as it is.
	 */
	private void stopProgressDialog() {
		if (cProgressDialog != null && cProgressDialog.isShowing()) {
			if(!isFinishing())
			{
				cProgressDialog.dismiss();
				cProgressDialog=null;
			}
		}
	}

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
	/**
	 * Returns 0 when the platform dimension is not found, so the padding view added for API 19 and
	 * 20 then has no height.
	 */
	public int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		mContext = this;
		setContentView(R.layout.activity_dev_plug_timingsetnew);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.color_main_buttom_yellow));
		}
		if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <21){
			ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
			View  pView = new View(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
			pView.setBackgroundColor(getResources().getColor(R.color.color_main_buttom_yellow));
			viewGroup.addView(pView, params);
		}
		initView();
	}

	private void initView()
	{
		Intent mIntent = getIntent();
		devmac =mIntent.getLongExtra("mac",0);
		type = mIntent.getByteExtra("type",(byte)0);

		LogTools.saveLog("smart_add","SmartPulgTimingSetActivity---initView---get---devmac="+devmac);

		// Without a "timeData" extra a new TimeData is built, so a new timer starts from the
		// values given to that constructor.
		if(getIntent().getSerializableExtra("timeData")!= null){
			dev =(TimeData) getIntent().getSerializableExtra("timeData");
			LogTools.saveLog("smart_add","SmartPulgTimingSetActivity---initView---get---time="+dev.getHM()[1]+dev.getHM()[0]);
		}else{
			dev = new TimeData((byte)0,(byte)0,false,(byte)0);
			LogTools.saveLog("smart_add","SmartPulgTimingSetActivity---initView---new---time="+dev.getHM()[1]+dev.getHM()[0]);
		}

		back = (RelativeLayout) findViewById(R.id.back);
		save = (RelativeLayout) findViewById(R.id.save);

		hours = (PickerView) findViewById(R.id.hour_pv);
		mins = (PickerView) findViewById(R.id.minute_pv);

		day_text = (TextView) findViewById(R.id.day_text);
		day_choice = (TextView) findViewById(R.id.day_choice);
		
		LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---initView---new---weakStr="+dev.getWeakStr());
		// The label starts as the everyday text; only a result from the day screen replaces it.
		day_choice.setText(" "+getResources().getString(R.string.everyday_plan));
		day_layout = (RelativeLayout) findViewById(R.id.day_layout);

		open_choice = (TextView) findViewById(R.id.open_choice);
		
		LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---initView---new---status="+dev.getStatus());
		// The action label mirrors dev's status, and open_layout keeps the two in step on every
		// tap.
		if(dev.getStatus()== true){
			open_choice.setText(R.string.smart_plug_open_on);
		}else{
			open_choice.setText(R.string.smart_plug_open_off);
		}
		open_layout = (RelativeLayout) findViewById(R.id.open_layout);
		

		// Picker entries are the plain numbers "0" to "23" and "0" to "59", with no zero padding.
		for (int i = 0; i <= 23; i++)
		{
			hour.add((i <= 23 ? "" + i : "" + i));
		}

		for (int i = 0; i <= 59; i++)
		{
			min.add((i <= 59 ? "" + i : "" + i));
		}
		hours.setData(hour);
		mins.setData(min);
		
		LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---initView---time="+dev.getHM()[1]+dev.getHM()[0]);
		// Preselects the stored hour and minute on the two pickers.
		hours.setSelected(dev.getHM()[1]);
		mins.setSelected(dev.getHM()[0]);
		
		hours.setOnSelectListener(new PickerView.onSelectListener()
		{
			@Override
			public void onSelect(String text)
			{
				// A one-digit entry gets a leading zero before parsing, which leaves the value
				// unchanged: "7" becomes "07", parses to 7 and is stored through setH.
				if(text.length() !=2){
					text = "0"+text;
				}
				byte temp;
				LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---hours---onSelect---text="+text);
				temp = (byte) Integer.parseInt(text);
				LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---hours---onSelect---int value ="+temp);
				dev.setH(temp);
			}
		});
		mins.setOnSelectListener(new PickerView.onSelectListener()
		{

			@Override
			public void onSelect(String text)
			{
				if(text.length() !=2){
					text = "0"+text;
				}
				byte temp;
				LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---mins---onSelect---text="+text);
				temp = (byte) Integer.parseInt(text);
				dev.setM(temp);
			}
		});

		day_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---day_layout---onClick---start SmartPulgTimingDayActivity");
				Intent mIntent = new Intent(SmartPulgTimingSetActivity.this,
						SmartPulgTimingDayActivity.class);
				
				// Passes the current days so the day screen opens with them already ticked.
				mIntent.putExtra("day", dev.getDayArray());
				startActivityForResult(mIntent,1014);
			}
		});
		open_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---open_layout---onClick");
				// Each tap flips the timer's action and its label; the action also decides whether
				// save fills the start or the end time.
				if(dev.getStatus() == true){
					dev.setStatus(false);
					open_choice.setText(R.string.smart_plug_open_off);
				}else{
					dev.setStatus(true);
					open_choice.setText(R.string.smart_plug_open_on);
				}
				
				
			}
		});
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SmartPulgTimingSetActivity.this.finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TimeDao timedao = new TimeDao(SmartPulgTimingSetActivity.this);
				// Only the pair matching the action is filled: an on timer at 7:30 stores start 7
				// and 30 with end 0 and 0, an off timer the reverse. The days are stored as
				// dev.getDay() in string form.
				String startHour = "0",startMin = "0",endHour = "0",endMin="0";
				
				boolean cmdenter=false;
				
				if(dev.getStatus()){
					startHour = dev.getHM()[1]+"";
					startMin = dev.getHM()[0]+"";
					
					// A time of exactly 0:00 leaves cmdenter false so the device is not contacted,
					// yet the bean below is still inserted.
					if(("0".equals(startHour))&&("0".equals(startMin))){
						cmdenter = false;
					}else{
						cmdenter = true;	 //时钟都为零，则不发指令
					}
					PulgTimeBean pulgTimeBean = new PulgTimeBean(devmac+"", startHour, startMin, endHour, endMin, dev.getDay()+"");
					timedao.insertData(pulgTimeBean);
				}else{
					endHour = dev.getHM()[1]+"";
					endMin = dev.getHM()[0]+"";
					
					if(("0".equals(endHour))&&("0".equals(endMin))){
						cmdenter = false;
					}else{
						cmdenter = true;	 //时钟都为零，则不发指令
					}
					PulgTimeBean pulgTimeBean = new PulgTimeBean(devmac+"", startHour, startMin, endHour, endMin, dev.getDay()+"");
					timedao.insertData(pulgTimeBean);
				}
				LogTools.saveLog("smart_add", "smart set time : startHour="+startHour+", startMin="+startMin+", endHour="+endHour+", endMin="+endMin);
				
				// The database insert has already happened for every type; only type 0x90 goes on
				// to the device.
				if (type == (byte) 0x90)
				{
					if(cmdenter){
						startProgressDialog();
						// The device manager key is the mac in upper-case hex, e.g. mac 0x1a2b
						// gives "1A2B".
						final String DevID = Long.toHexString(devmac).toUpperCase();
						final SocketDevice device = (SocketDevice) SmartDeviceManager
								.getInstance().getSmartDevice(DevID);
						// The new task is appended to the device's existing list and the whole
						// list is sent, so earlier tasks go along with it.
						final List<DeviceTimeTask> timeTask = device.getTimeTaskList();
						if (dev.getStatus()) {
							DeviceTimeTask task = new DeviceTimeTask();
							// SwitchStatus 1 marks an on action; the else branch uses 0 for off.
							task.deviceStatus=new SwitchStatus((byte)1);
							task.isEnable=true;
							task.cycle=false;
							// the device week starts on Monday, the selection array on Sunday
							for (int i = 0; i < weakDay-1; i++) {

								// Selection slots 1 to 6 fill dayOfWeeks 0 to 5 and slot 0 goes
								// last, so choosing only slot 0 sets dayOfWeeks[6] true. cycle
								// turns true when any day is chosen and stays false when none is.
								task.dayOfWeeks[i]=dev.getDayArray()[i+1];
								if (task.dayOfWeeks[i]) {
									task.cycle=true;
								}
							}
							task.dayOfWeeks[weakDay-1]=dev.getDayArray()[0];
							if (task.dayOfWeeks[weakDay-1]) {
								task.cycle=true;
							}

							// Today's date with the chosen hour and minute; the remaining fields
							// keep the values of the current time.
							Calendar calendar = Calendar.getInstance(TimeZone
									.getDefault());
							calendar.setTime(new Date());
							calendar.set(Calendar.HOUR_OF_DAY,
									dev.getHM()[1]);
							calendar.set(Calendar.MINUTE,
									dev.getHM()[0]);

							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy年MM月dd日 HH:mm:ss");
							LogTools.saveLog("smart_add","set date is: "+sdf.format(calendar.getTime()));

							task.taskTime=calendar.getTime();


							timeTask.add(task);
						} else {
							DeviceTimeTask task = new DeviceTimeTask();
							task.deviceStatus=new SwitchStatus((byte)0);
							task.cycle=false;
							task.isEnable = true;
							for (int i = 0; i < weakDay-1; i++) {

								task.dayOfWeeks[i]=dev.getDayArray()[i+1];
								if (task.dayOfWeeks[i]) {
									task.cycle=true;
								}
							}
							task.dayOfWeeks[weakDay-1]=dev.getDayArray()[0];
							if (task.dayOfWeeks[weakDay-1]) {
								task.cycle=true;
							}

							Calendar calendar = Calendar.getInstance(TimeZone
									.getDefault());
							calendar.setTime(new Date());
							calendar.set(Calendar.HOUR_OF_DAY,
									dev.getHM()[1]);
							calendar.set(Calendar.MINUTE,
									dev.getHM()[0]);

							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy年MM月dd日 HH:mm:ss");
							LogTools.saveLog("smart_add","set date is: "+sdf.format(calendar.getTime()));
							task.taskTime=calendar.getTime();
							timeTask.add(task);
						}
						SocketDevice socketDevice = (SocketDevice) device;
						// The callback dismisses the dialog; success shows a toast and closes the
						// screen, failure shows the offline text and keeps the screen open for
						// another try.
						socketDevice.editDeviceTask(timeTask, new SmartDevice.Callback<Void>() {
							@Override
							public void callback(boolean b, Void aVoid) {
								stopProgressDialog();
								if (b) {
									ToastUtils.showToast(mContext,getString(R.string.smart_plug_add_time));
									finish();
								} else {
									ToastUtils.showToast(mContext,getString(R.string.smart_plug_offline));
								}
							}
						});
					}else{

						SmartPulgTimingSetActivity.this.finish();
					}
				}
				else
				{
					SmartPulgTimingSetActivity.this.finish();
				}
			}
		});
	}
	/**
	 * Picker entries filled in initView; field initializers run before onCreate, so both lists
	 * exist by then.
	 */
	List<String> min = new ArrayList<String>();
	List<String> hour = new ArrayList<String>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---onActivityResult---requestCode="+requestCode);
		LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---onActivityResult---resultCode="+resultCode);
		
		// Only result code 1015 for request 1014 is accepted; any other pair is ignored and dev
		// keeps its days.
		if (requestCode == 1014 && resultCode == 1015)
		{
			boolean[] dataArray =data.getExtras().getBooleanArray("day");
			for(int i=0;i<7;i++){
				LogTools.saveLog("smart_add", "SmartPulgTimingSetActivity---onActivityResult---dataArray[i]="+dataArray[i]);
			}
			dev.setDayArray(dataArray);
			

			// A week string longer than one character is shown as it is; an empty or one-character
			// string falls back to the everyday label.
			if (!dev.getWeakStr().isEmpty()&&dev.getWeakStr().length()>1) {
				day_choice.setText(dev.getWeakStr());
			}else{
				String temp = " "+getResources().getString(R.string.everyday_plan);
				
				day_choice.setText(temp);
			}
		}
	}
	@Override
	public void onTimeOut(Dialog dialog) {
		stopProgressDialog();
		ToastUtils.showToast(mContext,getString(R.string.smart_add_time_out));
		finish();
	}
}
