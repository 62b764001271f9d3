package vstc.HTDFD.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.client.R;
import vstc.HTDFD.db.RecoderDownDBManager;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.sdvideo.PlayVideoFragment;
import vstc.HTDFD.sdvideo.PlayVideoImageFragment;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.ScreenUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.CalendarView;
import vstc.HTDFD.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener,
		CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,
		SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {
	private int isHD = 1;
	public TextView atp_cameraname_tv;
	private TextView atp_play_time_tv, atp_hd_text,
			dc_year_tv, dc_month_tv, atp_leftarrow_tv, atp_title_center_tv,
			atp_rightarrow_tv;
	public ImageView atp_back_iv;
	private ImageView atp_hd_view, fpv_pause_iv, imageFullScreen,
			dc_cancel_iv, dc_left_arrow_iv, dc_right_arrow_iv, atp_leftarrow_iv,
			atp_rightarrow_iv, atp_leftarrow_data;
	private LinearLayout atp_loading_linear, atp_hd_linear, atp_bottomwhole_linear,
			atp_data_layout, atp_calender_linear;
	public RelativeLayout atp_playbottom_relative;
	private RelativeLayout atp_bottom_layout, dc_right_arrow_layout,
			dc_left_arrow_layout;

	private SeekBar atp_seekbar;
	private ListView atp_listview;
	private FrameLayout videoWrapper;
	private FrameLayout videoWrapperimage;
	private PlayVideoFragment atp_play_fragment;
	private Context mContext;
	private boolean saveDataFlag = false;
	private int sdkVersion;
	private RecoderDownDBManager dbManager;
	public static ITFPlayActivity instance = null;
	private View viewTFCalendar;
	private CalendarView dc_calendar;
	private double memorySizeTotal;
	private double memorySizeVival;
	private LinearLayout tf_recoder_layout;
	private FrameLayout atp_topwhole_frame;
	private int densityDpi;
	private Handler mPlayHandler;
	
	private Handler mFileHandler;
	private PlayVideoImageFragment mPlayVideoImageFragment;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private MediaPlayerModel mediaPlayerModel;

	@Override
	public void backSurfaceCreated(SurfaceHolder holder) {
		// 标记播放器已销毁，并重新设置SurfaceHolder
		mTFPlayRecoderCache.mediaPlayerDescory = true;
		mediaPlayerModel.setSurfaceHolder(holder);
	}

	/**
	 * 在画布上绘制一个蓝色矩形
	 * **/
	public void ClearDraw(SurfaceHolder surfaceHolder) {
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas();
			synchronized (surfaceHolder) {
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				// A fixed blue rectangle is drawn from (100,30) to (140,50). The canvas is posted
				// in finally only when the lock succeeded.
				canvas.drawRect(new RectF(100, 30, 140, 50), paint);
			}
		} finally {
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}


	@Override
	public void backPauseBtn() {
		boolean checkIsPlaying = mediaPlayerModel.checkIsPlaying();
		// The pause flag is set in onPause on API 22, where the player is stopped instead of
		// paused. A plain playPause cannot resume it, so playback is restarted through message 7
		// at the saved position.
		if (mTFPlayRecoderCache.pause) {
			// Cancel the pending message 11 that setTitleTimeView schedules after 4 s, so it
			// cannot fire once the user has toggled playback.
			mPlayHandler.removeMessages(11);
			if (checkIsPlaying) {
				mediaPlayerModel.playPause();
				mediaPlayerSurfaceViewLayout.setPlayOrPause(false);// 暂停按钮
				mediaPlayerSurfaceViewLayout.setProgressBar(false);// 不显示进度请等待
			} else {
				mediaPlayerSurfaceViewLayout.setProgressBar(true);// 显示进度请等待
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("name", mTFPlayRecoderCache.videotime);
				// If the clip already played to the end (playReceive), restart it from 0 instead
				// of from the saved position.
				if (mTFPlayRecoderCache.isPlayReceive) {
					bundle.putInt("time", 0);
				} else {
					bundle.putInt("time", mTFPlayRecoderCache.position);
				}
				message.setData(bundle);
				message.what = 7;
				// 继续播放
				mPlayHandler.sendMessageDelayed(message, 1000);
				mediaPlayerSurfaceViewLayout.setPlayOrPause(true);// 播放按钮
			}
		} else {

			if (checkIsPlaying) {
				mediaPlayerModel.playPause();
				mediaPlayerSurfaceViewLayout.setPlayOrPause(false);// 暂停按钮
			} else {
				// If the clip finished, replay it from the start through message 7. Otherwise
				// playStart resumes the paused player where it stopped.
				if (mTFPlayRecoderCache.isPlayReceive) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("name", mTFPlayRecoderCache.videotime);
					bundle.putInt("time", 0);
					message.setData(bundle);
					message.what = 7;
					if(mTFPlayRecoderCache.mediaPlayerDescory){
						// 继续播放
						mPlayHandler.sendMessageDelayed(message, 1000);
					}else{
						// 继续播放
						mPlayHandler.sendMessage(message);
					}
				} else {
					mediaPlayerModel.playStart();
				}
				mediaPlayerSurfaceViewLayout.setPlayOrPause(true);// 播放按钮
			}
		}
	}

	@Override
	public void backFullScress() {
		onOptionsFullScreen();
	}

	@Override
	public void backOnStopTrackingTouch(int progress) {
		mediaPlayerModel.setPlayPosition(progress);
	}

	@Override
	public void backIsVisi(boolean b) {
		if (b) {
			atp_back_iv.setVisibility(View.VISIBLE);
			atp_cameraname_tv.setVisibility(View.VISIBLE);
		} else {
			atp_back_iv.setVisibility(View.GONE);
			atp_cameraname_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void setMaxProgressView(int i) {
		mediaPlayerSurfaceViewLayout.setSeekBarMax(i);
	}

	@Override
	public void setProgressView(int i) {
		// While the stopped-state pause flag is set, progress updates are ignored so the seek bar
		// keeps the saved position.
		if (!mTFPlayRecoderCache.pause) {
			mTFPlayRecoderCache.isPlayReceive = false;
			mediaPlayerSurfaceViewLayout.setSeekBar(i);
		}
	}

	@Override
	public void setTitleTimeView(String time) {
		// Any title-time update means playback is running again, so the finished-clip flag is
		// cleared.
		mTFPlayRecoderCache.isPlayReceive = false;
		mediaPlayerSurfaceViewLayout.setTitleTime(mTFPlayRecoderCache.cacheMess, time);
		sendMainHandleMessage();
		requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
		if (mTFPlayRecoderCache.pause) {
			mPlayHandler.sendEmptyMessageDelayed(11, 4000);
		}
	}

	@Override
	public void playReceive() {
		mTFPlayRecoderCache.isPlayReceive = true;
		mediaPlayerSurfaceViewLayout.setPlayCompale();
	}

	@Override
	public void errorCallBack(String message) {
		String censusString = message;

		// The message must contain "RCC Viewer/", an "_" and a "." in that order. The uid is the
		// text between "RCC Viewer/" and "_", and the time is the text between "_" and ".". If one
		// is missing, substring throws.
		String uid = censusString.substring(censusString.indexOf("RCC Viewer/")
				+ "RCC Viewer/".length(), censusString.indexOf("_"));
		String time = censusString.substring(censusString.indexOf("_") + 1,
				censusString.indexOf("."));
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("time", time);
		msg.setData(bundle);
		msg.what = 7;
		mFileHandler.sendMessage(msg);
		// After reporting the failed file, playback is retried with the cached path, message,
		// size, position, name and time.
		goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess,
				mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos,
				mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean playChoiceFlag = mTFPlayRecoderCache.playChoiceFlag;
	}

	@Override
	protected void onPause() {
		cancelTimer();
		
		if (mTFPlayRecoderCache.playChoiceFlag) {
			// API 22 (Android 5.1) stops the player and keeps the position. Other versions pause
			// it. backPauseBtn checks the pause flag to choose how to resume.
			if (sdkVersion == 22) {// Android 5.1
				mTFPlayRecoderCache.pause = true;
				mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(true);
				mTFPlayRecoderCache.position = mediaPlayerModel.playStop();
				mediaPlayerSurfaceViewLayout.setPlayOrPause(false);// 暂停按钮
			} else {
				mTFPlayRecoderCache.position = mediaPlayerModel.playPause();
				mediaPlayerSurfaceViewLayout.setPlayOrPause(false);// 暂停按钮
			}
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 获取系统总内存
		private void getTotalMemory() {
			// 系统内存信息文件
			String str1 = "/proc/meminfo";
			String str2;
			// 字符串数组
			String[] arrayOfString;
			double size_total = 0;
			long initial_memory = 0;

			try {
				FileReader localFileReader = new FileReader(str1);
				BufferedReader localBufferedReader = new BufferedReader(localFileReader,
						8192);

				str2 = localBufferedReader.readLine();
				LogTools.e("memory", "getTotalMemory---str2=" + str2);
				// 以一个或多个空格为分割符
				arrayOfString = str2.split("\\s+");
				for (String num : arrayOfString) {
					LogTools.e("memory", "getTotalMemory---num=" + num);
				}

				LogTools.e("memory",
						"getTotalMemory---KB---arrayOfString[1]="
								+ Integer.valueOf(arrayOfString[1]).intValue());
				// The first line of /proc/meminfo looks like "MemTotal: 3900000 kB", so index 1
				// after the whitespace split holds the size in kB.
				size_total = Integer.valueOf(arrayOfString[1]).intValue();
				LogTools.e("memory", "getTotalMemory---MB---length=" + size_total / 1000);
				LogTools.e("memory",
						"getTotalMemory---GB---length=" + size_total / 1000 / 1000);
				// 获取系统总内存 =GB
				this.memorySizeTotal = size_total / 1000 / 1000;
				localBufferedReader.close();
			} catch (IOException e) {
			}
			// initial_memory is never assigned, so this log always shows a size of zero.
			LogTools.e("memory", "getTotalMemory---size=" + Formatter.formatFileSize(
					getBaseContext(), initial_memory));
		}

		// 获取当前可用内存
		private void getAvailMemory() {// 获取android当前可用内存大小
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			MemoryInfo mi = new MemoryInfo();
			am.getMemoryInfo(mi);
			// mi.availMem; 当前系统的可用内存
			LogTools.e("memory", "getAvailMemory---B---mi.availMem=" + mi.availMem);
			double availMem = mi.availMem;
			LogTools.e("memory", "getAvailMemory---KB---length=" + availMem / 1024);
			LogTools.e("memory",
					"getAvailMemory---MB---length=" + availMem / 1024 / 1024);
			LogTools.e("memory",
					"getAvailMemory---GB---length=" + availMem / 1024 / 1024 / 1024);
			// availMem is in bytes and is divided by 1024 three times, so 2,147,483,648 bytes
			// gives 2.0. This is a binary scale, unlike the total memory figure.
			this.memorySizeVival = availMem / 1024 / 1024 / 1024;

			LogTools.e("memory", "getAvailMemory---mi.availMem=" + mi.availMem);
			LogTools.e("memory", "getAvailMemory---size=" + Formatter.formatFileSize(
					getBaseContext(), mi.availMem));
		}

		// 判断设备底部是否有虚拟按键-1
		public boolean checkDeviceHasNavigationBar(Context activity) {
			// 通过判断设备是否有返回键、菜单键(不是虚拟键,是手机屏幕外的按键)来确定是否有navigation bar
			boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
			boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

			// A navigation bar is assumed only when the device has neither a permanent menu key
			// nor a hardware back key.
			if (!hasMenuKey && !hasBackKey) {
				return true;
			}
			return false;
		}

		// 判断设备底部是否有虚拟按键-2
		public boolean checkDeviceHasNavigationBar1(Context activity) {
			boolean hasNavigationBar = false;
			Resources rs = activity.getResources();
			int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0) {
				hasNavigationBar = rs.getBoolean(id);
			}
			try {
				// SystemProperties is reached through reflection. If qemu.hw.mainkeys is "1" it
				// forces no bar, and "0" forces a bar. Any other value, or a failed lookup, leaves
				// the config_showNavigationBar result unchanged.
				Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
				Method m = systemPropertiesClass.getMethod("get", String.class);
				String navBarOverride = (String) m
						.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
				if ("1".equals(navBarOverride)) {
					hasNavigationBar = false;
				} else if ("0".equals(navBarOverride)) {
					hasNavigationBar = true;
				}
			} catch (Exception e) {

			}
			return hasNavigationBar;
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (checkDeviceHasNavigationBar(ITFPlayActivity.this)
				&& checkDeviceHasNavigationBar1(ITFPlayActivity.this)) {
			LogTools.saveLog("tf_play", "onCreate---low");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 清除透明导航栏
		} else {
			LogTools.saveLog("tf_play", "onCreate---high");
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 清除透明状态栏
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 清除透明导航栏
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tf_play);
		BaseApplication.getInstance().addActivity(this);

		sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		LogTools.saveLog("tf_play", "sdkVersion=" + sdkVersion);

		// 获取系统总内存
		getTotalMemory();
		// Playback starts in HD (isHD = 1) only when total memory, in the decimal GB worked out by
		// getTotalMemory, is at least 2.8 and the API level is 23 or higher. For example 3,900,000
		// kB gives 3.9 and passes, while 2,700,000 kB gives 2.7 and falls back to 0.
		if (memorySizeTotal >= 2.8 && sdkVersion >= 23) {
			isHD = 1;
		} else {
			isHD = 0;
		}
		saveDataFlag = false;

		mContext = this;
		instance = ITFPlayActivity.this;

		// The database is opened and closed right away, so it is not held open while the activity
		// runs.
		if (dbManager == null) {
			// 创建RecoderDownDBManager数据库管理实例
			dbManager = new RecoderDownDBManager(this);
			dbManager.open();
		} else {
			dbManager.open();
		}
		dbManager.close();
		// 初始化视图组件
		initViews();
		// 初始化数据
		initValues();
		// 初始化监听组件
		initListener();
	}

	/** 像素转换 **/
	private static int dip2px(Context ctx, float f) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example 10 dp at density 1.5 gives 15.5,
		// which becomes 15.
		return (int) (f * scale + 0.5f);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		tf_recoder_layout = (LinearLayout) findViewById(R.id.tf_recoder_layout);

		atp_topwhole_frame = (FrameLayout) findViewById(R.id.atp_topwhole_frame);
		this.getWindowManager().getDefaultDisplay().getWidth();
		this.getWindowManager().getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		// Screens at 240 dpi or below get a 180 dp video frame, and denser screens get 200 dp.
		if (densityDpi <= 240) {
			LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (ScreenUtils.dipConvertPx(mContext, 180)));
			atp_topwhole_frame.setLayoutParams(pLayout);
		} else {
			LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					(int) (ScreenUtils.dipConvertPx(mContext, 200)));
			atp_topwhole_frame.setLayoutParams(pLayout);
		}

		atp_back_iv = (ImageView) findViewById(R.id.atp_back_iv);
		atp_cameraname_tv = (TextView) findViewById(R.id.atp_cameraname_tv);
		atp_loading_linear = (LinearLayout) findViewById(R.id.atp_loading_linear);
		atp_hd_linear = (LinearLayout) findViewById(R.id.atp_hd_linear);
		atp_hd_text = (TextView) findViewById(R.id.atp_hd_text);
		atp_hd_view = (ImageView) findViewById(R.id.atp_hd_view);
		videoWrapper = (FrameLayout) findViewById(R.id.videoWrapper);
		FragmentManager fm = getFragmentManager();
		atp_play_fragment = (PlayVideoFragment) fm
				.findFragmentById(R.id.videoFragment);

		// 图片
		videoWrapperimage = (FrameLayout) findViewById(R.id.videoWrapperimage);
		mPlayVideoImageFragment = (PlayVideoImageFragment) fm
				.findFragmentById(R.id.videoFragmentimage);
		mediaPlayerSurfaceViewLayout = (SurfaceViewLayout) findViewById(R.id.mediaPlayerSurfaceViewLayout);
		// The callback must be registered before the model is created, because the surface
		// callbacks use mediaPlayerModel and mTFPlayRecoderCache.
		mediaPlayerSurfaceViewLayout.setMediaPlayViewCallBack(this);
		// 初始化模型类
		mediaPlayerModel = new MediaPlayerModel(this);
		// 设置播放回调接口
		mediaPlayerModel.setMediaPlayCallBack(this);
		// mediaPlayerSurfaceViewLayout 组件控件
		atp_play_time_tv = (TextView) findViewById(R.id.atp_play_time_tv);
		atp_playbottom_relative = (RelativeLayout) findViewById(R.id.atp_playbottom_relative);
		fpv_pause_iv = (ImageView) findViewById(R.id.fpv_pause_iv);
		atp_seekbar = (SeekBar) findViewById(R.id.atp_seekbar);
		imageFullScreen = (ImageView) findViewById(R.id.imageFullScreen);
		atp_bottom_layout = (RelativeLayout) findViewById(R.id.atp_bottom_layout);
		atp_bottomwhole_linear = (LinearLayout) findViewById(R.id.atp_bottomwhole_linear);
		// ****************显示录像文件
		atp_data_layout = (LinearLayout) findViewById(R.id.atp_data_layout);
		atp_leftarrow_data = (ImageView) findViewById(R.id.atp_leftarrow_data);
		atp_leftarrow_iv = (ImageView) findViewById(R.id.atp_leftarrow_iv);
		atp_rightarrow_iv = (ImageView) findViewById(R.id.atp_rightarrow_iv);

		atp_leftarrow_tv = (TextView) findViewById(R.id.atp_leftarrow_tv);
		atp_title_center_tv = (TextView) findViewById(R.id.atp_title_center_tv);
		atp_rightarrow_tv = (TextView) findViewById(R.id.atp_rightarrow_tv);

		atp_listview = (ListView) findViewById(R.id.atp_listview);

		// ****************显示
		atp_calender_linear = (LinearLayout) findViewById(R.id.atp_calender_linear);
		// The calendar layout is inflated into atp_calender_linear first, so the dc_* lookups that
		// follow can find its child views.
		viewTFCalendar = LayoutInflater.from(this).inflate(
				R.layout.tf_calendar, null);
		atp_calender_linear.addView(viewTFCalendar);
		// ****************显示
		dc_year_tv = (TextView) findViewById(R.id.dc_year_tv);
		dc_month_tv = (TextView) findViewById(R.id.dc_month_tv);
		dc_cancel_iv = (ImageView) findViewById(R.id.dc_cancel_iv);
		dc_left_arrow_layout = (RelativeLayout) findViewById(R.id.dc_left_arrow_layout);
		dc_left_arrow_iv = (ImageView) findViewById(R.id.dc_left_arrow_iv);
		dc_right_arrow_layout = (RelativeLayout) findViewById(R.id.dc_right_arrow_layout);
		dc_right_arrow_iv = (ImageView) findViewById(R.id.dc_right_arrow_iv);
		dc_calendar = (CalendarView) findViewById(R.id.dc_calendar);

	}

	
}
