/*
 * Shows one alarm record. It fetches the alarm's cloud snapshot and video clip, saves the clip to
 * external storage, and plays a saved clip by decoding H.264 frames on a background thread and
 * handing them to a GL renderer. It also opens the live view, calls a stored emergency number, and
 * arms or disarms the camera's sensors. onCreate reads the network type, builds the views, then
 * starts the playback thread on whatever path the static filePath holds at that moment; later
 * downloads only update filePath and the controls. Pause and stop go through isPlaying and flag
 * under the activity's own monitor, which pVideo notifies. Cloud results arrive through
 * refresActionHandler, which starts the image and video AsyncTasks, guarded by isImgExe and
 * isVideoExe.
 */
package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.history.MyRender;
import vstc.HTDFD.mk.cameraplay.CameraPlayActivity;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * 警报日志视频界面
 * 
 */
@SuppressLint("HandlerLeak")
public class YAlarmLogDetails2Activity extends GlobalActivity implements OnClickListener, AdapterView.OnItemClickListener, LocalCameraData.LinkCameraStatusChangeInterfece{
	/**
	 * True once onCreate has found the activity starting in landscape, false in portrait; only
	 * onCreate sets it.
	 */
	private boolean isLandOrPort; //标记当前是横屏还是竖屏

	private Context context;

	//声明控件
	private ImageView reback;
	private TextView title_1,title_2;
	private ImageView title_bg_1,title_bg_2;
	private RelativeLayout view1,view2;
	private ViewPager viewpager;
	private View leftview, rightview;
	private TextView tv_alam_type,tv_alam_equipment,tv_alarm_time,tv_alam_content,cloud_loding;
	private Button real_time_video,emergency_call,cancel_defense;
	/**
	 * These views are static so the static handlers (waitHandler, mHandler) can reach them; every
	 * new instance overwrites them in findView.
	 */
	private static Button btn_playback;
	private static ImageView iv_gray;
	private static LinearLayout ll_gray;
	private ImageView   iv_set_call; //设置电话
	private static ImageView iv_call_urgency; //横屏打电话
	private static ImageView iv_skip_rt; // 横屏实时
	private static ImageView iv_disarming; //横屏撤防
	private ImageView imgPlay; //播放图片
	private static TextView tv_reminder;
	private static ImageView iv_alam_suspend; //横屏暂停
	private static ImageView iv_alamlog_full,imgPause; //开始播放按钮
	private LinearLayout ll_alam_message, ll_skip,  ll_full_choose,ll_video, ll_cut, ll_vinterval;
	private RelativeLayout rl_alamlog_title;
	private FrameLayout fl_video;
	private ProgressBar pb_whirl;
	private List<View> views;
	private ActionViewAdapter viewAdapter;
	private int pageIndex = 0;
	/**
	 * Network kind from getAPNType: -1 none or unknown, 1 Wi-Fi, 2 or 3 mobile. It is read once in
	 * onCreate, and the Wi-Fi-only branches all test for 1.
	 */
	private int netType = -1;
	/**
	 * Keeps the playback loop running. onStop clears it, then wakes a paused thread through pVideo
	 * so that thread sees false and exits.
	 */
	private boolean flag = true;

	//******** 云存储videourl及Img url***************
	private String videoUrl;
	private String imgUrl;
	private Bitmap mDownloadImage = null;
	/**
	 * An AsyncTask instance may be executed only once, so these flags stop the handler from
	 * calling execute twice on taskImg or taskVideo; onStop also uses them to cancel only tasks
	 * that were started.
	 */
	private boolean isImgExe = false;// imgurl 和 videourl 是否执行过
	private boolean isVideoExe = false;
	/**
	 * Ends the cloud polling loop. onStop sets it, and so does the handler as soon as a non-video
	 * resource arrives.
	 */
	private boolean hasVideoUrl = false;
	/**
	 * Created with the activity. checkdown swaps taskVideo for a fresh instance when the clip must
	 * be fetched again.
	 */
	private DownloadImageTask taskImg = new DownloadImageTask();
	private DownloadVideoTask taskVideo = new DownloadVideoTask();
	/**
	 * what codes for refresActionHandler. HAS_DATAREBACK is sent by ResolveCloudDataAsyncTask
	 * after parsing, and GET_OVERTIME matches the 5 the poller sends when it gives up.
	 */
	private static final int LOADIMG_SUCCESS = 2;
	private static final int LOADIMG_ERROR = 3;
	private static final int HAS_DATAREBACK = 4;
	private static final int GET_OVERTIME = 5;

	//******* 镜头云资源有关  *******
	private String fileid = null;
	private String tfcard = null;
	/**
	 * Replaced by setProtFuntion before the adapter is built, so the adapter holds the filled list
	 * and not this empty one.
	 */
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	/**
	 * Appended to on the parser's worker thread and read on the main thread; entries build up
	 * across responses, so every scan sees older entries too.
	 */
	private List<CloudRecourceBean> resources = new ArrayList<CloudRecourceBean>();

	//**********  点击云资源的状态 *********
	private int frameCout = 0;  //标记帧号
	/**
	 * Set false by startPlayerH264. alamplay resumes playback only after that, so a resume click
	 * before the thread exists does nothing.
	 */
	private boolean isStart = true; //是否第一次进入
	/**
	 * The playback thread blocks on the activity monitor while this is false; alamplay toggles it.
	 */
	private boolean isPlaying = false;
	private boolean isView = false;

	//********** SD 卡回放视频有关 *********
	private static String filePath; //sd卡视频路径
	private static String firmPath = Environment.getExternalStorageDirectory()+"/RCC Viewer/download";//download目录路径
	/**
	 * Camera details: aname, adid, apwd and auser go to the live view, and adid also selects the
	 * camera for arm/disarm commands and status matching.
	 */
	private String remind = null;
	private String equipment = null;
	private String ytime = null;
	private String ycontent = null;
	private String aname = null;
	private String asta = null;
	private String adid = null;
	private String apwd = null;
	private String auser = null;
	
	//********** h264视频的渲染 ********
	private GLSurfaceView myGLSurfaceView;
	private MyRender myRender;
	/**
	 * Milliseconds of playback added up by the decode loop; reset to 0 each time the thread
	 * starts.
	 */
	private int sumTime=0; //总毫秒数

