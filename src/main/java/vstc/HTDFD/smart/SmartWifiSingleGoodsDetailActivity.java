/*
 * Shows the detail screen for one smart device passed in the "dev" intent extra, and lets the user
 * rename, reconfigure, reset, share or delete it. onCreate loads the matching air-conditioner
 * entries (addData) before initViews lays out the screen by device type and asks the
 * SmartDeviceManager for the firmware version. Reset is sent as a UDP broadcast through the bound
 * AutoService. Delete goes to the cloud first, and only a success result clears the local records.
 * Network and device callbacks report back through rHandler, which owns the retry loop for the
 * version query and the final local cleanup.
 */
package vstc.HTDFD.smart;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.smartlife.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.DevLocationInfo;
import elle.home.database.HelperBenond;
import elle.home.database.OneDev;
import elle.home.partactivity.ConfigWifiActivity;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.OnRecvListener;
import elle.home.protocol.PacketCheck;
import elle.home.publicfun.DataExchange;
import elle.home.publicfun.PublicDefine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.InfraBrandListActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.smart.bellshare.TakePicDoorBellShareNewActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.JSONUtils;

public class SmartWifiSingleGoodsDetailActivity extends GlobalActivity {
	public final String TAG = "WifiSingleGoodsDetailActivity";
	private Context mContext;
	private ImageView addlogo;
	private ImageButton backbtn;
	private TextView resetTextView;
	Dialog dialog;
	/**
	 * Device being shown, taken from the intent in initViews; the list adapter rewrites its type
	 * and name before restarting this screen with it.
	 */
	private OneDev dev;
	private DevLocationInfo locatInfo;
	private List<OneDev> oneDevs;
	/**
	 * Rows for the infra list, each a map with keys "type", "devname" and "mac", filled by
	 * addData.
	 */
	private ArrayList<HashMap<String, Object>> gridDevItems = new ArrayList<HashMap<String, Object>>();
	private ListView mInfraListView;
	/**
	 * Null until AutoService connects and again after it disconnects; sendResetPackage hands its
	 * packet to this binder.
	 */
	private AutoService.AutoBinder autoBinder;
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			autoBinder = (AutoService.AutoBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			autoBinder = null;
		}
	};
	private boolean isZigbeeDev;
	/**
	 * Upper-case hex form of dev.mac, used as the SmartDeviceManager key and in the MAC label; for
	 * a mac of 0x1A2B it is "1A2B".
	 */
	private String did = "";
	/**
	 * Decimal string form of dev.mac (6699 for 0x1A2B), used as the HelperBenond key and in the
	 * delete request, unlike the hex did.
	 */
	private String mac;
	private String userName;
	private String password;
	private String devname;
	private TextView title_name_info;
	private TextView title_name_mac;
	private TextView text_version;
	private TextView title_type_info;
	private TextView info1;
	private TextView info2;
	private TextView info3;
	private TextView info4;
	private RelativeLayout btn_version;

	private LoginTokenDB loginDB;
	private String authkey;
	private String userid;
	private String smartType;
	/**
	 * Set in onDestroy so that a late failed device-info callback stops scheduling another retry.
	 */
	private boolean destroyed;
	/**
	 * Looks up the platform "status_bar_height" dimension by name and returns its pixel size, or 0
	 * when the resource id is not found.
	 */
	public int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_singlegoods_detailnew);
		// Lollipop and later can tint the status bar directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setStatusBarColor(getResources().getColor(
					R.color.color_main_buttom_yellow));
		}

		// KitKat cannot tint the status bar, so a yellow view of status-bar height is added to the
		// content frame to paint behind it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup contentFrameLayout = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
			View localView = new View(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
			localView.setBackgroundColor(getResources().getColor(R.color.color_main_buttom_yellow));
			contentFrameLayout.addView(localView, params);
		}

		mContext = this;
		addlogo = (ImageView) findViewById(R.id.itemlogo);
		backbtn = (ImageButton) findViewById(R.id.title_btn_left);
		resetTextView = (TextView) findViewById(R.id.text_reset);
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		mInfraListView = (ListView) findViewById(R.id.list_infra);
		// Must run before initViews, because the type-48 branch there checks whether gridDevItems
		// is empty to show the separator line.
		addData();
		mInfraListView.setAdapter(new infraAdapter());

		// Vibrates on press and finishes on release or cancel; returning true consumes the DOWN
		// event so the later UP or CANCEL is delivered here.
		backbtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					PublicDefine.vibratorNormal(mContext);

				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					finish();
				}
				return true;
			}
		});

		initViews();

		loginDB = new LoginTokenDB(getApplicationContext());
		// BIND_AUTO_CREATE starts AutoService if needed; the connection is released in onDestroy.
		this.bindService(new Intent(this, AutoService.class), connection,
				Service.BIND_AUTO_CREATE);
		textView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onDelClick(v);
			}
		});
	}

	@SuppressLint("NewApi")
	private void initViews() {
		// The "dev" extra is required; every later branch reads fields of it.
		dev = (OneDev) this.getIntent().getSerializableExtra("dev");
		did = Long.toHexString(dev.mac).toUpperCase();
		devname = this.getIntent().getStringExtra("devname");
		title_name_info = (TextView) findViewById(R.id.title_name_info);
		title_name_info.setText(dev.devname);
		LogTools.saveLog("smart_add", TAG+"---initViews---dev.devname="+dev.devname);
		title_name_mac = (TextView) findViewById(R.id.title_name_mac);
		mac = dev.mac + "";
		btn_version = (RelativeLayout) findViewById(R.id.btn_version);
		text_version = (TextView) findViewById(R.id.text_version);
		// Queues the first firmware-version query for did; rHandler keeps retrying it until the
		// device answers or the screen is destroyed.
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("did", did);
		msg.setData(data);
		msg.what = DEVICE_INFO_GET;
		rHandler.sendMessage(msg);
		title_type_info = (TextView) findViewById(R.id.title_type_info);
		ImageView line = (ImageView) findViewById(R.id.line);

		// Chooses title, logo and visible buttons by device type; the -96 and -112 types show
		// share instead of config and reset, and a type not listed keeps the layout defaults.
		switch (dev.type) {
		case 32:
			LogTools.saveLog("smart_add", TAG+"---initViews---type:32");
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange
					.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_light);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_light);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);

			break;
		case 48:

			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange
					.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_infra);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_infra);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			mInfraListView.setVisibility(View.VISIBLE);
			View v = findViewById(R.id.infra_hint);
			// The separator above the infra list only appears when addData found at least one
			// matching entry.
			if (gridDevItems.size() != 0) {
				line.setVisibility(View.VISIBLE);
			}
			v.setVisibility(View.VISIBLE);
			resetTextView.setText(R.string.smartlife_infra_hint7);
			break;
		case 49:
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange
					.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_infraair);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_infra);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			View btn = findViewById(R.id.btn_config);
			View btn2 = findViewById(R.id.btn_reset);
			View line3 = findViewById(R.id.img3);
			View line2 = findViewById(R.id.img2);
			// Type 49 first shows config and reset like the others, then hides them together with
			// their separator images.
			btn.setVisibility(View.GONE);
			btn2.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);	
			line3.setVisibility(View.GONE);
			resetTextView.setText(R.string.smartlife_infra_hint7);
			break;

		case (byte) (0x50):
			LogTools.saveLog("smart_add", TAG+"---initViews---type:80");
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange
					.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_curtain);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_curtain);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			break;
		case (byte) (0x10):
			LogTools.saveLog("smart_add", TAG+"---initViews---type:16");
			title_name_mac.setText(DataExchange.dbBytesToString(DataExchange
					.longToEightByte(dev.mac)));
			title_type_info.setText(R.string.title_type_info_plug);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_plug);
			findViewById(R.id.btn_config).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_share).setVisibility(View.GONE);
			break;
		case (byte) (-96):
			LogTools.saveLog("smart_add", TAG+"---initViews---type:-96");
			title_name_mac.setText("");
			title_type_info.setText(R.string.title_type_info_light);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_light);
			findViewById(R.id.btn_config).setVisibility(View.GONE);
			findViewById(R.id.btn_reset).setVisibility(View.GONE);
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
			break;
		case (byte) (-112):
			LogTools.saveLog("smart_add", TAG+"---initViews---type:-112");
			// Only this type shows the MAC as the hex did inserted into a formatted string; the
			// others decode dev.mac through DataExchange or leave it blank.
			title_name_mac.setText(String.format(mContext.getString(R.string.smart_mac_address),did));
			title_type_info.setText(R.string.title_type_info_plug);
			addlogo.setBackgroundResource(R.drawable.smartlife_main_plug_new);
			findViewById(R.id.btn_config).setVisibility(View.GONE);
			findViewById(R.id.btn_reset).setVisibility(View.GONE);
			findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before removing pending messages so a device callback arriving after this point will
		// not post a new retry.
		destroyed = true;
		rHandler.removeMessages(DEVICE_INFO_GET);
		this.unbindService(connection);
	}

	/**
	 * Falls back in steps when no stored user name exists: the "qq_name" preference, whose default
	 * is "qq"; if that yields "qq", the "sina_name" preference, default "sina"; if that yields
	 * "sina", the literal "test".
	 */
	public void setUserPwd() {
		userName = LoginData.getUserInfoPwdShare(this, "username");
		password = LoginData.getUserInfoPwdShare(this, "userpwd");
		if (userName == null)
			userName = MySharedPreferenceUtil
					.getString(SmartWifiSingleGoodsDetailActivity.this,
							"qq_name", "qq");
		if (userName.equals("qq"))
			userName = MySharedPreferenceUtil.getString(
					SmartWifiSingleGoodsDetailActivity.this, "sina_name",
					"sina");
		if (userName.equals("sina"))
			userName = "test";
	}

	/**
	 * Builds the list of type-49 devices whose camera user name equals the current user name, so
	 * the infra list shows only entries tied to this account.
	 */
	public void addData() {
		locatInfo = new DevLocationInfo(this);
		oneDevs = DevLocationInfo.getAllDev(this);
		// Removes through the iterator, which allows deleting from the list while walking it.
		for (Iterator<OneDev> it = oneDevs.iterator(); it.hasNext();) {
			OneDev s = (OneDev) it.next();
			if (s.type != 49) {
				it.remove();
			}
		}
		setUserPwd();
		gridDevItems.clear();
		for (int i = 0; i < oneDevs.size(); i++) {
			if (userName == null)
				return;
			// Exact, case-sensitive match against the name chosen by setUserPwd.
			if (oneDevs.get(i).getCameraUserName().equals(userName)) {
				System.out.println("--------------");
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("type", oneDevs.get(i).type);
				map.put("devname", oneDevs.get(i).devname);
				map.put("mac", oneDevs.get(i).mac);
				LogTools.saveLog("smart_add", TAG+"---addData---gridDevItems.add"
						+"---name="+oneDevs.get(i).devname
						+", type="+oneDevs.get(i).type
						);
				gridDevItems.add(map);
			}
		}
	}

	/**
	 * Adapter over gridDevItems; each row shows an entry's name and opens this same screen for
	 * that entry.
	 */
	class infraAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return gridDevItems.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {

			return gridDevItems.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates a fresh row on each call instead of reusing convertView.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.infra_devlist_item, parent, false);
			TextView infra = (TextView) convertView
					.findViewById(R.id.infra_text);
			Drawable top = mContext.getResources().getDrawable(
					R.drawable.devmanger_list_infraair);
			top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
			infra.setCompoundDrawables(top, null, null, null);

			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.infra_list_layout);

			infra.setText((String) gridDevItems.get(position).get("devname"));
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							SmartWifiSingleGoodsDetailActivity.this,
							SmartWifiSingleGoodsDetailActivity.class);
					// Only type and name are copied onto dev; the mac stays that of the current
					// device before dev is passed to the new instance of this screen, and the
					// current one finishes.
					dev.type = (Byte) gridDevItems.get(position).get("type");
					dev.devname = (String) gridDevItems.get(position).get(
							"devname");
					intent.putExtra("dev", dev);
					startActivity(intent);
					finish();
				}
			});
			return convertView;
		}

	}

	/**
	 * Called with the reply to the reset broadcast; a non-null packet deletes the device from the
	 * local database and closes the screen, posted through backbtn so it runs on the UI thread.
	 */
	OnRecvListener recvListener = new OnRecvListener() {
		@Override
		public void OnRecvData(final PacketCheck packet) {
			if (packet != null) {
				backbtn.post(new Runnable() {
					public void run() {
						dev.delFromDatabaseWithName(mContext);
						finish();
					}
				});
			} else {
				backbtn.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	};

	public void onConfigClick(View view) {
		Intent intent = new Intent(mContext, ConfigWifiActivity.class);
		intent.putExtra("dev", dev);
		mContext.startActivity(intent);
	}

	public void onResetClick(View view) {
		// Type 48 resets by opening the brand list with the device's type, mac, connection state
		// and name instead of sending a packet.
		if (dev.type == 48) {
			Intent intent = new Intent(this, InfraBrandListActivity.class);
			intent.putExtra("type", dev.type);
			intent.putExtra("mac", dev.mac);
			intent.putExtra("connect", dev.getConnectStatus());
			intent.putExtra("devname", dev.devname);
			startActivity(intent);
			finish();
		} else {
			// Other types ask for confirmation first; OK sends the reset broadcast and closes the
			// screen without waiting for the reply.
			LinearLayout layout = showDevDialog(R.string.defaultset);
			TextView newName = (TextView) layout.findViewById(R.id.btn_ok);
			newName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new HelperBenond(SmartWifiSingleGoodsDetailActivity.this);
					sendResetPackage();
					finish();
				}
			});
		}
	}

	/**
	 * Confirming dismisses the dialog and starts the cloud delete; local records are removed only
	 * when rHandler receives DELETE_SUCCESS.
	 */
	public void onDelClick(View view) {
		LinearLayout layout = showDevDialog(R.string.del_alert);
		TextView newName = (TextView) layout.findViewById(R.id.btn_ok);
		newName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				deleteFromService();
			}
		});
	}

	public void onShareClick(View view) {
		Intent intent = new Intent(mContext, TakePicDoorBellShareNewActivity.class);
		// The shared copy carries only mac, type and devname, not the other fields of dev.
		OneDev dev1 = new OneDev();
		dev1.mac = dev.mac;
		dev1.type = dev.type;
		dev1.devname = dev.devname;
		intent.putExtra("dev", dev1);
		startActivityForResult(intent, 1009);
	}

	// Broadcasts the reset command on the local network
	private void sendResetPackage() {
		try {
			// Sent to the limited broadcast address on port 5880, so every device on the local
			// subnet receives it.
			BasicPacket sp = new BasicPacket(
					InetAddress.getByName("255.255.255.255"), 5880);
			// The packet is marked local rather than remote, with recvListener attached to handle
			// the reply.
			sp.setImportance(2);
			sp.setPacketRemote(false);
			sp.setListener(recvListener);
			// isZigbeeDev selects the Zigbee reset layout instead of the plain reset layout.
			if (isZigbeeDev) {
				sp.packZigbeeReset(dev);
			} else {
				sp.packReset(dev);
			}
			autoBinder.addPacketToSend(sp);
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}
	}

	private void deleteFromService() {
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		// An auth key of "-1" means no key is held in memory, so the last saved login token for
		// the stored account name is read from LoginTokenDB.
		if ("-1".equals(authkey)) {
			loginDB.open();
			authkey = loginDB.getLastLoginToken("vstarcam",
					MySharedPreferenceUtil.getString(mContext, "accountname", ""));
			loginDB.close();
		}
		// Maps the type byte to the model code sent to the server; for any other type smartType
		// keeps its previous value.
		if( dev.type == 32)
			smartType = "B1";
		else if( dev.type == 16)
			smartType = "S1";
		else if( dev.type == (byte) (0x50))
			smartType = "C1";
		else if( dev.type == (byte) (-96))
			smartType = "WL01";
		else if( dev.type == (byte) (-112))
			smartType = "WS01";
		LogTools.d("api", "删除单品 -- smartType:" + smartType);
		// Joins decimal mac, type and version with "#"; for mac 6699, type 32 and version 3 this
		// gives "6699#32#3".
		String deviceinfo = mac + "#" + dev.type + "#" + dev.ver;
		String rParams = ParamsForm.getdeleteDeviceParams(authkey, userid, smartType, deviceinfo);
		String URL = "https://api.vendor.example/device/delete";
		// The -96 and -112 types use the v2 endpoint, which identifies the device by getDeviceID
		// instead of smartType and deviceinfo.
		if (dev.type == (byte) (-96) ||
				dev.type == (byte) (-112)){
			URL = "https://api.vendor.example/device/v2/delete";
			rParams = ParamsForm.getdeleteV2DeviceParams(authkey, userid, dev.getDeviceID());
		}
		LogTools.d("api", "V2删除单品 -- rParams:" + rParams);
		OkHttpHelper.getInstance().post(URL, rParams,
				new BaseCallback() {
					public void onFailure(Request request, Exception e) {
						LogTools.d("api", "V2删除单品 -- onFailure");
						rHandler.sendEmptyMessage(DELETE_FAILURE);
					}
					public void onResponse(int code, String json) {
						LogTools.d("api", " V2删除单品 ： code:" + code
								+ ",json:" + json);
						// A 404 is handled like success, so a device the server no longer knows is
						// still removed locally.
						switch (code) {
							case 200:
								try {
									JSONObject object=new JSONObject(json);
									// Stores the returned device_mark for this user; a parse error
									// is only printed and does not stop the success path.
									String deviceMark = object.optString("device_mark");
									MySharedPreferenceUtil.saveDeviceMark(SmartWifiSingleGoodsDetailActivity.this, userid, deviceMark);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// v2 devices are also dropped from the SmartDeviceManager registry
								// before the local cleanup runs.
								if (dev.type == (byte) (-96) ||
										dev.type == (byte) (-112)){
									SmartDeviceManager.getInstance().removeSmartDevice(dev.getDeviceID());
								}
								// fall through: 200 and 404 both finish the local deletion
							case 404:
								rHandler.sendEmptyMessage(DELETE_SUCCESS);
								break;
							// Any other status, like a transport failure, ends in a
							// connection-error toast and leaves the device in place.
							default:
								rHandler.sendEmptyMessage(DELETE_FAILURE);
								break;
						}
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		HelperBenond help = new HelperBenond(this);
		String newName = help.getDataName("" + mac);
		LogTools.d(TAG, "新名称：" + newName + ",mac:" + mac);
		if (!StringUtils.isEmpty(newName)) {
			title_name_info.setText(newName);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1014 comes from onReNameClick; result code 1015 carries the new name in the
		// "name" extra.
		if (requestCode == 1014 && resultCode == 1015) {
			String newName = data.getStringExtra("name");
			title_name_info.setText(newName);
		}
	}

	/**
	 * Sends the name currently shown on screen, which may differ from dev.devname after a rename,
	 * plus the mac, type, ver and did.
	 */
	public void onReNameClick(View view) {
		Intent intent = new Intent(this, SmartDevInfoReNameActivity.class);
		intent.putExtra("mac", mac);
		intent.putExtra("devname", ((TextView) findViewById(R.id.title_name_info))
				.getText().toString());
		intent.putExtra("type", dev.type);
		intent.putExtra("ver", dev.ver);
		intent.putExtra("did", did);
		startActivityForResult(intent, 1014);
	}

	/**
	 * Builds and shows a non-cancelable confirmation dialog with the given message and a cancel
	 * button already wired; the caller wires the OK button on the returned layout, and the field
	 * dialog is replaced each time.
	 */
	public LinearLayout showDevDialog(int ResId) {
		LinearLayout dialoglayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_del, null);
		dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(dialoglayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		TextView hint = (TextView) dialoglayout.findViewById(R.id.hint);
		hint.setText(ResId);

		TextView cancle = (TextView) dialoglayout.findViewById(R.id.btn_cancel);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialoglayout;
	}

	/**
	 * Dismisses any open confirmation dialog when the screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (dialog != null)
			dialog.dismiss();

	}

	/**
	 * What codes for rHandler: 100 and 101 are the delete outcomes, 102 starts a device-info query
	 * and 103 carries the fetched version.
	 */
	private final int DELETE_FAILURE = 100;
	private final int DELETE_SUCCESS = 101;
	private final int DEVICE_INFO_GET = 102;
	private final int DEVICE_UPDATE_MAC = 103;

	/**
	 * Created on the thread that builds the activity, so posting here moves callback results onto
	 * that thread before views are touched.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler rHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case DELETE_FAILURE:
				ToastUtils.showToast(mContext,
						getString(R.string.net_connetcion_falie));
				break;
			case DELETE_SUCCESS:
				HelperBenond helper = new HelperBenond(
						SmartWifiSingleGoodsDetailActivity.this);
				SceneDao service = new SceneDao(
						SmartWifiSingleGoodsDetailActivity.this);
				service.getAll(SmartWifiSingleGoodsDetailActivity.this);
				// Type 48 also has infra records keyed by mac, which are removed first.
				if (dev.type == 48) {
					helper.delInfraDev(mac);
				}
				// Prefers the name on dev and falls back to the "devname" intent extra when dev
				// carries none.
				if (dev.devname != null) {
					helper.delDev(mac, dev.devname);
				} else {
					helper.delDev(mac, devname);
				}
				// Drops the per-device DbUtils database named after the device; a DbException is
				// only printed and the screen still closes.
				if (dev.devname != null) {
					DbUtils db = DbUtils
							.create(SmartWifiSingleGoodsDetailActivity.this, dev.devname);
					try {
						db.dropDb();
					} catch (DbException e) {
						e.printStackTrace();
					}
				} else if (devname != null) {
					DbUtils db = DbUtils
							.create(SmartWifiSingleGoodsDetailActivity.this, devname);
					try {
						db.dropDb();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				Intent retIntent = new Intent();
				// Result -1 equals Activity.RESULT_OK, telling the caller the device was deleted.
				setResult(-1, retIntent);
				finish();
				break;
			// A missing device in SmartDeviceManager ends the query here without sending a request
			// or scheduling a retry.
			case DEVICE_INFO_GET:
				final String didDev = msg.getData().getString("did");
				SmartDevice device = SmartDeviceManager.getInstance().getSmartDevice(didDev);
				if (device != null){
					device.requestDeviceInfo(new SmartDevice.Callback<byte[]>() {
						@Override
						public void callback(boolean ret, byte[] value) {
							if(ret){
								// A success cancels any queued retry so the query stops.
								rHandler.removeMessages(DEVICE_INFO_GET);
								if (value != null){
									LogTools.saveLog("smart_add", TAG+"---rHandler---DEVICE_INFO_GET---device.requestDeviceInfo---success---value="+Arrays.toString(value));
									String json;
									try {
										// Skips the first byte of the reply and decodes the rest
										// as UTF-8 JSON; a 20-byte reply yields 19 bytes of text,
										// and an empty reply throws and is only logged.
										json = new String(value, 1, value.length - 1, "utf-8");
										LogTools.saveLog("smart_add", TAG+"---rHandler---DEVICE_INFO_GET---device.requestDeviceInfo---success---json="+json);
										String versionDevNew = JSONUtils.getString(json,"version");
										LogTools.saveLog("smart_add", TAG+"---rHandler---DEVICE_INFO_GET---device.requestDeviceInfo---success---versionDevNew="+versionDevNew);
										// The version goes back through rHandler as a
										// DEVICE_UPDATE_MAC message rather than updating the views
										// from this callback.
										Message msg = new Message();
										Bundle data = new Bundle();
										data.putString("version",versionDevNew);
										msg.setData(data);
										msg.what = DEVICE_UPDATE_MAC;
										rHandler.sendMessage(msg);
									} catch (Exception e) {
										LogTools.saveLog("smart_add", TAG+"---rHandler---DEVICE_INFO_GET---device.requestDeviceInfo---success---e="+e);
									}
								}else{
									LogTools.saveLog("smart_add", TAG+"---rHandler---DEVICE_INFO_GET---device.requestDeviceInfo---success---value is null !!!!!!");
								}

							}else{
								if (value != null){
									LogTools.saveLog("smart_add", TAG+"---rHandler---DEVICE_INFO_GET---device.requestDeviceInfo---error!!!!---value="+Arrays.toString(value));
								}else{
									LogTools.saveLog("smart_add", TAG+"---rHandler---DEVICE_INFO_GET---device.requestDeviceInfo---error!!!!---value is null !!!!!!");
								}
								// retry the info request until the device answers
								Message msg = new Message();
								Bundle data = new Bundle();
								data.putString("did", didDev);
								msg.setData(data);
								msg.what = DEVICE_INFO_GET;
								// Retries every 2000 ms with no upper limit for as long as the
								// device reports failure and the screen is not destroyed; if
								// getSmartDevice returns null, no request is sent and no retry
								// is scheduled.
								if (!destroyed)
									rHandler.sendMessageDelayed(msg, 2000);
							}
						}
					});
				}
				break;
			// Shows the version row and fills it with the version string from the message.
			case DEVICE_UPDATE_MAC:
				final String version = msg.getData().getString("version");
				btn_version.setVisibility(View.VISIBLE);
				text_version.setText(String.format(mContext.getString(R.string.smart_version), version));
				break;
			}
		};
	};

	public void onVersionClick(View View){
	}

}
