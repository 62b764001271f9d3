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

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private SurfaceViewLayout.MediaPlayViewCallBack mediaPlayView;
    private MediaPlayerModel mediaPlayerModel;


    /**
     * Counts down for millisInFuture ms and re-enables the recording list when it ends, so a list
     * disabled before start() stays disabled until onFinish runs.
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
            // The seconds left are computed but never read, so a tick has no visible effect; only
            // onFinish changes state.
            long secs = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            // 倒计时结束后重新启用列表点击
            atp_listview.setEnabled(true);
        }

    }

    private String strDid, strName, strPwd, strUser;
    private static final String TAG = "ITFPlayActivity";
    private static final String DEBUG_DB = "RecoderDB";
    /**
     * A static reference to the running activity lives past a single screen; it must be cleared
     * when the activity is destroyed, or the finished activity and its views stay reachable.
     */
    public static ITFPlayActivity instance;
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



    private FrameLayout videoWrapper;
    private FrameLayout videoWrapperimage;
    // 视频显示
    private PlayVideoFragment atp_play_fragment;
    private PlayVideoImageFragment mPlayVideoImageFragment;
    private ImageView fpv_pause_iv;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private SurfaceView meidaPlayersurfaceVIew;
    private LinearLayout atp_loading_linear;
    public RelativeLayout atp_playbottom_relative;
    private LinearLayout tf_recoder_layout;
    private FrameLayout atp_topwhole_frame;

    /**
     * Starts at 1, so playback begins in the quality that 1 selects until the user changes it.
     */
    private int isHD = 1;
    private boolean saveDataFlag = false;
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
     * A fixed start marker for audio buffer data; any code writing or reading that buffer must use
     * the same value.
     */
    private static final int AUDIO_BUFFER_START_CODE = 0x00ff00ff;

    /** 进度条 **/
    private SeekBar atp_seekbar;
    private TextView atp_play_time_tv;
    private boolean isPlaySeekBar = false;
    private boolean isVRPlay = false;
    // TF卡视频列表
    private LinearLayout atp_data_layout;

    private Map<String, ArrayList<PlayBackBean>> childMap;
    /** consctance **/
    private View viewTFCalendar;
    /**
     * The LOADING_ and LOADIMG_ codes reuse the values 0x01 to 0x06 already taken by FILE_CHECK
     * through AUDIO_CHECK, so a message code only has meaning together with the Handler it is sent
     * to.
     */
    private static final int LOADING_DOWN = 0x01;
    private static final int LOADIMG_PROGRESS = 0x02;
    private static final int LOADIMG_SUCCESS = 0x03;
    private static final int LOADIMG_START = 0x04;
    private static final int LOADIMG_ERROR = 0x05;
    private static final int LOADIMG_RESTART = 0x06;
    private static final int MEDIA_ERROR = 0x07;
    /**
     * MEDIAPLAY has the same value as MEDIA_ERROR, so a handler switching on message codes cannot
     * tell the two apart; keep them as they are unless every sender and receiver is changed
     * together.
     */
    private static final int MEDIAPLAY = 0x07;
    private static final int NATIVEPLAY = 0x08;
    private static final int CALEARPLAY = 0x09;
    private static final int RESUME_MAIN = 0x0a;
    private static final int SURFACE_SPICEAL = 0x0b;
    private static final int LISTVIEW_SWITCH = 0x0c;

    /**
     * Static, so the value carries over between launches of this screen; -1 marks it as not yet
     * set.
     */
    public static int deviceType = -1;
    private boolean h264Orh265 = false;
    /** 列表显示 **/
    private ListView atp_listview;
    private int fileTFCount = 0;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private int TotalPageSize = 0;
    /**
     * A zero-based page counter that goes with TotalPageSize; both start at 0 until the list is
     * loaded.
     */
    private int currentPageIndex = 0;
    /**
     * These final fields have no initializer here, so every constructor must assign them exactly
     * once or the class does not compile.
     */
    private final int requestNum;
    private final int PARAMS;
    private int remove_num;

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

    private int old_years, old_months, old_days, old_hours, old_mins, old_secs;
    private String currentMonth;
    // 当前月数
    private String currentTime;
    private int beforeMonth;
    // 上个月份
    private ArrayList<String> preMonthList;
    // 上上个月份
    private ArrayList<String> prePreMonthList;
    // 当前月份
    private ArrayList<String> currentMonthList;

    // 判断日历是否更新
    private boolean sStatusCalender;
    public boolean requestVisi;
    // 日历点击的日期数据
    private ArrayList<PlayBackBean> clickData;

    // 清除气泡时的信息显示
    private ExitLoginDialog exitLoginDialog;
    private ExitLoginDialog exitTFRecordDialog;
    // 提示显示
    private ResultDialog resultDialog;

    /** 数据库 **/
    private RecoderDownDBManager dbManager;
    /** 进度条 **/
    private CustomProgressDialog progressDialog;
    /** TF卡播放进度信息类 **/
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private int sdkVersion;
    private MyCountDownTimer timer;
    /** 系统密度 **/
    private int densityDpi;

    private ArrayList<String> groupList;
    // 日历点击回传的数据
    private ArrayList<PlayBackBean> currentMapValue;
    private List<PlayBackBean> lists;

    private int size;
    private int whVedioView;
    private int heightVedioView;
    // 开始时间
    private long startTime;
    private long startTimeM;
    // 结束时间
    private long VrSleepTime;
    private long VrSleepTimeM;
    // 是否第一次进入开始时间
    private boolean startfLAG;
    private boolean startfLAGM;
    private int currentIndex;
    private int currentIndexResult;
    private MainHandler mMainHandler;
    // 文件检查线程
    private MyFileThread fileStatusThread;
    private int notitionmpos, notitionsize;
    private String notitionpath, notitionnameFile, notitionmess;
    // 通知栏是否调用改变UI的通知
    private boolean notitionCall;
    // 退出播放时保存当前数据
    private int savempos, savesize;
    /**
     * A snapshot of the item playing when playback is left, kept separately from the notition
     * fields so that a notification update does not overwrite it.
     */
    private String savepath, savenameFile, savenmess, saveTime, saveUid;
    private String notitionmTime;
    private boolean sendMainHandleStatus;
    private boolean audioStart;
    private double memorySizeTotal, memorySizeVival;
    /**
     * TIME and INTERVAL are final with no initializer here, so each constructor must set them
     * exactly once.
     */
    private final long TIME;
    private final long INTERVAL;

    private Handler mHandler;
    private Handler setHandler;
    private Handler p2pHandler;
    private Handler cacheHandler;
    private Handler loadHandler;
    private Handler mPlayHandler;
    private Handler mFileHandler;
    private ServiceConnection connection;
    private PlayViewHolder mViewHolder;
    private PlayViewImageHolder mPlayViewImageHolder;
}