	/**
	 * True until checkdown first executes taskVideo; after that each confirm replaces the task
	 * instead of reusing it.
	 */
	public boolean getfrist = true;
	private int wh;
	private int middleFrame;
	private int sumFrame;
	private int ht;
	/**
	 * Last link status from LinkCameraStatusChange (0 armed, 1 disarmed). It stays -1 until the
	 * first callback, and while it is -1 the arm/disarm clicks send nothing, since both handlers
	 * act only on 0 or 1.
	 */
	private int alamType = -1;

	/**
	 * The order matters: netType must be known before any branch that tests it, and findView must
	 * create myRender before startPlayerH264 starts the thread that writes frames into it. The
	 * portrait branch wires the portrait buttons. The landscape branch only hides panels and goes
	 * fullscreen; the landscape buttons get their listeners in onConfigurationChanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the clip plays.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.alarmlog_details_view);

		context = this;
		netType = getAPNType(this);

		getData();
		findView();//初始化
		startPlayerH264();// 获取数据并返回给myrender
		//*** 判断是横屏显示还是竖屏  进行一些屏幕刷新 ****
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("info", "竖屏");
			isLandOrPort = false;   //保存尺寸的全局变量
			rl_alamlog_title.setVisibility(View.VISIBLE); //设置报警类型的界面
			ll_cut.setVisibility(View.VISIBLE);
			ll_alam_message.setVisibility(View.VISIBLE);
			ll_skip.setVisibility(View.VISIBLE);
			real_time();//点击实时，进入实时界面方法
			set_alamcall();//点击进入设置电话界面方法
			dial();	//点击直接拨打电话的方法
			Disarming();//设防状态进行布撤防的操作
		}else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			//横屏下要做的处理
			Log.d("info", "横屏");
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			//去掉title bar
			rl_alamlog_title.setVisibility(View.GONE); //设置报警类型的界面
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);
			imgPause.setVisibility(View.GONE);
			isLandOrPort = true;
		}
	}

	/**
	 * Tasks are cancelled only if they were started. hasVideoUrl ends the poll loop. flag must be
	 * false before pVideo notifies, or the woken player would see isPlaying still false and wait
	 * again.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (isImgExe) {
			taskImg.cancel(true);
		}
		if (isVideoExe) {
			taskVideo.cancel(true);
		}
		hasVideoUrl = true;
		flag = false;
		pVideo();
	}


	/*** 初始化页面控件 ****/
	private void findView() {

		// Looks up every view once and builds the renderer; every other method uses the fields set
		// here, so it must run before any of them.
		reback  = (ImageView)findViewById(R.id.rebackBtn); //返回
		title_1 = (TextView) findViewById(R.id.tv_1);
		title_2 = (TextView) findViewById(R.id.tv_2);
		title_bg_1 = (ImageView) findViewById(R.id.title_1); //本地回放的线
		title_bg_2 = (ImageView) findViewById(R.id.title_2); //云存储回放的线
		reback.setOnClickListener(this);

		view1 = (RelativeLayout) findViewById(R.id.view1);
		view2 = (RelativeLayout) findViewById(R.id.view2);
		// Only the second tab gets a click listener, and with index 1 it always shows the
		// not-supported toast.
		view2.setOnClickListener(new MyOnClickListener(1));
		myGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);//h264视频显示
		// setRenderer may be called only once per GLSurfaceView and must come before the decode
		// thread calls writeSample on myRender.
		myRender = new MyRender(myGLSurfaceView);
		myGLSurfaceView.setRenderer(myRender);
		imgPlay = (ImageView) findViewById(R.id.img_playvideo);//播放图片
		imgPause = (ImageView) findViewById(R.id.img_pause);

