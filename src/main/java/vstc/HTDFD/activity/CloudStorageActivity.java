/*
 * Plays a camera's cloud-stored recordings on a full-screen landscape screen, with a draggable
 * time bar and a calendar of days. Setup picks one of three render paths (C61S fisheye, VR fisheye
 * or plain GL) from stored device data, registers a broadcast receiver and asks the presenter for
 * the service status. showPlayType then requests the day map, showMenu picks the latest day with
 * data, and showTimeBar fills the time bar and starts playback at a chosen time through
 * presenter.checkTime. The presenter calls back with showSelectVideo for each segment and with
 * playVideo or playVideoRTMP for each frame; these feed the active renderer and move the time bar.
 * The segment index mPage and lastEndTime are shared by these callbacks and by onVideoFinish and
 * onVideoError, which step to the next segment or fall back to playNextDay at the end of a day.
 */
package vstc.HTDFD.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelix.decode.GLFrameSurface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import vstc.HTDFD.activity.tools.CloudWebActivity;
import vstc.HTDFD.bean.CloudDate;
import vstc.HTDFD.bean.results.CloudDayBean;
import vstc.HTDFD.bean.results.CloudStatus;
import vstc.HTDFD.bean.results.OfflineBean;
import vstc.HTDFD.bean.results.RenderBean;
import vstc.HTDFD.bean.results.RsD004Info;
import vstc.HTDFD.bean.results.RsTimeBarData;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.dialog.CustomSetProgressDialog;
import vstc.HTDFD.fisheye.FisheyeC61SRenderer;
import vstc.HTDFD.fisheye.FisheyeRenderer;
import vstc.HTDFD.history.MyRender;
import vstc.HTDFD.mk.cameraplay.listenner.C61STouchListenner;
import vstc.HTDFD.mk.cameraplay.listenner.VROnTouchListener;
import vstc.HTDFD.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.HTDFD.mvp.base.BaseMvpActivity;
import vstc.HTDFD.mvp.helper.CTimeHelper;
import vstc.HTDFD.mvp.helper.CloudHelper;
import vstc.HTDFD.mvp.helper.CsMapHelper;
import vstc.HTDFD.mvp.model.CloudModel;
import vstc.HTDFD.mvp.presenter.CloudPresenter;
import vstc.HTDFD.mvp.view.CloudView;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.PayUtils;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.CloudCalendarView;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.recordsliderview.TimeFragment;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;
import vstc.HTDFD.widgets.recordsliderview.common.Constants;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.VideoCachingHelper;

/**
 * Serves both as the presenter's CloudView, receiving status, map and frame callbacks, and as the
 * time bar's slider listener, receiving drag, zoom and calendar events.
 */
public class CloudStorageActivity extends BaseMvpActivity<CloudPresenter, CloudView> implements CloudView, TimeFragment.SliderViewListener {
        /**
         * A broadcast with this action reaches VideoReciver, which restarts the current segment if
         * playback had been stopped.
         */
        public static String VIDEORECIVER_ACTION = "COM.CLOUD.PLAY.ACTION";
        public static String STATUSRECIVER_ACTION = "COM.CLOUD.STATUSRE.ACTION";
        @BindView(R.id.btn_back)
        Button btnBack;
        @BindView(R.id.content)
        FrameLayout content;
        @BindView(R.id.rl_tobar)
        RelativeLayout rlTobar;
        @BindView(R.id.rl_time_dialog)
        RelativeLayout rlTimeDialog;
        @BindView(R.id.tv_date_text)
        TextView tvDateText;
        @BindView(R.id.activity_cloud)
        LinearLayout activityCloud;

        @BindView(R.id.im_icon)
        ImageView imIcon;
        @BindView(R.id.tv_top_time)
        TextView tvTopTime;
        private ExecutorService executorService;
        /**
         * Index of the playing segment in mRsTimeBarData's record list. showTimeBar and
         * showSelectVideo set it; onVideoFinish, onVideoError and VideoReciver read it to pick the
         * next segment or replay the same one.
         */
        private int mPage = 0;
        private VideoReciver mVideoReciver;
        /**
         * Time bar created into the content frame in initData; its getCurrentTime drives the
         * calendar refresh and playNextDay.
         */
        private TimeFragment timeBarFragment;
        @BindView(R.id.iv_no_video)
        LinearLayout ivNoVideo;
        @BindView(R.id.btn_buyservice)
        Button btnBuyservice;
        private CustomSetProgressDialog dialog;
        private Context mContext;
        /**
         * True while the time bar and top bar are visible; show_bar and hide_bar flip it, and each
         * touch handler picks between them by it.
         */
        private boolean isShowMenu = true;
        @BindView(R.id.rl_calendar_view)
        CloudCalendarView rlCalendarView;
        @BindView(R.id.glsurfaceview)
        GLSurfaceView glsurfaceview;
        /**
         * Copied from CloudStatus.getExpirationTime in showPlayType, except when the type is
         * "404".
         */
        private String deadline = "";//服务到期时间
        private boolean isFirstShow = true;
        private MyRender myRender;
        private List<CloudDate> mCloudDateList;  //日历的日期列表
        /**
         * These three are static, so their values belong to the class rather than to one screen;
         * initData writes them again each time and the buy-service button passes them on.
         */
        public static String authkey;
        public static String uid;
        public static String userid;
        private String date;

        private String pwd;

