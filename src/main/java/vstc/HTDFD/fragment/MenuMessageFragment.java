/*
 * Shows the signed-in account's alarm records in a pull-to-refresh list, cached in a local
 * database and fetched from a web service one page of 50 at a time over a date window. Fetches run
 * on plain threads that post raw JSON to alaemHandler. That handler passes it to
 * ResolveAlarmAsyncTask, which writes rows to the table, and the handler then rebuilds the list
 * from the table on the main thread. The fields pageNum, pageAll, startTime and endTime hold the
 * paging state that these threads and the refresh callbacks share. The same class also mirrors
 * system news into the database and checks camera firmware versions on a thread pool. Receivers
 * and the service binding are created in initValues and released in onDestroy.
 */
package vstc.HTDFD.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.BaseMenuFragment;
import vstc.HTDFD.adapter.newAlarmInfoAdapter;
import vstc.HTDFD.bean.AlarmInfoBean;
import vstc.HTDFD.bean.FrimwareUpgradeInfo;
import vstc.HTDFD.bean.ManagerNewsBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.client.camerset.AlarmLogActivity;
import vstc.HTDFD.client.camerset.SensorAlrmLogActivity;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.PullToRefreshView;
import vstc.HTDFD.utilss.PullToRefreshViewHead;
import vstc.HTDFD.utilss.SlideViewGroup;

/**
 * Acts as the listener for both pull directions of the alarm list, the news header pull and item
 * clicks, so every refresh path ends in getWebData or resetSystemNewsData.
 */
