/*
 * Displays one alarm record. It polls a cloud service for the snapshot and video URLs of the
 * alarm's file id, then downloads both. The video is saved under external storage and played back
 * by a worker thread. That thread reads 32-byte little-endian frame headers and H.264 payloads,
 * decodes them through NativeCaller and hands the picture buffers to the GL renderer. Control
 * passes from the polling thread to refresActionHandler, then ResolveCloudDataAsyncTask, then the
 * download tasks, then startVideo. Shared state includes the static views, the static filePath,
 * and the isPlaying/isStart flags guarded by the activity's monitor. The screen also arms or
 * disarms the camera's sensors and opens the live view or an emergency call.
 */
package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.bean.CaremaDes;
import vstc.HTDFD.bean.CloudRecourceBean;
import vstc.HTDFD.bean.SmartZoneBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LocalCameraData.LinkCameraStatusChangeInterfece;
import vstc.HTDFD.history.MyRender;
import vstc.HTDFD.mk.cameraplay.CameraPlayActivity;
import vstc.HTDFD.net.WebData;

import vstc2.nativecaller.NativeCaller;

public class YAlarmLogDetailsActivity extends GlobalActivity implements
		OnClickListener, OnItemClickListener, LinkCameraStatusChangeInterfece {
	/**
	 * These views are static so the static handlers mHandler and waitHandler can reach them.
	 * findView reassigns them on every onCreate, so they always point at the views of the most
	 * recently created instance.
	 */
	private static Button btn_playback;//回放按钮
	private static ImageView imgPause;//播放图标
	private static ImageView iv_alam_suspend,iv_disarming,iv_call_urgency,iv_skip_rt,iv_alamlog_full;
	private static LinearLayout ll_gray;
	private static ImageView iv_gray;
	private ImageView imgPlay;
	private int pageIndex = 0;
	private RelativeLayout view1, view2;
	private TextView title_1, title_2;
	private ImageView title_bg_1, title_bg_2;
	private ViewPager viewpager;
	private List<View> views;
	private MyRender myRender;
	private GLSurfaceView myGLSurfaceView;
	private int wh;
	private int middleFrame;
	private ImageView reback;
	private LinearLayout ll_vinterval;
	private DownloadImageTask taskImg;		// 异步下载图片
	private DownloadVideoTask taskVideo;	// 异步下载视频
	private Context context;
	private int ht;//视频出来后初始的高度
	private static String firmPath = Environment.getExternalStorageDirectory()
			+ "/RCC Viewer/download";
	/**
	 * Static because it is written by the static getNetWorkVideo on a download thread and read by
	 * startPlayerH264. While it is null, the player thread does nothing.
	 */
	private static String filePath;		// 记录文件下载后存储的文件路径
	private Button real_time_video;
	private ImageView iv_set_call;		//设置紧急电话
	private Button emergency_call;		//紧急报警重新创建
	private LinearLayout ll_cut;		//时光轴和本地影像半透明区域
	private LinearLayout ll_alam_message; //报警信息的内容
	private Button cancel_defense;		//布防和撤防
	private RelativeLayout rl_alamlog_title;//控制标题的显示与消失
	private LinearLayout ll_skip;		//上边的内容
	private LinearLayout ll_full_choose;		//全屏按钮的选择按钮
	private FrameLayout fl_video;		//视频ㄊ图片放在帧布局里面
	private LinearLayout ll_video;
	
	private static TextView tv_reminder;
	private String imgUrl;
	private String videoUrl;
	private Bitmap mDownloadImage = null;		// 下载下来的图片的Bitmap
	/**
	 * An AsyncTask instance can execute only once, so these two flags stop the same task being
	 * executed a second time from repeated poll results.
	 */
	private boolean isImgExe = false;			// 是否启动了下载图片的异步函数
	private boolean isVideoExe = false;			// 是否启动了下载视频的异步函数
	/**
	 * Ends the polling loop in getCloudResourcesRunnable. It is set by the handler once a
	 * non-empty video URL is seen, and in onDestroy.
	 */
	private boolean hasVideoUrl = false;		// 是否已经得到了视频下载连接
	/**
	 * This is the player loop's run condition. It is cleared by onStop and when a zero-length
	 * frame marks the end of the file, and set back to true at the start of each run.
	 */
	private boolean flag=true;//播放循环是否继续
	private startPlayerH264 playThread;					// 播放视频的线程
	private int sumFrame;			// 视频的总长度
	private int sumTime;			// 视频的总时长（在播放的过程中记录帧间时间的总和）
	private ProgressBar pb_whirl;  	//旋转小图标
	private boolean isLandOrPort;//横竖屏的状态
	private String remind=null;//接受控制面板项目的类型
	private String equipment=null;//拍摄的设备
	private String ytime=null;//报警的时间
	private String ycontent=null;//报警的内容
	private String aname=null;
	private String asta=null;
	private String adid=null;
	private String apwd=null;
	private String auser=null;
	/**
	 * -1 means no network, 1 Wi-Fi, 2 or 3 mobile, as returned by getAPNType. It is sampled once
	 * in onCreate, and every later Wi-Fi branch uses that single value.
	 */
	private int netType=-1;
	/**
	 * Stays true until checkdown first executes taskVideo. After that, checkdown cancels the task
	 * and builds a new one, because an executed AsyncTask cannot run again.
	 */
	public boolean getfrist=true;
	/**
	 * Message 1 shows the "uploading" reminder. It is sent by runnable, which callers post with a
	 * 300000 ms (five minute) delay.
	 */
	private static Handler waitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_reminder.setVisibility(View.VISIBLE);
				tv_reminder.setText(R.string.alam_uploading);
				break;
			}
		}
	};
	/**
	 * The player thread sends LOADIMG_SUCCESS here when it reaches the end of the file, because it
	 * cannot touch views itself. The handler then restores the end-of-playback overlay with the
	 * gray cover, the replay and full-screen buttons, and hides the landscape controls.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADIMG_SUCCESS:
				iv_gray.setVisibility(View.VISIBLE);
				ll_gray.setVisibility(View.VISIBLE);
				imgPause.setVisibility(View.GONE);
				btn_playback.setVisibility(View.VISIBLE);
				iv_alamlog_full.setVisibility(View.VISIBLE);
				iv_alam_suspend.setVisibility(View.GONE);
				iv_call_urgency.setVisibility(View.GONE);
				iv_skip_rt.setVisibility(View.GONE);
				iv_disarming.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	// 存放控制面板的集合
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	private ActionViewAdapter viewAdapter;
	private View rightview, leftview;
	private TextView tv_alam_type, tv_alam_equipment, tv_alarm_time,
			tv_alam_content;
	private String fileid = null;
	private String tfcard = null;
	private TextView cloud_loding;
	/**
	 * Filled on ResolveCloudDataAsyncTask's background thread and scanned on HAS_DATAREBACK.
	 * Entries accumulate across polls, and the scan keeps the last URL seen for each type.
	 */
	private List<CloudRecourceBean> resources = new ArrayList<CloudRecourceBean>();

	/**
	 * Message codes for refresActionHandler. LOADIMG_SUCCESS is the code mHandler reacts to.
	 */
	private static final int HAS_DATAREBACK = 4; 	// 获取到的返回信息
	private static final int LOADIMG_SUCCESS = 2;
	private static final int LOADIMG_ERROR = 3;
	private static final int GET_OVERTIME = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while the alarm video is viewed or played.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.alarmlog_details_view);
		context = this;
		getData();
		findView();
		// The network type is read once here. Whether the video downloads automatically (Wi-Fi) or
		// only after the checkdown dialog (any other type) depends on this value.
		netType = getAPNType(YAlarmLogDetailsActivity.this.getApplicationContext());
		// Each task instance can execute once. See isImgExe, isVideoExe and checkdown for how
		// reuse is avoided.
		taskImg = new DownloadImageTask();
		taskVideo = new DownloadVideoTask();
		//注册摄像头状态变化的回调
		LocalCameraData.setLinkCameraStatusChangeInterfece(this);

		// 开启一个线程获取云录像
		Intent intent=getIntent();
		// Without camera_fileid no polling thread starts, so no snapshot or video is ever fetched
		// and only the text fields are filled.
		fileid = intent.getStringExtra("camera_fileid");
		tfcard = intent.getStringExtra("camera_tfcard");
		remind=intent.getStringExtra("icloud_alam_type");
		equipment=intent.getStringExtra("icloud_alam_facility");
		ytime=intent.getStringExtra("icloud_alam_time");
		ycontent=intent.getStringExtra("icloud_alam_content");
		aname=intent.getStringExtra("camera_name");
		asta=intent.getStringExtra("pppp_status");
		adid=intent.getStringExtra("cameraid");
		apwd=intent.getStringExtra("camera_pwd");
		auser=intent.getStringExtra("camera_user");
		Log.e("fileid,tfcard:", fileid + "," + tfcard);
		if (fileid != null) {
			new Thread(getCloudResourcesRunnable).start();
		}

		tv_alam_type.setText(remind);
		tv_alam_equipment.setText(equipment);
		tv_alarm_time.setText(ytime);
		tv_alam_content.setText(ycontent);
		// Only the portrait listeners and the replay/full-screen buttons are wired here. The
		// landscape icon listeners are wired in onConfigurationChanged, and alamplay also in
		// goPlayMode.
		click_uploading();//点击全屏按钮
		real_time();//实时视频
		set_alamcall();//设置紧急报警
		dial();//竖屏
		Disarming();//布防撤防
		dian();//播放点击按钮

		click_playback();//点击回放开始播放

		SmartZoneBean szBean=new SmartZoneBean();
		String pwd=LocalCameraData.getCameraPwd(adid);
		// Asks the camera with id adid for its sensor status, using the password stored locally
		// for that id. The arm/disarm button only acts once alamType has been set by
		// LinkCameraStatusChange.
		NativeCaller.TransferMessage(adid, "get_sensorstatus.cgi?loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd,1);
		int type0 = getResources().getConfiguration().orientation;
		// This sets the same initial layout that onConfigurationChanged sets for each orientation.
		// Portrait shows the title, timeline, message and button rows; landscape goes full screen
		// and shows only the full-screen control row.
		if (type0 == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("info", "竖屏");
			isLandOrPort = false;
			rl_alamlog_title.setVisibility(View.VISIBLE);
			ll_cut.setVisibility(View.VISIBLE);
			ll_alam_message.setVisibility(View.VISIBLE);
			ll_skip.setVisibility(View.VISIBLE);
		} else if (type0 == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("info", "横屏");
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rl_alamlog_title.setVisibility(View.GONE);
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);
			imgPause.setVisibility(View.GONE);
			isLandOrPort=true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing flag makes the player loop stop at its next condition check.
		flag=false;
	}

	@Override
	protected void onDestroy() {
		// Cancels any download still running. Setting hasVideoUrl makes the polling loop's
		// condition false, so that thread ends after its current one-second iteration.
		super.onDestroy();
		if (isImgExe)
			taskImg.cancel(true);
		if (isVideoExe) {
			taskVideo.cancel(true);
		}
		hasVideoUrl=true;
	}

	/**
	 * Must run before any listener or handler uses a view. It also rebinds the static view fields
	 * to this instance.
	 */
	private void findView() {
		reback = (ImageView) findViewById(R.id.rebackBtn);
		title_1 = (TextView) findViewById(R.id.tv_1);
		title_2 = (TextView) findViewById(R.id.tv_2);
		title_bg_1 = (ImageView) findViewById(R.id.title_1);
		title_bg_2 = (ImageView) findViewById(R.id.title_2);
		reback.setOnClickListener(this);
		view1 = (RelativeLayout) findViewById(R.id.view1);
		view2 = (RelativeLayout) findViewById(R.id.view2);
		// Only the second tab gets a listener, with index 1, which shows a "not supported" toast.
		view2.setOnClickListener(new MyOnClickListener(1));
		myGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		// The renderer receives decoded frames from the player thread through writeSample.
		myRender = new MyRender(myGLSurfaceView);
		myGLSurfaceView.setRenderer(myRender);
		imgPlay = (ImageView) findViewById(R.id.img_playvideo);
		imgPause = (ImageView) findViewById(R.id.img_pause);
		// Runs before the adapter is built so the adapter receives the filled list.
		setProtFuntion();
		viewAdapter = new ActionViewAdapter(YAlarmLogDetailsActivity.this,
				prot_CaremaDes);
		tv_alam_type = (TextView) findViewById(R.id.tv_alam_type);
		tv_alam_equipment = (TextView) findViewById(R.id.tv_alam_equipment);
		tv_alarm_time = (TextView) findViewById(R.id.tv_alarm_time);
		tv_alam_content = (TextView) findViewById(R.id.tv_alam_content);
		cloud_loding = (TextView) findViewById(R.id.cloud_loding);

		real_time_video = (Button) findViewById(R.id.real_time_video);

		iv_alamlog_full=(ImageView) findViewById(R.id.iv_alamlog_full);
		rl_alamlog_title=(RelativeLayout) findViewById(R.id.rl_alamlog_title);
		ll_cut=(LinearLayout) findViewById(R.id.ll_cut);
		ll_alam_message=(LinearLayout) findViewById(R.id.ll_alam_message);
		ll_skip=(LinearLayout) findViewById(R.id.ll_skip);
		ll_full_choose=(LinearLayout) findViewById(R.id.ll_full_choose);
		fl_video=(FrameLayout) findViewById(R.id.fl_video);
		iv_set_call=(ImageView) findViewById(R.id.iv_set_call);
		emergency_call=(Button) findViewById(R.id.emergency_call);
		cancel_defense=(Button) findViewById(R.id.cancel_defense);
		iv_call_urgency=(ImageView) findViewById(R.id.iv_call_urgency);
		iv_skip_rt=(ImageView) findViewById(R.id.iv_skip_rt);
		iv_disarming=(ImageView) findViewById(R.id.iv_disarming);
		//横屏的页面
		ll_video=(LinearLayout) findViewById(R.id.ll_video);
		//回放按钮
		btn_playback=(Button) findViewById(R.id.btn_playback);
		//视频上面的图标(灰色)
		iv_gray=(ImageView) findViewById(R.id.iv_gray);
		//图标播放与暂停
		iv_alam_suspend=(ImageView) findViewById(R.id.iv_alam_suspend);
		//提示载入文字
		tv_reminder=(TextView) findViewById(R.id.tv_reminder);
		//视频出现之后的间隔的高度
		ll_vinterval=(LinearLayout) findViewById(R.id.ll_vinterval);

		ll_gray=(LinearLayout) findViewById(R.id.ll_gray);
		pb_whirl=(ProgressBar) findViewById(R.id.pb_whirl);

	}
	/**
	 * 点击全屏按钮跳到全屏模式
	 */
	public void click_uploading(){
		// Clearing isPlaying makes a running player thread wait at its next loop pass. Dropping
		// the reference means the next startVideo will not interrupt that thread. goPlayMode then
		// flips the orientation.
		iv_alamlog_full.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (playThread != null) {
					isPlaying = false;
					playThread = null;
				}
				goPlayMode();//开始播放
			}
		});
	}

	/**
	 * 跳转到紧急电话设置界面
	 */
	public void set_alamcall(){
		// Opens the screen where the emergency number is stored.
		iv_set_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(YAlarmLogDetailsActivity.this,YAlarmLogSetCall.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 紧急报警对话框的弹出
	 */
	public void dial(){
		// Portrait button. RotatorCall wires the same dialog to the landscape icon.
		emergency_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogCall();
			}
		});
	}

	/**
	 * 横屏状态下的紧急报警对话框弹出
	 */
	public void RotatorCall(){
		iv_call_urgency.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogCall();
			}
		});
	}

	/**
	 * 点击设置/取消报警
	 */
	public void Disarming(){
		// alamType holds the last status reported by LinkCameraStatusChange. While it is -1, a
		// click does nothing. Status 0 sends cmd=0, status 1 sends cmd=1, and the button switches
		// to the appearance mProgressHandler uses for the other status. alamType itself is not
		// changed here, so only a new status report changes which command the next click sends.
		cancel_defense.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd=LocalCameraData.getCameraPwd(adid);
				int alamlTe=alamType;
				if(alamlTe==0){//处于开启状态，点击之后设置为，不可调节状态
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					Drawable dlt=getResources().getDrawable(R.drawable.unset_disarming);
					dlt.setBounds(0, 0, dlt.getMinimumWidth(), dlt.getMinimumHeight());
					cancel_defense.setCompoundDrawables(null, dlt, null, null);
					cancel_defense.setText(R.string.sensor_list_Arming);

				}else if(alamlTe==1){//处于是关闭状态
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					Drawable dlt=getResources().getDrawable(R.drawable.unset_condition);
					dlt.setBounds(0, 0, dlt.getMinimumWidth(), dlt.getMinimumHeight());
					cancel_defense.setCompoundDrawables(null, dlt, null, null);
					cancel_defense.setText(R.string.sensor_list_disArming);
				}
			}
		});
	}

	/**
	 * 横屏状态下点击设置布防/撤防状态
	 */
	public void RotatorDisarming(){
		// Landscape variant of Disarming. It uses the same alamType rule and commands, but only
		// swaps the full-screen icon.
		iv_disarming.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd=LocalCameraData.getCameraPwd(adid);
				int alamlTe=alamType;
				if(alamlTe==0){//处于开启状态，点击之后设置为，不可调节状态
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1); //撤防
					iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));

				}else if(alamlTe==1){//处于是关闭状态
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1); //布防
					iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
				}
			}
		});
	}

	/**
	 * 点击实时视频，离开相册界面进入视频播放界面
	 */
	public void real_time(){
		// Opens the live view for the same camera. pppp_status is passed as the int 2, not the
		// string read in onCreate. finish() removes this screen, so going back does not return to
		// it.
		real_time_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Log.e("alamlog++++++++",aname+"asta:"+asta+"adid:"+adid+"auser:"+auser);
				Intent intent=new Intent(YAlarmLogDetailsActivity.this,CameraPlayActivity.class);
				//摄像头名称
				intent.putExtra("camera_name",aname);
				//pppp连接转态
				intent.putExtra("pppp_status", 2);
				//摄像头ID
				intent.putExtra("cameraid", adid);
				//摄像头密码
				intent.putExtra("camera_pwd", apwd);
				//摄像头用户
				intent.putExtra("camera_user", auser);
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 * 横屏状态下点击实时进入视频界面
	 */
	public void Twitterlator(){
		// Landscape icon with the same behaviour as real_time.
		iv_skip_rt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("alamlog++++++++",aname+"asta:"+asta+"adid:"+adid+"auser:"+auser);
				Intent intent=new Intent(YAlarmLogDetailsActivity.this,CameraPlayActivity.class);
				//摄像头名称
				intent.putExtra("camera_name",aname);
				//pppp连接转态
				intent.putExtra("pppp_status", 2);
				//摄像头ID
				intent.putExtra("cameraid", adid);
				//摄像头密码
				intent.putExtra("camera_pwd", apwd);
				//摄像头用户
				intent.putExtra("camera_user", auser);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 首先获取用户设置的紧急报警电话。没有就提示去设置，有就拨打到设置
	 */
	public void DialogCall(){
		// The number is stored under key "alarmlogcall" in the "alaemlog" preferences. The empty
		// default, used when nothing is stored, means no number is set, and the dialog then offers
		// to open the setup screen.
		SharedPreferences  alaemlog=getSharedPreferences("alaemlog", 0);
		String phonenumber=alaemlog.getString("alarmlogcall", "");
		if(phonenumber.equals("")){
			Builder builder=new AlertDialog.Builder(YAlarmLogDetailsActivity.this);
			builder.setMessage("您还没设置紧急报警电话，现在去设置吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent=new Intent(YAlarmLogDetailsActivity.this,YAlarmLogSetCall.class);
					startActivity(intent);
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			Dialog dialog=builder.create();
			dialog.show();
		}else{
			Builder builder=new AlertDialog.Builder(YAlarmLogDetailsActivity.this);
			builder.setMessage("您确定要拨打"+phonenumber+"紧急电话吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					// The number is read again at click time. ACTION_CALL dials without user
					// confirmation in the dialer and needs the CALL_PHONE permission. The activity
					// then finishes.
					SharedPreferences  alaemlog=getSharedPreferences("alaemlog", 0);
					String phonenumber=alaemlog.getString("alarmlogcall", "");
					Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phonenumber));
					startActivity(intent);
					YAlarmLogDetailsActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			Dialog dialog=builder.create();
			dialog.show();
		}
	};

	/**
	 * 点击播放暂停运行
	 */
	public void alamplay(){
		// If playing, this only clears isPlaying, and the player thread waits at its next pass.
		// Otherwise, isStart (true before any run and after the end of the file) starts a fresh
		// thread through startVideo. If isStart is false, it sets isPlaying and wakes the waiting
		// thread through pVideo.
		iv_alam_suspend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPlaying) {
					iv_alam_suspend.setImageDrawable(YAlarmLogDetailsActivity.this.getResources().getDrawable(R.drawable.alam_suspend));
					imgPause.setVisibility(View.GONE);
					iv_alamlog_full.setVisibility(View.VISIBLE);
					Log.d("tag", "暂停++++");
					isPlaying = false;
				} else {
					iv_alam_suspend.setImageDrawable(YAlarmLogDetailsActivity.this.getResources().getDrawable(R.drawable.alam_paly));
					imgPause.setVisibility(View.GONE);
					iv_alamlog_full.setVisibility(View.GONE);
					if (isStart) {		// 第一次播放
						startVideo();
					} else {//继续播放
						Log.d("tag", "暂停+++開始+");
						isPlaying = true;
						pVideo();
					}
				}

			}
		});

	}
	/**
	 * notify must be called while holding the same monitor the player thread waits on, the
	 * activity itself. If no thread is waiting, the call has no effect, but a running thread still
	 * sees isPlaying on its next pass.
	 */
	private void pVideo() {//唤醒播放线程继续播放
		synchronized (this) {
			notify();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Portrait: clears the full-screen flag, sizes the video area to two fifths of the display
		// height and rewires the portrait listeners. Landscape: sizes the video area to the whole
		// display and wires the landscape icon listeners.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			ll_video = (LinearLayout) findViewById(R.id.ll_video);
			fl_video = (FrameLayout) findViewById(R.id.fl_video);
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) ll_video
					.getLayoutParams();
			// The height is two fifths of the display height. For example, a 1920 px tall display
			// gives 1920 * 2 / 5 = 768 px.
			layoutParams.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 5;
			layoutParams.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;//ll_video占的高度
			rl_alamlog_title.setVisibility(View.VISIBLE);
			ll_cut.setVisibility(View.VISIBLE);
			ll_alam_message.setVisibility(View.VISIBLE);
			ll_skip.setVisibility(View.VISIBLE);
			ll_full_choose.setVisibility(View.GONE);
			iv_alamlog_full.setVisibility(View.GONE);
			btn_playback.setVisibility(View.GONE);
			ll_vinterval.setVisibility(View.VISIBLE);
			iv_gray.setVisibility(View.VISIBLE);
			ll_gray.setVisibility(View.VISIBLE);
			real_time();
			set_alamcall();
			dial();
			Disarming();
			imgPause.setVisibility(View.VISIBLE);//播放按钮
			imgPlay.setVisibility(View.VISIBLE);
		} else {
			// 横屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Log.d("info", "横屏");
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) ll_video
					.getLayoutParams();
			layoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
			layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
			rl_alamlog_title.setVisibility(View.GONE);
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);
			// The four landscape control icons are made visible here only on Wi-Fi. On other
			// networks, DownloadVideoTask shows them once the download finishes.
			if(netType==1){
			iv_alam_suspend.setVisibility(View.VISIBLE);//播放图标
			iv_skip_rt.setVisibility(View.VISIBLE);//实时视频
			iv_disarming.setVisibility(View.VISIBLE);//撤防
			iv_call_urgency.setVisibility(View.VISIBLE);//紧急报警
			}
			iv_alam_suspend.setImageDrawable(YAlarmLogDetailsActivity.this.getResources().getDrawable(R.drawable.alam_paly));
			iv_alamlog_full.setVisibility(View.GONE);
			iv_gray.setVisibility(View.GONE);
			ll_gray.setVisibility(View.GONE);
			imgPause.setVisibility(View.GONE);//消失播放按钮
			ll_vinterval.setVisibility(View.GONE);
			RotatorCall();
			RotatorDisarming();
			Twitterlator();
			alamplay();
		}
		super.onConfigurationChanged(newConfig);
	}
	/**  
	 * 获取当前网络类型  
	 * @param context  
	 * @return -1：没有网络   1：WIFI网络   2：WAP网络    3：NET网络  
	 */  
	public int getAPNType(Context context){         
        // Returns -1 when there is no active network. Wi-Fi gives 1. Mobile gives 3 if the extra
        // info equals "cmnet" ignoring case, or 2 for any other extra info. A mobile network with
        // null extra info, or any other network type, stays -1.
        int netType = -1;         
        ConnectivityManager connMgr = (ConnectivityManager) context         
                .getSystemService(Context.CONNECTIVITY_SERVICE);         
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();       
        if(networkInfo==null){             
            return netType;         
        }         
        int nType = networkInfo.getType();         
        if(nType==ConnectivityManager.TYPE_MOBILE){        
            if(networkInfo.getExtraInfo()!=null){            
                if(networkInfo.getExtraInfo().toLowerCase().equals("cmnet")){                 
                    netType = 3;             
                }else{                 
                    netType = 2;             
                }         
            }        
        }else if(nType==ConnectivityManager.TYPE_WIFI){         
            netType = 1;         
        }         
        return netType;     
    } 

	//构建控制面板列表
	private void setProtFuntion() {
		// Four entries are added in a fixed order. ActionViewAdapter later compares each entry's
		// name with these same string resources to choose its icon.
		prot_CaremaDes = new ArrayList<CaremaDes>();
		CaremaDes tranDialog = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_takepicture), getResources()
				.getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes sdcard = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_video), getResources()
				.getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes hdTransmit = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_talk), getResources()
				.getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes box_manage = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_listen), getResources()
				.getDrawable(R.drawable.caremaplay_prot_listener));
		prot_CaremaDes.add(tranDialog);
		prot_CaremaDes.add(sdcard);
		prot_CaremaDes.add(hdTransmit);
		prot_CaremaDes.add(box_manage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebackBtn://返回按钮
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 异步下载图片的线程
	 */
	class DownloadImageTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			System.out.println("[downloadImageTask->]doInBackground "
					+ params[0]);
			mDownloadImage = getNetWorkBitmap(params[0]);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pb_whirl.setVisibility(View.GONE);
			cloud_loding.setVisibility(View.GONE);
			imgPlay.setImageBitmap(mDownloadImage); // 将下载的图片显示出来
			iv_gray.setVisibility(View.VISIBLE);// 显示灰色的背景
			ll_gray.setVisibility(View.VISIBLE);
			if(netType==1){
			if (videoUrl == null || videoUrl.isEmpty()) {
				tv_reminder.setVisibility(View.VISIBLE);//提示正在转码
				tv_reminder.setText(R.string.alam_uploding);
			} else {
				tv_reminder.setVisibility(View.VISIBLE);//在线视频播放按钮显示
				tv_reminder.setText(R.string.alam_download);
				System.out.println("result = " + result); // 视频下载连接存在，准备开始下载
			}
			}else{
				imgPause.setVisibility(View.VISIBLE);//播放按钮
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}
	}

	/**
	 * 异步下载视频的线程
	 * 
	 */
	class DownloadVideoTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			getNetWorkVideo(params[0]); // 下载视频
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			//播放的链接地址
			Log.e("sd卡视频路径：", String.valueOf(filePath));
			if(netType!=1){
				cloud_loding.setVisibility(View.GONE);
				tv_reminder.setVisibility(View.GONE);
				imgPause.setVisibility(View.GONE);//播放按钮消失
				iv_alam_suspend.setVisibility(View.VISIBLE);//播放图标
				iv_skip_rt.setVisibility(View.VISIBLE);//实时视频
				iv_disarming.setVisibility(View.VISIBLE);//撤防
				iv_call_urgency.setVisibility(View.VISIBLE);//紧急报警
				startVideo();//直接播放视频
			}else{
				tv_reminder.setVisibility(View.GONE);
				imgPause.setVisibility(View.VISIBLE);//播放按钮显示
				iv_alam_suspend.setVisibility(View.GONE);//播放图标消失
				iv_skip_rt.setVisibility(View.GONE);//实时视频消失
				iv_disarming.setVisibility(View.GONE);//撤防消失
				iv_call_urgency.setVisibility(View.GONE);//紧急报警消失
			}
		}
	}

	// 从网上获取图片
	public static Bitmap getNetWorkBitmap(String urlString) {
		URL url;
		Bitmap bitmap = null;
		try {
			url = new URL(urlString);//将字符串转换成URL
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();//建立与远程对象的实际连接
			InputStream is = conn.getInputStream();//返回此打开的连接读取的输入流
			bitmap = BitmapFactory.decodeStream(is);//将inputStream转换成Bitmap
			is.close();
		} catch (MalformedURLException e) {
			System.out.println("[getNetWorkBitmap->]MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("[getNetWorkBitmap->]IOException");
			e.printStackTrace();
		}
		return bitmap;
	}

	// 播放按钮
	public void dian(){
		imgPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 获取文件类型
				new CloudRecourceBean().getFileType();
				if(netType==1){
					if (videoUrl != null && !videoUrl.isEmpty()) {
						goPlayMode();//开始播放
					}
				}else{
					//非WIFI下弹出是否下载视频的提示框
					checkdown();
				}
			}
		});
	}
	/**
	 * 点击回放开始播放视频
	 */
	public void click_playback(){
		btn_playback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取文件类型
				new CloudRecourceBean().getFileType();
				iv_alam_suspend.setVisibility(View.VISIBLE);//播放图标
				iv_alam_suspend.setImageDrawable(YAlarmLogDetailsActivity.this.getResources().getDrawable(R.drawable.alam_paly));//图标设置为播放
				iv_call_urgency.setVisibility(View.VISIBLE);//紧急报警
				iv_skip_rt.setVisibility(View.VISIBLE);//实时视频
				iv_disarming.setVisibility(View.VISIBLE);//撤防
				iv_alamlog_full.setVisibility(View.GONE);
				if(netType==1){
					imgPause.setVisibility(View.GONE);//播放图标
					iv_gray.setVisibility(View.GONE);//中间灰色背景
					ll_gray.setVisibility(View.GONE);
					btn_playback.setVisibility(View.GONE);//回放按钮消失
					startVideo();
				}else{
					imgPause.setVisibility(View.GONE);//播放图标
					iv_gray.setVisibility(View.GONE);//中间灰色背景
					ll_gray.setVisibility(View.GONE);
					btn_playback.setVisibility(View.GONE);//回放按钮消失
					startVideo();
				}

			}
		});
	}


	/**
	 * 轮询云端接口获取图片及视频地址，并通知界面更新
	 */
	private Runnable getCloudResourcesRunnable = new Runnable() {

		@SuppressWarnings("static-access")
		@Override
		public void run() {// 先从云端接口获取图片及视频地址
			int m = 0;//记录循环的次数

			while (m < 300000 && !hasVideoUrl)//在此设置最大轮询次数
			{
				Log.e("alarmLog++++++++", fileid + "******tf" + tfcard);
				String cameraWebParams = WebData.getCloudResources(fileid);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				m++;
				Log.e("result:", "result=" + cameraWebParams + "," + m);

				// A non-null body goes to case 1 for parsing. A null body toasts a connection
				// failure, so each failed round shows a toast.
				if (cameraWebParams != null) {
					// 说明需要解析从云端取回的数据
					Message msg = refresActionHandler.obtainMessage();
					msg.what = 1;
					msg.obj = cameraWebParams;
					msg.sendToTarget();
				} else {
					Message msg = refresActionHandler.obtainMessage();
					msg.what = 0;
					msg.sendToTarget();
				}
				// Sent on the last allowed round, after m reaches 300000 following its increment.
				if(m==300000){
					Message msg = refresActionHandler.obtainMessage();
					msg.what = GET_OVERTIME;//超时
					msg.sendToTarget();
				}
			}
		} 

	};

	/**
	 * Runs on the thread that created the activity. It parses bodies in a fresh
	 * ResolveCloudDataAsyncTask each time, because each task instance executes only once.
	 */
	private Handler refresActionHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(context, R.string.net_connection_faile,
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				String body = (String) msg.obj;
				new ResolveCloudDataAsyncTask().execute(body);
				break;
			case 2:
				cloud_loding.setText(R.string.alam_uploading);
				break;
			case 3:
				cloud_loding.setText(R.string.alam_uploading);
				break;
			case HAS_DATAREBACK: // 获取到数据返回
				// 循环查看视频数据或者得到的图片数据
				for (int i = 0; i < resources.size(); i++) {
					if (resources.get(i).getFileType().equals("video")) {	// 视频
						videoUrl = resources.get(i).getUrl();
						if (!videoUrl.isEmpty()) { // 得到视频地址后才停止轮询
							hasVideoUrl = true;
						}
						Log.e("返回视频地址：", "视频url=" + videoUrl);
					} else {
						imgUrl = resources.get(i).getUrl();
						Log.e("返回图片地址：", "图片url=" + imgUrl);
					}
				}

				// The snapshot is downloaded at most once, guarded by isImgExe.
				if (imgUrl != null && !imgUrl.isEmpty() && !isImgExe) { // 当图片地址不为空，并且出没有启动AsyncTask进行下载的时候开始下载
					taskImg.execute(new String[] { imgUrl }); // 下载图片
					isImgExe = true;
				}
				// The video downloads automatically only on Wi-Fi. While no URL is known, each
				// HAS_DATAREBACK posts another five-minute reminder.
				if (videoUrl != null && !videoUrl.isEmpty()) { // 当视频地址不为空的时候开始下载
					if (!isVideoExe) {
						if(netType==1){//处于wifi情况下
						taskVideo.execute(new String[] { videoUrl }); // 下载视频
						isVideoExe = true;
						}
						}
				} else {
					waitHandler.postDelayed(runnable, 300000);//五分钟之后提示正在上传
				}

				// When both URLs are null, this adds a second reminder post alongside the one from
				// the else branch above.
				if (imgUrl == null && videoUrl == null) {
					waitHandler.postDelayed(runnable, 300000);
				}

				break;
			case GET_OVERTIME:
				cloud_loding.setText(R.string.alam_uploading);
				break;
			}
		}
	};

	/**
	 * 弹出数据下载对话框
	 */
	public void checkdown() {
		Builder builder=new AlertDialog.Builder(YAlarmLogDetailsActivity.this);
		builder.setMessage("您处于非WIFI模式下，是否确定下载视频？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				imgPlay.setVisibility(View.VISIBLE);
				imgPause.setVisibility(View.GONE);//播放按钮消失
				iv_gray.setVisibility(View.VISIBLE);//中间灰色背景
				ll_gray.setVisibility(View.VISIBLE);
				btn_playback.setVisibility(View.GONE);//回放按钮消失
				iv_alamlog_full.setVisibility(View.GONE);//全屏按钮消失
				cloud_loding.setVisibility(View.GONE);//正在转码消失
				tv_reminder.setVisibility(View.VISIBLE);//下载视频显示
				//开始下载文件
				Log.e("zhuangtai+++++++", getfrist+"");
				Log.e("shuju+++++++", videoUrl+"");
				if (videoUrl == null || videoUrl.isEmpty()) {
					tv_reminder.setText(R.string.alam_uploding);
				} else {
					tv_reminder.setText(R.string.alam_uploding);
					if(getfrist){//第一次获取值
						taskVideo.execute(new String[] { videoUrl }); // 下载视频
						isVideoExe = true;
						getfrist=false;
					}else{
						taskVideo.cancel(true);
						taskVideo = new DownloadVideoTask();
						taskVideo.execute(new String[] { videoUrl }); // 下载视频
						isVideoExe = true;
					}
					}
				goPlayMode();//开始播放
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog=builder.create();
		dialog.show();
	}
	/**
	 * 开启子线程从网上获取视频并存入指定路径--直接读取视频存入本地
	 * 
	 * @param urlString
	 */
	public static void getNetWorkVideo(String urlString) {
		// 首先要对源路径进行解析,名字
		String newStr = urlString.substring(urlString.indexOf("alarm_"),
				urlString.indexOf("?"));
		Log.e("截取的新字符串：", newStr);

		OutputStream output = null;
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			String sdPath = Environment.getExternalStorageDirectory() + "";
			String fileall = sdPath + "/RCC Viewer/download";
			// The canonical path must lie inside the download folder. A name that resolves
			// elsewhere, for example one containing "../", raises an IOException, which is caught
			// below.
			File file = new File(fileall, newStr);
			if (!file.getCanonicalPath().startsWith(
					new File(fileall).getCanonicalPath() + File.separator)) {
				throw new IOException("invalid file name: " + newStr);
			}
			// filePath is set before the transfer, so the player looks for the expected file name
			// even when the download fails afterwards.
			filePath = file.getPath();
			InputStream input = conn.getInputStream();// 返回此打开的连接读取的输入流
			// An existing file is reused as is and nothing is read from the connection.
			if (!file.exists()) { // 需要下载
				File readFile = new File(fileall);
				readFile.mkdirs();
				file.createNewFile();
				output = new FileOutputStream(file);
				// 读取大文件
				byte[] buffer = new byte[4 * 1024];
				while (true) {
					int temp = input.read(buffer);
					if (temp == -1) {
						break;
					}
					output.write(buffer, 0, temp);
				}
				output.flush();
			} else {
				// 系统已经有了下载好的文件了
				System.out.println("exits");
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes a partly written file after an I/O error. Otherwise the exists check above
			// would skip downloading it next time.
			if (output != null) {
				new File(filePath).delete();
			}
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Index 0 highlights the first tab title and sets pageIndex to 0. Any other index only shows a
	 * "not supported" toast.
	 */
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			if (index == 0) {
				pageIndex = 0;
				title_1.setTextColor(getResources().getColor(R.color.bg_blue));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(R.color.black));
				title_bg_2.setVisibility(View.GONE);
			} else {
				Toast.makeText(context, R.string.camera_function_notsupport,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Keeps the pager position and the two tab titles in step. Page 0 or 1 sets pageIndex and
	 * swaps the highlight color and the underline.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		private int position;

		public MyOnPageChangeListener(int i) {
			position = i;
		}

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			if (position == 0) {
				viewpager.setCurrentItem(arg0);
			} else {
				viewpager.setCurrentItem(arg0);
			}
			if (arg0 == 0) {
				pageIndex = 0;
				title_1.setTextColor(getResources().getColor(
						R.color.blue_btn_bg_pressed_color));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(
						R.color.aawhite));
				title_bg_2.setVisibility(View.GONE);
			} else if (arg0 == 1) {
				pageIndex = 1;
				title_1.setTextColor(getResources().getColor(
						R.color.aawhite));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(
						R.color.blue_btn_bg_pressed_color));
				title_bg_2.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Posted with a five-minute delay. When it runs, waitHandler shows the "uploading" text.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			waitHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * 将获取到的数据进行相关的解析工作，看是图像还是视频，然后异步开启任务处理
	 * 
	 */
	class ResolveCloudDataAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String body = params[0];
			if (body == null)
				publishProgress(4);

			else {
				try {
					JSONObject object = new JSONObject(body);
					JSONArray array = object.optJSONArray("data");
					if (array != null) {
						if (array.length() > 0)
						{
							publishProgress(1);
						} else {
							publishProgress(2);
						}
						for (int i = 0; i < array.length(); i++) {
							CloudRecourceBean bean = new CloudRecourceBean();
							JSONObject ob = array.optJSONObject(i);
							String fileType = ob.optString("File_Type");
							String url = ob.optString("url");
							bean.setFileType(fileType);
							bean.setUrl(url);
							// Runs on the task's background thread, while the list is read on the
							// main thread in HAS_DATAREBACK.
							resources.add(bean);
						}

						// Sent even for an empty array. The handler then finds no URLs and
						// schedules the reminder.
						refresActionHandler.sendEmptyMessage(HAS_DATAREBACK);
					} else {
						publishProgress(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

	}

	/**
	 * Uses the ViewHolder pattern: a row view is inflated only when none is recycled, and its
	 * child views are cached in the tag.
	 */
	class ActionViewAdapter extends BaseAdapter {
		private List<CaremaDes> list;
		private LayoutInflater inflater;
		private ViewHolder holder;

		public ActionViewAdapter(Context context, List<CaremaDes> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the CaremaDes entry.
			return position;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.prot_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(R.id.p_icon);
				holder.point = (ImageView) convertView.findViewById(R.id.p_point);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.num.setText(list.get(position).getName());
			// The icon is chosen by comparing the entry name with the string resources used in
			// setProtFuntion. Talk and listen use fixed drawables instead of the entry's own
			// drawable.
			if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_takepicture))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(R.color.color_huise));
			} else if (list
					.get(position)
					.getName()
					.equals(getString(R.string.cameraplay_team_operate_video))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
			} else if (list.get(position).getName()
					.equals(getString(R.string.cameraplay_team_operate_talk))) {
				holder.pic.setBackgroundResource(R.drawable.port_talk_nomel);
			} else if (list
					.get(position)
					.getName()
					.equals(getString(R.string.cameraplay_team_operate_listen))) {

				holder.pic.setBackgroundResource(R.drawable.port_listener_nomel);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView num;
			ImageView pic;
			ImageView point;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}
	/**
	 * Read by the player thread while it holds the activity monitor, and written by the main
	 * thread from button handlers and startVideo.
	 */
	private boolean isPlaying = false; // 是否正在播放视频
	/**
	 * True before the first run and again after the end of the file, so the next play builds a new
	 * thread through startVideo instead of resuming.
	 */
	private boolean isStart = true; // 是否是从新播放
	private boolean isView = false;
	private int frameCout = 0;
	/**
	 * Case 1 comes from LinkCameraStatusChange with the device id in obj and the status in arg1.
	 * Views change only when that id contains adid. Status 0 shows the disarm label and icons,
	 * status 1 the arm label and icons.
	 */
	private Handler mProgressHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:

				imgPause.setVisibility(View.GONE);

				YAlarmLogDetailsActivity.this.finish();
				break;
			case 1:
				int isA = msg.arg1;
				String alamdid=(String) msg.obj;
				if(alamdid.contains(adid)){
					if (isA == 0){
						Log.e("alamisa", "0");
						Drawable dlt=getResources().getDrawable(R.drawable.unset_condition);
						dlt.setBounds(0, 0, dlt.getMinimumWidth(), dlt.getMinimumHeight());
						cancel_defense.setCompoundDrawables(null, dlt, null, null);
						cancel_defense.setText(R.string.sensor_list_disArming);
						iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
					}else if (isA == 1){
						Log.e("alamisa", "1");
						Drawable dlt=getResources().getDrawable(R.drawable.unset_disarming);
						dlt.setBounds(0, 0, dlt.getMinimumWidth(), dlt.getMinimumHeight());
						cancel_defense.setCompoundDrawables(null, dlt, null, null);
						cancel_defense.setText(R.string.sensor_list_Arming);
						iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));
					}


				}

				break;

			default:
				break;
			}
		}
	};
	/**
	 * Shows a Bitmap from msg.obj in imgPlay, hiding the GL view first while isView is false. A
	 * null bitmap is logged and ignored.
	 */
	private Handler mPlayHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(!isView){
				myGLSurfaceView.setVisibility(View.GONE);
			}
			Bitmap map=(Bitmap) msg.obj;
			if(map==null){
				Log.d("tag", "play this picture failed");
				return;
			}
			if(imgPlay.getVisibility()==View.GONE){
				imgPlay.setVisibility(View.VISIBLE);
			}
			imgPlay.setImageBitmap(map);
		};
	};
	/**
	 * The file is a sequence of 32-byte headers, each followed by a payload of the length the
	 * header gives. The loop holds the activity monitor and waits on it while paused. It ends when
	 * flag is cleared, when a zero-length header is read, when it is interrupted, or on any
	 * exception, which is swallowed, and the stream is then closed.
	 */
	private class startPlayerH264 extends Thread {
		public void run() {
			//本地视频文件路径
			if (filePath != null) {
				File file = new File(filePath);
				FileInputStream stream = null;
				try {
					stream = new FileInputStream(file);
					sumTime = 0;
					flag=true;
					// available() gives the file length up front. An empty file skips the loop
					// entirely.
					int total = stream.available(); // 记录文件的总长度
					Log.e("总长度：", "总长度是：" + total);
					while (total != 0 && flag) {// 循环播放整个视频文件
						synchronized (YAlarmLogDetailsActivity.this) {
							if(isPlaying){

								// At the end of the file, read returns -1 and leaves this new
								// array all zeros, so head.length is 0 and the end branch below
								// runs.
								byte[] headData = new byte[32];
								stream.read(headData);
								ByteBuffer headBuffer = ByteBuffer.wrap(headData, 0, headData.length);
								headBuffer.order(ByteOrder.LITTLE_ENDIAN); // 帧头为小端字节序
								FrameInfo head = getFrameInfo(headBuffer); // 得到头部消息
								Log.e("帧长度：", "长度是：" + head.length);
								long lastTime = new Date().getTime();
								byte[] reserverData = new byte[4];
								int a = byteToInt(reserverData);

								// End of playback: resets the flags so the next play starts over
								// from the first frame, and asks mHandler to show the replay
								// overlay.
								if (head.length == 0) {
									Log.d("tag", "是否进来跳出去？");
									flag=false;
									isStart=true;
									isPlaying=false;
									mHandler.sendEmptyMessage(LOADIMG_SUCCESS);
									
									break;// 当帧的长度为空的时候，就不进行操作
								}
								byte[] h264frame = new byte[(int) (head.length)];
								stream.read(h264frame);

								// Room for one 1280x720 YUV 4:2:0 picture: 1280 * 720 * 3 / 2 =
								// 1,382,400 bytes.
								byte[] pData = new byte[1280 * 720 * 3 / 2];

								int size[] = new int[2];
								Log.e("参数：",headData + "," + pData + "," + head.length + ","+ size);
								// A positive return is treated as a decoded picture, with its
								// width in size[0] and height in size[1]. Other results skip the
								// frame without sleeping.
								int ret = NativeCaller.DecodeH264Frame(h264frame,0, pData, (int) head.length, size);
								if (ret > 0) {
									int bmpwidth = size[0];
									int bmpheight = size[1];
									myRender.writeSample(pData, bmpwidth,bmpheight);// 将数据传到SurfaceView中进行渲染
									long displayTime = new Date().getTime() - lastTime;
									Log.e("alamcomsumeTime******", "" + displayTime);
									Log.e("sleepTime******", ""+ (a - (int) displayTime));

									//每帧固定间隔50毫秒
									try {
										// A fixed 50 ms pause gives at most about 20 frames per
										// second, plus decode time. The sleep holds the activity
										// monitor, so pVideo on the main thread can block until it
										// ends. An interrupt from startVideo ends the loop.
										Thread.sleep(50);
									} catch (InterruptedException e) {
										break;
									}
									sumTime += a;
								}
							}else{
								
								// Releases the monitor until pVideo's notify. An interrupt here
								// throws, which the outer catch absorbs, ending the thread.
								wait();
							}
						}
						}
				} catch (Exception e) {
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			}
			
		}
	}

	/**
	 * Reads fields in order from the buffer's current position, so the buffer must already be
	 * little-endian. The fields use 22 of the 32 header bytes: 4+1+1+2+4+4+4+1+1. The byte and
	 * short masks yield unsigned values from 0 to 255 and 0 to 65535.
	 */
	public FrameInfo getFrameInfo(ByteBuffer buffer) {
		FrameInfo info = new FrameInfo();
		info.startCode = buffer.getInt() & 0xffffffff;
		info.type = buffer.get() & 0xff;
		info.streamId = buffer.get() & 0xff;
		info.miliTime = buffer.getShort() & 0xffff;
		info.secondTime = buffer.getInt() & 0xffffffff;
		info.frameNo = buffer.getInt() & 0xffffffff;
		info.length = buffer.getInt() & 0xffffffff;
		info.version = buffer.get() & 0xff;
		info.sessionId = buffer.get() & 0xff;
		return info;
	}

	public static class FrameInfo {
		public long startCode;
		public int type;
		public int streamId;
		public int miliTime;
		public long secondTime;
		public long frameNo;
		public long length;
		public int version;
		public int sessionId;
	}

	/**
	 * Little-endian decoding. For example, {0x10, 0x27, 0, 0} gives 0x2710 = 10000. The masks
	 * strip the sign extension of negative bytes.
	 */
	public static int byteToInt(byte[] res) {// 按小端字节序将 byte 数组转换为 int
		int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) | ((res[2] << 16) & 0xff0000) | ((res[3] << 24) & 0xff000000);

		return targets;
	}

	
	// 开始播放视频
	private void startVideo() {
		Log.d("tag", "\ufffd\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd");
		if (playThread != null) {
			playThread.interrupt();
			playThread = null;
		}
		imgPause.setVisibility(View.GONE);
		isStart = false;
		isPlaying = true;
		playThread = new startPlayerH264();
		playThread.start();
	}

	// 切换横竖屏播放模式
	private void goPlayMode() {
		Log.i("info", "goPlayMode");
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("info", "横屏切换");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) ll_video
					.getLayoutParams();
			layoutParams.height = getWindowManager().getDefaultDisplay().getHeight();
			layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
			imgPlay.setVisibility(View.VISIBLE);
			iv_gray.setVisibility(View.VISIBLE);
			ll_gray.setVisibility(View.VISIBLE);
			ll_vinterval.setVisibility(View.GONE);
			if(netType==1){
			iv_alam_suspend.setVisibility(View.VISIBLE);//播放图标
			iv_skip_rt.setVisibility(View.VISIBLE);//实时视频
			iv_disarming.setVisibility(View.VISIBLE);//撤防
			iv_call_urgency.setVisibility(View.VISIBLE);//紧急报警
			}
			iv_alam_suspend.setImageDrawable(YAlarmLogDetailsActivity.this.getResources().getDrawable(R.drawable.alam_paly));
			iv_alamlog_full.setVisibility(View.GONE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("info", "竖屏切换");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rl_alamlog_title.setVisibility(View.GONE);
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.VISIBLE);//播放按钮显示
			ll_video = (LinearLayout) findViewById(R.id.ll_video);
			fl_video = (FrameLayout) findViewById(R.id.fl_video);
			iv_gray.setVisibility(View.GONE);
			ll_gray.setVisibility(View.GONE);
			ll_vinterval.setVisibility(View.VISIBLE);
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) ll_video.getLayoutParams();
			layoutParams.height = getWindowManager().getDefaultDisplay().getHeight() * 2 / 5;
			layoutParams.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
			if (videoUrl == null || videoUrl.isEmpty()) {
				waitHandler.postDelayed(runnable, 300000);
			} else {
				startVideo();
			}
			alamplay();
		}
	}
	/**
	 * -1 until the first status report arrives. It decides which command the arm/disarm buttons
	 * send.
	 */
	private int alamType=-1;
	@Override
	public void LinkCameraStatusChange(String did, int status) {
		Log.e("alamLog", "link camera status change:"+did+","+status);
	Message msg=new Message();
	msg.what=1;
	msg.obj=did;
	msg.arg1=status;
	alamType=status;
	mProgressHandler.sendMessage(msg);
	}

	private void getData() {
	}

}