        private Dialog FreeCloudServicedialog;
        private List<CloudDayBean> mCloudDayBeanlist;
        private CloudDayBean dayBean;
        private MyDBUtils dbUtils;
        /**
         * Handler and task of the pending delayed map reload set up by reQuest; onMvoing removes
         * the task and clears both, so a new drag cancels a reload that has not yet run.
         */
        private Handler requestHandler;
        private Runnable runnable;
        @BindView(R.id.vrSurface)
        GLFrameSurface vrSurface;
        @BindView(R.id.fl_video)
        FrameLayout flVideo;
        /**
         * At most one of these two ends up true: the device type is checked first and sets isC61s,
         * and isVr is only computed when that fails. Both false selects the plain GL path with
         * myRender.
         */
        private boolean isVr = false;
        private boolean isC61s = false;
        private FisheyeRenderer FisheyeRenderer = null;
        public boolean isSurfaceShow = false;
        private boolean isActivityPause = false;  //activity是否处于暂停状态
        @BindView(R.id.iv_blur)
        ImageView ivBlur;
        @BindView(R.id.zooin_image)
        ImageView zooinImage;
        @BindView(R.id.zooout_image)
        ImageView zoooutImage;
        /**
         * Looked up again by id in initData; their backgrounds give anim_in and anim_out used by
         * isZooOut.
         */
        private ImageView zooin_image;
        private ImageView zooout_image;
        private AnimationDrawable anim_in;
        private AnimationDrawable anim_out;
        /**
         * Chooses a 7-slot or a 30-slot calendar in showMenu; showPlayType sets it from the
         * service type and onDestroy puts it back to true.
         */
        public static boolean is7DayCycle = true;
        public static boolean isBuyService = false;
        /**
         * VideoReciver restarts playback only while this is false, and onVideoFinish advances
         * within the day only while it is true; this class only ever sets it to true.
         */
        public static boolean isVideoPlay = true;
        @BindView(R.id.c61sView)
        MyPictureCameraSurface c61sView;
        @BindView(R.id.ll_play_layout)
        LinearLayout llPlayLayout;
        /**
         * Ensures the C61S cruise start is scheduled just once, on the first frame after initData.
         */
        private boolean isC61sGuide = false;
        private boolean isCalendarShow = false; //当前日历界面是否正在显示
        private FisheyeC61SRenderer fisheyeC61SRenderer = null;
        /**
         * These two flags pick the starting segment in showTimeBar: first load plays the last
         * segment, a day picked from the calendar plays the first, otherwise playback goes near
         * the requested time.
         */
        private boolean isFirstTimePlay = true;
        private boolean isDateChosenPlay = false;
        private static boolean isRTMP = false;      //标示是否是RTMP设备
        /**
         * Time reported by the previous drag event; onMvoing compares the new time against it to
         * choose the left or right arrow.
         */
        private long mMovingTime = 0;

        /**
         * Taken from RsTimeBarData.getIns() in showTimeBar and null until then, which is why the
         * segment-stepping code checks it for null.
         */
        private RsTimeBarData mRsTimeBarData;

        private boolean isRequest = false;