		//镜头常用指令
		setProtFuntion();
		// setProtFuntion replaces the list field, so it must run before the adapter takes the
		// list.
		viewAdapter = new ActionViewAdapter(YAlarmLogDetails2Activity.this, prot_CaremaDes);
		//*** 控件实例化 *****
		tv_alam_type = (TextView) findViewById(R.id.tv_alam_type);
		tv_alam_equipment = (TextView) findViewById(R.id.tv_alam_equipment);
		tv_alarm_time = (TextView) findViewById(R.id.tv_alarm_time);
		tv_alam_content = (TextView) findViewById(R.id.tv_alam_content);
		cloud_loding = (TextView) findViewById(R.id.cloud_loding);
		real_time_video = (Button) findViewById(R.id.real_time_video);
		iv_alamlog_full = (ImageView) findViewById(R.id.iv_alamlog_full);
		rl_alamlog_title = (RelativeLayout) findViewById(R.id.rl_alamlog_title);
		ll_cut = (LinearLayout) findViewById(R.id.ll_cut);
		ll_alam_message = (LinearLayout) findViewById(R.id.ll_alam_message);
		ll_skip = (LinearLayout) findViewById(R.id.ll_skip);
		ll_full_choose = (LinearLayout) findViewById(R.id.ll_full_choose);
		fl_video = (FrameLayout) findViewById(R.id.fl_video);
		iv_set_call = (ImageView) findViewById(R.id.iv_set_call);
		emergency_call = (Button) findViewById(R.id.emergency_call);
		cancel_defense = (Button) findViewById(R.id.cancel_defense);
		iv_call_urgency = (ImageView) findViewById(R.id.iv_call_urgency);
		iv_skip_rt = (ImageView) findViewById(R.id.iv_skip_rt);
		iv_disarming = (ImageView) findViewById(R.id.iv_disarming);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		btn_playback = (Button) findViewById(R.id.btn_playback);
		iv_gray = (ImageView) findViewById(R.id.iv_gray);
		iv_alam_suspend = (ImageView) findViewById(R.id.iv_alam_suspend);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		ll_vinterval = (LinearLayout) findViewById(R.id.ll_vinterval);
		ll_gray = (LinearLayout) findViewById(R.id.ll_gray);
		pb_whirl = (ProgressBar) findViewById(R.id.pb_whirl);
	}


	/***** 点击查看云存储视频 *******/
	public void click_uploading(){
		// goPlayMode switches the orientation, so this button toggles between the portrait and
		// fullscreen layouts.
		iv_alamlog_full.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goPlayMode();
			}
		});
	}

	/*********** 点击进入设置电话界面 **********/
	public void set_alamcall(){
		// Opens the emergency-number settings screen, which keeps the number that DialogCall
		// reads.
		iv_set_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YAlarmLogDetails2Activity.this, YAlarmLogSetCall.class);
				startActivity(intent);
			}
		});
	}
	/********* 点击竖屏，去拨打紧急报警电话 ***********/
	public void dial(){
		// Portrait and landscape call buttons both go through DialogCall, so both follow the same
		// set-number-first rule.
		emergency_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogCall();

			}
		});
	}

	/********* 点击横屏，去拨打紧急电话 ********/

	public void RotatorCall(){
		iv_call_urgency.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogCall();
			}
		});
	}
	/******撤防状态进行布撤防操作********/
	public void Disarming(){
		// The camera password is fetched on every click and placed in both credential fields of
		// the command. With status 0 it sends cmd=0 and changes the button to offer arming; with 1
		// it sends cmd=1 and offers disarming. The button changes before any reply, and
		// mProgressHandler later sets it from the reported status.
		cancel_defense.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = LocalCameraData.getCameraPwd(adid);
				if(alamType == 0){//报警状态，点击进行撤防
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					Drawable drawable= getResources().getDrawable(R.drawable.unset_disarming);
					// setCompoundDrawables draws nothing without bounds, so the bounds are set to
					// the drawable's own minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					cancel_defense.setCompoundDrawables(null, drawable, null, null);
					cancel_defense.setText(R.string.sensor_list_Arming);
				}else if(alamType == 1){//布防状态，效果与上面效果相反
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					Drawable drawable= getResources().getDrawable(R.drawable.unset_condition);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
					cancel_defense.setCompoundDrawables(null, drawable, null, null);
					cancel_defense.setText(R.string.sensor_list_disArming);
				}

			}
		});
	}

	/******横屏撤防状态进行布撤防操作********/
	public void RotatorDisarming(){
		// Sends the same commands as Disarming, but only swaps the landscape icon.
		iv_disarming.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = LocalCameraData.getCameraPwd(adid);
				if(alamType == 0){
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));
				}else if(alamType == 1){
					NativeCaller.TransferMessage(adid, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd+"&user=admin&pwd="+pwd, 1);
					iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
				}
			}
		});
	}


	/*******点击跳转到实时activity***********/
	public void real_time(){
		// Opens the live view with this camera's name, id, user and password, plus a pppp_status
		// of 2. finish() then removes this screen, so Back does not return to it.
		real_time_video.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("alamlog++++++++", aname+ "asta:" + asta + "adid:" + adid + "auser:" + auser);
				Intent intent2 = new Intent(YAlarmLogDetails2Activity.this, CameraPlayActivity.class);
				intent2.putExtra("camera_name", aname);
				intent2.putExtra("pppp_status", 2);
				intent2.putExtra("cameraid", adid);
				intent2.putExtra("camera_pwd", apwd);
				intent2.putExtra("camera_user", auser);
				startActivity(intent2);
				finish();

			}
		});
	}

	/************ 跳转实时activity ***********/
	public void Twitterlator(){
		iv_skip_rt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("alamlog++++++++", aname+ "asta:" + asta + "adid:" + adid + "auser:" + auser);
				Intent intent3 = new Intent(YAlarmLogDetails2Activity.this,CameraPlayActivity.class);
				intent3.putExtra("camera_name", aname);
				intent3.putExtra("pppp_status", 2);
				intent3.putExtra("cameraid", adid);
				intent3.putExtra("camera_pwd", apwd);
				intent3.putExtra("camera_user", auser);
				startActivity(intent3);

				finish();
			}
		});
	}

	/*********** 点击拨打弹窗 ***********/
	public void DialogCall(){
		// An empty stored number opens a prompt that leads to the settings screen. Otherwise the
		// user confirms and the number is dialed directly.
		SharedPreferences preferences = getSharedPreferences("alaemlog", Context.MODE_PRIVATE);
		String call = preferences.getString("alarmlogcall", "");
		if(call.equals("")){
			AlertDialog.Builder builder = new AlertDialog.Builder(YAlarmLogDetails2Activity.this);
			builder.setMessage("您还没设置紧急报警电话，现在去设置吗？");

			builder.setTitle("提示");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							Intent intent5 = new Intent(YAlarmLogDetails2Activity.this, YAlarmLogSetCall.class);
							startActivity(intent5);
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
		}else{

			AlertDialog.Builder builder = new AlertDialog.Builder(YAlarmLogDetails2Activity.this);
			builder.setMessage("您确定要拨打" + call + "紧急电话吗？");

			builder.setTitle("提示");

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// The number is read again at confirm time, so the call uses whatever
							// is stored then.
							SharedPreferences preferences = getSharedPreferences("alaemlog", Context.MODE_PRIVATE);
							String call = preferences.getString("alarmlogcall", "");
							//用intent启动拨打电话
							Intent intent4 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ call));
							startActivity(intent4);
							finish();
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
		}

	}

	/**
	 * Callers change isPlaying or flag first; the player's wait loop checks both again after
	 * waking and waits again if neither has changed.
	 */
	private void pVideo(){
		// This wakes any thread waiting on the activity's monitor. The playback thread waits on
		// it while paused.
		synchronized (this) {
			this.notify();
		}
	}

	/***** 撤防状态下的暂停播放方法 *******/
	public void alamplay(){
		// Pausing only clears isPlaying, so the player stops at the next frame boundary, when it
		// checks the flag. Resuming sets it and wakes the thread, but only once startPlayerH264
		// has run (isStart false).
		iv_alam_suspend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPlaying) {
					iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_suspend));
					imgPause.setVisibility(View.GONE);
					iv_alamlog_full.setVisibility(View.VISIBLE);
					Log.d("tag", "暂停++++");
					isPlaying = false;
				}else {
					iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
					imgPause.setVisibility(View.GONE);
					iv_alamlog_full.setVisibility(View.GONE);
					if (!isStart) {
						Log.d("tag", "暂停+++開始+");
						isPlaying = true;
						pVideo();
					}
				}

			}
		});
	}

	/*********  切屏幕时的事件处理  *********/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// This runs only when the activity handles rotation itself and is not recreated. Portrait
		// removes fullscreen, gives the video area 2/5 of the display height and wires the
		// portrait buttons; landscape goes fullscreen, gives the video the whole display and wires
		// the landscape buttons. Each call replaces the earlier listener objects.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			//竖屏需要处理的方法
			//恢复状态栏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);

			//设置视频界面竖屏
			ll_video = (LinearLayout)findViewById(R.id.ll_video);
			fl_video = (FrameLayout) findViewById(R.id.fl_video);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();
			// For example, a display height of 1920 gives 1920*2/5 = 768 pixels.
			layoutParams.height = super.getWindowManager().getDefaultDisplay().getHeight()*2/5;
			layoutParams.width  = LinearLayout.LayoutParams.MATCH_PARENT;
			rl_alamlog_title.setVisibility(View.VISIBLE); //设置报警类型的界面
			ll_cut.setVisibility(View.VISIBLE);
			ll_alam_message.setVisibility(View.VISIBLE);
			ll_skip.setVisibility(View.VISIBLE);
			ll_full_choose.setVisibility(View.GONE);

			iv_alamlog_full.setVisibility(View.GONE);
			btn_playback.setVisibility(View.GONE);
			ll_vinterval.setVisibility(View.VISIBLE);
			iv_gray.setVisibility(View.VISIBLE); //设置灰色控制
			ll_gray.setVisibility(View.VISIBLE);
			real_time();//点击实时，进入实时界面方法
			set_alamcall();//点击进入设置电话界面方法
			dial();	//点击直接拨打电话的方法
			Disarming();//设防状态进行布撤防的操作

			imgPause.setVisibility(View.VISIBLE);
			imgPlay.setVisibility(View.VISIBLE);

		} else {
			//横屏需要处理的方法
			//去掉状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Log.d("info", "横屏");
			//去掉title bar
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();
			layoutParams.height = super.getWindowManager().getDefaultDisplay().getHeight();
			layoutParams.width  = super.getWindowManager().getDefaultDisplay().getWidth();
			rl_alamlog_title.setVisibility(View.GONE); //设置报警类型的界面
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);
			// The landscape arm, pause, live and call icons are shown here only on Wi-Fi; on
			// mobile data DownloadVideoTask shows them after the download.
			if (netType == 1) { //横屏布撤防、暂停等显示问题
				iv_alam_suspend.setVisibility(View.VISIBLE);
				iv_skip_rt.setVisibility(View.VISIBLE);
				iv_disarming.setVisibility(View.VISIBLE);
				iv_call_urgency.setVisibility(View.VISIBLE);
			}
			iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
			iv_alamlog_full.setVisibility(View.GONE);
			iv_gray.setVisibility(View.GONE);
			ll_gray.setVisibility(View.GONE);
			imgPause.setVisibility(View.GONE);
			ll_vinterval.setVisibility(View.GONE);

			RotatorCall();
			RotatorDisarming();
			Twitterlator();
			alamplay();
		}
		super.onConfigurationChanged(newConfig);
	}
	
	//判断当前网络在WiFi下还是 3g wap 状态
	public int getAPNType(Context context){
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); //获取网络的连接情况

		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();//判断网络连接类型：WIFI/2G/3G/4G
		if (nType==ConnectivityManager.TYPE_MOBILE) {//判断为移动数据连接
			if (networkInfo.getExtraInfo() == null) {
				return netType;
			}
			if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {//判断apn
				netType = 3;
			} else {
				netType = 2;
			}
		} else if (nType== ConnectivityManager.TYPE_WIFI) {//判断wifi
			netType = 1;
		}
		return netType;
	}

	/**
	 * Builds the four control entries in a fixed order. getView picks icons by comparing names
	 * with these same string resources, so the names must come from the same resources.
	 */
	private void setProtFuntion(){
		prot_CaremaDes = new ArrayList<CaremaDes>();
		CaremaDes info1 = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_takepicture),getResources().getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes info2 = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_video),getResources().getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes info3 = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_talk),getResources().getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes info4 = new CaremaDes(getResources().getString(R.string.cameraplay_team_operate_listen),getResources().getDrawable(R.drawable.caremaplay_prot_listener));
		prot_CaremaDes.add(info1);
		prot_CaremaDes.add(info2);
		prot_CaremaDes.add(info3);
		prot_CaremaDes.add(info4);
	}

	/**根据URL得到输入流 返回图片**/  
	public static Bitmap getNetWorkBitmap(String urlString) {  
	    Bitmap bitmap = null;  
	      
	    try {  
	        URL imgUrl = new URL(urlString);  
	        HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();  
	        conn.setDoInput(true);  
	        conn.connect();  
	        InputStream is = conn.getInputStream();  
	        bitmap = BitmapFactory.decodeStream(is);  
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
	/********* 点击图片上的播放按钮事件 **********/
	public void dian(){
		// On Wi-Fi the play button switches layout only when a video URL is known. On any other
		// network it first asks whether to download over mobile data.
		imgPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CloudRecourceBean bean = new CloudRecourceBean(); 
				String mString = bean.getFileType();
				if (netType == 1) {
					if ((videoUrl != null) && !videoUrl.equals("")) {
						goPlayMode();
					}
				} else {
					checkdown(); //检测网络如果流量去取消下载
				}
			}
		});
	}

	/********* 回放的点击监听方法 ************/
	public void click_playback(){
		// Shows the landscape control icons with the play image and hides the overlays and this
		// button; the Wi-Fi and mobile branches set the same views.
		btn_playback.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				CloudRecourceBean bean = new CloudRecourceBean();
				String checkFile = bean.getFileType();
				iv_alam_suspend.setVisibility(View.VISIBLE);
				iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
				iv_call_urgency.setVisibility(View.VISIBLE);
				iv_skip_rt.setVisibility(View.VISIBLE);
				iv_disarming.setVisibility(View.VISIBLE);
				iv_alamlog_full.setVisibility(View.GONE);
				
				if (netType == 1) {
					imgPause.setVisibility(View.GONE);//重新设置
					iv_gray.setVisibility(View.GONE);
					ll_gray.setVisibility(View.GONE);
					btn_playback.setVisibility(View.GONE);
				} else {
					imgPause.setVisibility(View.GONE);
					iv_gray.setVisibility(View.GONE);
					ll_gray.setVisibility(View.GONE);
					btn_playback.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/***** 提示：点击非wifi模式下没下载视频的文件 *******/
	public void checkdown(){
		// On confirm it shows the overlays and reminder and, if a video URL is known, starts the
		// download, then switches layout through goPlayMode. Cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(YAlarmLogDetails2Activity.this);
		builder.setMessage("您处于非WIFI模式下，是否确定下载视频？");
		
		builder.setTitle("提示");
		
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
						int which) {
						imgPlay.setVisibility(View.VISIBLE);
						imgPause.setVisibility(View.GONE);
						iv_gray.setVisibility(View.VISIBLE);
						ll_gray.setVisibility(View.VISIBLE);
						btn_playback.setVisibility(View.GONE);
						iv_alamlog_full.setVisibility(View.GONE);
						cloud_loding.setVisibility(View.GONE);
						tv_reminder.setVisibility(View.VISIBLE);
						Log.e("zhuangtai+++++++", "" + getfrist);
						Log.e("shuju+++++++", "" + videoUrl);
						if ((videoUrl != null) && !videoUrl.equals("")) {
							tv_reminder.setText(R.string.alam_uploding);
							// The first time, the field-created task is executed. Later a new task
							// is made, because an executed AsyncTask cannot run again.
							if (getfrist) {
								taskVideo.execute(videoUrl);
								isVideoExe = true;
								getfrist = false;
							} else {
								taskVideo.cancel(true);
								taskVideo = new DownloadVideoTask();
								taskVideo.execute(videoUrl);
								isVideoExe = true;
							}
						} else {
							tv_reminder.setText(R.string.alam_uploding);
						}
						goPlayMode();
						dialog.dismiss();
					}
				});
		
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
		
		builder.create().show();
	}
	
	/**根据URL从网络获取视频保存到本地设备**/ 
	public static void getNetWorkVideo(String urlString) {
		String strUrl = urlString.substring(urlString.indexOf("alarm_"), urlString.indexOf("?"));
		Log.e("截取的新字符串：", strUrl);
		OutputStream fs = null;
	    
	    try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();

            String video = Environment.getExternalStorageDirectory()+ "";
            // filePath is set before the exists check, so an already-saved clip still becomes the
            // playback source.
            filePath = video+ "/RCC Viewer/download/" + strUrl; // 写文件的地址，这里是写到手机卡
            File file = new File(filePath);
            InputStream inStream = conn.getInputStream(); // 创建输入流
            // A file of the same name is reused without downloading again.
            if (file.exists()) {
            	System.out.println("exits");
            	return;
            }else {
            	String dir = Environment.getExternalStorageDirectory()+ "/RCC Viewer/download";// 指定保存的路径
            	File dirF = new File(dir);
            	// mkdirs also creates any missing parent directories.
            	dirF.mkdirs();
            	file.createNewFile();
			}
            
            fs = new FileOutputStream(file); 
            // Copies the response in 4 KB chunks until read returns -1.
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = inStream.read(buffer)) != -1)
            {
                fs.write(buffer, 0, len);
            }
            // 刷新缓冲区
            fs.flush();
        }
        catch (MalformedURLException e)
        {
            // 打印异常信息
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // 打印异常信息
            e.printStackTrace();
            // When the copy fails after the output file was opened, the partial file is deleted;
            // otherwise the exists check would skip the download next time.
            if (fs != null) {
            	new File(filePath).delete();
            }
        }
        finally
        {
            try
            {
            	if (fs != null) {
            		fs.close();
            	}
                System.out.println("success");
            }
            catch (IOException e)
            {
                System.out.println("fail");
                e.printStackTrace();
            }

        }
	    
	}
	    


	/**
	 * doInBackground always returns true; a failed fetch shows up as a null mDownloadImage, which
	 * clears imgPlay.
	 */
	class DownloadImageTask extends AsyncTask<String, Integer, Boolean> { 
		@Override
		protected Boolean doInBackground(String... params) { 
			System.out.println("[downloadImageTask->]doInBackground " + params[0]);
			mDownloadImage = getNetWorkBitmap(params[0]);
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) { 
			pb_whirl.setVisibility(View.GONE);
			cloud_loding.setVisibility(View.GONE);
			imgPlay.setImageBitmap(mDownloadImage);
			iv_gray.setVisibility(View.VISIBLE);
			ll_gray.setVisibility(View.VISIBLE);
			if (netType == 1) {
				if ((videoUrl != null) && !videoUrl.equals("")) {
					tv_reminder.setVisibility(View.VISIBLE);
					tv_reminder.setText(R.string.alam_download);
					System.out.println("result = " + result);
				}else{
					tv_reminder.setVisibility(View.VISIBLE);
					tv_reminder.setText(R.string.alam_uploding);
				}
			} else {
				imgPause.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result); 
		} 
	  
		@Override 
		protected void onProgressUpdate(Integer... values) { 
			super.onProgressUpdate(values); 
		}
	}
	/**
	 * Downloads the clip on a worker thread through getNetWorkVideo; the result value is always
	 * true.
	 */
	class DownloadVideoTask extends AsyncTask<String, Integer, Boolean> { 
		@Override 
		protected Boolean doInBackground(String... params) {  
			getNetWorkVideo(params[0]);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) { 
			Log.e("sd卡视频路径：", filePath);
			if (netType == 1) {
				tv_reminder.setVisibility(View.GONE);
				imgPause.setVisibility(View.VISIBLE);
				iv_alam_suspend.setVisibility(View.GONE);
				iv_skip_rt.setVisibility(View.GONE);
				iv_disarming.setVisibility(View.GONE);
				iv_call_urgency.setVisibility(View.GONE);
			}else{
				cloud_loding.setVisibility(View.GONE);
				tv_reminder.setVisibility(View.GONE);
				imgPause.setVisibility(View.GONE);
				iv_alam_suspend.setVisibility(View.VISIBLE);
				iv_skip_rt.setVisibility(View.VISIBLE);
				iv_disarming.setVisibility(View.VISIBLE);
				iv_call_urgency.setVisibility(View.VISIBLE);
				
			}
		} 
	}
	
	/**
	 * Keeps a reference to the caller's list, so count and rows follow that list. getItem returns
	 * the position, not the entry.
	 */
	class ActionViewAdapter extends BaseAdapter{

		private List<CaremaDes> list;
		public ActionViewAdapter(Context context,List<CaremaDes> list){
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private LayoutInflater inflater;
		
		private ViewHolder holder;

		private class ViewHolder{
			TextView num;
			ImageView pic;
			ImageView point;
		}

		
		@SuppressLint({ "NewApi", "ResourceAsColor" }) @Override
		public View getView(int position, View convertView, ViewGroup parent) {

			
			// A recycled row reuses its holder from the view tag and skips inflating and lookups.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.prot_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(R.id.p_icon);
				holder.point = (ImageView) convertView.findViewById(R.id.p_point);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.num.setText(list.get(position).getName());
			// Icons are chosen by matching each entry's name against the string resources. The
			// picture and video rows use the entry's drawable, and the talk and listen rows use
			// fixed resources.
			if(list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_takepicture))){
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(R.color.color_huise));
			}else if(list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_video))){
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
			}else if(list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_talk))){
				holder.pic.setBackgroundResource(R.drawable.port_talk_nomel);
			}else if(list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_listen))){
				holder.pic.setBackgroundResource(R.drawable.port_listener_nomel);
			}
			return convertView;
		}
	}
	public class MyOnPageChangeListener implements OnPageChangeListener{
		private int position;
		public MyOnPageChangeListener(int position){
			this.position = position;
		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int index) {
			if(position == 0){
				viewpager.setCurrentItem(index);
			}else{
				viewpager.setCurrentItem(index);
			}
			// Index 0 highlights the first title and its underline; index 1 highlights the second.
			if(index == 0L){
				pageIndex = 0;
				title_1.setTextColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_2.setVisibility(View.GONE);
			}else if(index == 1L){
				pageIndex = 1;
				title_1.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
				title_bg_2.setVisibility(View.VISIBLE);
			}
		}
		
	}

	private class MyOnClickListener implements OnClickListener{
		private int index = 0;
		public MyOnClickListener(int i){
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Index 0 marks the first tab in the theme colour. Any other index only shows a
			// not-supported toast.
			if(index == 0L){
				pageIndex = 0;
				title_1.setTextColor(getResources().getColor(R.color.theme_color));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(R.color.black));
				title_bg_2.setVisibility(View.GONE);
			}else{
				Toast.makeText(context, R.string.camera_function_notsupport, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/********* runnable 每秒轮询一次云资源  **********/
	private Runnable getCloudResourcesRunnable = new Runnable() {
		@Override
		public void run() {
			int count = 0;
			while (count < 300000 && !hasVideoUrl) {
				Log.e("alarmLog++++++++", fileid + "******tf" + tfcard);
				String result = WebData.getCloudResources(fileid);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				count++;
				Log.e("result:", "result=" + result + "," + count);
				if (result!=null) {
					Message msg = refresActionHandler.obtainMessage();
					msg.what = 1;
					msg.obj = result;
					msg.sendToTarget();
				}else if (result==null) {
					Message msg = refresActionHandler.obtainMessage();
					msg.what = 0;
					msg.sendToTarget();
				}
				if (count == 300000) {
					Message msg = refresActionHandler.obtainMessage();
					msg.what = 5;
					msg.sendToTarget();
				}

			}

		}
	};
	/******* 对获取的json数据进行解析 ********/
	class ResolveCloudDataAsyncTask extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			String result = params[0];
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray != null) {
						if (jsonArray.length()>0) {
							publishProgress(1);
						}else if (jsonArray.length()<=0) {
							publishProgress(2);
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							CloudRecourceBean resourceBean = new CloudRecourceBean();
							JSONObject resourceObject = jsonArray.optJSONObject(i);
							String fileType = resourceObject.optString("File_Type");
							String url = resourceObject.optString("url");
							resourceBean.setFileType(fileType);
							resourceBean.setUrl(url);
							resources.add(resourceBean);
						}
						refresActionHandler.sendEmptyMessage(HAS_DATAREBACK);
					}else if (jsonArray == null) {
						publishProgress(3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if (result == null) {
				publishProgress(4);
			}
			return null;
		}
	}

	/****** 用handler解析返回camera数据 ******/
	@SuppressWarnings("unused")
	private Handler refresActionHandler = new Handler() {  
	      public void handleMessage(Message msg) {  
	          super.handleMessage(msg);  
	          switch (msg.what) {
	          case 0:
				Toast.makeText(context, R.string.net_connection_faile,Toast.LENGTH_LONG).show();
				break;
			case 1:
				String result = null;
				result = (String) msg.obj;
				ResolveCloudDataAsyncTask resolveCloudDataAsyncTask = new ResolveCloudDataAsyncTask();
				resolveCloudDataAsyncTask.execute(result);
				break;
			case LOADIMG_SUCCESS:
				cloud_loding.setText(R.string.alam_uploading);
				break;
			case LOADIMG_ERROR:
				cloud_loding.setText(R.string.alam_uploading);
				break;
			case HAS_DATAREBACK:
				// The whole list is scanned on each pass, so the last "video" entry sets videoUrl
				// and the last other entry sets imgUrl. For example, [{video,v},{image,i}] gives
				// videoUrl=v and imgUrl=i. Any non-video entry also sets hasVideoUrl, which ends
				// polling.
				for (int i = 0; i < resources.size(); i++) {
					if (resources.get(i).getFileType().equals("video")) {
						videoUrl = resources.get(i).getUrl();
						Log.e("返回视频地址：", "视频url=" + videoUrl);
					}else {
						imgUrl = resources.get(i).getUrl();
						hasVideoUrl = true;
						Log.e("返回图片地址：", "图片url=" + imgUrl);
					}
				}
				// The isImgExe and isVideoExe flags ensure each field task is executed only once.
				// The video starts here only on Wi-Fi; on mobile data checkdown starts it after
				// the user confirms.
				if ((imgUrl != null) && !imgUrl.equals("")) {
					if (!isImgExe) {
						taskImg.execute(imgUrl);
						isImgExe = true;
					}
				}
				if ((videoUrl != null) && !videoUrl.equals("")) {
					if (!isVideoExe) {
						if (netType == 1) {
							taskVideo.execute(videoUrl);
							isVideoExe = true;
						}
					}
				}else {
					// With no video URL, the reminder text appears after 300000 ms (5 minutes)
					// through waitHandler.
					waitHandler.postDelayed(runnable, 300000);
				}
				if ((imgUrl == null) && (videoUrl == null)) {
					waitHandler.postDelayed(runnable, 300000);
				}
				break;
			case GET_OVERTIME:
				cloud_loding.setText(R.string.alam_uploading);
				break;
	          default:  
	              break;  
	          }  
	  
	      }  

	  };  
	  /**
	   * Posted with a delay; when it runs, waitHandler shows the uploading reminder.
	   */
	  private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			waitHandler.sendEmptyMessage(1);
			
		}
	};
	  
	  /**
	   * Static, so it can only reach the static tv_reminder; only what 1 is acted on.
	   */
	  private static Handler waitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_reminder.setVisibility(View.VISIBLE);
				tv_reminder.setText(R.string.alam_uploading);
			}
		}
	 };

	 /*********** 回放分支 *****************/
	 private static Handler mHandler = new Handler(){
			@Override
			        public void handleMessage(Message msg) {

			                switch (msg.what) {
			                case 2:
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
			                }
			        }
			};

	/********* 把解码出的图片显示到界面上 **********/
	private Handler mPlayHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!isView) {
				myGLSurfaceView.setVisibility(View.GONE);
			}
			Bitmap bmp = (Bitmap) msg.obj;
			if (bmp == null) {
				Log.d("tag", "play this picture failed");
				return;
			}
			if (imgPlay.getVisibility() == View.GONE) {
				imgPlay.setVisibility(View.VISIBLE);
			}
			imgPlay.setImageBitmap(bmp);
		}
	};

	private void getData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * The clip is a sequence of records: a 32-byte little-endian header (see FrameInfo), then
	 * length bytes of H.264 data; a header whose length is 0 ends playback. Each frame is read,
	 * decoded by NativeCaller, written to myRender, and followed by a sleep that keeps the
	 * recorded frame spacing.
	 */
	private void startPlayerH264(){
		// The playback source is the alarm video that the last download saved (filePath). Before
		// any download there is none, opening it throws, and the thread ends quietly through the catch.
		final String pathh264 = filePath == null ? "" : filePath;
		// Set before the thread starts, so it begins playing at once and alamplay may resume it
		// later.
		isPlaying = true;
		isStart = false;
		Thread mThread = new Thread(){
			@Override
			public void run() {
				File mFile = new File(pathh264);
				
				if (mFile.exists()) {
					Log.e("vst", "******* is ok");
				}else {
					Log.e("vst", "******* not exit");
				}
				FileInputStream inputStream = null ;
				try {
					Log.e("vst", "*******3");
					inputStream = new FileInputStream(mFile);
					int total;
					 byte[] audio;
					 byte[] mframeinfo;
					 int offer;
					sumTime = 0;
					flag = true;
					// total is read once and never updated, so an empty file skips the loop.
					// Otherwise the loop runs until a zero-length header, flag becoming false, or
					// an exception.
					total = inputStream.available();
					Log.e("总长度：", "总长度是："+total);
					long lastFrameTime = -1;
					while (total!=0 && flag) {
						// Waiting in a loop rechecks the condition after spurious wakeups. Testing
						// flag lets onStop end a paused thread.
						synchronized (YAlarmLogDetails2Activity.this) {
							while (!isPlaying && flag) {
								YAlarmLogDetails2Activity.this.wait();
							}
						}
						mframeinfo = new byte[32]; //读头取长度
						inputStream.read(mframeinfo);
						byte[] videoheader = mframeinfo;  //转换头
						ByteBuffer mframeinfo1 = ByteBuffer.wrap(videoheader, 0, 32);
						mframeinfo1.order(ByteOrder.LITTLE_ENDIAN);
						FrameInfo mframeInfo = getFrameInfo(mframeinfo1);
						Log.e("帧长度：", "长度是："+mframeInfo.length);
						long time=new Date().getTime();

						// mtime is the frame interval: this frame's time (seconds and milliseconds
						// of its header) less the last frame's; the first frame waits for none.
						long frameTime = mframeInfo.secondTime * 1000 + mframeInfo.miliTime;
						// For example, headers at 5 s + 200 ms and 5 s + 240 ms give mtime = 5240
						// - 5200 = 40 ms.
						int mtime = lastFrameTime < 0 ? 0 : (int) (frameTime - lastFrameTime); //转换时间
						lastFrameTime = frameTime;
						if (mframeInfo.length!=0) {
							audio = new byte[(int)mframeInfo.length]; //头后的长度取内容，也有长度，用取到的数据去做事情
							inputStream.read(audio);
							// A 1,382,400-byte output buffer is allocated for every frame. The
							// decoder writes the frame width into outputType[0] and the height
							// into outputType[1].
							byte[] dataout = new byte[1280*1080]; //设置存放h264解码的空间
							int outputlen = (int)mframeInfo.length; //待解码的h264数据长度
							int[] outputType = new int[2]; //宽高数组
							Log.e("参数：", ""+mframeinfo+","+dataout+","+mframeInfo.length + "," + outputType);
							offer= NativeCaller.DecodeH264Frame(audio,0, dataout, outputlen, outputType);
							// A result of 0 or less skips rendering and sleeping, so the loop
							// moves to the next frame at once.
							if (offer > 0) { //解码成功！
								int mWidth = outputType[0];
								int mHeight = outputType[1];
								myRender.writeSample(dataout, mWidth, mHeight); //渲染到屏幕
								long tt = new Date().getTime()-time;
								int everyTime = (int)(tt);  //获取每次解码的时间
								// Decode time is taken from the interval. For example, mtime 40
								// and decode 12 ms give sleepTime 28, slept as 2 x 10 ms plus 8
								// ms, and sumTime grows by 12 + 20 + 8 = 40.
								int sleepTime = mtime - everyTime;  //mtime为帧中的时间
								if (sleepTime > 0) {
									sumTime = sumTime + everyTime;
									int mm = (int)(sleepTime/10);
									int yu=(int)(sleepTime%10);
									for (int k = 0; k < mm; k++) {
										sumTime = sumTime + 10;
										Thread.sleep(10);
									}
									sumTime = sumTime + yu;
									Thread.sleep(yu);
								}else {
									// When decoding took as long as the interval or longer,
									// nothing sleeps and sumTime advances by the recorded interval
									// only.
									sumTime = sumTime + (int)mtime;
									LogTools.print("sumTime=="+sumTime);
								}
							}
						}else {
							// A zero-length header stops the loop and tells mHandler to show the
							// replay controls.
							flag = false;
							mHandler.sendEmptyMessage(2);
							Log.d("tag", "是否进来跳出去？");
							break;
						}
					}
				} catch (Exception e) {
					// 读取或解码出错时直接结束播放
				}finally{
					// The stream is closed on every exit: end of clip, stop, or exception,
					// including an InterruptedException from wait or sleep.
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}


		};
		mThread.start();
	}

	/************ h264 帧头 **********/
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
	 * Reads the fields in FrameInfo order from the buffer's current position. The caller must set
	 * little-endian order and supply at least 22 bytes. The byte masks give 0..255 and the short
	 * mask 0..65535.
	 */
	public FrameInfo getFrameInfo(ByteBuffer mframeinfo){
		FrameInfo frameinfo = new FrameInfo();
		frameinfo.startCode =   (mframeinfo.getInt()&0xffffffff);
		frameinfo.type = (mframeinfo.get()&0x000000ff);
		frameinfo.streamId = (mframeinfo.get()&0x000000ff);
		frameinfo.miliTime = (mframeinfo.getShort()&0x0000ffff);
		frameinfo.secondTime = (mframeinfo.getInt()&0xffffffff);
		frameinfo.frameNo = (mframeinfo.getInt()&0xffffffff);
		frameinfo.length = (mframeinfo.getInt()&0xffffffff);
		frameinfo.version = (mframeinfo.get()&0x000000ff);
		frameinfo.sessionId = (mframeinfo.get()&0x000000ff);
		return frameinfo;
	}
	/**
	 * Little-endian int from the first four bytes; res needs at least 4 elements. For example,
	 * {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513.
	 */
	public static int byteToInt(byte res[]) {
		int firstByte = 0;
		int secondByte = 0;
		int thirdByte = 0;
		int fourthByte = 0;
		int index = 0;
		firstByte = (0x000000FF & ((int) res[index]));
		secondByte = (0x000000FF & ((int) res[index + 1]));
		thirdByte = (0x000000FF & ((int) res[index + 2]));
		fourthByte = (0x000000FF & ((int) res[index + 3]));
		return (firstByte | secondByte << 8 | thirdByte << 16 | fourthByte << 24);   //这里处理出时间来
	}

	/**
	 * Flips the requested orientation. From landscape it asks for portrait, drops fullscreen and
	 * shows the overlays. From portrait it asks for landscape, goes fullscreen, hides the portrait
	 * panels and wires the pause button. If the activity handles rotation itself,
	 * onConfigurationChanged then applies its own layout for the new orientation.
	 */
	private void goPlayMode() {
		Log.i("info", "goPlayMode");

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("info", "横屏切换");

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			//恢复状态栏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();
			layoutParams.height = super.getWindowManager().getDefaultDisplay().getHeight();
			layoutParams.width  = super.getWindowManager().getDefaultDisplay().getWidth();
			imgPlay.setVisibility(View.VISIBLE);
			iv_gray.setVisibility(View.VISIBLE);
			ll_gray.setVisibility(View.VISIBLE);
			ll_vinterval.setVisibility(View.GONE);
			if (netType == 1) {
				iv_alam_suspend.setVisibility(View.VISIBLE);
				iv_skip_rt.setVisibility(View.VISIBLE);
				iv_disarming.setVisibility(View.VISIBLE);
				iv_call_urgency.setVisibility(View.VISIBLE);
			}
			iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
			iv_alamlog_full.setVisibility(View.GONE);
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("info", "竖屏切换");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			//去掉title bar
			rl_alamlog_title.setVisibility(View.GONE); //设置报警类型的界面
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.VISIBLE);
			ll_video = (LinearLayout)findViewById(R.id.ll_video);
			fl_video = (FrameLayout) findViewById(R.id.fl_video);

			iv_gray.setVisibility(View.GONE);
			ll_gray.setVisibility(View.GONE);
			ll_vinterval.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_video.getLayoutParams();

			layoutParams.height = super.getWindowManager().getDefaultDisplay().getHeight()*2/5;
			layoutParams.width  = LinearLayout.LayoutParams.MATCH_PARENT;
			// With no video URL yet, the uploading reminder appears after 5 minutes.
			if (videoUrl==null || videoUrl.equals("")) {
				waitHandler.postDelayed(runnable, 300000);
			}
			alamplay();

		}

	}

	/**
	 * alamType is stored at once so the next arm/disarm click uses it. The UI update goes through
	 * mProgressHandler, so it runs on the main thread whichever thread delivers the callback.
	 */
	@Override
	public void LinkCameraStatusChange(String did, int link_status) {
		Log.e("alamLog", "link camera status change:" + did + "," + link_status);
		Message msg = new Message();
		msg.what = 1;
		msg.obj=did;
		msg.arg1=link_status;
		alamType = link_status;
		//0布防，1是撤防
		mProgressHandler.sendMessage(msg);
	}

	private Handler mProgressHandler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					// Only statuses for a camera id containing adid are applied. 0 switches both
					// the portrait button and the landscape icon to the disarm option, 1 to the
					// arm option, and other values change nothing.
					int isAlam=msg.arg1;
					String did=(String)msg.obj;
					if(did.contains(adid))
					{
						if(isAlam == 0){//0代表布防
							Log.e("alamisa", "0");
							Drawable drawable= getResources().getDrawable(R.drawable.unset_condition);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							cancel_defense.setCompoundDrawables(null, drawable, null, null);
							cancel_defense.setText(R.string.sensor_list_disArming);
							iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
						}else if(isAlam == 1){//1代表撤防
							Log.e("alamisa", "1");
							Drawable drawable= getResources().getDrawable(R.drawable.unset_disarming);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							cancel_defense.setCompoundDrawables(null, drawable, null, null);
							cancel_defense.setText(R.string.sensor_list_Arming);
							iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));
						}
					}
					break;
				case 2:
					// what 2 hides the play button and closes the screen.
					imgPause.setVisibility(View.GONE);
					finish();
					break;
			}
		}
	};

	/**
	 * Only the back button is registered with the activity as its click listener, so every other
	 * id falls through.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.rebackBtn:
			finish();
			break;
		}
		
	}
}