public class MenuMessageFragment extends BaseMenuFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, 
		PullToRefreshViewHead.OnHeaderToRefreshListener, AdapterView.OnItemClickListener {
	private static final String TAG="MenuIndexFragment";
	public static final boolean D = true;
	private Context cx;
	private DatabaseUtil dbUtil = null;
	private SlideViewGroup svgMsg;
	private RelativeLayout rlAlarmMsgTip,rlAlarmMsg;
	private TextView tvAlarmGetDataFail;
	private ProgressBar pbAlarmMsg;
	private PullToRefreshView ptrvAlarm;
	private ListView lvAlarm;
	private newAlarmInfoAdapter alarmInfoAdapter;
	/**
	 * Reused as a scratch reference: each cursor row in alaemHandler overwrites it before the bean
	 * is added to a list.
	 */
	private AlarmInfoBean alarmInfo = new AlarmInfoBean();
	/**
	 * The same list object is handed to the adapter. alaemHandler clears and refills it, or
	 * appends to it, and then notifies the adapter instead of assigning a new list.
	 */
	private List<AlarmInfoBean> alarmInfos = new ArrayList<AlarmInfoBean>();

	private ManagerNewsBean managerNews = null;
	private List<ManagerNewsBean> managerNewsItems = null;
	/**
	 * pageNum is the next page number to request; 0 means "start over" and GetServiceAlarmMessage
	 * turns it into 1. wh is the shorter screen side.
	 */
	private int pageNum = 0, wh;
	private int pageAll;
	/**
	 * Bounds of the current query window as 14-digit yyyyMMddHHmmss strings; footer paging slides
	 * them back in time.
	 */
	private String startTime, endTime;
	private boolean isFristComing = true;// UI线程，初始化标志
	/**
	 * Stays true until the first ResolveAlarmAsyncTask finishes. While it is true, parsing clears
	 * the alarm table first and progress codes change the tip views; the retry click sets it
	 * again.
	 */
	private boolean isFristConingAlarm = true;
	private boolean isFristCamera = true;// 升级数据线程初始化标志.用来设置获取到的升级结果，会弹出框
	private String did;
	public static final String ConnectionURL = "http://api2.firmware-service.example/2.0/services/Checkfirmware?wsdl";
	/**
	 * Runs up to five GetFirmwareData checks at once; further submissions wait in the pool's
	 * queue.
	 */
	private ExecutorService upgradeFirmware = Executors.newFixedThreadPool(5);// 固定大小线程池
	private FrimwareUpgradeInfo frmware;
	private ArrayList<FrimwareUpgradeInfo> frmwares = new ArrayList<FrimwareUpgradeInfo>();
	private String language;
	UpTopUpgradeReceiver upTopUpgradeReceiver;
	/**
	 * Set by getCurTime(true) during the first six days of a month, after which getAlarmData
	 * starts its window at the first of the month. Nothing in this class sets it back to false.
	 */
	private boolean isSevenDay = false;
	private BridgeService bridgeService;
	private TpushAddMessageReceiver myReceiver;
	/**
	 * The time of the account's last firmware check, read from preferences; nowTime is the time of
	 * this run and is stored as the checkid of upgrade rows.
	 */
	private long UpgradeCheckTime;
	private long nowTime;
	private static final String STR_DID = "did";
	private static final String STR_MSG_PARAM = "msgparam";
	/**
	 * Unpacks the message type, the parameter and the did key that setPPPPMsgNotifyData puts into
	 * the Bundle.
	 */
	private Handler PPPPMsgHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			int msgparam = bd.getInt(STR_MSG_PARAM);
			int msgType = msg.what;
			String did = bd.getString(STR_DID);
		}

	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private String oemID;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu_message, null);
		// Every later database, receiver and service call uses this context, so it must be set
		// before the init methods run.
		cx = view.getContext();
		// The order matters: initValues uses svgMsg, ptrvAlarm and lvAlarm, and initListener uses
		// tvAlarmGetDataFail, all of which initViews looks up.
		initViews(view);
		initValues();
		initListener();
		return view;
	}

	private void initViews(View rootView){
		svgMsg = (SlideViewGroup) rootView.findViewById(R.id.svg_msg);
		rlAlarmMsg = (RelativeLayout) rootView.findViewById(R.id.rl_alaem_msg);
		rlAlarmMsgTip = (RelativeLayout) rootView.findViewById(R.id.rl_alam_msg_tip);
		tvAlarmGetDataFail = (TextView) rootView.findViewById(R.id.tv_getdata_fail_alaem);
		pbAlarmMsg = (ProgressBar) rootView.findViewById(R.id.pb_alaem_msg);
		ptrvAlarm = (PullToRefreshView) rootView.findViewById(R.id.ptrv_alarm_msg);
		lvAlarm = (ListView) rootView.findViewById(R.id.lv_msg_alarm);
		
	}

	@Override
	public void initValues() {
		// Only one slide page is used, and it stays on the first.
		svgMsg.setItemCount(1);
		svgMsg.setCurItem(0);
		
		ptrvAlarm.setOnHeaderRefreshListener(this);
		ptrvAlarm.setOnFooterRefreshListener(this);

		isFristComing = true;
		// The country code, not the language code, is sent with each firmware request in
		// GetFirmwareData.
		language = Locale.getDefault().getCountry();
		
		BaseApplication.getInstance().addActivity(getActivity());
		
		// Each "com.message.add.items" broadcast triggers an incremental fetch from the newest
		// cached alarm.
		myReceiver = new TpushAddMessageReceiver();
		IntentFilter intentFilter = new IntentFilter("com.message.add.items");
		registerAppReceiver(myReceiver, intentFilter);
		
		// A "com.uptopupgrade" broadcast replaces the in-memory upgrade list with the one it
		// carries.
		upTopUpgradeReceiver = new UpTopUpgradeReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.uptopupgrade");
		registerAppReceiver(upTopUpgradeReceiver, filter);
		
		dbUtil = new DatabaseUtil(cx);

		Intent intent = new Intent(cx, BridgeService.class);
		// The binding completes later on the main thread, so bridgeService stays null until
		// conn.onServiceConnected runs.
		cx.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		
		// 获取报警信息
		getAlarmData();

		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		// The shorter side is used so sizing does not depend on orientation, e.g. 1080x1920 gives
		// 1080 and the adapter gets 1080 / 5 = 216.
		wh = width > height ? height : width;
		alarmInfoAdapter = new newAlarmInfoAdapter(cx, alarmInfos, wh / 5);
		lvAlarm.setAdapter(alarmInfoAdapter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the flag is passed so that only broadcasts sent from inside this app reach
		// these receivers. Older releases use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			cx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			cx.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void initListener() {
		// The retry text asks again for a 30-day window ending now. It stores the window start so
		// footer paging continues from there, and it resets the first-load flag so the next parse
		// clears the table and updates the tip views.
		tvAlarmGetDataFail.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) {
				dbUtil.open();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -30);
				String startTime = simpleDateFormat.format(new Date(cal
						.getTimeInMillis()));
				// Passing false keeps this call from changing isSevenDay.
				String endTime = getCurTime(false);
				getWebData(startTime, endTime);
				
				MenuMessageFragment.this.startTime = startTime;
				
				isFristConingAlarm = true;
				
				tvAlarmGetDataFail.setVisibility(View.GONE);
				 pbAlarmMsg.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The list is dropped so the per-camera firmware dedupe state is released with the
		// fragment.
		checkSameDid =null;
		// Both receivers were registered on cx in initValues and must be unregistered on the same
		// context.
		cx.unregisterReceiver(myReceiver);
		cx.unregisterReceiver(upTopUpgradeReceiver);
		// bridgeService is only set once the service connects; if the fragment is destroyed first
		// there is nothing to clear on it.
		if (bridgeService != null) {
			bridgeService.unbindSetNull("CamerListViewActivity");
		}
		// Pairs with the bindService call in initValues.
		cx.unbindService(conn);
	}

	/**
	 * Shows cached rows at once through message 2, then computes a window ending now and starts a
	 * fetch for page 1 of it.
	 */
	private void getAlarmData() {
		pageNum = 0;
		Message message = alaemHandler.obtainMessage();
		message.what = 2;
		message.sendToTarget();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -7);
	 	String strTwo = dateFormat.format(new Date(cal.getTimeInMillis()));
		String end = getCurTime(true);// 现在的时间
		
		String sevenDayStartTime=strTwo;
		// When seven days back falls in the previous month (the yyyyMM prefixes differ), the
		// window starts at the first of the current month instead, as yyyyMM01000101, i.e. day 01,
		// 00:01:01.
		if (!(end.substring(0, 6)).equals(strTwo.substring(0,6))) {
			sevenDayStartTime=end.substring(0, 6)+"010001"+"01";
		}

		// getCurTime(true) above sets isSevenDay when the day is 1 to 6. getEarlyCurTime then
		// gives yyyyMM01010101, which overrides the start chosen above, e.g. on day 5 the window
		// starts on day 1 at 01:01:01.
		if (isSevenDay) {
			sevenDayStartTime=getEarlyCurTime();
		} 
		startTime=sevenDayStartTime;
		endTime=end;
		
		getWebData(startTime, endTime);

	}

	/**
	 * Keeps the BridgeService instance that onDestroy needs. A disconnect leaves the old reference
	 * in place.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name,
				IBinder binder) {
			BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
			bridgeService = controllerBinder.getBridgeService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric start before any thread is
	 * started. Without a stored account name no request is made and no message is posted.
	 */
	public void getWebData(String startTime, String endTime) {
		long timeSt = Long.parseLong(startTime);
		startTime = timeSt + "";

		String userName = MySharedPreferenceUtil.getString(cx,
				"accountname", null);
		if (userName != null) {
			new Thread(new GetServiceAlarmMessage(startTime, endTime, userName))
					.start();
		}

	}

	/**
	 * Runs the firmware bookkeeping in initData off the main thread, then hands a cursor over all
	 * system messages to alaemHandler as message 7.
	 */
	class initView implements Runnable {

		@Override
		public void run() {
			String username = MySharedPreferenceUtil.getString(cx,
					"accountname", null);
			initData(username);
			dbUtil.open();
			Cursor cursor = dbUtil.queryAllSysMsgInfo();
			Message message = alaemHandler.obtainMessage();
			message.obj = cursor;
			message.what = 7;
			message.sendToTarget();
		
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler alaemHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 解析报警信息
				String jsonData = (String) msg.obj;

				// Parsing and database writes run in the AsyncTask's background step, off the main
				// thread.
				new ResolveAlarmAsyncTask().execute(jsonData);
				break;

			case 2:
				// Reads the whole alarm table again rather than using msg.obj, so the list always
				// matches what is stored.
				dbUtil.open();

				Cursor alarmCursor = dbUtil.queryAllAlarmInfo();
				List<AlarmInfoBean> alarmInfosT = new ArrayList<AlarmInfoBean>();
				while (alarmCursor.moveToNext()) {
					String did = alarmCursor.getString(alarmCursor
							.getColumnIndex("did"));
					String zs = alarmCursor.getString(alarmCursor
							.getColumnIndex("zs"));
					String dz = alarmCursor.getString(alarmCursor
							.getColumnIndex("dz"));
					String bm = alarmCursor.getString(alarmCursor
							.getColumnIndex("bm"));

					String createTime = alarmCursor.getString(alarmCursor
							.getColumnIndex("createtime"));

					String cnum = alarmCursor.getString(alarmCursor
							.getColumnIndex("cnum"));

					String type = alarmCursor.getString(alarmCursor
							.getColumnIndex("type"));
					alarmInfo = new AlarmInfoBean(did, zs, dz, bm, createTime,
							cnum, type);
					alarmInfosT.add(alarmInfo);

 					String time = createTime;
					Log.e("时间格式",time);
 				}
				alarmCursor.close();
				dbUtil.close();

 				// An empty table shows the tip layout in place of the pull-to-refresh list.
 				if (alarmInfosT.size() > 0) {
					rlAlarmMsgTip.setVisibility(View.GONE);
			 		ptrvAlarm.setVisibility(View.VISIBLE);
				} else {
					rlAlarmMsgTip.setVisibility(View.VISIBLE);
			 		ptrvAlarm.setVisibility(View.GONE);
				}
				alarmInfos.clear();
				alarmInfos.addAll(alarmInfosT);

				alarmInfoAdapter.notifyDataSetChanged();

				break;
			case 3:

				// The local names differ from case 2, but the columns are passed to AlarmInfoBean
				// in the same order. Rows are appended without clearing the list.
				Cursor did = (Cursor) msg.obj;
				List<AlarmInfoBean> alarmInfos2 = new ArrayList<AlarmInfoBean>();
				while (did.moveToNext()) {
					String zs = did.getString(did.getColumnIndex("did"));
					String szPic = did.getString(did
							.getColumnIndex("zs"));
					String fileId = did.getString(did
							.getColumnIndex("dz"));
					String bm = did.getString(did.getColumnIndex("bm"));

					String createTime = did.getString(did
							.getColumnIndex("createtime"));

					String cnum = did.getString(did.getColumnIndex("cnum"));

					String type = did.getString(did.getColumnIndex("type"));
					alarmInfo = new AlarmInfoBean(zs, szPic, fileId, bm, createTime,
							cnum, type);
					alarmInfos2.add(alarmInfo);
				}
				alarmInfos.addAll(alarmInfos2);
				alarmInfoAdapter.notifyDataSetChanged();
				break;
			case 4:
			 	resetSystemNewsData();
				break;
			case 5:
				 
				Toast.makeText(cx,R.string.net_connection_faile,
						Toast.LENGTH_LONG).show();
				break;
			case 6:

				// Expects a Bundle with "start", "end" and "username" keys and starts a fetch for
				// that window.
				Bundle bundle = (Bundle) msg.obj;
				String start = bundle.getString("start");
				String end = bundle.getString("end");
				String username = bundle.getString("username");
				if (username != null) {
					new Thread(new GetServiceAlarmMessage(start, end, username))
							.start();
				} else {
					Log.e("CamerListViewActivity",
							"这里产生登录成功却没有得到用户名的未知错误");
				}
				break;
			case 7:
				// Builds managerNewsItems from the cursor, then message 4 starts a server fetch,
				// which assigns a fresh list to managerNewsItems.
				Cursor cursor = (Cursor) msg.obj;
				managerNewsItems = new ArrayList<ManagerNewsBean>();
				while (cursor.moveToNext()) {
					String newsId = cursor.getString(cursor
							.getColumnIndex("newsid"));
					String newsType = cursor.getString(cursor
							.getColumnIndex("newstype"));
					String cnTitle = cursor.getString(cursor
							.getColumnIndex("cntitle"));
					String usTitle = cursor.getString(cursor
							.getColumnIndex("ustitle"));

					String cnContent = cursor.getString(cursor
							.getColumnIndex("cncontent"));

					String usContent = cursor.getString(cursor
							.getColumnIndex("uscontent"));

					String postDate = cursor.getString(cursor
							.getColumnIndex("postdate"));
					String isRead = cursor.getString(cursor
							.getColumnIndex("isread"));
					managerNews = new ManagerNewsBean(newsId, newsType, cnTitle,
							usTitle, cnContent, usContent, postDate, isRead);
					managerNewsItems.add(managerNews);

				}

				alaemHandler.sendEmptyMessage(4);
				break;
			case 8:

				// Deletes every stored system message and then inserts the current
				// managerNewsItems, so the table holds only the latest server list.
				dbUtil.open();
				dbUtil.delSysMsgInfo();
				if (managerNewsItems != null) {

					for (int i = 0; i < managerNewsItems.size(); i++) {
						String newsId = managerNewsItems.get(i).getNewsId();
						String newsType = managerNewsItems.get(i).getNewsType();
						String cnTitle = managerNewsItems.get(i)
								.getChinaNewsTitle();
						String usTitle = managerNewsItems.get(i)
								.getUsaNewsTitle();

						String cnContent = managerNewsItems.get(i)
								.getChinaNewsContent();

						String usContent = managerNewsItems.get(i)
								.getUsaNewsContent();

						String postDate = managerNewsItems.get(i).getPostDate();
						String isRead = managerNewsItems.get(i).getIsRead();
						dbUtil.insertSysMsgInfo(newsId, newsType, cnTitle,
								usTitle, cnContent, usContent, postDate, isRead);
					}
				}
				dbUtil.close();
				break;

			case 11:
				// 服务器获取信息失败

				Toast.makeText(cx,R.string.net_connection_faile,
						Toast.LENGTH_LONG).show();
				// The failure text replaces the spinner only when the list is not on screen, so
				// rows already shown stay visible.
				if (!ptrvAlarm.isShown()) {
					tvAlarmGetDataFail.setVisibility(View.VISIBLE);
					tvAlarmGetDataFail.setText(getResources().getString(R.string.userset_data_getfail));
					pbAlarmMsg.setVisibility(View.GONE);
				}
				
				break;
			case 12:
				tvAlarmGetDataFail.setVisibility(View.VISIBLE);
				tvAlarmGetDataFail.setText(getResources().getString(R.string.upgrade_for_one_nodata));
				pbAlarmMsg.setVisibility(View.GONE);

				break;
			}
		};
	};
	@SuppressLint("SimpleDateFormat")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 2:

				FrimwareUpgradeInfo upgradeInfo = (FrimwareUpgradeInfo) msg.obj;

				LogTools.LogWe("f:" + upgradeInfo.toString());
				dbUtil.open();
				ContentValues values = new ContentValues();
				// nowTime comes from the last initData call and ties each row to that check run.
				values.put("checkid", nowTime);
				values.put("did", upgradeInfo.getDid());
				values.put("localver", upgradeInfo.getLocalVer());
				values.put("serverver", upgradeInfo.getServerVer());
				values.put("downserver", upgradeInfo.getDownServer());
				values.put("filePath", upgradeInfo.getFilePath());
				values.put("name", upgradeInfo.getName());
				values.put("user", upgradeInfo.getUser());
				values.put("pwd", upgradeInfo.getPwd());
				dbUtil.insertNeedUpgrade(values);
				LogTools.LogWe("did:" + upgradeInfo.getDid() + "插入数据");
				dbUtil.close();
				break;

			}
		};
	};
	/**
	 * Decides whether a new firmware check is due for this account. If one is due, it stores the
	 * time and clears the upgrade table. If not, it rebuilds frmwares from the stored upgrade rows
	 * and posts handler message 1 or 3.
	 */
	public void initData(String accountName) {
		UpgradeCheckTime = MySharedPreferenceUtil.getLong(cx,
				accountName, 1000L);// 上次检测时间
		nowTime = Calendar.getInstance().getTimeInMillis();

		// 7 * 24 * 3600 * 1000 is 604800000 ms, which still fits in an int, so the product does
		// not overflow before the long comparison.
		if (nowTime - UpgradeCheckTime > 7 * 24 * 3600 * 1000) {// 超7天重新检测
			LogTools.LogWe("超过7天检测");
			MySharedPreferenceUtil.putLong(cx, accountName, nowTime);
			dbUtil.open();

			dbUtil.delUpgrade();
			LogTools.LogWe("清空升级数据库数据");
			dbUtil.close();
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
				String did = (String) LocalCameraData.listItems.get(i).get(
						"cameraid");
			}

		} else {// 没到检测时间
			LogTools.LogWe("未超过7天  不检测");
			frmwares.clear();
			dbUtil.open();

			Cursor cursor = dbUtil.queryNeedUpgrade();
			LogTools.LogWe("清空获取升级数据数据列表");
			while (cursor.moveToNext()) {
				String did = cursor.getString(cursor
						.getColumnIndex("did"));
				String localV = cursor.getString(cursor
						.getColumnIndex("localver"));
				String serverVer = cursor.getString(cursor
						.getColumnIndex("serverver"));
				String downServer = cursor.getString(cursor
						.getColumnIndex("downserver"));
				String filePath = cursor.getString(cursor
						.getColumnIndex("filePath"));
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				String user = cursor.getString(cursor
						.getColumnIndex("user"));
				String pwd = cursor.getString(cursor
						.getColumnIndex("pwd"));
				frmware = new FrimwareUpgradeInfo();
				frmware.setDid(did);
				frmware.setDownServer(downServer);
				frmware.setFilePath(filePath);
				frmware.setLocalVer(localV);
				frmware.setServerVer(serverVer);
				frmware.setName(name);
				// Rows rebuilt from the table get status 1, the same status GetFirmwareData gives
				// to new entries.
				frmware.setStatu(1);
				frmware.setUser(user);
				frmware.setPwd(pwd);
				frmwares.add(frmware);

				LogTools.LogWe("数据:" + frmwares.toString());
			}
			cursor.close();
			dbUtil.close();
			if (frmwares.size() > 0) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(3);
			}

		}
	}
	/**
	 * Returns the first of the current month at 01:01:01 as yyyyMM01010101, e.g. month 3 is padded
	 * to "03". Only the year and month affect the result.
	 */
	public String getEarlyCurTime() {
		StringBuffer time;
		time = new StringBuffer();
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		@SuppressWarnings("unused")
		int day =  ca.get(Calendar.DATE);
		@SuppressWarnings("unused")
		int hour =  ca.get(Calendar.HOUR_OF_DAY);
		@SuppressWarnings("unused")
		int minute =  ca.get(Calendar.MINUTE);// 分
		@SuppressWarnings("unused")
		int second =  ca.get(Calendar.SECOND);// 秒

		time.append(year);
		if (month < 10) {
			time.append(0);
		}
		time.append(month);

		time.append(0);
		time.append(1);

			time.append(0);
		time.append(1);

			time.append(0);
		time.append(1);

			time.append(0);
		time.append(1);

		return time.toString();
	}

	/**
	 * Builds the current local time as 14 digits, padding each field below 10 with a zero, e.g.
	 * 9:05:07 becomes "090507", so the strings sort and compare as numbers.
	 */
	public String getCurTime(boolean isEightCome7DayAfter) {
		StringBuffer time;
		time = new StringBuffer();
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		int day =  ca.get(Calendar.DATE);
		int hour =  ca.get(Calendar.HOUR_OF_DAY);
		int min =  ca.get(Calendar.MINUTE);// 分
		int s =  ca.get(Calendar.SECOND);// 秒

		time.append(year);
		if (month < 10) {
			time.append(0);
		}
		time.append(month);
		if (day < 10) {
			time.append(0);
		}
		time.append(day);
		if (hour < 10) {
			time.append(0);
		}
		time.append(hour);
		if (min < 10) {
			time.append(0);
		}
		time.append(min);
		if (s < 10) {
			time.append(0);
		}
		time.append(s);
		// 本月前7天内时，从本月第一天开始获取
		if (isEightCome7DayAfter) {
			if (!isSevenDay) {
				// A day from 1 to 6 switches getAlarmData to a window that starts at the first of
				// the month.
				if (day < 7) {
					isSevenDay = true;
			 	}
			}

		}
		return time.toString();
	}