        /**
         * Created on the main thread with the no-argument constructor, so its messages run on the
         * main looper. Each message must carry a Long time in obj; the cast unboxes it, so a null
         * or non-Long obj throws.
         */
        private Handler playHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                long time = (long) msg.obj;
                // Hands the time to the presenter and shows the same time in the top clock.
                presenter.checkTime(mContext, uid, time);
                tvTopTime.setText(TimeStringUtils.getDateFormat(time));
            }
        };
        /**
         * End time of the segment shown last, zero until the first showSelectVideo; compared with
         * the next segment's start to decide whether playback is continuous.
         */
        private long lastEndTime = 0;
        private boolean isSuccessiveVideo = true;
        public static RsD004Info d004Info;
        private boolean isCanPlayTime = true;
        /**
         * Latest frame refresh time that moved the time bar; frames with an earlier or equal time
         * leave the bar alone. It is reset to 0 whenever a new map is shown, a drag ends or
         * playback restarts, so the bar can move backwards again.
         */
        private long lastPlayTime = 0L;
        private CsMapHelper csMapHelper;
        /**
         * True only between onResume and onPause; showProgressDialog re-shows an existing hidden
         * dialog only while it is true.
         */
        private boolean isDialogCanShow = false;
        private boolean isNotGetMapAgain = true;
        /**
         * Touch listeners send message 2 here; the bars toggle only when the static
         * VROnTouchListener.isSinglePoint is set, so other gestures leave them as they are.
         */
        private Handler doublePointHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 2) {
                    if (VROnTouchListener.isSinglePoint) {
                        if (!isShowMenu) {
                            show_bar();
                        } else {
                            hide_bar();
                        }
                    }
                }
            }
        };
        public static boolean isVideoSeekPause = false;

        @Override
        public CloudPresenter bindPresenter() {

            // A fresh model and presenter are built for each activity instance.
            return new CloudPresenter(new CloudModel());
        }

        /**
         * requestWindowFeature has to run before the content view is set, as Android rejects
         * window features added afterwards; ButterKnife.bind has to follow setContentView so the
         * bound views exist.
         */
        @Override
        public void setContentView() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                this.requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.activity_cloud);
                // Stores the value in the static CTimeHelper.GreemTime; showSelectVideo adds it to
                // each segment start before moving the time bar.
                CTimeHelper.GreemTime = CTimeHelper.GreemknTime();
                ButterKnife.bind(this);
        }

        @Override
        public void initData() {

                mContext = this;
                // Static flags can keep values from an earlier instance, so initData sets them
                // again before anything reads them.
                isFirstShow = true;
                isVideoPlay = true;
                lastEndTime = 0;
                isRTMP = false;

                DisplayMetrics metric = getResources().getDisplayMetrics();
                float density = metric.density;
                Constants.SCREENWIDTH = metric.heightPixels;
                Constants.SCREENHIGHT = metric.widthPixels;
                isC61sGuide = false;
                // The time bar fragment is placed into the content frame, which hide_bar and
                // show_bar then animate.
                timeBarFragment = CloudHelper.init().initFragment(getSupportFragmentManager(), R.id.content);

                zooin_image = (ImageView) findViewById(R.id.zooin_image);
                zooout_image = (ImageView) findViewById(R.id.zooout_image);
                // The layout must give these views AnimationDrawable backgrounds; any other
                // drawable makes the cast throw.
                anim_in = (AnimationDrawable) zooin_image.getBackground();
                anim_out = (AnimationDrawable) zooout_image.getBackground();

                // An empty string stands for no stored user id; the value is also copied to
                // PayUtils.USERID.
                userid = MySharedPreferenceUtil.getString(this,
                        "userid", "");
                PayUtils.USERID = userid;
                authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                uid = getIntent().getStringExtra("uid");
                if (uid == null)
                        finish();
                pwd = getIntent().getStringExtra("pwd");
                LogTools.print("Uid=" + uid);


                isVr = false;
                isC61s = false;

                // A stored install type of "2" marks a C61S device. Otherwise VR support comes
                // from SystemVer.supportVR60, given the uid and the firmware version kept by
                // getSystemVer.
                String c61s = MySharedPreferenceUtil.getDeviceInformation(mContext, uid,
                        "device_install_type");
                if (c61s.equals("2")) {     //c61s
                        isC61s = true;
                } else {
                        isVr = SystemVer.supportVR60(uid, getSystemVer(uid));
                }
                LogTools.print("is this camera is VR=" + isVr + "---C61s:" + isC61s);
                // Exactly one of the three surfaces is made visible and given a renderer; the
                // other two are GONE. playVideo and playVideoRTMP send frames by the same isC61s
                // and isVr checks, so the two places must agree.
                if (isC61s) {  //c61s
                        fisheyeC61SRenderer = new FisheyeC61SRenderer(c61sView);
                        c61sView.setRenderer(fisheyeC61SRenderer);
                        c61sView.setVisibility(View.VISIBLE);
                        vrSurface.setVisibility(View.GONE);
                        glsurfaceview.setVisibility(View.GONE);
                } else if (isVr) {
                        vrSurface.setEGLContextClientVersion(2);//选择OPENGL ES2.0
                        FisheyeRenderer = new FisheyeRenderer(mContext, vrSurface, 1);
                        vrSurface.setRenderer(FisheyeRenderer);
                        vrSurface.setVisibility(View.VISIBLE);
                        c61sView.setVisibility(View.GONE);
                        glsurfaceview.setVisibility(View.GONE);

                } else {
                        myRender = new MyRender(glsurfaceview);
                        glsurfaceview.setRenderer(myRender);
                        c61sView.setVisibility(View.GONE);
                        vrSurface.setVisibility(View.GONE);
                        glsurfaceview.setVisibility(View.VISIBLE);
                }
                date = TimeStringUtils.getMonthString();
                dbUtils = MyDBUtils.getDbUtils(this);
                isVideoPlay = true;
                // The blur cover stays up until the first accepted frame, when playVideo hides it.
                ivBlur.setVisibility(View.VISIBLE);
                // The receiver is unregistered in onDestroy; both calls must stay paired.
                mVideoReciver = new VideoReciver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(VIDEORECIVER_ACTION);
                registerReceiver(mVideoReciver, filter);
                IntentFilter filter1 = new IntentFilter();
                filter1.addAction(STATUSRECIVER_ACTION);
                // First call creates the progress dialog at 0; showTimeBar and showNoVideoView
                // hide it once the map arrives.
                showProgressDialog(0);
                TimeFragment.tempTime = 0;
                // Per-device source of the calendar dates and of each day's list of time strings.
                csMapHelper = new CsMapHelper(mContext, uid);
                // Starts the load chain: the status result comes back through showPlayType, which
                // requests the map.
                presenter.getStatus(uid);
        }

        @Override
        public void setListenner() {
                // Each mode sets touch handling on its own surface. The C61S and VR listeners
                // report through doublePointHandler, while the plain GL listener toggles the bars
                // itself and returns false.
                if (isC61s) {
                        c61sView.setOnTouchListener(new C61STouchListenner(fisheyeC61SRenderer, doublePointHandler));
                } else if (isVr) {
                        // In VR mode the surrounding frame also toggles the bars directly on any
                        // touch it receives, alongside the VR listener on the surface itself.
                        flVideo.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View view, MotionEvent motionEvent) {
                                        if (!isShowMenu) {
                                                show_bar();
                                        } else {
                                                hide_bar();
                                        }
                                        return false;
                                }
                        });
                        vrSurface.setOnTouchListener(new VROnTouchListener(FisheyeRenderer, doublePointHandler));
                } else {
                        glsurfaceview.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                        LogTools.print("显示和隐藏");
                                        if (!isShowMenu) {
                                                show_bar();
                                        } else {
                                                hide_bar();
                                        }
                                        return false;
                                }
                        });
                }
                // A tap on the time dialog moves playback on, to the same day or to the next
                // day that has data. Returning true consumes the touch.
                rlTimeDialog.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                        playNextDay();
                                }
                                return true;
                        }
                });
                // Picking a day stops playback and sets isDateChosenPlay, so showTimeBar later
                // starts from that day's first segment. The load runs 100 ms later on the main
                // thread, using the last time string in the day's list; that list must be
                // non-empty, since get(size() - 1) throws on an empty one.
                rlCalendarView.setListenner(new CloudCalendarView.OnItemClickListenner() {
                        @Override
                        public void onClick(CloudDate date, int type) {
                                LogTools.print("setListenner:" + date.getDate());
                                showProgressDialog(0);
                                TimeFragment.tempTime = 0;
                                isDateChosenPlay = true;
                                presenter.stopPlay();
                                final ArrayList<String> stringArrayList = csMapHelper.getListByDate(date.getDate());
                                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                rlCalendarView.setVisibility(View.GONE);
                                                isCalendarShow = false;
                                                presenter.loadMapFromDate(mContext, uid,
                                                        CTimeHelper.string2long(stringArrayList.get(stringArrayList.size() - 1)), true);
                                        }
                                }, 100);

                        }
                });
        }

        /**
         * Hides the time dialog, then lets CloudHelper decide, from the date list and the current
         * bar time, whether to continue today or to move on to a later day.
         */
        private void playNextDay() {
                rlTimeDialog.setVisibility(View.GONE);
                LogTools.print(rlTimeDialog.getVisibility() + "--" + View.GONE);
                CloudHelper.init().playTodayOrNextDay(mCloudDateList, timeBarFragment.getCurrentTime(), new RxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                                LogTools.print("继续播放视频");
                                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                presenter.stopPlay();
                                                presenter.checkTime(mContext, uid, timeBarFragment.getCurrentTime());
                                        }
                                });
                        }

                        @Override
                        public void onFailed(int code, final String s) {

                                final ArrayList<String> stringArrayList = csMapHelper.getListByDate(s);

                                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                rlCalendarView.setVisibility(View.GONE);
                                                presenter.loadMapFromDate(mContext, uid,
                                                        CTimeHelper.string2long(stringArrayList.get(stringArrayList.size() - 1)), true);
                                        }
                                }, 100);

                        }
                });
        }

        /**
         * Selects the most recent day that has data and loads its map. The loop runs down to
         * index 0, so every day can be chosen. The calendar then shows 7 or 30 days to match the service
         * cycle.
         */
        @Override
        public void showMenu(boolean is7DayCycle) {
                mCloudDateList = csMapHelper.getCloudDateList();
                // With a null or empty date list nothing is selected or loaded, and the calendar
                // still receives the list.
                if (mCloudDateList != null && mCloudDateList.size() > 0) {
                        for (int i = mCloudDateList.size() - 1; i >= 0; i--) {
                                LogTools.print("fori:" + mCloudDateList.get(i));
                                if (mCloudDateList.get(i).isHasData()) {
                                        mCloudDateList.get(i).setChecked(true);
                                        LogTools.print("showMenu:" + i);
                                        ArrayList<String> stringArrayList = csMapHelper.getListByDate(mCloudDateList.get(i).getDate());
                                        if (stringArrayList != null && stringArrayList.size() > 0) {
                                                // Unlike the calendar and next-day paths, this load
                                                // starts from the first time string of the day and
                                                // passes false.
                                                presenter.loadMapFromDate(mContext, uid,
                                                        CTimeHelper.string2long(stringArrayList.get(0)), false);
                                                isCalendarShow = false;
                                        }
                                        break;
                                }
                        }
                        if (CloudHelper.init().isHasNotData(mCloudDateList)) {  //没有任何录像数据
                                showNoVideoView();
                        }
                }
                rlCalendarView.setData(is7DayCycle ? 7 : 30, mCloudDateList);
        }

        /**
         * The reset of lastPlayTime lets the first frame of the new map move the bar even if it is
         * earlier than the last one shown. With no data the bar gets the empty set, the pause icon
         * and a toast; with data the start point is chosen 200 ms later.
         */
        @Override
        public void showTimeBar(long time) {
                LogTools.print("---------showTimeBar----------");
                lastPlayTime = 0;
                mRsTimeBarData = RsTimeBarData.getIns();
                if (!mRsTimeBarData.isHasData()) {
                        timeBarFragment.setListdata(mRsTimeBarData, time);
                        imIcon.setBackground(getResources().getDrawable(
                                R.drawable.toast_time_pause));
                        rlTimeDialog.setVisibility(View.VISIBLE);
                        ToastUtils.showInThread(mContext, getResources().getString(R.string.message_none));
                } else {
                        if (mRsTimeBarData.getRecordList() != null) {
                                timeBarFragment.setListdata(mRsTimeBarData, time);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                                // First load plays the last segment. For example,
                                                // with 5 segments, index 4 is chosen and mPage
                                                // becomes 4. Both flags are cleared, so later maps
                                                // use the near-time branch.
                                                if (isFirstTimePlay) {
                                                        int index = mRsTimeBarData.getSize() - 1;
                                                        LogTools.print("getRecordList的最后一个的index=" + index);
                                                        mPage = index;
                                                        presenter.checkTime(mContext, uid, mRsTimeBarData.getSegment(index).getStartTimeInMillisecond());
                                                        isFirstTimePlay = false;
                                                        isDateChosenPlay = false;
                                                } else if (isDateChosenPlay) {
                                                        LogTools.print("getRecordList的最后一个的index=" + 0);
                                                        mPage = 0;
                                                        presenter.checkTime(mContext, uid, mRsTimeBarData.getSegment(mPage).getStartTimeInMillisecond());
                                                        isFirstTimePlay = false;
                                                        isDateChosenPlay = false;
                                                } else {
                                                        LogTools.print("查找视频文件checkTime——1");
                                                        // A time of 0 skips the calendar refresh.
                                                        if (time != 0) {
                                                                rlCalendarView.refresh(CTimeHelper.long2string
                                                                        (time).split(" ")[0]);
                                                        }
                                                        // The requested time is clamped to the start of the
                                                        // last segment. If the last segment starts at 10:50,
                                                        // a time of 11:00 plays from 10:50 and a time of
                                                        // 09:00 stays at 09:00. The result goes through
                                                        // playHandler after another 200 ms.
                                                        long playTime = time > mRsTimeBarData.getRecordList().get(mRsTimeBarData.getRecordList().size() - 1).
                                                                getStartTimeInMillisecond()
                                                                ? mRsTimeBarData.getRecordList().get(mRsTimeBarData.getRecordList().size() - 1).
                                                                getStartTimeInMillisecond() : time;
                                                        Message message = new Message();
                                                        message.what = 0;
                                                        message.obj = playTime;
                                                        playHandler.sendMessageDelayed(message, 200);
                                                }
                                        }
                                }, 200);
                        }
                }
                // Both branches end here, so the loading view and the progress dialog are hidden
                // whether or not data was found.
                hideLoding();
                hideProgressDialog();
        }

        @Override
        public void onTimeRefresh(long time) {
                // The slider reports its position here; only the top clock follows it, and
                // playback is not changed.
                tvTopTime.setText(TimeStringUtils.getDateFormat(time));
        }

        @Override
        public void onCalendarClick(boolean isMonth) {
                // The calendar is first moved to the time bar's day, taken as the text before the
                // first space in long2string's result, and then shown or hidden in turn.
                rlCalendarView.refresh(CTimeHelper.long2string(
                        timeBarFragment.getCurrentTime()).split(" ")[0]);
                if (isCalendarShow) {
                        isCalendarShow = false;
                        rlCalendarView.setVisibility(View.GONE);
                } else {
                        isCalendarShow = true;
                        rlCalendarView.setVisibility(View.VISIBLE);
                        rlCalendarView.fullScroll();
                }
        }

        /**
         * Called while the bar is dragged: playback stops and any pending reload from reQuest is
         * cancelled, so only the reload from the final onMoveFinish runs.
         */
        @Override
        public void onMvoing(long time) {
                presenter.stopPlay();

                if (requestHandler != null && runnable != null) {
                        requestHandler.removeCallbacks(runnable);
                        requestHandler = null;
                        runnable = null;
                        LogTools.print("获取特定时间内的时间轴 cancle");
                }
                // A move to an earlier time shows the left arrow; a later or equal time shows the
                // right one. For example, a previous 10:00 and a new 09:59 gives left, while 10:00
                // to 10:00 gives right.
                if (mMovingTime > time) {
                        imIcon.setBackground(getResources().getDrawable(
                                R.drawable.toast_time_left));
                } else {
                        imIcon.setBackground(getResources().getDrawable(
                                R.drawable.toast_time_right));
                }
                mMovingTime = time;
                rlTimeDialog.setVisibility(View.VISIBLE);
                tvDateText.setText(TimeStringUtils.getDateFormat(time));
                tvTopTime.setText(TimeStringUtils.getDateFormat(time));
        }

        @Override
        public void notRecordArea() {

                // Posted to the main looper, so callers may be on any thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                                rlTimeDialog.setVisibility(View.VISIBLE);
                                imIcon.setBackground(getResources().getDrawable(
                                        R.drawable.toast_time_pause));
                        }
                });
        }


        /**
         * After a drag the calendar follows the new day, lastPlayTime and TimeFragment.tempTime go
         * back to 0, and playback stops. reQuest then reloads the map 500 ms later; 100 ms from
         * now the dialog is hidden and its icon reset to the left arrow.
         */
        @Override
        public void onMoveFinish(long time) {
                rlCalendarView.refresh(CTimeHelper.long2string
                        (time).split(" ")[0]);
                lastPlayTime = 0;
                LogTools.print("onMoveFinish=" + CTimeHelper.long2string(time));
                TimeFragment.tempTime = 0;
                presenter.stopPlay();
                reQuest(time);
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                imIcon.setBackground(getResources().getDrawable(
                                        R.drawable.toast_time_left));
                                rlTimeDialog.setVisibility(View.GONE);
                        }
                }, 100);

        }

        @Override
        public void getMoreMap(long time, final long lastTime) {
                LogTools.print("getMoreMap=" + lastTime);
                presenter.stopPlay();
                LogTools.print("获取特定时间内的时间轴 执行");
                Message message = new Message();
                message.what = 0;
                message.obj = time;
                playHandler.sendMessageDelayed(message, 300);
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                rlTimeDialog.setVisibility(View.GONE);
                        }
                }, 100);

        }

        @Override
        public void isZooOut(boolean isZooOut) {
                // Each direction plays its frame animation for 350 ms and then hides its image. A
                // call while that animation is still running is ignored, so repeated zoom events
                // do not restart it.
                if (isZooOut) {
                        if (anim_out != null && !anim_out.isRunning()) {
                                anim_out.start();

                                zooout_image.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                                anim_out.stop();
                                                zooout_image.setVisibility(View.GONE);
                                        }
                                }, 350);
                        }

                } else {
                        if (anim_in != null && !anim_in.isRunning()) {
                                anim_in.start();
                                zooin_image.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                                anim_in.stop();
                                                zooin_image.setVisibility(View.GONE);
                                        }
                                }, 350);
                        }

                }

        }

        /**
         * Clears both zoom images and the time dialog when zooming ends, even if their 350 ms
         * timers have not yet fired.
         */
        @Override
        public void onZooFinish() {
                zooout_image.setVisibility(View.GONE);
                zooin_image.setVisibility(View.GONE);
                rlTimeDialog.setVisibility(View.GONE);

        }

        /**
         * The reload is delayed 500 ms and kept in requestHandler and runnable, so a drag that
         * begins in that window can cancel it through onMvoing.
         */
        private void reQuest(final long time) {
                new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                rlTimeDialog.setVisibility(View.GONE);
                        }
                }, 100);

                requestHandler = new Handler();
                runnable = new Runnable() {
                        @Override
                        public void run() {
                                LogTools.print("获取特定时间内的时间轴 执行");
                                presenter.loadMapFromDate(mContext, uid, time, false);
                        }
                };
                requestHandler.postDelayed(runnable, 500);
        }


        /**
         * With no segments, or when mPage is already the last one, playback moves on through
         * playNextDay. Otherwise it jumps to the end time of segment mPage + 1. For example, with
         * 3 segments, mPage 1 goes to the end of segment 2 and mPage 2 goes to the next day.
         */
        @Override
        public void onVideoError() {
                if (mRsTimeBarData == null || mRsTimeBarData.getRecordList() == null || mRsTimeBarData.getRecordList().size() <= 0 ||
                        mPage + 1 >= mRsTimeBarData.getRecordList().size()) {
                        playNextDay();
                } else {
                        presenter.checkTime(mContext, uid, mRsTimeBarData.getRecordList().get(mPage + 1)
                                .getEndTimeInMillisecond());
                }
        }

        /**
         * Decides whether the new segment directly follows the last one. Since && binds tighter
         * than ||, it counts as non-continuous when the page is not mPage + 1 while lastEndTime is
         * set, or when lastEndTime differs from the new start. For example, mPage 3, page 4 and a
         * matching end and start stay continuous, while page 6 does not. On the first call
         * lastEndTime is 0, so the new start usually differs and the segment counts as
         * non-continuous.
         */
        @Override
        public void showSelectVideo(final VideoDbBean bean, final int page, long time) {
                rlCalendarView.refresh(CTimeHelper.long2string
                        (time).split(" ")[0]);
                isSuccessiveVideo = true;
                if (page - mPage != 1 && lastEndTime != 0 ||
                        (lastEndTime != bean.getStartTime())) {
                        LogTools.print("消除花瓶现象");
                        isSuccessiveVideo = false;
                }
                mPage = page;
                lastEndTime = bean.getEndTime();

                LogTools.print(bean.toString());
                // This check uses the RTMP flag from the previous call, which is false on the
                // first call because initData cleared it; the flag is read again from preferences
                // just below.
                if (!isRTMP) {
                        presenter.stopPlay();
                        timeBarFragment.go(bean.getStartTime() + CTimeHelper.GreemTime);
                }
                if (presenter != null) {
                        // The preference key is "RTMP" followed by the upper-cased uid; a missing
                        // key means false.
                        isRTMP = MySharedPreferenceUtil.getBoolean(mContext, "RTMP" + uid.toUpperCase(), false);
                        presenter.playVideo(this, bean, isRTMP, time, isSuccessiveVideo);
                }
                LogTools.print("正常播放视频");
                // Any prefetch from an earlier segment is cancelled at once. One second later a
                // new prefetch from this page starts only if none is running, so a second
                // showSelectVideo inside that second does not start two.
                if (executorService != null && !executorService.isShutdown()) {
                        executorService.shutdownNow();
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                if (executorService == null || executorService.isShutdown()) {
                                        executorService = VideoCachingHelper.getInstances().downloadMoreFile(dbUtils,
                                                uid, mRsTimeBarData, page);
                                }
                        }
                }, 1000);


        }

        /**
         * A frame is accepted only when its refresh time lies between the map's start and its end
         * plus 500 ms. For example, with a map ending at 10:30:00.000, a frame at 10:30:00.400 is
         * drawn and one at 10:30:00.600 stops playback and goes to onVideoError. mRsTimeBarData
         * must already be set by showTimeBar.
         */
        @Override
        public void playVideo(final RenderBean bean) {
                if ((bean.getRefreshTime() <= mRsTimeBarData.getEndTime() + 500) &&
                        (bean.getRefreshTime() >= mRsTimeBarData.getStartTime()
                        )) {
                        if (isC61s) {
                                // On the first C61S frame the expanded view and cruise are started
                                // 500 ms later on the main thread; later frames only update the
                                // renderer.
                                if (!isC61sGuide) {
                                        isC61sGuide = true;
                                        ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                        fisheyeC61SRenderer.setExpandViewIng(true);
                                                        fisheyeC61SRenderer.StartCruise();
                                                }
                                        }, 500);

                                }

                                fisheyeC61SRenderer.update(bean.getParamArrayOfByte(), bean.getWidth(), bean.getHeight(), bean.getLen());
                        } else if (isVr) {
                                FisheyeRenderer.update(bean.getParamArrayOfByte(), bean.getWidth(), bean.getHeight(), bean.getLen());
                        } else {
                                myRender.writeSample(bean.getParamArrayOfByte(), bean.getWidth(), bean.getHeight());
                        }

                        // UI work is posted to the main looper. The blur is hidden, and the bar
                        // and clock move only when this frame is newer than lastPlayTime.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                        ivBlur.setVisibility(View.GONE);
                                        if (lastPlayTime < bean.getRefreshTime()) {
                                                lastPlayTime = bean.getRefreshTime();
                                                timeBarFragment.go(bean.getRefreshTime());
                                                tvTopTime.setText(TimeStringUtils.getDateFormat(bean.getRefreshTime()));
                                        }
                                }
                        });

                } else {
                        LogTools.print("损坏视频：播放时间是：" + TimeStringUtils.getDateFormat(bean.getRefreshTime()));
                        LogTools.print("视频的定义时间区域是：" + TimeStringUtils.getDateFormat(mRsTimeBarData.getStartTime()) +
                                "=====" + TimeStringUtils.getDateFormat(mRsTimeBarData.getEndTime()));
                        presenter.stopPlay();
                        onVideoError();
                }
                // The time dialog is hidden whether or not the frame was accepted.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                                rlTimeDialog.setVisibility(View.GONE);

                        }
                });
                // A frame that arrives while paused is still handled above, and then playback is
                // stopped.
                if (isActivityPause) {
                        presenter.stopPlay();
                }
        }

        /**
         * Same render and time-bar path as playVideo, but with no range check against the map and
         * no stop while paused.
         */
        @Override
        public void playVideoRTMP(final RenderBean bean) {
                if (isC61s) {
                        if (!isC61sGuide) {
                                isC61sGuide = true;
                                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                fisheyeC61SRenderer.setExpandViewIng(true);
                                                fisheyeC61SRenderer.StartCruise();
                                        }
                                }, 500);

                        }
                        fisheyeC61SRenderer.update(bean.getParamArrayOfByte(), bean.getWidth(), bean.getHeight(), bean.getLen());
                } else if (isVr) {
                        FisheyeRenderer.update(bean.getParamArrayOfByte(), bean.getWidth(), bean.getHeight(), bean.getLen());
                } else {
                        myRender.writeSample(bean.getParamArrayOfByte(), bean.getWidth(), bean.getHeight());
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                                ivBlur.setVisibility(View.GONE);
                                if (lastPlayTime < bean.getRefreshTime()) {
                                        lastPlayTime = bean.getRefreshTime();
                                        timeBarFragment.go(bean.getRefreshTime());
                                        tvTopTime.setText(TimeStringUtils.getDateFormat(bean.getRefreshTime()));
                                }
                        }
                });
        }

        @Override
        public void onVideoFinish(VideoDbBean bean) {
                LogTools.print("播放完毕onVideoFinish");
                // Goes to the start of the next segment only while isVideoPlay is set, a following
                // segment exists and bean is non-null; any other case moves to the next day. For
                // example, with 4 segments, finishing mPage 2 plays segment 3, and finishing mPage
                // 3 calls playNextDay.
                if (isVideoPlay && mRsTimeBarData != null && mRsTimeBarData.getRecordList() != null
                        && mRsTimeBarData.getRecordList().size() > 0 && mPage + 1 < mRsTimeBarData.getRecordList().size() && bean != null) {
                        presenter.checkTime(mContext, uid, mRsTimeBarData.getRecordList().get(mPage + 1)
                                .getStartTimeInMillisecond());
                } else {
                        LogTools.print("播放完毕else");
                        playNextDay();
                }
        }

        @Override
        public void loadVideoError(long time) {
                // A failed load is retried by playing again from the given time.
                presenter.checkTime(mContext, uid, time);
        }

        @Override
        public void showProgressDialog(final int progress) {
                // Handles three cases on the main thread. The first call creates and shows the
                // dialog at 0 and ignores the argument. A hidden dialog is shown again only while
                // resumed, without updating its progress. Otherwise the progress is set, and a
                // value of 100 dismisses the dialog.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                                if (dialog == null) {
                                        dialog = new CustomSetProgressDialog(CloudStorageActivity.this,
                                                R.style.Theme_Light_FullScreenDialogAct2);
                                        dialog.setProgress(0);
                                        dialog.show();
                                } else if (dialog != null && !dialog.isShowing() && isDialogCanShow) {
                                        dialog.show();
                                } else {
                                        dialog.setProgress(progress);
                                        if (progress == 100) {
                                                dialog.dismiss();
                                        }
                                }
                        }
                });

        }

        @Override
        public void hideProgressDialog() {
                // Runs on the calling thread; only a dialog that is showing is dismissed.
                if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                }
        }

        @Override
        public void showNoVideoView() {
                rlCalendarView.setVisibility(View.GONE);
                btnBack.setBackgroundResource(R.drawable.arrows_left);
                ivNoVideo.setVisibility(View.VISIBLE);
                hideProgressDialog();
        }

        @Override
        public void onKeyBack() {
                presenter.stopPlay();
                finish();
        }

        @Override
        public void loginOtherPalce(OfflineBean bean) {
                // Shows when and from which client the other login happened; its button closes
                // this screen.
                final ForcedLogoutDialog dialog = new ForcedLogoutDialog(this);
                dialog.showDialog(bean.getLast_time(), bean.getClient_name());
                dialog.setOnButtonClickListenner(new ForcedLogoutDialog.onButtonClickListenner() {
                        @Override
                        public void onClick() {
                                finish();
                        }
                });

        }

        /**
         * The calendar is hidden at once. If it was open, an exit animation still plays on it: the
         * left animation for the 30-day view, pop for the 7-day view. isCalendarShow is left
         * unchanged, so show_bar can reopen it.
         */
        private void hide_bar() {
                rlCalendarView.setVisibility(View.GONE);
                Animation pop_exit_anim = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
                Animation top_exit_anim = AnimationUtils.loadAnimation(this, R.anim.top_exit_anim);
                Animation pop_exit_anim2 = null;
                if (isCalendarShow) {
                        if (rlCalendarView.is30Days()) {
                                pop_exit_anim2 = AnimationUtils.loadAnimation(this, R.anim.left_exit_anim);
                        } else {
                                pop_exit_anim2 = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
                        }
                }
                if (isCalendarShow) {
                        rlCalendarView.startAnimation(pop_exit_anim2);
                        rlCalendarView.setVisibility(View.GONE);
                }
                content.startAnimation(pop_exit_anim);
                rlTobar.startAnimation(top_exit_anim);
                content.setVisibility(View.GONE);
                rlTobar.setVisibility(View.GONE);
                isShowMenu = false;
        }

        /**
         * Shows the bars, moves the calendar to the time bar's current day and brings the calendar
         * back only if it was open when the bars were hidden.
         */
        private void show_bar() {
                content.setVisibility(View.VISIBLE);
                rlTobar.setVisibility(View.VISIBLE);
                rlCalendarView.refresh(CTimeHelper.long2string(timeBarFragment.getCurrentTime()).split(" ")[0]);
                Animation pop_exit_anim = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
                Animation top_exit_anim = AnimationUtils.loadAnimation(this, R.anim.top_enter_anim);
                Animation pop_exit_anim2 = null;
                if (isCalendarShow) {
                        if (rlCalendarView.is30Days()) {
                                pop_exit_anim2 = AnimationUtils.loadAnimation(this, R.anim.left_enter_anim);
                        } else {
                                pop_exit_anim2 = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
                        }
                }
                if (isCalendarShow) {
                        rlCalendarView.setVisibility(View.VISIBLE);
                        rlCalendarView.fullScroll();
                        rlCalendarView.startAnimation(pop_exit_anim2);
                }
                content.startAnimation(pop_exit_anim);
                rlTobar.startAnimation(top_exit_anim);
                isShowMenu = true;
        }

        @Override
        public void showMsg(final String msg) {
                // Posted to the main looper so toasts can be requested from any thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                                ToastUtils.showToast(mContext, msg);
                        }
                });
        }

        @Override
        public void getVideoMapFailed() {
        }

        @Override
        protected void onStop() {
                super.onStop();
                // Playback stops whenever the screen is no longer visible; onPause has already
                // stopped it as well.
                presenter.stopPlay();
        }

        @Override
        protected void onDestroy() {
                // Cleanup stops and releases playback, unregisters the receiver and resets the
                // static flags. Then a new CsMapHelper for the same uid calls deleteFormDate with
                // today's date.
                super.onDestroy();
                LogTools.print("activity onDestroy");
                if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                }
                if (FreeCloudServicedialog != null && FreeCloudServicedialog.isShowing()) {
                        FreeCloudServicedialog.dismiss();
                }

                presenter.stopPlay();
                presenter.releaseRtmp();
                unregisterReceiver(mVideoReciver);
                is7DayCycle = true;
                // This sets isBuyService to true, not false, on the way out.
                isBuyService = true;
                isRTMP = false;
                CsMapHelper csMapHelper = new CsMapHelper(mContext, uid);
                csMapHelper.deleteFormDate(CTimeHelper.ins().getToday());
        }

        @OnClick({R.id.btn_back, R.id.iv_no_video, R.id.btn_buyservice})
        public void onViewClicked(View view) {
                switch (view.getId()) {
                        case R.id.btn_back:
                                presenter.stopPlay();
                                // finish runs 200 ms after stopPlay rather than right away.
                                new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                                finish();
                                        }
                                }, 200);
                                break;
                        case R.id.iv_no_video:
                                // The placeholder toggles the bars the same way as a tap on the
                                // video.
                                if (!isShowMenu)
                                        show_bar();
                                else hide_bar();
                                break;
                        case R.id.btn_buyservice:
                                // Playback stops before CloudWebActivity opens, with the user id,
                                // auth key, device uid, password and web set to false.
                                presenter.stopPlay();
                                Intent intent = new Intent(mContext,
                                        CloudWebActivity.class);
                                intent.putExtra("userid", userid);
                                intent.putExtra("authkey", authkey);
                                intent.putExtra("uid", uid);
                                intent.putExtra("pwd", pwd);
                                intent.putExtra("web", false);
                                mContext.startActivity(intent);
                                break;

                }
        }

        @Override
        public void selectCloudServiceType() {

        }

        @Override
        public void payCloudService() {

        }

        @Override
        public void getFreeCloudService(boolean isSuccessful) {
        }

        @Override
        public void showPlayType(CloudStatus cloudStatus) {
                // A null type does nothing: no map is requested and the progress dialog stays up.
                // For "404" the deadline and cycle are left as they were, and the map is still
                // requested.
                if (cloudStatus.getType() != null) {
                        if (!cloudStatus.getType().equals("404")) {
                                deadline = cloudStatus.getExpirationTime();

                                // A type starting with "7" selects the 7-day calendar; any other
                                // type gives the 30-day one.
                                if (cloudStatus.getType().startsWith("7")
                                        ) {
                                        LogTools.print("mCloudStatus.getType()====" + cloudStatus.getType());
                                        is7DayCycle = true;
                                } else {
                                        LogTools.print("mCloudStatus.getType()--2====" + cloudStatus.getType());
                                        is7DayCycle = false;
                                }

                        }
                        presenter.getloadMapData(mContext, uid, is7DayCycle);
                        isNotGetMapAgain = true;
                }
        }

        @Override
        public void getD004Info(RsD004Info d004Info, boolean isHideBar) {
                // Stored in the static field; when isHideBar is set the bars are hidden and
                // playback stops.
                CloudStorageActivity.d004Info = d004Info;
                if (isHideBar) {
                        hide_bar();
                        presenter.stopPlay();
                }
        }

        @Override
        protected void onResume() {
                super.onResume();
                // From here until onPause, showProgressDialog may show its dialog again and frames
                // are not stopped on arrival.
                isDialogCanShow = true;
                isActivityPause = false;
        }

        @Override
        protected void onPause() {
                super.onPause();
                // Stops playback on pause, and playVideo stops it again if a frame still arrives
                // while paused.
                if (presenter != null) {
                        presenter.stopPlay();
                }
                isDialogCanShow = false;
                isActivityPause = true;
        }

        private String getSystemVer(String uid) {
                // Firmware version stored per uid in the "system_firm" preferences; "0" when none
                // is stored.
                return mContext.getSharedPreferences(
                        "system_firm", Context.MODE_PRIVATE).getString(uid, "0");
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                // The orientation is fixed to landscape in setContentView; this override only
                // logs.
                LogTools.print("onConfigurationChanged:");
        }

        private class VideoReciver extends BroadcastReceiver {
                @Override
                public void onReceive(Context context, Intent intent) {
                        // Only acts when playback is stopped and the current segment is not 0. It
                        // then replays segment mPage from its start, with lastPlayTime reset so
                        // the bar may move back.
                        if (!isVideoPlay && mPage != 0) {
                                if (mRsTimeBarData != null
                                        &&
                                        mRsTimeBarData.getRecordList() != null
                                        &&
                                        mRsTimeBarData.getRecordList().size() > 0
                                        ) {
                                        lastPlayTime = 0;
                                        isVideoPlay = true;
                                        LogTools.print("++++++++++++++++++++++++++++++++++++");
                                        LogTools.print("重新播放的mPlayposition=" + mPage);
                                        presenter.checkTime(mContext, uid,
                                                mRsTimeBarData.getRecordList().get(mPage)
                                                        .getStartTimeInMillisecond());
                                }

                        }

                }
        }

}
