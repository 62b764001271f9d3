/*
 * Browses and plays recordings stored on a camera's memory card, and downloads chosen recordings
 * to the phone. initListener binds BridgeService and asks the device for the file list in pages of
 * 500. callBackRecordFileSearchResult and LoadMoreData collect the pages into lists, and dealData
 * groups them by the first eight characters of each path into groupList and childMap, which feed
 * the calendar, the day arrows and the list adapter. Picking a row calls goToPlay, which plays a
 * downloaded mp4 through MediaPlayerModel when the local database marks it "ok", and otherwise
 * starts native playback. Native frames, audio and status codes arrive in
 * CallBack_Activity_TFCardPlayback and are passed to handlers, which share their state through
 * TFPlayRecoderCache. Database and file checks run on the looper of MyFileThread.
 */
package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import vstc.HTDFD.bean.PlayBackBean;
import vstc.HTDFD.db.RecoderDownDBManager;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.sdvideo.PlayVideoFragment;
import vstc.HTDFD.sdvideo.PlayVideoImageFragment;
import vstc.HTDFD.sdvideo.PlayViewHolder;
import vstc.HTDFD.sdvideo.PlayViewImageHolder;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.AudioPlayer;
import vstc.HTDFD.utilss.CustomBuffer;
import vstc.HTDFD.widgets.CalendarView;
import vstc.HTDFD.widgets.ResultDialog;
import vstc.HTDFD.widgets.SurfaceViewLayout;
import vstc.HTDFD.widgets.common.ExitLoginDialog;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.utils.Tools;
import vstc.HTDFD.utilss.LogTools;
import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.utils.ScreenUtils;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import java.util.HashMap;
import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.activity.tools.AutoToast;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.utils.DateUtils;
import vstc.HTDFD.utilss.SystemVer;
import android.os.Environment;
import java.io.File;
import android.view.ViewGroup;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.GregorianCalendar;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.CustomBufferData;
import vstc.HTDFD.utilss.CustomBufferHead;
import android.os.Looper;
import vstc.HTDFD.data.RecoderDownInfo;
import android.widget.BaseAdapter;
import android.widget.Toast;
import vstc.HTDFD.utils.FileUtils;
import vstc.HTDFD.widgets.ProgressWheel;