//获取报警的数据
	class ResolveAlarmAsyncTask extends AsyncTask<String, Integer, String> {
 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		 
 		}
		/**
		 * Progress codes from doInBackground: 1 means rows arrived, 2 an empty array, 3 no "date"
		 * array and 4 no response, in which case a toast is also posted through message 5. They
		 * change the views only during the first load after creation or a retry.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (isFristConingAlarm) {
				if (values[0] == 1) {
			 
				 
					if (!ptrvAlarm.isShown()) {
						ptrvAlarm.setVisibility(View.VISIBLE);
						rlAlarmMsgTip.setVisibility(View.GONE);
					}
				}else if(values[0]==2){
					if (!rlAlarmMsgTip.isShown()) {
 						rlAlarmMsgTip.setVisibility(View.VISIBLE);
					}
					tvAlarmGetDataFail.setVisibility(View.VISIBLE);
					tvAlarmGetDataFail.setText(getResources().getString(R.string.upgrade_for_one_nodata));
					pbAlarmMsg.setVisibility(View.GONE);
					ptrvAlarm.setVisibility(View.GONE);
				}else if (values[0] == 3) {
					if (!ptrvAlarm.isShown()) {
						tvAlarmGetDataFail.setVisibility(View.VISIBLE);
						tvAlarmGetDataFail.setText(getResources().getString(R.string.userset_data_getfail));
						pbAlarmMsg.setVisibility(View.GONE);
					}
				} else if (values[0] == 4) {
					if (!ptrvAlarm.isShown()) {
						tvAlarmGetDataFail.setVisibility(View.VISIBLE);
						tvAlarmGetDataFail.setText(getResources().getString(R.string.userset_data_getfail));
						pbAlarmMsg.setVisibility(View.GONE);
					}
					alaemHandler.sendEmptyMessage(5);
				}
			}
		}
		@Override
		protected String doInBackground(String... params) {
 			String jsonStr = params[0];
 			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
 			if (jsonStr != null) {
 	 			// During the first load the table is emptied so it holds only the current window.
 	 			// Later pages add rows to it.
 	 			if (isFristConingAlarm) {
					dbUtil.open();
					dbUtil.delAlarmInfo();
					LogTools.LogWe("clera all alarm infomation");
					dbUtil.close();
				}
				JSONObject jsonObject = null, jsonObject2;
				String uid,dz,tfcard,fileid, cnum, date, type, createtime;
				try {
					jsonObject = new JSONObject(jsonStr);
					JSONArray ja = jsonObject.optJSONArray("date");
					pageAll = jsonObject.optInt("pages");
					// The server count is divided by the page size of 50 used in
					// GetServiceAlarmMessage, rounding up so a partial last page counts, e.g. 120
					// gives 3.
					pageAll = (pageAll + 49) / 50;
					// The next footer pull asks for the following page. For example, page 1 parsed
					// leaves pageNum at 2.
					pageNum++;
					if (ja != null) {
						if (ja.length()>0) {
							publishProgress(1);
						}else{
							publishProgress(2);
						}
 						for (int i = 0; i < ja.length(); i++) {
							jsonObject2 = ja.optJSONObject(i);
							uid = jsonObject2.optString("uid");
							dz = jsonObject2.optString("dz");
							tfcard = jsonObject2.optString("tfcard");
							fileid = jsonObject2.optString("fileid");
							cnum = jsonObject2.optString("cnum");
							date = jsonObject2.optString("date");
							type = jsonObject2.optString("type");
							// 日期转换成14位数
							createtime = date.substring(0, date.length() - 2)
									.trim().replaceAll("-", "")
									.replaceAll(":", "").replaceAll(" ", "");
							dbUtil.open();
							dbUtil.insertAlarmInfo(uid, tfcard, dz, fileid,
									createtime, type, cnum);
							dbUtil.close();
						}
					} else {
						publishProgress(3);
					}

					// Message 2 makes the main thread rebuild the list from the updated table.
					dbUtil.open();
					Cursor cursor = dbUtil.queryAllAlarmInfo();
					dbUtil.close();
					Message message2 = alaemHandler.obtainMessage();
					message2.what = 2;
					message2.obj = cursor;
					message2.sendToTarget();

				} catch (JSONException e) {
 					e.printStackTrace();
				}
			} else {
				publishProgress(4);
			}
 			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// From now on, later pages append rows without clearing the table and progress codes
			// no longer change the views.
			isFristConingAlarm = false;
			super.onPostExecute(result);
		}

	}

	/**
	 * Moves a camera message onto PPPPMsgHandler's thread, with the type as what and the parameter
	 * and did key in the Bundle.
	 */
	public void setPPPPMsgNotifyData(String did, int msgType, int msgParam) {

		Bundle bundle = new Bundle();

		Message message = PPPPMsgHandler.obtainMessage();
		message.what = msgType;
		bundle.putInt(STR_MSG_PARAM, msgParam);
		bundle.putString(STR_DID, this.did);
		message.setData(bundle);
		PPPPMsgHandler.sendMessage(message);
	}

	/**
	 * Called with a camera's status. It records the OEM id, with "OEM" used when it is empty, and
	 * queues one firmware check per camera id.
	 */
	public void CallBack_CameraStatusParams(String did, String sSysversion,
			String status, String softWareVerion, String appVersion,
			String oem_id, int iSerialNo, int paramOne, int paramTwo, int paramThree) {
		LogTools.logW("CallBack_CameraStatusParams" + status + "==sysver:"
				+ sSysversion + "==devid:" + softWareVerion + "==appver:"
				+ appVersion + "===oemid:" + oem_id);

		this.oemID = oem_id;

		if (oemID == null || oemID.equals("")) {
			oemID = "OEM";
		}

		// Each camera id is checked at most once while the fragment lives, because the id is added
		// to checkSameDid when its check is queued.
		for (int i = 0; i < checkSameDid.size(); i++) {
			if (checkSameDid.get(i).equals(did)) {
				return;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putString("sysver", sSysversion);
		bundle.putString("did", did);
		checkSameDid.add(did);
		Message message = upgreadHandler.obtainMessage();
		message.what = 1;
		message.obj = bundle;
		message.sendToTarget();
	}

	private Handler upgreadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = (Bundle) msg.obj;
				String sysver = bundle.getString("sysver");
				String did = bundle.getString("did");

				// Submitted on the main thread; the network request itself runs on a pool thread.
				upgradeFirmware.execute(new GetFirmwareData(sysver, did));
				break;
			}
		};
	};
	private List<String> checkSameDid = new ArrayList<String>();

	/**
	 * Checks one camera's firmware against the server version. If they differ, it adds an entry to
	 * frmwares and posts it to handler for storage.
	 */
	class GetFirmwareData implements Runnable {
		private String LocalSysver;
		private String did;
		private String serverVer;
		private String download_server, filePath_sys;
		FrimwareUpgradeInfo frmware;
		private String cameraName, cameraUser, cameraPwd;

		public GetFirmwareData(String LocalSysver, String did) {
			this.LocalSysver = LocalSysver;
			this.did = did;
			// Copies the name and login of the camera with the matching id from LocalCameraData;
			// if several match, the last one wins.
			for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
				if (LocalCameraData.listItems.get(i).get("cameraid")
						.equals(did)) {
					cameraName = (String) LocalCameraData.listItems.get(i)
							.get("camera_name");

					cameraUser = (String) LocalCameraData.listItems.get(i)
							.get("camera_user");

					cameraPwd = (String) LocalCameraData.listItems.get(i).get(
							"camera_pwd");
				}
			}
		}

		@Override
		public void run() {

			String firmwareResult = WebData.sendHttpMessge(
					"firmware",
					"firmware", LocalSysver, language);

			if (firmwareResult != null && !firmwareResult.equals("")) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(firmwareResult);
					String version = "";
					String strName = jsonObject.optString("name");
					String download_file = jsonObject
							.optString("download_file");
					String download_server_local = jsonObject
							.optString("download_server");

					// A response missing any of name, file or server is treated as a failed
					// lookup, and nothing is recorded.
					if (strName.trim().length() == 0
							|| download_file.trim().length() == 0
							|| download_server_local.trim().length() == 0) {// 从服务器上获取最新固件信息失败
						return;
					}
					version = strName;
					download_server = download_server_local;
					filePath_sys = download_file;
					// Any difference between the strings counts as needing an upgrade; the
					// versions are not ordered.
					if (!LocalSysver.equals(version)) {// 版本检测完毕。如果不相等就升级
					
						LogTools.LogWe("did:" + did + "需要升级更新");
					
						if (download_server.length() != 0
								&& filePath_sys.length() != 0) {
							frmware = new FrimwareUpgradeInfo();
							frmware.setDid(did);
							frmware.setDownServer(download_server);
							frmware.setFilePath(filePath_sys);
							frmware.setLocalVer(LocalSysver);
							frmware.setServerVer(version);
							frmware.setName(cameraName);
							frmware.setStatu(1);
							frmware.setUser(cameraUser);
							frmware.setPwd(cameraPwd);
							frmwares.add(frmware);
							LogTools.LogWe("插入一条数据到升级列表:"+did);
							// Only the first camera found needing an upgrade in this fragment
							// posts message 1.
							if (isFristCamera) {
								isFristCamera = false;
								handler.sendEmptyMessage(1);
							}

							Message message = handler.obtainMessage();
							message.what = 2;
							message.obj = frmware;
							message.sendToTarget();
						}
					}
					Log.i("info", "serverVer:" + serverVer + ",serverPath:"
							+ download_server + ",downfilepath:" + filePath_sys);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Replaces the in-memory upgrade list with the "firmware" parcelable list carried by the
	 * broadcast.
	 */
	class UpTopUpgradeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			frmwares.clear();
			ArrayList<FrimwareUpgradeInfo> arrayList=intent.getParcelableArrayListExtra("firmware");
			if (arrayList.size()>0) {
				frmwares.addAll(arrayList);
 			}
		}
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		Log.e("vst","onHeaderRefresh");
		pageNum = 0;

		dbUtil.open();
		Cursor cursor = dbUtil.queryLastAlarmInfo();
		String endTime = null;
		// The loop keeps the last createtime that queryLastAlarmInfo returns as the new start.
		while (cursor.moveToNext()) {
			String createTime = cursor.getString(cursor
					.getColumnIndex("createtime"));
			endTime = createTime;
			Log.e("vst","createtime"+createTime);

 		}
		cursor.close();
		String strEnd = getCurTime(false);// 现在的时间
		if (endTime != null) {
			getWebData(endTime, strEnd);
		}
 
		ptrvAlarm.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrvAlarm.onHeaderRefreshComplete();
			}
		}, 2000);
	}
	/**
	 * Moves a yyyyMMddHHmmss time back by offSet whole days, e.g. 7 subtracts 604800000 ms.
	 * offsetCount is a long, so the product is computed in long.
	 */
	public static String getDateStr(String oriDate, int offSet) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date d = null;
		try {
			d = sdf.parse(oriDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int counts = offSet;
		long offsetCount = 24 * 60 * 60 * 1000;// 一天的毫秒数，按偏移天数往前推
		d = new Date(d.getTime() - counts * offsetCount);

		SimpleDateFormat sdfd = new SimpleDateFormat("yyyyMMddHHmmss");
		String newDate = sdfd.format(d);
	
 		return newDate;
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		LogTools.e("onFooterRefresh");
		LogTools.e("pageNum***"+pageNum+"pageAll**"+pageAll);
		// pageNum is the next page to ask for. Once all pages of the current window are read, the
		// window slides back 7 days: the old start becomes the new end.
		if (pageNum > pageAll) {// 如果当前页面已浏览完毕.则重新获取
			pageNum=0;
			endTime=startTime;
			startTime=getDateStr(endTime, 7);
			LogTools.e("startTime---"+startTime+"endTime*"+endTime);
			 
			getWebData(startTime, endTime);
		} else {
			LogTools.e("startTime---"+startTime+"endTime*"+endTime);
		 
			getWebData(startTime, endTime);
		}
		// The footer animation is closed after 2000 ms, without waiting for the request.
		ptrvAlarm.postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrvAlarm.onFooterRefreshComplete();
			}
		}, 2000);

	}

	@Override
	public void onHeaderToRefresh(PullToRefreshViewHead view) {
		resetSystemNewsData();
	}

 	/**
 	 * Fetches the news list on a new thread. On ret 0 and errcode 0 it fills managerNewsItems and
 	 * posts message 8 to store it; a null response posts message 5. A missing "showNews" array
 	 * throws JSONException, which is caught.
 	 */
 	public void resetSystemNewsData() {

		// A new list is assigned before the thread starts, so the thread adds into this list only.
		managerNewsItems = new ArrayList<ManagerNewsBean>();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String function = "showNews";
				String accessToken = "YOUR_NEWS_ACCESS_TOKEN";
				String username = "showNews";
				String firmwareResult = WebData.sendHttpMessge(username,
						function, accessToken);
				if (firmwareResult != null) {
					try {
						JSONObject object = new JSONObject(firmwareResult);

						int ret = object.optInt("ret");
						int errcode = object.optInt("errcode");
						if (ret == 0 && errcode == 0) {
							JSONArray array = object.getJSONArray("showNews");

							JSONObject obj;
							for (int i = 0, lenth = array.length(); i < lenth; i++) {
								obj = array.getJSONObject(i);
								managerNews = new ManagerNewsBean();
								managerNews.setNewsId(obj.optString("Newsid"));
								managerNews.setNewsType(obj
										.optString("News_Type"));
								managerNews.setChinaNewsTitle(obj
										.optString("china_Newstitle"));
								managerNews.setUsaNewsTitle(obj
										.optString("usa_Newstitle"));
								managerNews.setChinaNewsContent(obj
										.optString("china_Newscontent"));
								managerNews.setUsaNewsContent(obj
										.optString("usa_Newscontent"));
								managerNews.setPostDate(obj
										.optString("PostDate"));
								managerNews.setIsRead(obj.optString("isRead"));
								managerNewsItems.add(managerNews);

							}
							Message message = alaemHandler.obtainMessage();
							message.what = 8;// 封装数据
							message.sendToTarget();
 						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Message message = alaemHandler.obtainMessage();
					message.what = 5;
					message.sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * Requests one page of alarms for a fixed window and posts the raw JSON as message 1, or
	 * message 5 when there is no response.
	 */
	class GetServiceAlarmMessage implements Runnable {
		String startTime, endTime, userName;

		public GetServiceAlarmMessage(String startTime, String endTime,
				String userName) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.userName = userName;

		}

		@Override
		public void run() {
			// A reset pageNum of 0 means page 1, because the server pages start at 1.
			if (pageNum == 0) {
				pageNum = 1;
			}
			// The page size of 50 must match the divisor used to compute pageAll in
			// ResolveAlarmAsyncTask.
			String newAlarmMsg = WebData.newAlarmInfomation("50", pageNum + "",
					startTime, endTime);

			if (newAlarmMsg != null) {
				Message message = alaemHandler.obtainMessage();
				message.what = 1;
				message.obj = newAlarmMsg;
				message.sendToTarget();
			} else {
 				Message message = alaemHandler.obtainMessage();
				message.what = 5;
				message.sendToTarget();
			}
		}
	}
	/**
	 * On a new-message broadcast, fetches from the newest cached alarm up to now, the same way
	 * onHeaderRefresh does but without the animation.
	 */
	class TpushAddMessageReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			pageNum = 0;
			dbUtil.open();
			Cursor cursor = dbUtil.queryLastAlarmInfo();
			String endTime = null;
			while(cursor.moveToNext()) {
				String createTime = cursor.getString(cursor.getColumnIndex("createtime"));
				endTime = createTime;
			}
			if (endTime != null) {
				String strEnd = getCurTime(false);//现在的时间
				getWebData(endTime, strEnd);
			}
			
		}
		
	}
	/**
	 * The position indexes LocalCameraData.listItems. The camera name, status and login are passed
	 * to the chosen log screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View itemView, int position,
			long id) {

		Log.i("info", "cameraListView position:" + position);
		Map<String, Object> map = LocalCameraData.listItems.get(position);
		int status = (Integer) (map.get("pppp_status"));
		String name = (String) map.get("camera_name");
		String did = (String) map.get("cameraid");
		String user = (String) map.get("camera_user");
		String pwd = (String) map.get("camera_pwd");
		Intent intent;
		// A camera_type_link of "0" opens AlarmLogActivity and any other number opens
		// SensorAlrmLogActivity. A value that is not a number throws NumberFormatException.
		int camTypelink = Integer.parseInt((String) map.get("camera_type_link"));

		if (camTypelink == 0) {
			intent = new Intent(cx, AlarmLogActivity.class);
		} else {
			intent = new Intent(cx, SensorAlrmLogActivity.class);
		}
		intent.putExtra("camera_name", name);
		intent.putExtra("pppp_status", status);
		intent.putExtra("cameraid", did);
		intent.putExtra("camera_pwd", pwd);
		intent.putExtra("camera_user", user);
		startActivity(intent);
		 

	}
	
}