/**
 * TF回放界面
 *
 * Screen for playing recordings from the camera's TF card. It lists the recordings by day, lets
 * the user pick a day in a calendar, and plays the chosen file. Native playback callbacks arrive
 * through BridgeService.PlayBackTFInterface.
 *
 * 录像回放的界面
 *
 * Receives SD-card playback callbacks from BridgeService and media/view callbacks, and forwards
 * decoded data to the UI through handlers.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private SurfaceViewLayout.MediaPlayViewCallBack mediaPlayView;
	/**
	 * Created in initViews with this activity as its callback; onDestroy stops, resets and
	 * releases it and then sets the field to null.
	 */
	private MediaPlayerModel mediaPlayerModel;//播放sd卡视频用的


    /**
     * Throttles taps on the recording list: the item click disables the list and starts this
     * timer, and onFinish enables the list again once the time runs out (1500 ms from startTimer).
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         *
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            #start() until the countdown is done and onFinish()
         *            is called.
         * @param countDownInterval 之后调用 onTick(long)
         *                          的间隔时间
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long secs = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            // 倒计时结束后重新启用列表点击
            atp_listview.setEnabled(true);
        }

    }

    /**
     * Read from the launching intent in initValues; strDid is passed to every NativeCaller call
     * and is compared with the did of each callback so that events from other devices are ignored.
     */
    private String strDid, strName, strPwd, strUser;
    private static final String TAG = "ITFPlayActivity";
    private static final String DEBUG_DB = "RecoderDB";
	/**
	 * Set to the running screen in onCreate, so other code can reach it through the class.
	 */
	public static ITFPlayActivity instance = null;
    /**
     * Set in onServiceConnected; it stays null until binding finishes, which is why onDestroy
     * checks it before it unbinds.
     */
    private BridgeService mBridgeService;

    /** 标题 **/
    // 全屏和半屏标题头
    public ImageView atp_back_iv;
    private ImageView imageFullScreen;
    public TextView atp_cameraname_tv;
    private TextView atp_title_center_tv;
    private LinearLayout atp_bottomwhole_linear, atp_hd_linear;
    private TextView atp_hd_text;
    private ImageView atp_hd_view;
    private FrameLayout videoWrapper;// 播放的视频的布局
    private FrameLayout videoWrapperimage;
    // 视频显示
    private PlayVideoFragment atp_play_fragment;
    private PlayVideoImageFragment mPlayVideoImageFragment;
	// 暂停按钮
	private ImageView fpv_pause_iv;// 播放暂停的按钮
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private SurfaceView meidaPlayersurfaceVIew;
	private LinearLayout atp_loading_linear;//加载缓冲
	//控件
	public RelativeLayout atp_playbottom_relative;// 底部的布局
    private LinearLayout tf_recoder_layout;
    private FrameLayout atp_topwhole_frame;

    /**
     * Last argument of every NativeCaller.StartPlayBack call; onCreate sets it to 1 only when
     * total memory is at least 2.8 (in the units of getTotalMemory) and the SDK level is at least
     * 23, and to 0 otherwise.
     */
    private int isHD = 1;
    private boolean saveDataFlag = false;
    /**
     * Holds type-6 audio frames from the playback callback for audioPlayer to drain; StartAudio
     * and StopAudio both clear it so that stale audio is not played after a switch.
     */
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private Context mContext;
    private static final int FILE_CHECK = 0x01;
    private static final int LIST_CHECK = 0x02;

    private static final int FILE_UPDATE = 0x03;
    private static final int FIRST_UPDATE = 0x04;
    private static final int CACLE_UPDATE = 0x05;
    private static final int AUDIO_CHECK = 0x06;
    private Bitmap bitmap = null;



    /**
     * Same value as the literal start code written into each audio buffer head in
     * CallBack_Activity_TFCardPlayback.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;

    /** 进度条 **/
    // seekbar
    private SeekBar atp_seekbar;
	private TextView atp_play_time_tv;// 时间
    private boolean isPlaySeekBar = false;
    /**
     * Set in initValues from SystemVer.supportVR60, using the firmware version that getSystemVer
     * reads from shared preferences for this device.
     */
    private boolean isVRPlay = false;
    // TF卡视频列表
    private LinearLayout atp_data_layout;

    /**
     * Maps a day key (the first eight characters of a recording path) to that day's recordings;
     * dealData builds it and selectSort orders each list with the largest timestamp first.
     */
    private Map<String, ArrayList<PlayBackBean>> childMap;
    /** consctance **/
    private View viewTFCalendar;
    private static final int LOADING_DOWN = 0x01;
    private static final int LOADIMG_PROGRESS = 0x02;
    private static final int LOADIMG_SUCCESS = 0x03;
    private static final int LOADIMG_START = 0x04;
    private static final int LOADIMG_ERROR = 0x05;
    private static final int LOADIMG_RESTART = 0x06;
    private static final int MEDIA_ERROR = 0x07;
    private static final int MEDIAPLAY = 0x07;
    private static final int NATIVEPLAY = 0x08;
    private static final int CALEARPLAY = 0x09;
    private static final int RESUME_MAIN = 0x0a;
    private static final int SURFACE_SPICEAL = 0x0b;
    private static final int LISTVIEW_SWITCH = 0x0c;

    public static int deviceType = -1;
    /**
     * Set on each video frame: true for frame types 16 and 17 and false for the other types. While
     * it is true and a download runs, seek-bar drags are refused; the back key picks dialog 9
     * instead of 8; exit() stops playback instead of pausing it.
     */
    private boolean h264Orh265 = false;
    /** 列表显示 **/
    private ListView atp_listview;
    /**
     * Total file count reported by the device in each search result; LoadMoreData stops asking for
     * pages once the received count reaches it.
     */
    private int fileTFCount = 0;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    /**
     * Page count reported by the device; currentPageIndex is the zero-based page last requested,
     * starting at 0 in initListener.
     */
    private int TotalPageSize = 0;
    private int currentPageIndex = 0;
    /**
     * Page size; the file-list requests pass the same number as a literal 500.
     */
    private final int requestNum = 500;
    private final int PARAMS=1;
	private int remove_num=10;

    /** 日历 **/
    private LinearLayout atp_calender_linear;
    private TextView atp_leftarrow_tv;
    private ImageView atp_leftarrow_iv, atp_rightarrow_iv;
    private TextView atp_rightarrow_tv;
    private RelativeLayout atp_bottom_layout;
    private ImageView atp_leftarrow_data;

    private CalendarView dc_calendar;
    private TextView dc_year_tv;
    private TextView dc_month_tv;
    private ImageView dc_left_arrow_iv;
    private RelativeLayout dc_left_arrow_layout;
    private RelativeLayout dc_right_arrow_layout;
    private ImageView dc_right_arrow_iv;
    private ImageView dc_cancel_iv;

    /**
     * Scratch values that showTime and showTimeShort overwrite on every call with the parsed start
     * time of the current recording, before they add the elapsed seconds.
     */
    private int old_years, old_months, old_days, old_hours, old_mins, old_secs;
    /**
     * Month of today with no leading zero, set in initValues and passed to the calendar.
     */
    private String currentMonth;
    // 当前月数
    private String currentTime;
    /**
     * Two months before the current month, taken as a plain integer; for a month of 7 it is 5.
     */
    private int beforeMonth;
    // 上个月份
    private ArrayList<String> preMonthList;
    // 上上个月份
    private ArrayList<String> prePreMonthList;
    // 当前月份
    private ArrayList<String> currentMonthList;

    // 判断日历是否更新
    private boolean sStatusCalender;
	/**
	 * While true, requestUpdate keeps the playback bar and the time label hidden during native
	 * playback.
	 */
	public boolean requestVisi=false;
    // 日历点击的日期数据
    private ArrayList<PlayBackBean> clickData;

    // 清除气泡时的信息显示
    private ExitLoginDialog exitLoginDialog;
	private ExitLoginDialog exitTFRecordDialog;//取消录像下载的提示框
    // 提示显示
    private ResultDialog resultDialog;

    /** 数据库 **/
    //下载数据库管理
    private RecoderDownDBManager dbManager;
    /** 进度条 **/
    private CustomProgressDialog progressDialog;
    /** TF卡播放进度信息类 **/
    private TFPlayRecoderCache mTFPlayRecoderCache;
	/**
	 * API level read in onCreate; onPause uses the value 22 to decide between stopping and pausing
	 * the local player.
	 */
	private int sdkVersion=0;
    
    //计时结束后重新启用录像列表
    private MyCountDownTimer timer;
	/** 系统密度 **/
	private int densityDpi=480;

    /**
     * Distinct day keys, in the order the device first listed them. currentIndex points into this
     * list, and the three labels of the day strip show neighbouring entries.
     */
    private ArrayList<String> groupList;
    // 日历点击回传的数据
    private ArrayList<PlayBackBean> currentMapValue;
    /**
     * Every PlayBackBean received across all pages; tfRecorderListCheckUpdataDB also matches
     * database rows against it.
     */
    private List<PlayBackBean> lists;

	/**
	 * Number of entries in lists when the last page ended; dealData groups only this many entries.
	 */
	private int size=0;
	private int whVedioView=0,heightVedioView=0;
	
	// 开始时间
	// 结束时间
	private long startTime = 0, VrSleepTime = 0;

	private long startTimeM = 0, VrSleepTimeM = 0;
	// 是否第一次进入开始时间
	private boolean startfLAG = false;
	private boolean startfLAGM = false;
    /**
     * Index into groupList of the date shown in the centre title. Higher indices are drawn to the
     * left, so the left arrow moves to currentIndex + 1 and the right arrow to currentIndex - 1.
     */
    //后退和前进的按钮 以及list的数据改变
    private int currentIndex = 0, currentIndexResult = -1;
    /**
     * Runs on the main looper. Cases 1 and 6 refresh the selected row's download icon, 3, 4 and 5
     * handle the end, start and failure of a download, 10 ends the first load and 12 closes the
     * calendar.
     */
    private MainHandler mMainHandler;
    // 文件检查线程
    private MyFileThread fileStatusThread;
    /**
     * Details of a recording passed in through intent extras. They are used only while
     * notitionCall is true, and initValues sets notitionCall to false right after it reads the
     * extra.
     */
    private int notitionmpos, notitionsize;
    private String notitionpath, notitionnameFile, notitionmess;
    // 通知栏是否调用改变UI的通知
    private boolean notitionCall;
    // 退出播放时保存当前数据
    private int savempos, savesize;
    private String savepath, savenameFile, savenmess, saveTime, saveUid;
    private String notitionmTime;
	/**
	 * One-shot flag. goToPlay sets it (unless notitionCall is set); the next sendMainHandleMessage
	 * clears it and posts MainHandler case 1 one second later. sendMainHandleMessageRestart posts
	 * only while it is false.
	 */
	private boolean sendMainHandleStatus=false;
	/**
	 * Set by the StartAudio thread and cleared by the StopAudio thread. The playback callback asks
	 * the file thread to start audio only while it is false, so audio starts once per playback on
	 * the first audio frame.
	 */
	private boolean audioStart=false;
    /**
     * memorySizeTotal is the meminfo kB value divided by 1000 twice; memorySizeVival is availMem
     * in bytes divided by 1024 three times.
     */
    private double memorySizeTotal, memorySizeVival;
	
	/**
	 * The same 1500 and 500 ms values appear as literals in startTimer.
	 */
	private final long TIME = 1500, INTERVAL = 500;
	// 播放 音频视频 总控制
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			
			mTFPlayRecoderCache.videodata = (byte[]) msg.obj;// H264数据
			
			int width = bd.getInt("width");
			int height = bd.getInt("height");
			mTFPlayRecoderCache.videoDataLen = bd.getInt("len");
			int times = bd.getInt("time");
			float pos=bd.getFloat("pos");
			float cachePOS=bd.getFloat("cachePOS");
			
			
			// Skipped while the user drags the bar (trackPos). pos runs from 0 to 1 and becomes
			// seek-bar units of progressTotal 10000, so 0.25 gives 2500. After a seek, setProgress
			// holds the target and the bar only moves once the reported position reaches it.
			// Example: with target 6000 and backup -1, a report of 5800 is ignored and 6010 moves
			// the bar and sets backup to 6000; after that every report moves the bar.
			if(!mTFPlayRecoderCache.trackPos){
				mTFPlayRecoderCache.receiveSize=(int)(pos*10000);
				if(mTFPlayRecoderCache.receiveSize<=mTFPlayRecoderCache.progressTotal){
					if(mTFPlayRecoderCache.setProgress!=mTFPlayRecoderCache.setProgressBackup){
						if(mTFPlayRecoderCache.setProgress<=mTFPlayRecoderCache.receiveSize){
							atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
							mTFPlayRecoderCache.setProgressBackup=mTFPlayRecoderCache.setProgress;
						}
					}else{
						atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
					}
				}
			}
			// Lets onProgressChanged update the buffered mark from now on; goToPlay clears it for
			// each new file.
			mTFPlayRecoderCache.isRefPro = true;

			// The buffered fraction uses the same scale for the secondary progress; values above
			// progressTotal are not drawn.
			mTFPlayRecoderCache.cacheReceive=(int)(cachePOS*10000);//缓冲
			if(mTFPlayRecoderCache.cacheReceive<=mTFPlayRecoderCache.progressTotal){
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
			}

			// firstTime is the first non-zero timestamp of this file. The label shows the start
			// time from the file name plus (times - firstTime) seconds. Example: with a first
			// timestamp of 1000, a current one of 1075 and a start of 10:20:30, the label reads
			// 10:21:45. A timestamp earlier than firstTime becomes the new base.
			if (mTFPlayRecoderCache.firstTime == 0 && times != 0) {
				mTFPlayRecoderCache. firstTime = times;
			}
			if (times > 0 && times - mTFPlayRecoderCache.firstTime > 0
					&& mTFPlayRecoderCache.firstTime > 0) {
				String str =showTimeShort(times-mTFPlayRecoderCache.firstTime);
				if (!str.equals(atp_play_time_tv.getText().toString())) {
					atp_play_time_tv.setText(str);
				}
			} else if (times > 0 && times - mTFPlayRecoderCache.firstTime < 0&& mTFPlayRecoderCache.firstTime > 0) {
				mTFPlayRecoderCache.firstTime = times;
			}


			// Created lazily on the first frame and laid out again on every frame.
			if(mPlayViewImageHolder==null){
				mPlayViewImageHolder=new PlayViewImageHolder(ITFPlayActivity.this);
			}
			if(mPlayViewImageHolder!=null)mPlayViewImageHolder.onReLayout();
			// Byte size of a 4:2:0 YUV frame: one full-size luma plane plus two quarter-size
			// chroma planes, so 1280x720 gives 1382400.
			int len = width*height * 3 / 2;
			switch (msg.what) {
			case 1:{
				// Switches the screen to the native-playback layout before the frame is drawn.
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag,false,false);
				PPPManager.VideoFrame yuv=new PPPManager.VideoFrame();
				yuv.videoBuffer=mTFPlayRecoderCache.videodata;
				yuv.width=width;
				yuv.height=height;
				yuv.h264Data=1;
				yuv.length=len;
				yuv.sampleTime=times;
				atp_play_fragment.displayVideoFrame(yuv);
				
				// trackPlay is set when the user presses the pause button, so frames still queued
				// cannot set the icon back to playing; goToPlay clears it.
				if(!mTFPlayRecoderCache.trackPlay){//状态拖动不显示为播放
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
				}
				
				break;
			}
			// Scales the decoded image to the screen: width by 3/4 in portrait, so 1080 wide gives
			// 1080x810, and the full screen in landscape. When decoding fails, the frame is
			// dropped.
			case 2:{
				requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag,false, false);
				mPlayVideoImageFragment.setViewVisible(true);
				Bitmap img = BitmapFactory.decodeByteArray(mTFPlayRecoderCache.videodata, 0, mTFPlayRecoderCache.videoDataLen);
				if (img == null) return;
				int w=getWindowManager().getDefaultDisplay().getWidth();
				int h=getWindowManager().getDefaultDisplay().getHeight();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					bitmap = Bitmap.createScaledBitmap(img, w, w*3/4, true);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					bitmap = Bitmap.createScaledBitmap(img, w, h, true);
				}
				mPlayVideoImageFragment.displayVideoBitmap(bitmap);
				break;
			}
			case 3:{
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag,false, false);
				PPPManager.VideoFrame FramejVideoFrame=new PPPManager.VideoFrame();
				FramejVideoFrame.videoBuffer=mTFPlayRecoderCache.videodata;
				FramejVideoFrame.width=width;
				FramejVideoFrame.height=height;
				FramejVideoFrame.h264Data=1;
				FramejVideoFrame.length=len;
				FramejVideoFrame.sampleTime=times;
				atp_play_fragment.displayVrFrame(FramejVideoFrame);
				if(!mTFPlayRecoderCache.trackPlay){
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Handles playback status on the main thread. what 1 is posted two seconds after a seek ends
	 * and clears trackPos. The callback maps type 100 to 3, type 1000 to 4 (one second later),
	 * type -1 to 5 and type -2 to 6.
	 */
	private Handler setHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogTools.print("msg.what=" + msg.what);
			switch (msg.what) {
			case 1:// seek stop tracking touch
				mTFPlayRecoderCache.trackPos = false;
				break;
			case 3: {// 播放结束
				// While a download is marked running (3), schedules MainHandler case 5, which
				// resets the row's download icon.
				if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
					Message mMessage=new Message();
					mMessage.what=5;
					mMainHandler.sendMessageDelayed(mMessage, 1000);
				}
				
				mTFPlayRecoderCache.audioLock=false;
				// playReceive makes the next press of the pause button restart the file through
				// goToPlay instead of resuming.
				mTFPlayRecoderCache.playReceive = true;
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);// 进度条达到最终位置
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();// 关闭播放声音
				// 当全屏的时候，播放结束，恢复竖屏
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			case 4: {
				// Drops copies of this message that repeated 1000 callbacks may have queued.
				setHandler.removeMessages(4);
				NativeCaller.StopPlayBack(strDid);
				// Stops playback and sends the device a set_recordsch command for channel 1, built
				// with the stored password; the screen then hides the video and shows the
				// DVlowConfigureRemind text.
				NativeCaller.TransferMessage(strDid, "set_recordsch.cgi?record_chnl=1&loginuse=admin&loginpas="
						+ strPwd + "&user=admin&pwd=" + strPwd, 1);
				
				StopAudio();// 关闭播放声音
				atp_playbottom_relative.setVisibility(View.GONE);// 隐藏底部的布局
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false,strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if(mPlayViewImageHolder!=null){
					mPlayViewImageHolder.hideImageView();
				}
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true,false,getResources().getString(R.string.DVlowConfigureRemind));
				break;
			}
			case 5:{
				if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
					Message mMessage=new Message();
					mMessage.what=5;
					mMainHandler.sendMessageDelayed(mMessage, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);// 进度条达到最终位置
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();// 关闭播放声音
				// 当全屏的时候，播放结束，恢复竖屏
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			case 6:{
				if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
					Message mMessage=new Message();
					mMessage.what=5;
					mMainHandler.sendMessageDelayed(mMessage, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);// 进度条达到最终位置
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();// 关闭播放声音
				atp_playbottom_relative.setVisibility(View.GONE);// 隐藏底部的布局
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false,strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if(mPlayViewImageHolder!=null){
					mPlayViewImageHolder.hideImageView();
				}
				
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true,false,getResources().getString(R.string.connect_failed));
				// 当全屏的时候，播放结束，恢复竖屏
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Restarts native playback of the current file from offset 0; setPPPPMsgNotifyData posts it
	 * when the connection reports param 11.
	 */
	private Handler p2pHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
					NativeCaller.StopPlayBack(strDid);
					NativeCaller.StartPlayBack(strDid,mTFPlayRecoderCache.filepath, 0,
							mTFPlayRecoderCache.totalSize, mTFPlayRecoderCache.CachePath,Tools.getPhoneSDKIntForPlayBack(), isHD);
			}
		}
	};
	/**
	 * Adds each frame size reported by CallBackOriFramLen to cacheReceive; mHandler overwrites
	 * cacheReceive from cachePOS on the next video frame.
	 */
	private Handler cacheHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle mBundle=msg.getData();
			int oneFramesize=mBundle.getInt("oneFramesize");
			mTFPlayRecoderCache.cacheReceive+=oneFramesize;
		};
	};
	/**
	 * Posted when a page of the file list ends: it takes the count received so far and lets
	 * LoadMoreData either request the next page or build the lists.
	 */
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				size = lists.size();
				LoadMoreData();
			}
		}
	};
	/**
	 * Controls the players. what 7 plays the downloaded strDid_name.mp4 at the given time, 8
	 * starts native playback with the path, size and cache folder, 9 stops audio, both players and
	 * queued frames, and 11 removes the pause overlay.
	 */
	private Handler mPlayHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 7: // 切换
			// The flag set by backSurfaceCreated is used up here, so later plays are not delayed
			// again.
			if (mTFPlayRecoderCache.mediaPlayerDescory) {
				mTFPlayRecoderCache.mediaPlayerDescory = false;
			}
			mediaPlayerModel.playStop();
			bundle = msg.getData();
			String name = bundle.getString("name");
			int time = bundle.getInt("time");
			// A time of 0 starts the file from its beginning; any other value resumes at the saved
			// position.
			if (time == 0) {
				goToMediaPlay(strDid + "_" + name + ".mp4", 0);
			} else {
				goToMediaPlay(strDid + "_" + name + ".mp4", time);
			}
			break;
		case 8://本地文件
			mediaPlayerModel.playStop();
			bundle = msg.getData();
			String path = bundle.getString("path");
			int totalSize = bundle.getInt("totalSize");
			String cachePath = bundle.getString("cachePath");
			
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--------------------------------------------");
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--strDid="+strDid);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--path="+path);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--totalSize="+totalSize);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--cachePath="+cachePath);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--sdk="+Tools.getPhoneSDKIntForPlayBack());
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--isHD="+isHD);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--mTFPlayRecoderCache.playStatus="+mTFPlayRecoderCache.playStatus);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--------------------------------------------");
			
			// Native playback always starts at offset 0; isHD chooses the quality mode.
			NativeCaller.StartPlayBack(strDid, path, 0, totalSize, cachePath,Tools.getPhoneSDKIntForPlayBack(),isHD);
			break;
		case 9:// 暂停
			mediaPlayerModel.playStop();
			StopAudio();
			NativeCaller.StopPlayBack(strDid);
			mHandler.removeCallbacksAndMessages(null);
			break;
		// Posted four seconds after playback resumes from the paused state of onPause, to clear
		// the dimmed bottom bar and the spinner.
		case 11:
			mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
			mediaPlayerSurfaceViewLayout.setProgressBar(false);
			mTFPlayRecoderCache.pause=false;
			break;
		default:
			break;
		}
	};
};
    /**
     * Assigned inside MyFileThread.run once that thread's looper is prepared, so its cases run off
     * the UI thread; exit() quits that looper.
     */
    private Handler mFileHandler;

	/**
	 * On connect, registers this activity with the service for playback video; when the intent
	 * carries DB1 = true it also sends the device a low-power wake-up.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
            if (getIntent().getBooleanExtra("DB1", false)) {
            	NativeCaller.MagLowpowerAwakenDevice(strDid);
            }
            if(notitionCall){
            	
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
    private PlayViewHolder mViewHolder;
    private PlayViewImageHolder mPlayViewImageHolder;

	/**
	 * A new surface means the player must attach a new holder; mediaPlayerDescory makes the next
	 * local play wait one second through mPlayHandler.
	 */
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
		// Draws a fixed 40x20 blue rectangle from (100,30) to (140,50); the canvas is posted back
		// in finally whenever lockCanvas returned one.
		Canvas canvas = null;
		try {
			canvas = surfaceHolder.lockCanvas();
			synchronized (surfaceHolder) {
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				canvas.drawRect(new RectF(100, 30, 140, 50), paint);
			}
		} finally {
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}


	/**
	 * Pause and resume for the local media player. If onPause stopped the player (pause flag),
	 * resuming needs a full restart through mPlayHandler case 7 at the saved position. Otherwise
	 * it toggles pause directly, or restarts from 0 when the file had already finished.
	 */
	@Override
	public void backPauseBtn() {
		boolean checkIsPlaying = mediaPlayerModel.checkIsPlaying();
		if (mTFPlayRecoderCache.pause) {
			// Cancels a pending overlay clear so it cannot fire while the restart is under way.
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
				// A finished file (isPlayReceive) restarts at 0 instead of at the saved position.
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
				if (mTFPlayRecoderCache.isPlayReceive) {
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("name", mTFPlayRecoderCache.videotime);
					bundle.putInt("time", 0);
					message.setData(bundle);
					message.what = 7;
					// A surface that was just recreated gets one second to attach before playback
					// starts.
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

	/**
	 * Passes the released seek-bar value to the local player as the new position.
	 */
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

	/**
	 * Ignored while the paused-restart state holds; any progress means playback is running, so the
	 * finished flag is cleared.
	 */
	@Override
	public void setProgressView(int i) {
		if (!mTFPlayRecoderCache.pause) {
			mTFPlayRecoderCache.isPlayReceive = false;
			mediaPlayerSurfaceViewLayout.setSeekBar(i);
		}
	}

	/**
	 * Each time update from the local player marks playback as running, updates the title, uses up
	 * the one-shot download-icon refresh and shows the local-player layout. After a paused restart
	 * it also clears the overlay four seconds later.
	 */
	@Override
	public void setTitleTimeView(String time) {
		mTFPlayRecoderCache.isPlayReceive = false;
		mediaPlayerSurfaceViewLayout.setTitleTime(mTFPlayRecoderCache.cacheMess, time);
		sendMainHandleMessage();
		requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false);
		if (mTFPlayRecoderCache.pause) {
			mPlayHandler.sendEmptyMessageDelayed(11, 4000);
		}
	}

	/**
	 * Local playback reached the end; backPauseBtn will restart from 0.
	 */
	@Override
	public void playReceive() {
		mTFPlayRecoderCache.isPlayReceive = true;
		mediaPlayerSurfaceViewLayout.setPlayCompale();
	}

	/**
	 * The local file failed to play. The device id and recording time are cut from the message:
	 * the id runs from after the folder-name marker to the first '_', and the time from that '_'
	 * to the first '.'. The file thread then deletes the matching row and file (case 7), and the
	 * cached selection is played again through goToPlay.
	 */
	@Override
	public void errorCallBack(String message) {
		String censusString = message;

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

	/**
	 * Cancels the list throttle timer. On API 22 the local player is stopped and the pause flag is
	 * set, so that resuming goes through a full restart; on other levels it is only paused. Both
	 * keep the position for backPauseBtn.
	 */
	@Override
	protected void onPause() {
		cancelTimer();
		
		if (mTFPlayRecoderCache.playChoiceFlag) {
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
			// Reads the first line of /proc/meminfo, splits it on whitespace and takes the second
			// token as kB. Dividing by 1000 twice gives a rough GB figure: 3915776 kB becomes 3.9.
			// An IOException leaves memorySizeTotal at 0, so onCreate picks isHD 0.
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
				size_total = Integer.valueOf(arrayOfString[1]).intValue();
				LogTools.e("memory", "getTotalMemory---MB---length=" + size_total / 1000);
				LogTools.e("memory",
						"getTotalMemory---GB---length=" + size_total / 1000 / 1000);
				// 获取系统总内存 =GB
				this.memorySizeTotal = size_total / 1000 / 1000;
				localBufferedReader.close();
			} catch (IOException e) {
			}
			LogTools.e("memory", "getTotalMemory---size=" + Formatter.formatFileSize(
					getBaseContext(), initial_memory));
		}

		// 获取当前可用内存
		private void getAvailMemory() {// 获取android当前可用内存大小
			// Asks ActivityManager for the memory available now, in bytes, and stores it converted
			// to GB (divided by 1024 three times).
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

			// Reports a navigation bar when the device has neither a permanent menu key nor a
			// hardware back key.
			if (!hasMenuKey && !hasBackKey) {
				return true;
			}
			return false;
		}

		// 判断设备底部是否有虚拟按键-2
		public boolean checkDeviceHasNavigationBar1(Context activity) {
			// Starts from the framework resource config_showNavigationBar. The qemu.hw.mainkeys
			// system property, read by reflection, overrides it: "1" means no bar and "0" means a
			// bar. A reflection failure keeps the resource value.
			boolean hasNavigationBar = false;
			Resources rs = activity.getResources();
			int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
			if (id > 0) {
				hasNavigationBar = rs.getBoolean(id);
			}
			try {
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

	/**
	 * Order matters: requestWindowFeature must come before setContentView. mContext must be set
	 * before initViews and initValues use it, views must exist before initValues fills them, and
	 * initListener starts the file-list request only after the handlers and lists exist.
	 */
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

		// Build.VERSION.SDK is a string, so it is parsed to compare API levels.
		sdkVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
		LogTools.saveLog("tf_play", "sdkVersion=" + sdkVersion);

		// 获取系统总内存
		getTotalMemory();
		// Example: 3.9 on API 23 gives isHD 1; the same memory on API 22, or 2.0 on any level,
		// gives 0.
		if (memorySizeTotal >= 2.8 && sdkVersion >= 23) {
			isHD = 1;
		} else {
			isHD = 0;
		}
		saveDataFlag = false;

		mContext = this;
		instance = ITFPlayActivity.this;

		// Opens and closes the recording database once so that it exists before the file thread
		// and the lookups use it.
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
		// Rounds to the nearest pixel: 10 dp at density 3.0 gives 30.5, stored as 30.
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (f * scale + 0.5f);
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Looks up every view and fragment used later; the header height depends on screen
		// density.
		tf_recoder_layout = (LinearLayout) findViewById(R.id.tf_recoder_layout);

		atp_topwhole_frame = (FrameLayout) findViewById(R.id.atp_topwhole_frame);
		this.getWindowManager().getDefaultDisplay().getWidth();
		this.getWindowManager().getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		// Screens at 240 dpi or less get a 180 dp video area, denser screens 200 dp;
		// onConfigurationChanged applies the same rule when returning to portrait.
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
		// The surface layout reports play, pause, seek and surface events back to this activity,
		// and the model reports progress and errors to it.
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
		// The calendar layout is inflated and added to its container first, so the dc_ lookups
		// that follow find views inside it.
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

    /**
     * Must run after initViews, because it writes into the views found there.
     */
    private void initValues() {
        // Created here and not at field declaration, because its CachePath field calls
        // FileUtils.getDiskCacheDir(mContext), which needs mContext to be set.
        if (mTFPlayRecoderCache == null) {
            mTFPlayRecoderCache = new TFPlayRecoderCache();
        }
        // Both day arrows start grey and disabled until the file list arrives and
        // refreshFirstArrow sets them.
        atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
        atp_leftarrow_iv.setEnabled(false);
        atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
        atp_rightarrow_iv.setEnabled(false);
        Intent intent = this.getIntent();
        strDid = intent.getStringExtra("did");
        strUser = intent.getStringExtra("user");
        strPwd = intent.getStringExtra("pwd");
        strName = intent.getStringExtra("name");
        notitionCall = intent.getBooleanExtra("notition", false);
        // The extra is read and then replaced with false, so the notification path in showData and
        // goToPlay is not taken from this intent.
        notitionCall = false;
        notitionpath = intent.getStringExtra("path");
        notitionmess = intent.getStringExtra("mess");
        notitionsize = intent.getIntExtra("size", 0);
        notitionmpos = intent.getIntExtra("mpos", 0);
        notitionnameFile = intent.getStringExtra("nameFile");
        notitionmTime = intent.getStringExtra("mTime");

        atp_cameraname_tv.setText(strName);

        isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));

        // Bound to the main looper, because its cases change views.
        mMainHandler = new MainHandler(getMainLooper());

        // Started here, before initListener requests the file list, because showData and goToPlay
        // post to the handler this thread creates.
        fileStatusThread = new MyFileThread();
        fileStatusThread.setName("FileUpdateThread");
        fileStatusThread.start();

        sStatusCalender = false;
        // Shows the tab bar and hides the calendar at start.
        onSwitchCalender(true, false);
        currentTime = DateUtils.getDateNow("");
        // month part of the current date, without a leading zero
        currentMonth = currentTime.substring(5, 7);
        // Takes the month from characters 5 and 6 of a yyyy-MM-dd style date and drops a leading
        // zero, so 07 becomes 7.
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        // Example: month 7 gives 5.
        beforeMonth = Integer.parseInt(currentMonth) - 2;

        // single-day selection in the calendar
        dc_calendar.setSelectMore(false);
        dc_calendar.setCurrentMonth(currentMonth);
        String yearAndmonth = dc_calendar.getYearAndmonth();
        String[] split = yearAndmonth.split("-");
        dc_year_tv.setText(split[0]);
        // In Chinese the month label gets a fixed suffix character; other languages show only the
        // number.
        if (isZh()) {
            dc_month_tv.setText(split[1] + "\u6708");
        } else {
            dc_month_tv.setText(split[1]);
        }

        lists = new ArrayList<PlayBackBean>();

        groupList = new ArrayList<String>();
        childMap = new HashMap<String, ArrayList<PlayBackBean>>();

        mViewHolder = new PlayViewHolder(this);
        if (null != mViewHolder) {
            mViewHolder.onReLayout();
            mViewHolder.setCameraId(strDid);
        }

        // Shows the image variant of the HD indicator until playback begins.
        setVisiHd(true, true, "");

        atp_play_fragment.setCameraId(strDid);
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);

        // date = true hides every playback view until a recording is chosen.
        requestUpdate(false, false, false, true);

        resultDialog = new ResultDialog(mContext);

        exitLoginDialog = new ExitLoginDialog(mContext);

        exitTFRecordDialog = new ExitLoginDialog(mContext);
    }

    private void initListener() {
        // The service may connect after this method returns; the activity is also registered
        // directly as the static TF playback listener.
        bindService(new Intent(this, BridgeService.class), connection, Context.BIND_AUTO_CREATE);

        // The dialog stays up until MainHandler case 10 after the list is built. If 60 seconds
        // pass first, onTimeOut shows a message and finishes the activity.
        startProgressDialog();
        atp_listview.setEnabled(false);
        BridgeService.setPlayBackTFInterface(this);
        // Requests page 0 with 500 entries per page; results arrive in
        // callBackRecordFileSearchResult.
        NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);

        dc_cancel_iv.setOnClickListener(this);
        dc_left_arrow_layout.setOnClickListener(this);
        dc_left_arrow_iv.setOnClickListener(this);
        dc_right_arrow_layout.setOnClickListener(this);
        dc_right_arrow_iv.setOnClickListener(this);
        // A calendar day tap closes the calendar 50 ms later through case 12. The key is built to
        // match the first eight path characters, so the day gets a leading zero: date 5 gives year
        // + month + "05".
        dc_calendar.setOnItemClickListenerString(new CalendarView.OnItemClickListenerString() {
            @Override
            public void OnItemClick(String year, String month, int date) {
                mMainHandler.sendEmptyMessageDelayed(12, 50);
                String strTime = null;
                if (0 <= date && date < 10) {
                    strTime = year + month + "0" + date;
                } else {
                    strTime = year + month + date;
                }
                LogTools.e("DEBUG", "dc_calendar---OnItemClick---strTime=" + strTime);
                // Linear search for the tapped day; when there is no match, currentIndexResult
                // keeps its previous value.
                for (int i = 0; i < groupList.size(); i++) {
                    if (strTime.equals(groupList.get(i))) {
                        currentIndexResult = i;
                        break;
                    }
                }
                // An index of -1 or another failure is caught and printed, so the list and the
                // arrows stay as they were.
                try {
                    String groupList1 = groupList.get(currentIndexResult);
                    // highlight only when the chosen day is the one last clicked
                    if (groupList1.equals(mTFPlayRecoderCache.currentClickData)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    } else {
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }

                    for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        String key = entry.getKey();
                        if (groupList1.equals(key)) {
                            currentMapValue = entry.getValue();
                        }
                    }
                    tfPlayListViewAdapter = new TFPlayListViewAdapter();
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();
                    // scroll to the cached recording when it belongs to this day
                    if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                        // Scrolls to the cached row only when the cached recording belongs to this
                        // day; the length check protects substring from the one-character
                        // placeholder "x".
                        if (groupList1.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                            atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                        }
                    }
                    currentIndex = currentIndexResult;
                    // Builds the MM-dd title from the key: a key ending in 0715 gives "07-15".
                    refreshArrowResult(groupList1.substring(4, 6) + "-" + groupList1.substring(6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A horizontal swipe on the calendar moves to the next month, the same as the right
            // arrow buttons.
            @Override
            public void moveTouchRight() {
                String clickRightMonth = dc_calendar.clickRightMonth();
                String[] split = clickRightMonth.split("-");
                dc_year_tv.setText("" + split[0]);
                if (isZh()) {
                    dc_month_tv.setText(split[1] + "\u6708");
                } else {
                    dc_month_tv.setText(split[1]);
                }
                dc_calendar.setCurrentMonth(split[1]);
            }

            @Override
            public void moveTouchLeft() {
                String clickLeftMonth = dc_calendar.clickLeftMonth();
                String[] split = clickLeftMonth.split("-");
                dc_year_tv.setText("" + split[0]);
                if (isZh()) {
                    dc_month_tv.setText(split[1] + "\u6708");
                } else {
                    dc_month_tv.setText(split[1]);
                }
                dc_calendar.setCurrentMonth(split[1]);
            }

            // The calendar can ask the bound service to start saving logcat.
            @Override
            public void logcatStart() {
                mBridgeService.startSaveLogcat();
            }
        });

        atp_back_iv.setOnClickListener(this);
        atp_leftarrow_data.setOnClickListener(this);
        atp_leftarrow_iv.setOnClickListener(this);
        atp_rightarrow_iv.setOnClickListener(this);
        fpv_pause_iv.setOnClickListener(this);
        imageFullScreen.setOnClickListener(this);


        // A TextView is compared with a String here, so the condition is true and the click
        // listener is always set.
        if (!atp_leftarrow_tv.equals(" ")) {
            atp_leftarrow_tv.setOnClickListener(this);
        }
        if (!atp_rightarrow_tv.equals(" ")) {
            atp_rightarrow_tv.setOnClickListener(this);
        }
        atp_title_center_tv.setOnClickListener(this);

        // Seek bar on the native playback path; the bar runs from 0 to progressTotal (10000).
        atp_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // seeking is not allowed while a recording is being downloaded
                if (h264Orh265) {
                    // During a running download with h264Orh265 set, a drag is refused with a
                    // toast.
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        AutoToast.showText(ITFPlayActivity.this, "\u6b63\u5728\u4e0b\u8f7d\u5f55\u5236\uff0c\u4e0d\u652f\u6301\u62d6\u52a8");
                        return;
                    }
                }
                // Seeks only inside the buffered part. The target fraction is relative to
                // cacheReceive, so a release at 3000 with 6000 buffered sends 0.5. SetPlayBackPos
                // is called only when PlayBackMovePos returns a positive value.
                int position = arg0.getProgress();
                if (position <= mTFPlayRecoderCache.cacheReceive) {
                    mTFPlayRecoderCache.setProgress = position;
                    mTFPlayRecoderCache.setPos = (float) mTFPlayRecoderCache.setProgress / mTFPlayRecoderCache.cacheReceive;
                    long size = NativeCaller.PlayBackMovePos(strDid, mTFPlayRecoderCache.setPos);
                    int channel = (int) size;
                    if (channel > 0) {
                        NativeCaller.SetPlayBackPos(strDid, size);
                    }
                }
                // trackPos is cleared two seconds later, so frame updates do not pull the bar back
                // before the seek takes effect.
                setHandler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        return;
                    }
                }
                // While the user drags, mHandler stops moving the bar; a pending release message
                // is removed so it cannot clear this flag mid-drag.
                mTFPlayRecoderCache.trackPos = true;
                setHandler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // Before the first frame of a file, isRefPro is false and the buffered mark is
                // left alone.
                if (!mTFPlayRecoderCache.isRefPro) return;
                if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
                    atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
                }
            }
        });

        atp_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            // Rows first to first+count-1 are on screen; with first 4 and count 6 that is rows 4
            // to 9. updateStatus allows MainHandler to change the stored row views only while the
            // selected row is among them.
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int totalItemCount) {
                // the selected item is only updated while it is visible
                if (mTFPlayRecoderCache.selectPos >= i && mTFPlayRecoderCache.selectPos <= i + i1 - 1) {
                    mTFPlayRecoderCache.updateStatus = true;
                } else {
                    mTFPlayRecoderCache.updateStatus = false;
                }
                int lastVisibleEnd = i + i1;
            }
        });

        // Picking a recording. The list is locked for 1.5 seconds. The first 14 path characters
        // give the timestamp (mess), the first 8 the day (name), and getShortTime the HH:mm:ss
        // label.
        atp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                startTimer();
                atp_listview.setEnabled(false);
                // The position indexes currentMapValue, the list for the day the adapter is
                // showing.
                PlayBackBean playBackBean = currentMapValue.get(arg2);
                String path = playBackBean.getPath();
                String mess = path.substring(0, 14);
                String name = mess.substring(0, 8);
                String time = getShortTime(path);
                int size = playBackBean.getSize();
                // only react when a different recording was chosen
                if (arg2 != mTFPlayRecoderCache.selectPos || !mTFPlayRecoderCache.selectTime.equals(time)) {
                    // Tapping the row that is already playing with the same time does nothing.
                    // Otherwise the choice is cached, so that the dialog callback, the pause
                    // button and errorCallBack can replay it. While a download runs, dialog 7 must
                    // confirm before playback switches.
                    mTFPlayRecoderCache.switchPlay = true;
                    mTFPlayRecoderCache.cacheMess = mess;
                    mTFPlayRecoderCache.cacheName = name;
                    mTFPlayRecoderCache.cachePath = path;
                    mTFPlayRecoderCache.cacheTime = time;
                    mTFPlayRecoderCache.cachePos = arg2;
                    mTFPlayRecoderCache.cacheSize = size;
                    // a running download has to be confirmed before switching
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        exitLoginDialog.showDialog(7);
                    } else {
                        goToPlay(path, mess, size, arg2, name, time);
                    }
                }

            }
        });

        // Type 1 scrolls back to the row being played. Type 2 pauses the native session with mode
        // 4, has the file thread delete the partly downloaded file two seconds later (case 5) and
        // plays the new choice.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int mType) {
                if (type == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (type == 2) {
                    NativeCaller.PausePlayBack(strDid, 4);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mTFPlayRecoderCache.recoderName);
                    message.setData(bundle);
                    message.what = 5;
                    mFileHandler.sendMessageDelayed(message, 2000);
                    goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
                }
            }
        });

        // Leaving while a download runs: type 1 keeps the screen; type 2 clears
        // FinalConstants.doSdFlag and exits with needMontion set, which pauses instead of stopping
        // unless h264Orh265 is set.
        exitTFRecordDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int mType) {
                if (type == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (type == 2) {
                    FinalConstants.doSdFlag = false;
                    exit(true, true);
                }
            }
        });
    }

    /**
     * with false hides the whole indicator; otherwise imageViewHd picks the icon or the text, and
     * stringHd fills the text.
     */
    private void setVisiHd(boolean with, boolean imageViewHd, String stringHd) {
        if (with) {
            atp_hd_linear.setVisibility(View.VISIBLE);
            if (imageViewHd) {//imageViewHd
                atp_hd_view.setVisibility(View.VISIBLE);
                atp_hd_text.setVisibility(View.GONE);
            } else {//textViewHd
                atp_hd_view.setVisibility(View.GONE);
                atp_hd_text.setVisibility(View.VISIBLE);
                atp_hd_text.setText(stringHd);
            }
        } else {
            atp_hd_linear.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Reuses one timer; start() restarts its countdown from the full 1500 ms.
	 */
	private void startTimer(){
       	if (timer == null) {
       		timer = new MyCountDownTimer(1500,500);
       	}
       	timer.start();
	}
	
    /**
     * The timer is set to null so that the next startTimer creates a fresh one.
     */
    private void cancelTimer(){
       	if (timer!=null) {
			timer.cancel();
			timer=null;
		}
    }
;

    /**
     * 录像下载
     */
    private void tfRecorderToFile() {
		// Downloads the highlighted recording (recoderName, set by the adapter) into the DCIM
		// recordings folder as strDid_name.mp4; the native layer writes the file and reports
		// progress through CallBack_Activity_TFCardRecord.
		File destDir = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
		if (!destDir.exists()) {
		    destDir.mkdirs();
		}
    	String sdFileName = mTFPlayRecoderCache.recoderName;
    	String name=strDid+"_"+sdFileName;
    	File videofile = new File(destDir, name);
		String filepath =videofile.getAbsolutePath()+".mp4";
		NativeCaller.StrarRecordPlayBack(strDid, filepath);
    }
    
    /**
     * 播放本地已下载的录像文件
     */
    private void goToMediaPlay(String datainfo,int selectPos){
    	// datainfo is the strDid_name.mp4 file name in the same folder that tfRecorderToFile
    	// writes; selectPos is passed to the player as the start position.
    	String dir = Environment.getExternalStorageDirectory() + "/DCIM/RCC Viewer";
    	File videofile = new File(dir, datainfo);
    	String filepath=videofile.getAbsolutePath();
    	mediaPlayerModel.playMedia(filepath,selectPos);
    }
    
    /**
     * ITF录像回放
     * @param filepath
     * @param videotime
     * @param totalSize
     */
    private void goToPlay(String filepath,String videotime,int totalSize,int selectPos, String clickData, String selectTime){
		// Central switch to a new recording. It clears the seek state; a target of -1 equals the
		// backup of -1, so mHandler moves the bar freely again.
		mTFPlayRecoderCache.trackPos = false;
		mTFPlayRecoderCache.setProgressBackup = -1;
		mTFPlayRecoderCache.setProgress = -1;
		
	      Message msg = new Message();
	      Bundle b = new Bundle();
	      // Arms the one-shot download-icon refresh for this playback.
	      if(notitionCall){
    		sendMainHandleStatus=false;
	      }else{
	    	  sendMainHandleStatus=true;
	      }
	      // Records the selection and redraws the list so the adapter highlights it; this relies
	      // on the adapter that showData creates.
	      mTFPlayRecoderCache.selectPos = selectPos;
	      mTFPlayRecoderCache.currentClickData = clickData;
	      mTFPlayRecoderCache.selectTime = selectTime;
	      mTFPlayRecoderCache.showBlueFlag= true;
	      tfPlayListViewAdapter.notifyDataSetChanged();
	      mTFPlayRecoderCache.filepath = filepath;	      
	      mTFPlayRecoderCache.videotime = videotime;
	      mTFPlayRecoderCache.totalSize = totalSize;
	      // Counters from the previous file are reset so its progress and time offset do not carry
	      // over.
	      mTFPlayRecoderCache.receiveSize = 0;
	      mTFPlayRecoderCache.cacheReceive = 0;		      
	      mTFPlayRecoderCache.isPlaying = false;
	      mTFPlayRecoderCache.playReceive = false;
	      mTFPlayRecoderCache.isRefPro = false;
           
	      mTFPlayRecoderCache.firstTime = 0;
	      // Turns the yyyyMMddHHmmss name into epoch seconds in the default time zone. On a parse
	      // failure Date2TimeStamp returns an empty string, and Integer.parseInt then throws
	      // NumberFormatException.
	      mTFPlayRecoderCache.unixTime = Integer.parseInt(Date2TimeStamp(getTime(videotime)));
	      atp_play_time_tv.setText(getShortTime(videotime));
	      atp_seekbar.setProgress(0);
	      atp_seekbar.setSecondaryProgress(0);
	      atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
	      atp_seekbar.invalidate();
	      fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);

	      mTFPlayRecoderCache.trackPlay = false;
	      
	      // On the first playback playStatus becomes 1. Later it keeps 1 or 2, and any other value
	      // resets to 0. The playback callback forwards frames only while playStatus is between 1
	      // and 4.
	      if(!mTFPlayRecoderCache.playFlag){
	    	  mTFPlayRecoderCache.playStatus=1;
	      }else{	    
	    	  if(mTFPlayRecoderCache.playStatus==1){
	    		  mTFPlayRecoderCache.playStatus=1;
	    	  }else if(mTFPlayRecoderCache.playStatus==2){
	    		  mTFPlayRecoderCache.playStatus=2;
	    	  }else{
	    		  mTFPlayRecoderCache.playStatus=0;
	    	  }
	      }
	      // Audio stops before the previous native session is ended.
	      mTFPlayRecoderCache.audioLock=true;
	      StopAudio();
		  // On the notification path the session is paused with mode 3; otherwise it is stopped.
		  if(notitionCall){
			  NativeCaller.PausePlayBack(strDid,3);
		  }else{
			  NativeCaller.StopPlayBack(strDid);
		  }
		  // Drops frames of the previous file still queued, so they are not drawn over the new
		  // one.
		  mHandler.removeCallbacksAndMessages(null);
		  if(!notitionCall){
			  // A new selection clears the download state, except on the notification path, which
			  // showData has just set to 3.
			  mTFPlayRecoderCache.showRecoderStatusDownload=0;
		  }
		  // Cancels pending download-icon refreshes that belonged to the previous row.
		  mMainHandler.removeMessages(1);
		  if(!notitionCall)mMainHandler.removeMessages(6);
		  mFileHandler.removeMessages(6);
		  mPlayHandler.removeMessages(7);
		  mPlayHandler.removeMessages(8);
		  notitionCall=false;
		  // First removes the database row when this recording's mp4 is no longer on disk, so the
		  // lookup below matches the files.
		  tfRecorderCheck(strDid,videotime);
		  LogTools.saveLog("goplayer","goToPlay---mTFPlayRecoderCache.videotime="+mTFPlayRecoderCache.videotime);
		  LogTools.saveLog("goplayer","goToPlay---result="+checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok"));
		  // Hides the HD indicator while a recording plays.
		  setVisiHd(false,true,"");
			// On the first playback the local path waits one second if the surface was just
			// recreated, and the native path shows the loading spinner. Later playbacks start both
			// at once and without the spinner.
			if(!mTFPlayRecoderCache.playFlag){
				   // A row marked "ok" means the file was downloaded, so the local player plays it
				   // from 0. Otherwise native playback starts with the device path, the size and
				   // the cache folder.
				   if(checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok"))
				   {
					   mTFPlayRecoderCache.playStatus=1;
					   mTFPlayRecoderCache.playChoiceFlag=true;
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,false,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
					   b.putString("name",mTFPlayRecoderCache.videotime);
					   b.putInt("time",0);
					   msg.setData(b);
					   msg.what = 7;
					   if(mTFPlayRecoderCache.mediaPlayerDescory){
						   mPlayHandler.sendMessageDelayed(msg, 1000);
					   }else{
						   mPlayHandler.sendMessage(msg);
					   }
				   }else{
					   mTFPlayRecoderCache.playChoiceFlag=false;
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,true,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
					   b.putString("path",mTFPlayRecoderCache.filepath);
					   b.putInt("totalSize",mTFPlayRecoderCache.totalSize);
					   b.putString("cachePath",mTFPlayRecoderCache.CachePath);
					   msg.setData(b);
					   msg.what = 8;
					   mPlayHandler.sendMessage(msg);
				   }
				// From here on goToPlay takes the second branch, and exit() stops the native
				// session instead of only finishing.
				mTFPlayRecoderCache.playFlag=true;
			}else{
				   if(checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok"))
				   {
					   mTFPlayRecoderCache.playStatus=1;
					   mTFPlayRecoderCache.playChoiceFlag=true;
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,false,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
					   b.putString("name",mTFPlayRecoderCache.videotime);
					   b.putInt("time",0);
					   msg.setData(b);
					   msg.what = 7;
					   mPlayHandler.sendMessage(msg);
				   }else{
					   mTFPlayRecoderCache.playChoiceFlag=false;
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,false,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
					   b.putString("path",mTFPlayRecoderCache.filepath);
					   b.putInt("totalSize",mTFPlayRecoderCache.totalSize);
					   b.putString("cachePath",mTFPlayRecoderCache.CachePath);
					   msg.setData(b);
					   msg.what = 8;
					   mPlayHandler.sendMessage(msg);
				   }
			}
    }
    
    /**
     * 根据播放方式切换回放界面各控件的显示
     */
    private void requestUpdate(boolean back, boolean isPlayChoice, boolean loading,boolean date) {
    	// Sets the visible layout. date = true is the empty screen. isPlayChoice is the local
    	// player, with back choosing the waiting state. Otherwise it is native playback: back
    	// hides the video while it loads, with the spinner shown when loading is true, and the
    	// normal case shows the frames and controls.
    	if(date){
    		atp_playbottom_relative.setVisibility(View.GONE);
    	  	atp_play_time_tv.setVisibility(View.GONE);
        	atp_loading_linear.setVisibility(View.GONE);
        	atp_back_iv.setVisibility(View.VISIBLE);
        	atp_cameraname_tv.setVisibility(View.VISIBLE);
            videoWrapper.setVisibility(View.GONE);
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
    	}else if(isPlayChoice){//sd卡播放界面
    		// For the local player the native video view and image views are hidden and the
    		// surface layout shows; back also shows the spinner.
    		if(back){
            	atp_playbottom_relative.setVisibility(View.GONE);
            	atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false,strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
            	atp_loading_linear.setVisibility(View.VISIBLE);
              	mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
    		}else{
    			atp_playbottom_relative.setVisibility(View.GONE);
            	atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false,strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
                atp_loading_linear.setVisibility(View.GONE);
              	mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
    		}
    	}else{//itf录像回放界面
    		// Native playback before the first frame: the video container is shown but the
    		// fragment is kept invisible.
    		if(back){
    			atp_playbottom_relative.setVisibility(View.GONE);
            	atp_play_time_tv.setVisibility(View.GONE);
            	mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(false,strDid);
                if(loading){
                	atp_loading_linear.setVisibility(View.VISIBLE);
                }else{
                	atp_loading_linear.setVisibility(View.GONE);
                }
    		}else{
    			// The native frame path calls this for every frame; sendMainHandleMessage acts
    			// only on the first call after goToPlay.
    			sendMainHandleMessage();
            	// requestVisi keeps the controls hidden when set.
            	if(!requestVisi){
            		atp_playbottom_relative.setVisibility(View.VISIBLE);
            		atp_play_time_tv.setVisibility(View.VISIBLE);	
            	}    	
            	atp_loading_linear.setVisibility(View.GONE);
            	mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(true,strDid);
    		}
    	}
	}
    
    /**
     * Unbinds only when the service had connected; the player is stopped, reset and released in
     * that order before the field is set to null.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	cancelTimer();
    	if(dc_calendar!=null)dc_calendar.cancelTimer();
    	if(connection!=null){
    		if(mBridgeService!=null){
    			mBridgeService.stopSaveLogcat();
    			unbindService(connection);
    			mBridgeService.unbindSetNull("ITFPlayActivity");
    		}
    	}
    	if(mediaPlayerModel!=null){
    		mediaPlayerModel.playStop();
    		mediaPlayerModel.playReset();
    		mediaPlayerModel.playRelease();
    		mediaPlayerModel=null;
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is always consumed here. While a download runs, a confirmation dialog (8 or
    	// 9) appears; otherwise the screen exits without pausing.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		//录像下载中时先提示是否取消下载
    		if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
    			if(!h264Orh265){
    				exitTFRecordDialog.showDialog(8);
    			}else{
    				exitTFRecordDialog.showDialog(9);
    			}
    		}else{
    			FinalConstants.doSdFlag=false;
    			exit(true,false);
    		}
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.atp_back_iv:
    		// In landscape, back first returns to portrait instead of leaving the screen.
    		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
    			onOptionsFullScreen();
    			break;
    		}
    		// Same download check as the back key: dialog 8 when h264Orh265 is false, 9 when it is
    		// true.
    		if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
    			if(!h264Orh265){
    				exitTFRecordDialog.showDialog(8);
    				break;
    			}
    			exitTFRecordDialog.showDialog(9);
    			break;
    		}
    		FinalConstants.doSdFlag=false;
    		exit(true,false);
    		break;
    	// Opens the calendar panel.
    	case R.id.atp_leftarrow_data:
    		onSwitchCalender(false,true);
    		break;
    	case R.id.atp_leftarrow_iv:
    	case R.id.atp_leftarrow_tv:
    		refreshArrowLeft();
    		break;
    	case R.id.atp_rightarrow_iv:
    	case R.id.atp_rightarrow_tv:
    		refreshArrowRight();
    		break;
    	case R.id.atp_title_center_tv:
    		refreshArrowCent();
    		break;
    	// The calendar arrows move one month; the month label gets the localized month suffix in
    	// Chinese.
    	case R.id.dc_left_arrow_iv:
    	case R.id.dc_left_arrow_layout:{
    		String[] yearMonth = dc_calendar.clickLeftMonth().split("-");
    		dc_year_tv.setText(""+yearMonth[0]);
    		if(isZh()){
    			dc_month_tv.setText(yearMonth[1]+getResources().getString(R.string.cameraplay_text_mouth));
    		}else{
    			dc_month_tv.setText(yearMonth[1]);
    		}
    		dc_calendar.setCurrentMonth(yearMonth[1]);
    		break;
    	}
    	case R.id.dc_right_arrow_iv:
    	case R.id.dc_right_arrow_layout:{
    		String[] yearMonth = dc_calendar.clickRightMonth().split("-");
    		dc_year_tv.setText(""+yearMonth[0]);
    		if(isZh()){
    			dc_month_tv.setText(yearMonth[1]+getResources().getString(R.string.cameraplay_text_mouth));
    		}else{
    			dc_month_tv.setText(yearMonth[1]);
    		}
    		dc_calendar.setCurrentMonth(yearMonth[1]);
    		break;
    	}
    	// Pause button for native playback. trackPlay keeps queued frames from setting the icon
    	// back to playing, and queued frames are dropped.
    	case R.id.fpv_pause_iv:{
    		mTFPlayRecoderCache.trackPlay=true;
    		mHandler.removeCallbacksAndMessages(null);
    		if(!mTFPlayRecoderCache.isPlaying){
    			mTFPlayRecoderCache.isPlaying=true;
    			// After the file ended (playReceive), pressing play restarts it from the start
    			// through goToPlay.
    			if(mTFPlayRecoderCache.playReceive){
    				goToPlay(mTFPlayRecoderCache.cachePath,mTFPlayRecoderCache.cacheMess,
    						mTFPlayRecoderCache.cacheSize,mTFPlayRecoderCache.cachePos,
    						mTFPlayRecoderCache.cacheName,mTFPlayRecoderCache.cacheTime);
    				break;
    			}
    			// Otherwise it resumes: audio starts and mode 3 is sent to the session.
    			StartAudio();
    			NativeCaller.PausePlayBack(strDid,3);
    			fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
    			break;
    		}
    		// Pausing stops audio and sends mode 2.
    		StopAudio();
    		mHandler.removeCallbacksAndMessages(null);
    		mTFPlayRecoderCache.isPlaying=false;
    		NativeCaller.PausePlayBack(strDid,2);
    		fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
    		break;
    	}
    	case R.id.imageFullScreen:
    		onOptionsFullScreen();
    		break;
    	default:
    		break;
    	}
    }
    
    /**
     * Portrait restores the 180 dp or 200 dp video area, chosen by density; landscape gives it the
     * full size (-1 is MATCH_PARENT). Both hide the calendar and show the tab bar.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
    		onSwitchCalenderForFull(false);
    		if(densityDpi<=240){
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
    					ScreenUtils.dipConvertPx(mContext,180.0F));
    			atp_topwhole_frame.setLayoutParams(params);
    		}else{
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
    					ScreenUtils.dipConvertPx(mContext,200.0F));
    			atp_topwhole_frame.setLayoutParams(params);
    		}
    	}else{
    		onSwitchCalenderForFull(false);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
    		atp_topwhole_frame.setLayoutParams(params);
    	}
    	mViewHolder.onReLayout();
    	super.onConfigurationChanged(newConfig);
    }
    
    /**
     * 横竖屏切换
     */
    protected void onOptionsFullScreen() {
    	// Toggles orientation: 1 requests portrait and 0 landscape (ActivityInfo constants),
    	// together with the fullscreen window flag.
    	if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
    		setRequestedOrientation(1);
    		WindowManager.LayoutParams attributes = getWindow().getAttributes();
    		attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
    		getWindow().setAttributes(attributes);
    		full(false);
    	}else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
    		setRequestedOrientation(0);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		full(true);
    	}
    }

    /**
     * enable = true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, false removes both.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * With exactly two days the right label is not used, so its left margin drops from 30 dp to 0.
     */
    private void setCandaterLinear(boolean isHide) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isHide) {
            params.leftMargin = (0);
        } else {
            params.leftMargin = (ScreenUtils.dipConvertPx(mContext, 30.0F));
        }
        atp_rightarrow_tv.setLayoutParams(params);
    }

    /**
     * Moves the day strip to currentIndex + 1. The three labels show neighbouring days, and the
     * one drawn in tc_55 with its click disabled is the selected day. It sits in the centre except
     * at the two ends of the list.
     */
    private void refreshArrowLeft() {
        try {
            // Does nothing when no entry exists beyond the current one.
            if ((currentIndex + 1) > (groupList.size() - 1)) return;
            String dateStr = groupList.get(currentIndex + 1);
            if (dateStr.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            // With exactly two days, the newly selected day shows in the left slot and the other
            // day in the centre slot, which stays clickable to switch back.
            if (null != groupList && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            if (null != groupList && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else if ((currentIndex + 2) <= (groupList.size() - 1)) {
                // At least two more entries exist, so the new day goes in the centre, with one
                // neighbour on each side and both arrows enabled.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            } else if ((currentIndex + 1) == (groupList.size() - 1)) {
                // The new day is the last entry: it shows in the left slot with the left arrow
                // disabled.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            // Loads that day's recordings into a new adapter, then advances the index.
            for (Map.Entry<String, ArrayList<PlayBackBean>> items : childMap.entrySet()) {
                String time = items.getKey();
                if (dateStr.equals(time)) {
                    currentMapValue = items.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            currentIndex = currentIndex + 1;
            // Scrolls to the cached row only when the cached recording belongs to this day.
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && dateStr.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirror of refreshArrowLeft: moves to currentIndex - 1 and does nothing at index 0.
     */
    private void refreshArrowRight() {
        try {
            if ((currentIndex - 1) < 0) return;
            String dateStr = groupList.get(currentIndex - 1);
            if (dateStr.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            if (null != groupList && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            // Arriving at index 0 puts the selected day in the right slot and disables the right
            // arrow.
            if ((currentIndex - 1) == 0) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
            } else {
                // Any other index centres the new day between its two neighbours.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
            }
            for (Map.Entry<String, ArrayList<PlayBackBean>> items : childMap.entrySet()) {
                String time = items.getKey();
                if (dateStr.equals(time)) {
                    currentMapValue = items.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && dateStr.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
            // The index changes only after the labels and list are set, because the label code
            // above still reads the old index.
            currentIndex = currentIndex - 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clicking the centre label: it is enabled only while the selected day sits at an end, and the
     * click moves the selection one step inward so that the tapped day becomes selected.
     */
    private void refreshArrowCent() {
        try {
            if (null != groupList && groupList.size() == 2) {
                setCandaterLinear(true);
            } else {
                setCandaterLinear(false);
            }
            // Two days: from index 1 back to 0, with the left slot showing the other day.
            if (null != groupList && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                currentIndex = currentIndex - 1;
            } else if (currentIndex == (groupList.size() - 1)) {
                // From the last entry, step to the one before it, which then sits in the centre.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                currentIndex = currentIndex - 1;
            } else if (currentIndex == 0) {
                // From index 0, step to index 1, which then sits in the centre.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(currentIndex).substring(4, 6) + "-" + groupList.get(currentIndex).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                currentIndex = currentIndex + 1;
            }

            // Highlights rows only if the day now shown is the day of the last played recording.
            String dateStr = groupList.get(currentIndex);
            if (dateStr.equals(mTFPlayRecoderCache.currentClickData)) {
                mTFPlayRecoderCache.showBlueFlag = true;
            } else {
                mTFPlayRecoderCache.showBlueFlag = false;
            }
            for (Map.Entry<String, ArrayList<PlayBackBean>> items : childMap.entrySet()) {
                if (groupList.get(currentIndex).equals(items.getKey())) {
                    currentMapValue = items.getValue();
                }
            }
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
            tfPlayListViewAdapter.notifyDataSetChanged();
            if (mTFPlayRecoderCache.cacheName.length() >= 8 && dateStr.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up the day strip after the list first loads, with index 0 selected; an empty or missing
     * list leaves it unchanged.
     */
    private void refreshFirstArrow() {
        try {
            if (groupList == null) {
                return;
            } else {
                if (groupList.isEmpty()) {
                    return ;
                }
            }
            if(null != groupList && groupList.size() == 2){
                setCandaterLinear(true);
            }else{
                setCandaterLinear(false);
            }
            currentIndex = 0;
            // One day: only the centre label is used and both arrows are disabled.
            if (null != groupList && groupList.size() == 1) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(" ");
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            }else if (null != groupList && groupList.size() == 2) {
                // Two days: entry 0 is selected in the centre and entry 1 is offered on the left.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            } else {
                // Three or more days: entry 0 is selected and shown in the right slot, with
                // entries 1 and 2 in the centre and on the left.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(2).substring(4, 6) + "-" + groupList.get(2).substring(6));
                atp_title_center_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Redraws the day strip after a jump to currentIndex (calendar tap or notification);
     * currentTitle is that day's MM-dd, placed in whichever slot the position calls for.
     */
    private void refreshArrowResult(String currentTitle){
        try {
            if(null != groupList && groupList.size() == 2){
                setCandaterLinear(true);
            }else{
                setCandaterLinear(false);
            }
            // A single day shows only the centre title.
            if (groupList.size() == 1) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText("");
                atp_title_center_tv.setText(currentTitle);
                atp_title_center_tv.setEnabled(false);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            }else if (currentIndex == 0) {
                // At index 0, two days put the title in the centre with the other day on the left;
                // more days put it in the right slot.
                if (null != groupList && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(currentTitle);
                    atp_title_center_tv.setEnabled(false);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                }else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(currentTitle);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                }
            } else if (currentIndex == groupList.size() - 1) {
                // At the last index the title goes in the left slot and the left arrow is
                // disabled.
                if (null != groupList && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentTitle);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                }else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentTitle);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                }
            } else {
                // A middle index centres the title between its neighbours, with both arrows
                // enabled.
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(currentTitle);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Called once per file of a requested page. The device id filters out other cameras, the
     * reported totals are kept, and each file is stored as a PlayBackBean.
     */
    @Override
    public void callBackRecordFileSearchResult(String did, String filename, int size, int filename_total, int total,
                                               int index, int resent_flag, int endflag) {
        LogTools.saveLog("tf_play", "callBackRecordFileSearchResult---filename="+filename+", size="+size);
        if (strDid.equals(did)) {
            this.fileTFCount = filename_total;
            this.TotalPageSize = total;
            PlayBackBean mBean = new PlayBackBean();
            mBean.setDid(did);
            mBean.setPath(filename);
            mBean.setSize(size);
            lists.add(mBean);
            // endflag 1 marks the last file of the page; the page is then handled on the main
            // thread through loadHandler.
            if (endflag == 1) {
                loadHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 加载更多
     */
    public void LoadMoreData() {
        // Asks for the next page while files are missing and pages remain. Example with 1200 files
        // in 3 pages: after 500 it asks for page 1, after 1000 for page 2, and after 1200 it
        // builds the lists.
        if (size < fileTFCount && (currentPageIndex + 1 < TotalPageSize)) {
            currentPageIndex += 1;
            NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
        } else {
            dealData(size, lists);
        }
    }

    private void dealData(int size, List<PlayBackBean> lists) {
        //处理同一天的数据
        for (int i = 0; i < size; i++) {
            // Groups the first size files by day, keeping the order of first appearance in
            // groupList; a duplicate in a day is skipped through contains, which uses
            // PlayBackBean's equals.
            PlayBackBean mBean = lists.get(i);
            String key = mBean.getPath().substring(0, 8);
            ArrayList<PlayBackBean> value = null;
            if (!groupList.contains(key)) {
                groupList.add(key);
                value = new ArrayList<PlayBackBean>();
                value.add(mBean);
                childMap.put(key, value);
            } else {
                value = childMap.get(key);
                if (!value.contains(mBean)) {
                    value.add(mBean);
                }
            }
        }
        // Sorts each day's list, gives the calendar the days that have recordings, then fills the
        // list.
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        showData(groupList);
    }

    /**
     * 排序
     */
    private void selectSort() {
        // Selection sort on each day's list: for each position i the inner loop finds the largest
        // 14-digit timestamp among the remaining entries and swaps it to i, so the newest
        // recording comes first. A timestamp that is not numeric throws NumberFormatException,
        // which is caught and stops the sorting of all remaining days.
        try {
            for (String key : groupList) {
                ArrayList list = childMap.get(key);
                int arraySize = list.size();
                for (int i = 0; i < arraySize; i++) {
                    long arraySmall_min = i;
                    for (int j = arraySize - 1; j > i; j--) {
                        long a = Long.parseLong(((PlayBackBean) list.get(j)).getPath().substring(0,14));
                        long b = Long.parseLong(((PlayBackBean) list.get((int) arraySmall_min)).getPath().substring(0,14));
                        if (a > b) {
                            arraySmall_min = j;
                        }
                    }
                    PlayBackBean tem = (PlayBackBean) list.get(i);
                    list.set(i, list.get((int) arraySmall_min));
                    list.set((int) arraySmall_min, tem);
                }
            }
        }catch (ClassCastException e){
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    private void showData(ArrayList<String> groupList) {
        //找到数据库中的所有未下载完成文件名
        if (dbManager != null) {
            // If the database check passes, the file thread rebuilds the table from the files on
            // disk (case 4); otherwise, unless notitionCall is set, it reconciles rows and files
            // (case 1).
            dbManager.open();
            boolean result = dbManager.checkSqLite();
            if (result) {
                mFileHandler.sendEmptyMessage(4);
            } else {
                if (notitionCall == false) {
                    mFileHandler.sendEmptyMessage(1);
                }
            }
            dbManager.close();
        }
        // isFirst stays true unless the notification path below opens a recording.
        boolean isFirst = true;
        // Looks for the day named by the notification; result equal to the list size means it was
        // not found, and the normal path is then taken.
        if (notitionCall) {
            int result;
            for (result = 0; result < groupList.size(); result++) {
                if (notitionnameFile.equals(groupList.get(result))) {
                    currentIndexResult = result;
                    break;
                }
            }
            if (result == groupList.size()) {
                notitionCall = false;
            }
            if (notitionCall) {
                try {
                    String currentTitle = groupList.get(currentIndexResult);
                    if (currentTitle.equals(notitionnameFile)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    }else{
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }
                    for (Map.Entry<String,ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        if (currentTitle.equals(entry.getKey())) {
                            currentMapValue = entry.getValue();
                        }
                    }
                    // Marks a download as running, then restores the notification's selection and
                    // plays it.
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;
                    tfPlayListViewAdapter = new TFPlayListViewAdapter();
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();
                    if(notitionnameFile.length() >= 8){
                        if (currentTitle.equals(notitionnameFile.substring(0, 8))) {
                            atp_listview.smoothScrollToPosition(notitionmpos);
                        }
                    }
                    currentIndex = currentIndexResult;
                    String currentLog = currentTitle.substring(4, 6) + "-" + currentTitle.substring(6);
                    refreshArrowResult(currentLog);
                    mTFPlayRecoderCache.cacheMess = notitionmess;
                    mTFPlayRecoderCache.cacheName = notitionnameFile;
                    mTFPlayRecoderCache.cachePath = notitionpath;
                    mTFPlayRecoderCache.cacheTime = notitionmTime;
                    mTFPlayRecoderCache.cachePos = notitionmpos;
                    mTFPlayRecoderCache.cacheSize = notitionsize;
                    goToPlay(notitionpath, notitionmess, notitionsize, notitionmpos, notitionnameFile, notitionmTime);
                    isFirst = false;
                }catch (Exception ex){
                    notitionCall = false;
                    ex.printStackTrace();
                }
            }
        }
        // The normal path shows the first day. groupList must not be empty here, because get(0) on
        // an empty list throws.
        if(isFirst) {
            for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                if (groupList.get(0).equals(entry.getKey())) {
                    currentMapValue = entry.getValue();
                }
            }
            refreshFirstArrow();
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
        }
        // After the list is shown, the file thread checks the database against the device's file
        // list (case 2), and the main thread ends the loading state (case 10).
        mFileHandler.sendEmptyMessage(2);
        mMainHandler.sendEmptyMessage(10);
    }

    /**
     * Download progress from 0 to 1. At 1 a pending failure reset (case 5) is cancelled and case 3
     * finishes the download.
     */
    public void CallBack_Activity_TFCardRecord(final String did, final float progress, final int total) {
        if (progress == 1) {
            mMainHandler.removeMessages(5);
            Message msg = new Message();
            msg.what = 3;
            mMainHandler.sendMessage(msg);
        }
        int a = 0;
        // Maps progress onto the wheel's 0–360 range: progress × 1000000 / 2777, so 0.5 gives 180
        // and 1.0 gives 360.
        a = (int) (progress * 1000000);
        mTFPlayRecoderCache.downloadSize = a;
        a = (int) (mTFPlayRecoderCache.downloadSize / 2777);
        if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
            mTFPlayRecoderCache.type_progress_bar_wheel.setProgress(a);
        }
    }

    /**
     * Epoch seconds as a string, shown as HH:mm:ss.
     */
    private String TimeStamp2Date(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * Epoch seconds as an int, shown as a full yyyy-MM-dd HH:mm:ss date.
     */
    private String TimeStamp2Date(int timestampString) {
        Long timestamp = Long.parseLong(String.valueOf(timestampString)) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 把指定格式的日期转换为时间戳
     */
    private String Date2TimeStamp(String date){
        // Parses yyyy-MM-dd HH:mm:ss in the default time zone and returns epoch seconds as text,
        // or an empty string on failure.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(sdf.parse(date).getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Firmware version stored for this device in the system_firm preferences; "0" when none is
     * stored.
     */
    private String getSystemVer(String name) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", MODE_PRIVATE);
        String strSysOnlineVer = sharedPreferences.getString(name, "0");

        return strSysOnlineVer;
    }

    // 播放SD卡录像回调函数
    public void CallBack_Activity_TFCardPlayback(String videoTimeString, byte[] data, int type, int len, int width, int height, int time, float pos, float cachePOS) {

        // Receives native TF playback events. Negative and large type values are status codes
        // passed to setHandler; type 6 carries audio; every other type is a video frame for
        // mHandler.
        LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---type=" + type);
        // 100 sets status 1 and ends playback, 1000 sets status 2 and stops after one second, -1
        // sets 3, and -2 sets 4 and shows the connection failure.
        if (type == 100) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---100---type=" + type);
            mTFPlayRecoderCache.playStatus = 1;
            setHandler.sendEmptyMessage(3);
        } else if (type == 1000) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---1000---type=" + type);
            mTFPlayRecoderCache.playStatus = 2;
            setHandler.sendEmptyMessageDelayed(4, 1000);
        } else if (type == -1) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---(-1)---type=" + type);
            mTFPlayRecoderCache.playStatus = 3;
            setHandler.sendEmptyMessage(5);
        } else if (type == -2) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---(-2)---type=" + type);
            mTFPlayRecoderCache.playStatus = 4;
            setHandler.sendEmptyMessage(6);
        } else if (type == 6) {
            // 音频帧，放入音频缓冲
            CustomBufferHead AudioBufferHead = new CustomBufferHead();
            // Each audio frame is wrapped with its length and the start code and appended to
            // AudioBuffer.
            CustomBufferData BufferData = new CustomBufferData();
            AudioBufferHead.length = len;
            AudioBufferHead.startcode = 0xFF00FF;
            BufferData.head = AudioBufferHead;
            BufferData.data = data;
            AudioBuffer.addData(BufferData);
            // Only the native path plays this audio, and only the first frame after a stop starts
            // the player, on the file thread.
            if (!mTFPlayRecoderCache.playChoiceFlag && !audioStart) {
                mFileHandler.sendEmptyMessage(6);
            }
        } else {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("height", height);
            bundle.putInt("width", width);
            bundle.putInt("len", len);
            bundle.putInt("time", time);
            bundle.putFloat("pos", pos);
            bundle.putFloat("cachePOS", cachePOS);
            msg.obj = data;
            msg.setData(bundle);
            // Type 3 frames are encoded images (mHandler case 2); types 0, 1, 16, 17 and the rest
            // are raw video (case 1), and the type also sets h264Orh265.
            if (type == 3) {
                h264Orh265 = false;
                msg.what = 2;
            } else {
                msg.what = 1;
                if (type == 0 || type == 1) {
                    h264Orh265 = false;
                } else if (type == 16 || type == 17) {
                    h264Orh265 = true;
                } else {
                    h264Orh265 = false;
                }
            }
            // Frames pass only while playStatus is between 1 and 4; at 0 they are dropped and
            // queued video and image frames are removed.
            if (mTFPlayRecoderCache.playStatus == 1 || mTFPlayRecoderCache.playStatus == 2 || mTFPlayRecoderCache.playStatus == 3 || mTFPlayRecoderCache.playStatus == 4) {
                mHandler.sendMessage(msg);
            } else {
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
            }
        }

    }

    /**
     * Leaves the screen. needFinish finishes the activity, and needMontion pauses the native
     * session instead of stopping it.
     */
    private void exit(boolean needFinish, boolean needMontion) {
        // Quits the file thread's looper first, so database work still queued is dropped.
        if (null != mFileHandler) {
            mFileHandler.getLooper().quit();
        }

        // When nothing was ever played there is no session to end.
        if (!mTFPlayRecoderCache.playFlag) {//并没有开始播放
            if (needFinish)
                finish();
        } else {//如果开始播放
            mTFPlayRecoderCache.firstTime = 0;
            StopAudio();
            // Pause mode 2 keeps the session only when needMontion is set and h264Orh265 is false;
            // any other case stops playback.
            if (needMontion && !h264Orh265) {
                NativeCaller.PausePlayBack(strDid, 0x02);
            } else {
                LogTools.saveLog("tf_play", "sqlite---exit---MySharedPreferenceUtil.saveRecoder(no)");
                LogTools.saveLog("tf_play", "exit---NativeCaller.StopPlayBack");
                NativeCaller.StopPlayBack(strDid);
            }
            mHandler.removeCallbacksAndMessages(null);
            if (needFinish)
                finish();
        }

    }

    /**
     * Runs on a new thread: clears buffered audio so stale frames are not heard, starts the player
     * and sets audioStart.
     */
    private void StartAudio() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    AudioBuffer.ClearAll();
                    audioPlayer.AudioPlayStart();
                    audioStart = true;
                }
            }
        };
        thread.start();
    }

    /**
     * Stops the player before clearing the buffer, on a new thread, and clears audioStart so the
     * next audio frame can start it again.
     */
    private void StopAudio() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    audioPlayer.AudioPlayStop();
                    AudioBuffer.ClearAll();
                    audioStart = false;
                }
            }
        }.start();
    }

    // ====PPPP STATE 改变====//
    public void setPPPPMsgNotifyData(String strDid, int type, int param) {
        // Connection state events (type 0) for this device: param 11 restarts playback once, since
        // removeMessages drops a pending restart; param 2 requests the current file-list page
        // again.
        if (strDid.equals(this.strDid) && type == 0) {
            if (param == 11) {
                p2pHandler.removeMessages(1);
                p2pHandler.sendEmptyMessage(1);
            }
        }
        if (strDid.equals(this.strDid) && type == 0) {
            if (param == 2) {
                NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
            }
        }

    }

    /**
     * Passes each original frame size to cacheHandler on the main thread.
     */
    public void CallBackOriFramLen(String did, int oneFramesize) {

        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("oneFramesize", oneFramesize);
        msg.setData(bundle);
        cacheHandler.sendMessage(msg);
    }

    public String getShortTime(String time) {
        String shortTime = null;
        // Returns HH:mm:ss from a name starting with yyyyMMddHHmmss, so "…103015" gives
        // "10:30:15"; names shorter than 14 characters throw StringIndexOutOfBoundsException.
        String fillname = time.substring(0, 14);
        String year, month, day, hour, min, second;
        year = fillname.substring(0, 4);
        month = fillname.substring(4, 6);
        day = fillname.substring(6, 8);
        hour = fillname.substring(8, 10);
        min = fillname.substring(10, 12);
        second = fillname.substring(12, 14);
        shortTime = hour + ":" + min + ":" + second;
        return shortTime;
    }

    // 获取完整时间
    private String getTime(String time) {
        // Same parse as getShortTime but returns "yyyy-MM-dd HH:mm:ss", the form Date2TimeStamp
        // expects.
        String timeString = null;
        String fillname = time.substring(0, 14);
        String year, month, day, hour, min, second;
        year = fillname.substring(0, 4);
        month = fillname.substring(4, 6);
        day = fillname.substring(6, 8);
        hour = fillname.substring(8, 10);
        min = fillname.substring(10, 12);
        second = fillname.substring(12, 14);
        timeString = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + second;
        return timeString;
    }

    /**
     * Decodes the tip flags. Characters 1 and 2 choose 3 (both "1"), 2 (only char 1) or 5 (only
     * char 2), and a "1" in character 3 overrides them to 4; anything else stays 1. Example:
     * "x101" first gives 2, then 4.
     */
    public int getModel(String time) {
        int type = 1;
        String fillname = time.substring(1, 2);
        String recordtype = time.substring(2, 3);
        String alm = "0";
        if (time.length() > 3) {
            alm = time.substring(3, 4);
        }
        if (fillname.equals("1") && recordtype.equals("1")) {
            type = 3; // 移动侦测全天候勾上
        } else if (fillname.equals("1") && recordtype.equals("0")) {
            type = 2; // 只勾全天候
        } else if (fillname.equals("0") && recordtype.equals("1")) {
            type = 5; // 只勾移动侦测
        }
        if (alm.equals("1")) {
            type = 4;
        }
        return type;
    }

    public String getTip(String time) {
        String tip = null;
        // Returns the text between the first '_' and the first '.', so "name_0110.ext" gives
        // "0110", which getModel reads as type 3.
        String fillname = time.substring(time.indexOf("_") + 1, time.indexOf("."));
        tip = fillname;
        return tip;
    }

    /**
     * Adds Second to the start time in the current file name and returns a full date and time.
     * Seconds and minutes each carry at most once. Hours of 24 or more move the day forward using
     * month lengths and isLeapYear, and set the hour to "00".
     */
    private String showTime(int Second) {
        String year, month, day, hour, min, second;
        String old_filename = mTFPlayRecoderCache.videotime.substring(0, 14);
        year = old_filename.substring(0, 4);
        month = old_filename.substring(4, 6);
        day = old_filename.substring(6, 8);
        hour = old_filename.substring(8, 10);
        min = old_filename.substring(10, 12);
        second = old_filename.substring(12, 14);
        old_secs = Integer.parseInt(second);
        old_mins = Integer.parseInt(min);
        old_hours = Integer.parseInt(hour);
        old_days = Integer.parseInt(day);
        old_months = Integer.parseInt(month);
        old_years = Integer.parseInt(year);
        String show_second, show_min, show_hour;
        int input_second, input_min, input_hour;
        // Splits the offset: 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
        input_second = Second % 60;
        input_min = Second / 60;
        input_hour = input_min / 60;
        input_min = input_min - input_hour * 60;
        // Example: 23:59:50 plus 20 s gives 70 s, so "10" with a minute carry; 60 minutes gives
        // "00" with an hour carry; hour 24 moves to the next day at 00:00:10.
        if (old_secs + input_second < 10) {
            show_second = "0" + (old_secs + input_second);
        } else if (old_secs + input_second >= 60) {
            if (old_secs + input_second - 60 >= 10) {
                show_second = "" + (old_secs + input_second - 60);
            } else {
                show_second = "0" + (old_secs + input_second - 60);
            }
            old_mins++;
        } else {
            show_second = "" + (old_secs + input_second);
        }
        if (old_mins + input_min < 10) {
            show_min = "0" + (old_mins + input_min);
        } else if (old_mins + input_min >= 60) {
            if (old_mins + input_min - 60 >= 10) {
                show_min = "" + (old_mins + input_min - 60);
            } else {
                show_min = "0" + (old_mins + input_min - 60);
            }
            old_hours++;
        } else {
            show_min = "" + (old_mins + input_min);
        }
        if (old_hours + input_hour < 10) {
            show_hour = "0" + (old_hours + input_hour);
        } else if (old_hours + input_hour >= 24) {
            // Months with 31 days roll over after day 31, those with 30 after day 30, and February
            // after 29 or 28 depending on the year.
            if (old_months == 1 || old_months == 3 || old_months == 5 || old_months == 7 || old_months == 8 || old_months == 10 || old_months == 12) {
                if (old_days == 31) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else if (old_months == 4 || old_months == 6 || old_months == 9 || old_months == 11) {
                if (old_days == 30) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else {
                if (isLeapYear(year + "-" + month + "-" + day)) {
                    if (old_days == 29) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                } else {
                    if (old_days == 28) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                }
            }
            show_hour = "00";
        } else {
            show_hour = "" + (old_hours + input_hour);
        }
        return year + "-" + (old_months < 10 ? ("0" + old_months) : old_months) + "-" + (old_days < 10 ? ("0" + old_days) : old_days) + " " + show_hour + ":" + show_min + ":" + show_second;
    }

    /**
     * Same arithmetic as showTime, but returns only HH:mm:ss for the playback label; the day
     * rollover still updates the scratch fields.
     */
    private String showTimeShort(int Second) {
        String year, month, day, hour, min, second;
        String old_filename = mTFPlayRecoderCache.videotime.substring(0, 14);

        year = old_filename.substring(0, 4);
        month = old_filename.substring(4, 6);
        day = old_filename.substring(6, 8);
        hour = old_filename.substring(8, 10);
        min = old_filename.substring(10, 12);
        second = old_filename.substring(12, 14);
        old_secs = Integer.parseInt(second);
        old_mins = Integer.parseInt(min);
        old_hours = Integer.parseInt(hour);
        old_days = Integer.parseInt(day);
        old_months = Integer.parseInt(month);
        old_years = Integer.parseInt(year);
        String show_second, show_min, show_hour;
        int input_second, input_min, input_hour;
        // Example: a start of 10:20:30 plus 3725 s gives 62 minutes, which splits into 1 hour and
        // 2 minutes with 5 seconds left over, so 11:22:35.
        input_min = Second / 60;
        input_hour = input_min / 60;
        input_min = input_min - input_hour * 60;
        input_second = Second % 60;
        if (old_secs + input_second < 10) {
            show_second = "0" + (old_secs + input_second);
        } else if (old_secs + input_second >= 60) {
            if (old_secs + input_second - 60 >= 10) {
                show_second = "" + (old_secs + input_second - 60);
            } else {
                show_second = "0" + (old_secs + input_second - 60);
            }
            old_mins++;
        } else {
            show_second = "" + (old_secs + input_second);
        }
        if (old_mins + input_min < 10) {
            show_min = "0" + (old_mins + input_min);
        } else if (old_mins + input_min >= 60) {
            if (old_mins + input_min - 60 >= 10) {
                show_min = "" + (old_mins + input_min - 60);
            } else {
                show_min = "0" + (old_mins + input_min - 60);
            }
            old_hours++;
        } else {
            show_min = "" + (old_mins + input_min);
        }
        if (old_hours + input_hour < 10) {
            show_hour = "0" + (old_hours + input_hour);
        } else if (old_hours + input_hour >= 24) {
            if (old_months == 1 || old_months == 3 || old_months == 5 || old_months == 7 || old_months == 8 || old_months == 10 || old_months == 12) {
                if (old_days == 31) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else if (old_months == 4 || old_months == 6 || old_months == 9 || old_months == 11) {
                if (old_days == 30) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else {
                if (isLeapYear(year + "-" + month + "-" + day)) {
                    if (old_days == 29) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                } else {
                    if (old_days == 28) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                }
            }
            show_hour = "00";
        } else {
            show_hour = "" + (old_hours + input_hour);
        }

        return show_hour + ":" + show_min + ":" + show_second;
    }

    /**
     * Parses the yyyy-MM-dd string and applies the Gregorian rule to its year: divisible by 400,
     * or by 4 but not by 100. A string that does not parse gives null, and setTime then throws.
     */
    public static boolean isLeapYear(String date) {
        // 被400整除是闰年；不能被400整除，但能被4整除且不能被100整除也是闰年
        Date d = strToDate(date);
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(d);
        int year = gc.get(Calendar.YEAR);
        if ((year % 400) == 0)
            return true;
        else if ((year % 4) == 0) {
            if ((year % 100) == 0)
                return false;
            else
                return true;
        } else
            return false;
    }

    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // ParsePosition makes parse return null on failure instead of throwing ParseException.
        Date strtodate = formatter.parse(strDate, pos);

        return strtodate;
    }

    /**
     * Creates the dialog once with a 60000 ms timeout and this activity as the timeout listener.
     */
    private void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 60000L
                    , this);
        }
        progressDialog.show();
    }

    /**
     * The dialog is set to null so the next start builds a new one.
     */
    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No list arrived in time: shows the tfcard_file_no message and closes the screen.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
        ToastUtils.showToast(this, R.string.tfcard_file_no);
        this.finish();
    }

    public String getCameraId() {
        return strDid;
    }

    /**
     * Passes taps on the video to the view holder except in landscape (orientation 2).
     */
    @Override
    public void onVideoViewTaped() {
        if (getResources().getConfiguration().orientation != 2) {
            mViewHolder.onVideoViewTaped();
        }

    }

    /**
     * Slides the tab bar and calendar panel with 500 ms animations. isShowTab restores the tab
     * bar; otherwise show opens the calendar and unlocks its touch, and false closes it again.
     * Touch stays locked while the calendar is hidden.
     */
    private void onSwitchCalender(boolean isShowTab, boolean show) {
        TranslateAnimation inAnimationlinear = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        inAnimationlinear.setDuration(500);

        TranslateAnimation outAnimationdown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        outAnimationdown.setDuration(500);
        TranslateAnimation inAnimationup = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        inAnimationup.setDuration(500);
        if (isShowTab) {
            // 底部Tab显示
            sStatusCalender = false;
            dc_calendar.setLockTouch(true);
            atp_calender_linear.startAnimation(outAnimationdown);
            atp_calender_linear.setVisibility(View.GONE);
            atp_bottomwhole_linear.startAnimation(inAnimationlinear);
            atp_bottomwhole_linear.setVisibility(View.VISIBLE);
        } else {
            // Both calendar transitions first set the bottom area to white.
            atp_bottom_layout.setBackgroundColor(Color.WHITE);
            if (show) {
                sStatusCalender = true;
                dc_calendar.setLockTouch(false);
                // 日历显示
                atp_bottomwhole_linear.startAnimation(outAnimationdown);
                atp_bottomwhole_linear.setVisibility(View.GONE);
                atp_calender_linear.startAnimation(inAnimationup);
                atp_calender_linear.setVisibility(View.VISIBLE);
            } else {
                sStatusCalender = false;
                dc_calendar.setLockTouch(true);
                atp_calender_linear.startAnimation(outAnimationdown);
                atp_calender_linear.setVisibility(View.GONE);
                atp_bottomwhole_linear.startAnimation(inAnimationup);
                atp_bottomwhole_linear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true hides both panels in one animation; false falls back to closing the calendar and
     * showing the tab bar.
     */
    private void onSwitchCalenderForFull(boolean isShowCalender) {
        if (isShowCalender) {
            TranslateAnimation outAnimationdown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            outAnimationdown.setDuration(500);
            atp_bottomwhole_linear.startAnimation(outAnimationdown);
            atp_bottomwhole_linear.setVisibility(View.GONE);
            atp_calender_linear.startAnimation(outAnimationdown);
            atp_calender_linear.setVisibility(View.GONE);
        } else {
            onSwitchCalender(false, false);
            return;
        }
    }

    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // The second condition compares constant strings, and "OEM" equals "OEM", so the result
        // depends only on whether the language code ends with "zh".
        if (language.endsWith("zh") && ("OEM".equalsIgnoreCase("vstc") || "OEM".equalsIgnoreCase("OEM"))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Uses up the one-shot flag armed by goToPlay: the first call schedules the download-icon
     * refresh (case 1) one second later and later calls do nothing.
     */
    private void sendMainHandleMessage() {
        if (sendMainHandleStatus) {
            sendMainHandleStatus = false;
            mMainHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * 描述：延时发送重新开始的消息
     */
    private void sendMainHandleMessageRestart(long time )
    {
        // When the adapter draws the highlighted row after the one-shot refresh is used up, it
        // schedules case 6 to redraw the download icon from the database.
        if(mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus)
        {
            mMainHandler.sendEmptyMessageDelayed(6, time);
        }
    }

    /**
     * The download button posts case 4, which shows the progress wheel and starts the download.
     */
    private void sendProgressMainHandleMessage()
    {
        Message message = new Message();
        message.what = 4;
        mMainHandler.sendMessage(message);
    }


    private String checkDBFileStautsForName(String name)
    {
        //查询DB文件
        if(dbManager != null)
            dbManager.open();
        // Returns "ok" when any row for this device and name has status "ok", otherwise "no"; the
        // database is closed on both returns.
        List<RecoderDownInfo> listInfo = new ArrayList<RecoderDownInfo>();
        listInfo = dbManager.searchDataForUid(strDid);
        if(!listInfo.isEmpty())
        {
            for(RecoderDownInfo downInfoItem : listInfo)
            {
            }
        }
        listInfo = new ArrayList<RecoderDownInfo>();
        listInfo = dbManager.searchDataForUidAndName(strDid,name);
        if(!listInfo.isEmpty())
        {
            for(RecoderDownInfo downInfoItem : listInfo)
            {
                if(downInfoItem.status.equals("ok"))
                {
                    dbManager.close();
                    return "ok" ;
                }
            }
        }
        dbManager.close();
        return "no";
    }

    /**
     * 描述：第一次依据本地文件更新数据库
     */
    private int firstUpdataDB()
    {
        // Rebuilds database rows from the files on disk. A missing or unreadable folder clears the
        // table. Each uid_name.mp4 becomes a row with status "ok".
        try
        {
            //依据本地文件进行更新
            File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
            LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager="+dbManager);
            if(dbManager != null)
                dbManager.open();
            else
                return 0 ;
            if(dirFile == null || !dirFile.exists())
            {
                LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.clearData");
                dbManager.clearData();
                dbManager.close();
                return 0 ;
            }

            File[] files = dirFile.listFiles();
            if(files == null)
            {
                LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.clearData");
                dbManager.clearData();
                dbManager.close();
                return 0 ;
            }
            ArrayList<RecoderDownInfo> listAddInfo = new ArrayList<RecoderDownInfo>();
            //遍历文件
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileName = file.getName();
                    if(fileName.endsWith(".mp4"))
                    {
                        try
                        {
                            // The id is the text before the first '_' and the name the text up to
                            // the first '.', so "ABC_20xx.mp4" gives "ABC" and "20xx".
                            String name = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                            String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                            if(name != null && uid != null)
                            {
                                RecoderDownInfo recoderDownInfo = new RecoderDownInfo();
                                recoderDownInfo.uid = uid ;
                                recoderDownInfo.name = name ;
                                recoderDownInfo.format = "mp3" ;
                                recoderDownInfo.status = "ok" ;
                                listAddInfo.add(recoderDownInfo) ;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //写入DB文件
            LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.addRow");
            dbManager.addRow(listAddInfo);

            //验证一下是否成功
            List<RecoderDownInfo> listInfo = new ArrayList<RecoderDownInfo>();
            LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.searchDataForUid");
            listInfo = dbManager.searchDataForUid(strDid);
            if(!listInfo.isEmpty())
            {
                for(RecoderDownInfo downInfo : listInfo)
                {
                }
            }
            dbManager.close();
            return 0;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 0 ;
        }
        finally
        {
            // The return in finally replaces every earlier return and discards any exception, so
            // the method always returns 0.
            return 0 ;
        }
    }

    /**
     * 描述：删除指定录像的本地文件
     */
    private int cacleUpdataFile(String name)
    {
        //依据本地文件进行更新
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
        // Deletes this device's mp4 files whose recording name equals name; the database is opened
        // and closed but not changed. It returns -1 when there is no manager or no folder, and the
        // folder-missing case also clears the table.
        LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager="+dbManager);
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;
        if(dirFile == null || !dirFile.exists())
        {
            LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }

        File[] files = dirFile.listFiles();
        if(files == null)
        {
            LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        //遍历文件
        for(File file : files)
        {
            if(!file.isDirectory())
            {
                String fileName = file.getName();
                if(fileName.endsWith(".mp4"))
                {
                    try
                    {
                        String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                        String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                        if(uid.equals(strDid) && fileRecord.equals(name))
                        {
                            file.delete();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        dbManager.close();
        return 0;
    }


    /**
     * 描述：按本地文件检测并更新数据库
     */
    private int tfRecorderFileCheckUpdataDB()
    {
        // Reconciles this device's files on disk with its database rows; -1 means it stopped
        // early, 0 that both sides were compared.
        LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager="+dbManager);
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
        if(dirFile == null || !dirFile.exists())
        {
            LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        File[] files = dirFile.listFiles();
        if(files == null)
        {
            LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        ArrayList<String> localFileList = new ArrayList<String>();
        //遍历 mp4 文件
        for(File file : files)
        {
            if(!file.isDirectory())
            {
                String fileName = file.getName();
                if(fileName.endsWith(".mp4"))
                {
                    LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---fileName="+fileName);
                    try
                    {
                        if(fileName.contains("_"))
                        {
                            String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                            if(uid.equals(strDid))
                            {
                                localFileList.add(fileName);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---e="+e);
                        e.printStackTrace();
                    }
                }
            }
        }
        // No local files: every row for this device is removed.
        if(localFileList.isEmpty())
        {
            LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.delDataForUid");
            dbManager.delDataForUid(strDid);
            dbManager.close();
            return -1 ;
        }
        List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
        infoList = new ArrayList<RecoderDownInfo>();
        LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.searchDataForUid");
        infoList = dbManager.searchDataForUid(strDid);
        // Files but no rows: every mp4 of this device is deleted.
        if(infoList.isEmpty())
        {
            //清理所有的文件
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileName = file.getName();
                    if(fileName.endsWith(".mp4"))
                    {
                        try
                        {
                            String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                            String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                            if(uid.equals(strDid))
                            {
                                file.delete();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            dbManager.close();
            return -1;
        }
        //遍历更新一下指定的数据
        for(RecoderDownInfo downInfo : infoList)
        {
            //检测文件是否匹配
            boolean isFind = false ;
            // A row whose file exists is set to status "ok".
            for(String fileName : localFileList)
            {
                try
                {
                    String fileRecordName = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                    if(!downInfo.name.equals(fileRecordName))
                        continue;
                    isFind  = true ;
                    //匹配名字成功以后，更新数据
                    RecoderDownInfo downInfoNew = new RecoderDownInfo();
                    downInfoNew.uid = strDid;
                    downInfoNew.name = downInfo.name ;
                    downInfoNew.format = "mp3" ;
                    downInfoNew.status = "ok" ;
                    dbManager.updateDataForUidAndName(strDid, downInfo.name, downInfoNew);
                    break ;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            // A row with no matching file is removed.
            if(!isFind)
            {
                //数据无效，删除数据库数据
                dbManager.deleteDataForUidAndName(strDid, downInfo.name);
            }
        }
        //删除数据库中没有记录的本地文件
        for(String fileName : localFileList)
        {
            //检测文件是否匹配
            boolean isFind = false ;
            // A file with no matching row is deleted through clearFileForDcim.
            try
            {
                String fileRecordName = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                for(RecoderDownInfo downInfo : infoList)
                {
                    if(!downInfo.name.equals(fileRecordName))
                        continue;
                    isFind  = true ;
                    break ;

                }
                if(!isFind)
                {
                    //无效数据，删除本地文件
                    clearFileForDcim(strDid, fileRecordName);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUid(strDid);
        for(RecoderDownInfo downInfoItem : infoList)
        {

        }

        dbManager.close();
        return 0 ;
    }

    /**
     * Removes this recording's database row when its uid_time.mp4 file is missing. If the folder
     * cannot be listed, listFiles returns null and the loop throws; the catch then treats the file
     * as missing.
     */
    private void tfRecorderCheck(String uid,String time)
    {
        if(dbManager != null)
            dbManager.open();
        else
            return  ;
        boolean all_del_flag = true ;
        try
        {
            //先按照文件对齐，在更新数据库文件
            File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
            dirFile.exists();
            File[] files = dirFile.listFiles();
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileName = file.getName();
                    if(fileName.endsWith(".mp4"))
                    {
                        try
                        {
                            String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                            String fileUid = fileName.substring(0,fileName.indexOf("_"))   ;
                            //检测文件是否匹配
                            if(fileUid.equals(uid) && fileRecord.equals(time))
                            {
                                // A matching file keeps the row, and the search stops.
                                all_del_flag  = false ;
                                break ;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            all_del_flag = true ;
        }
        //再看更新数据库文件
        if(all_del_flag )
        {
            List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
            infoList = new ArrayList<RecoderDownInfo>();
            infoList = dbManager.searchDataForUidAndName(uid,time);
            if(!infoList.isEmpty())
            {
                //无效数据，删除数据库数据
                dbManager.deleteDataForUidAndName(uid, time);
            }

        }
        dbManager.close() ;
    }

    /**
     * Reconciles this device's rows against the list from the device. A row whose name matches the
     * first 14 path characters of a listed file is set to "ok"; any other row is removed together
     * with its local file.
     */
    private int tfRecorderListCheckUpdataDB()
    {
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;

        List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUid(strDid);
        if(infoList.isEmpty())
        {
            dbManager.close();
            return -1 ;
        }
        //遍历更新一下指定的数据
        for(RecoderDownInfo downInfo : infoList)
        {
            //检测文件是否匹配
            boolean isFind = false ;
            for(PlayBackBean tfInfo : lists)
            {
                String fileRecordName = tfInfo.getPath().substring(0,14) ;
                if(!downInfo.name.equals(fileRecordName))
                    continue;
                isFind  = true ;
                //匹配名字成功以后，更新数据
                RecoderDownInfo downInfoNew = new RecoderDownInfo();
                downInfoNew.uid = strDid;
                downInfoNew.name = downInfo.name ;
                downInfoNew.format = "mp3" ;
                downInfoNew.status = "ok" ;
                dbManager.updateDataForUidAndName(strDid, downInfo.name, downInfoNew);
                break ;
            }
            if(!isFind)
            {
                //数据无效，删除本地文件以及数据库数据
                dbManager.deleteDataForUidAndName(strDid, downInfo.name);
                //删除文件
                clearFileForDcim(strDid, downInfo.name);
            }
        }

        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUid(strDid);
        for(RecoderDownInfo downInfoItem : infoList)
        {

        }
        dbManager.close();
        return 0 ;
    }

    /**
     * Deletes mp4 files that match both the id and the recording name; every path ends in the
     * finally return of 0.
     */
    private int clearFileForDcim(String uid,String fileName)
    {
        try
        {
            File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
            if(dirFile == null || !dirFile.exists())
            {
                return 0 ;
            }

            File[] files = dirFile.listFiles();
            if(files == null)
            {
                return 0 ;
            }
            //遍历文件
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileNameTemp = file.getName();
                    if(fileNameTemp.endsWith(".mp4"))
                    {
                        try
                        {
                            String name = fileNameTemp.substring(fileNameTemp.indexOf("_")+1,fileNameTemp.indexOf("."))   ;
                            String fileUid = fileNameTemp.substring(0,fileNameTemp.indexOf("_"))   ;
                            if(fileUid.equals(uid) && name.equals(fileName))
                            {
                                file.delete();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return  0 ;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 0 ;
        }
        finally
        {
            return 0 ;
        }
    }
    /**
     * Upsert after a finished download: adds an "ok" row if none exists, otherwise rewrites each
     * row with this name to "ok".
     */
    private void updateCurentRecoderDBFile(String name)
    {
        //查询DB文件
        if(dbManager != null)
            dbManager.open();
        List<RecoderDownInfo> listInfo = new ArrayList<RecoderDownInfo>();
        listInfo = dbManager.searchDataForUidAndName(strDid, name);
        if(listInfo.isEmpty())
        {
            //添加数据
            RecoderDownInfo info = new RecoderDownInfo();
            info.name = name ;
            info.uid = strDid ;
            info.status = "ok" ;
            info.format = "mp3" ;
            dbManager.add(info);
        }
        else
        {
            for(RecoderDownInfo downInfoItem : listInfo)
            {
                if(downInfoItem.name.equals(name))
                {
                    //修改数据
                    RecoderDownInfo info = new RecoderDownInfo();
                    info.name = name ;
                    info.uid = strDid ;
                    info.status = "ok" ;
                    info.format = "mp3" ;
                    dbManager.updateDataForUidAndName(strDid, downInfoItem.name, info);
                }
            }

        }

        dbManager.close();
    }

    /**
     * Playback of a local file failed: removes its rows and deletes its mp4 for this id and time.
     * A missing or unreadable folder clears the whole table instead.
     */
    private int tfRecorderFileCheckError(String uid,String time)
    {
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
        if(dirFile == null || !dirFile.exists())
        {
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        File[] files = dirFile.listFiles();
        if(files == null)
        {
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }

        List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUidAndName(uid,time);
        if(!infoList.isEmpty())
        {
            for(RecoderDownInfo downInfo : infoList)
            {
                dbManager.deleteDataForUidAndName(uid, time);
            }
        }
        //清理所有的文件,这里只清除当前录像文件
        for(File file : files)
        {
            if(!file.isDirectory())
            {
                String fileName = file.getName();
                if(fileName.endsWith(".mp4"))
                {
                    try
                    {
                        String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                        String uidTemp = fileName.substring(0,fileName.indexOf("_"))   ;
                        if(uidTemp.equals(uid) && fileRecord.equals(time))
                        {
                            file.delete();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        dbManager.close();
        return 0 ;
    }

    /**
     * Clears the external cache folder only when external storage is mounted.
     */
    private void cleanExternalCache(Context context)
    {
        if(Environment.getExternalStorageState().equals("mounted"))
        {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void cleanInternalCache(Context context)
    {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 描述：删除目录下的文件（不递归）
     */
    private void deleteFilesByDirectory(File directory)
    {
        // Deletes the entries directly inside the folder; File.delete fails on a subfolder that is
        // not empty.
        if(directory != null && directory.exists() && directory.isDirectory())
        {
            File[] files = directory.listFiles();
            for(File file : files)
            {
                file.delete();
            }
        }
    }

    public static void sendPtzControl(int command)
    {
    }

    public void CallBack_PlaybackVideoData(String did, byte[] data, int type, int len, int width, int height,
            int time, int frameNo, int reserve1, int reserve2)
    {
    }

    @Override
    public void backOnProgressChanged()
    {
    }

    @Override
    public void backOnStartTrackingTouch()
    {
    }

    @Override
    public void backSurfaceChanged()
    {
    }

    @Override
    public void backSurfaceDestroyed()
    {
    }

    @Override
    public void setStartTimeView(String time)
    {
    }

    /**
     * 描述：文件处理线程，在自己的 Looper 上处理数据库和本地文件的消息
     */
    private class MyFileThread extends Thread
    {
        /**
         * Owns the looper for database and file work. Cases: 1 reconcile with disk, 2 reconcile
         * with the device list, 3 mark a download "ok", 4 rebuild from disk, 5 delete a partial
         * download, 6 start audio, 7 clean up after a playback error.
         */
        @Override
        public void run()
        {
            Looper.prepare();
            // The handler is created after Looper.prepare on this thread, so its messages run here
            // and not on the UI thread.
            ITFPlayActivity.this.mFileHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    switch(msg.what)
                    {
                        case 1:
                        {
                            ITFPlayActivity.this.tfRecorderFileCheckUpdataDB();
                            break;
                        }
                        case 2:
                        {
                            ITFPlayActivity.this.tfRecorderListCheckUpdataDB();
                            break;
                        }
                        case 3:
                        {
                            String name = msg.getData().getString("name");
                            LogTools.e("goplayer", "MyFileThread---name=" + name);
                            ITFPlayActivity.this.updateCurentRecoderDBFile(name);
                            break;
                        }
                        case 4:
                        {
                            ITFPlayActivity.this.firstUpdataDB();
                            break;
                        }
                        case 5:
                        {
                            String name = msg.getData().getString("name");
                            ITFPlayActivity.this.cacleUpdataFile(name);
                            break;
                        }
                        case 6:
                            ITFPlayActivity.this.StartAudio();
                            break;
                        case 7:
                        {
                            Bundle data = msg.getData();
                            String uid = data.getString("uid");
                            String time = data.getString("time");
                            ITFPlayActivity.this.tfRecorderFileCheckError(uid, time);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            // Blocks until exit() quits this looper.
            Looper.loop();
        }
    }
    private class MainHandler extends Handler{
        private MainHandler(Looper loop){
            super(loop);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                // First refresh after playback starts: if the highlighted row is on screen, its
                // download state is read from the database. An "ok" row shows the downloaded icon
                // and disables the button; otherwise the download button is shown and enabled.
                case 1:
                    if(mTFPlayRecoderCache.showBlueFlag){
                        if(mTFPlayRecoderCache.updateStatus){
                            // Any download still marked running is cleared here.
                            String status = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                            }
                            if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                                mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                            if(mTFPlayRecoderCache.type_download != null)
                                mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                            if(status.equals("ok")){
                                if(mTFPlayRecoderCache.type_download_layout != null)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                            }else{
                                if(mTFPlayRecoderCache.type_download_layout != null)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                            }
                        }
                    }
                    break;
                case 5://download failed: hide the progress wheel, show the download icon again
                    mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                    if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                        mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                    if(mTFPlayRecoderCache.type_download_layout != null)
                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                    if(mTFPlayRecoderCache.type_download != null){
                        mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                        mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                    }
                    break;
                // The file thread then records the finished file (case 3), so selecting it later
                // plays it locally.
                case 3://download finished
                    mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                    if(mTFPlayRecoderCache.updateStatus){
                        if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                            mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                        if(mTFPlayRecoderCache.type_download != null){
                            mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                            mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                        }
                    }
                    Message msgg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name",mTFPlayRecoderCache.recoderName);
                    msgg.setData(bundle);
                    msgg.what = 3;
                    mFileHandler.sendMessage(msgg);
                    Toast.makeText(mContext,getResources().getString(R.string.susave_video_to_sd),Toast.LENGTH_LONG).show();
                    if(resultDialog != null){
                        resultDialog.showDialog(6,true);
                    }
                    break;
                // Sets the running state (3) that the item click, the back key and the seek bar
                // check.
                case 4://download started
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;
                    if(mTFPlayRecoderCache.type_download_layout != null)
                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                    if(mTFPlayRecoderCache.type_download != null)
                        mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
                    if(mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                        mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
                        mTFPlayRecoderCache.type_progress_bar_wheel.resetCount();
                    }
                    // Starts the native download to the DCIM folder.
                    tfRecorderToFile();
                    break;
                // Like case 1, but a running download that is not yet "ok" keeps the progress
                // wheel in place of the icon.
                case 6:
                    if(mTFPlayRecoderCache.showBlueFlag){
                        if(mTFPlayRecoderCache.updateStatus){

                            String status = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            if(status.equals("ok")){
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                            }
                            if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
                                if(mTFPlayRecoderCache.type_download_layout != null)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
                            }else{
                                if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                                if(status.equals("ok")){
                                    if(mTFPlayRecoderCache.type_download_layout != null)
                                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                    if(mTFPlayRecoderCache.type_download != null)
                                        mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                                }else{
                                    if(mTFPlayRecoderCache.type_download_layout != null)
                                        mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                    if(mTFPlayRecoderCache.type_download != null)
                                        mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                                }
                            }
                        }
                    }
                    break;
                // End of the first load: the dialog closes and the list takes taps.
                case 10:
                    stopProgressDialog();
                    atp_listview.setEnabled(true);
                    break;
                // Posted 50 ms after a calendar day tap, closing the calendar.
                case 12:
                    onSwitchCalender(false,false);
                    break;
            }
        }
    }
    /**
     * State shared by the handlers, callbacks and adapter of this screen. The seek fields use the
     * 0–10000 bar scale, and the type_ views point into the highlighted row so handlers can update
     * its download icon.
     */
    class TFPlayRecoderCache{
        /**
         * playFlag becomes true after the first goToPlay; isPlaying drives the native pause
         * button.
         */
        private boolean playFlag = false,isPlaying = false,switchPlay = false;
        /**
         * progressTotal is the seek-bar maximum. playStatus is 0 when frames are dropped, 1 after
         * type 100, 2 after 1000, 3 after -1 and 4 after -2. cachePos and cacheSize are -1 until a
         * row is chosen, and position holds the local player's saved position.
         */
        private int receiveSize = 0,totalSize = 0,cachePos = -1,cacheSize = -1,cacheReceive = 0,firstTime = 0,unixTime = 0,
        progressTotal = 10000,videoDataLen = 0,
        playStatus = 0,
        position = 0;
        private byte[] videodata = null;
        private float setPos = (float)0.0;
        /**
         * setProgress is the pending seek target and setProgressBackup the last one honoured, both
         * -1 when none; selectPos is the highlighted row, -1 at start.
         */
        private int setProgress = -1,setProgressBackup = -1,selectPos = -1;
        /**
         * CachePath is the disk cache folder passed to native playback. It is not the same field
         * as cachePath further down, which holds the chosen recording's path. The "xxxxxxxx"
         * placeholders do not match any day key until real data replaces them.
         */
        private String CachePath = FileUtils.getDiskCacheDir(mContext),
        videotime,filepath,updateCanlendarTime = "xxxxxxxx",selectTime = "xxxxxxxx";
        /**
         * Assigned from the highlighted row's views in getView.
         */
        private ImageView type_iv,type_download;
        private TextView time_iv;
        private boolean playReceive = false;
        private boolean trackPos = false;
        private boolean isRefPro = false;
        private boolean trackPlay = false;
        private boolean mediaPlayerDescory = false;
        private boolean playChoiceFlag = false;
        private boolean isPlayReceive = false;
        private boolean updateStatus = false;
        private boolean audioLock = false;
        private boolean showBlueFlag = false;
        //recoder
        private String currentClickData = "xxxxxxxx";
        private int downloadSize = 0;
        private RelativeLayout type_download_layout;
        private String recoderName = "x";
        private int showRecoderStatusDownload = 0;//0: no download running, 3: downloading
        private boolean pause = false;
        private String cacheMess = "x",cachePath = "x";
        private String cacheName = "x";
        private String cacheTime = "xxxxxx";
        private ProgressWheel type_progress_bar_wheel;

        public TFPlayRecoderCache() {}
    }

    /**
     * Lists currentMapValue, the recordings of the day on screen; a new adapter is made each time
     * the day changes.
     */
    class TFPlayListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows as empty.
            return currentMapValue == null ? 0 : currentMapValue.size();
        }
        @Override
        public PlayBackBean getItem(int position) {
            return currentMapValue.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Reuses row views through the ViewHolder tag. Each row gets its time and a type icon from
         * getModel; the highlighted row gets the blue text and gives its views to
         * TFPlayRecoderCache.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_play, null);
                viewHolder.itp_time_iv = (TextView)convertView.findViewById(R.id.itp_time_iv);
                viewHolder.itp_type_iv = (ImageView)convertView.findViewById(R.id.itp_type_iv);
                viewHolder.itp_type_download_layout = (RelativeLayout)convertView.findViewById(R.id.itp_type_download_layout);
                viewHolder.itp_type_download = (ImageView)convertView.findViewById(R.id.itp_type_download);
                viewHolder.progress_bar_wheel = (ProgressWheel)convertView.findViewById(R.id.progress_bar_wheel2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The path starts with yyyyMMddHHmmss and carries the tip between '_' and '.'.
            String videoTime = currentMapValue.get(position).getPath();
            String tip = getTip(videoTime);
            int model = getModel(tip);
            viewHolder.itp_time_iv.setText(getShortTime(videoTime));
            if (model == 2) {
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);
            } else if(model == 3){
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            } else if(model == 4){
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            }else if (model == 5){
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.visible_log);
            }else
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);

            // The calendar jumps only when a row's day differs from the last one sent to it.
            String time = videoTime.substring(0,8);
            // move the calendar to the day of this recording when it changes
            if(!mTFPlayRecoderCache.updateCanlendarTime.equals(time)){
                mTFPlayRecoderCache.updateCanlendarTime = time;
                int year = Integer.parseInt(videoTime.substring(0,4));
                // Calendar months are zero-based, hence the -1.
                int month = Integer.parseInt(videoTime.substring(4, 6))-1;
                int day = Integer.parseInt(videoTime.substring(6, 8));

                Calendar c = Calendar.getInstance();
                c.set(year, month, day);
                Date d = c.getTime();
                dc_calendar.setCalendarData(d,day);
                String[] syear = dc_calendar.getYearAndmonth().split("-");
                dc_year_tv.setText(""+syear[0]);

                if(isZh())
                    dc_month_tv.setText(syear[1]+"月");
                else
                    dc_month_tv.setText(syear[1]);
                dc_calendar.setCurrentMonth(syear[1]);

            }
            // Every row's download area posts case 4, but rows other than the highlighted one are
            // set not clickable below.
            viewHolder.itp_type_download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendProgressMainHandleMessage();

                }
            });
            // Highlights only when the day shown holds the played recording. The selected row
            // stores its 14-character name for downloads and lookups, and schedules the case 6
            // icon refresh two seconds later.
            if(mTFPlayRecoderCache.showBlueFlag){
                if(mTFPlayRecoderCache.selectPos == position){
                    mTFPlayRecoderCache.recoderName = videoTime.substring(0,14);
                    viewHolder.itp_time_iv.setTextColor(Color.parseColor("#2dbff1"));
                    mTFPlayRecoderCache.type_download_layout = viewHolder.itp_type_download_layout;
                    mTFPlayRecoderCache.type_download = viewHolder.itp_type_download;
                    mTFPlayRecoderCache.type_progress_bar_wheel = viewHolder.progress_bar_wheel;
                    sendMainHandleMessageRestart(2000L);
                }else{
                    // Recycled views may carry the highlighted row's state, so each row that is
                    // not selected resets its color and download controls.
                    viewHolder.itp_type_download_layout.setClickable(false);
                    viewHolder.itp_type_download.setVisibility(View.GONE);
                    viewHolder.progress_bar_wheel.setVisibility(View.GONE);
                    viewHolder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
                }
            }else{
                viewHolder.itp_type_download_layout.setClickable(false);
                viewHolder.itp_type_download.setVisibility(View.GONE);
                viewHolder.progress_bar_wheel.setVisibility(View.GONE);
                viewHolder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
            }
            return convertView;
        }
        /**
         * Holds each row's views so getView skips repeated findViewById calls.
         */
        class ViewHolder {
            TextView itp_time_iv;
            ImageView itp_type_iv;
            RelativeLayout itp_type_download_layout;
            ImageView itp_type_download;
            ProgressWheel progress_bar_wheel;
        }
    }
}
