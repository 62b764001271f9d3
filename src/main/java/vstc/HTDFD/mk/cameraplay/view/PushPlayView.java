/*
 * Shows a camera's video under a header holding a message's name, time and content, with a
 * three-tab strip for live, TF and yun playback, a seek bar with pause and replay, a yun loading
 * panel and an urgent-phone dialog. Most setters from IPushPlayView post numbered messages to this
 * class's own mHandler, whose switch updates the widgets. showVideoLoadingView, resetPushView and
 * the flag setters act directly instead. Taps reach onClick, which lets CameraPlayView handle them
 * first and forwards choices only once IPushViewCallBakck has stored a callback. Close-button and
 * tab visibility follow the isShowSubIcon, isShowUrgentBtn and isDB1vView flags, so showTitleSub
 * should run before showUrgentPhone or isDB1View applies them.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.mk.widgts.UrgentPhoneDialog;
import vstc.HTDFD.utilss.LogTools;

public class PushPlayView extends CameraPlayView implements IPushPlayView {
    private View pushContentView;
    private View closeBtn;
    private View yunLoadingView;
    private TextView refrenTipTv;
    private TextView cName;
    private TextView cTime;
    private TextView cContent;
    private TextView titleTv;
    private RelativeLayout rl_no_content;

    private ImageView pauseIcon;
    private SeekBar progressBar;


    private String uid;
    /**
     * Seek bar scale shared by setProgressMax's no-op, setVideoProgress's ×10000 scaling, the
     * exact-10000 replay check in onClick and the 9900 threshold in mHandler.
     */
    private final int progressMax = 10000;

    private IPushPlayView.IPushViewCallBakck mViewCallBakck;
    private Context mContext;
    private ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
    /**
     * True while the user drags the seek bar, so setVideoProgress drops playback updates that
     * would move the thumb under the finger.
     */
    private boolean isTouchProgressBar = false;
    /**
     * Pause state toggled by the pause icon; the video and yun tabs reset it to false, and its
     * value is passed to the callback's pause.
     */
    private boolean pauseFlag = false;
    private boolean isListenState = false;
    /**
     * Set by showUrgentPhone and, with isShowSubIcon, required before the close button is made
     * visible anywhere in this class.
     */
    private boolean isShowUrgentBtn = false;
    private boolean isShowSubIcon = false;
    private boolean isFromMsgCenter = false;
    private UrgentPhoneDialog mUrgentPhoneDialog;


    public PushPlayView(Context context) {
        super(context);
        mContext = context;
    }

    public PushPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PushPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        // Only stored and logged; nothing here reads it except getUid.
        this.uid = uid;
        LogTools.saveLog("play_debug", "push view setUid="+ uid);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        // All lookups below assume getViewLayoutId's layout is inflated by super.onInitializeView,
        // so each id must exist there or the later casts and listener calls fail.
        pushContentView = findViewById(R.id.push_content_View);
        rl_no_content = (RelativeLayout) findViewById(R.id.rl_no_content);
        topView = this.findViewById(R.id.top_view);
        topView.findViewById(R.id.back_btn).setOnClickListener(this);
        // The top bar starts with sub and close icons shown and the text back hidden; isDB1View
        // later swaps these according to isShowSubIcon.
        topView.findViewById(R.id.sub_icon).setVisibility(VISIBLE);
        topView.findViewById(R.id.sub_icon).setOnClickListener(this);
        topView.findViewById(R.id.tv_back).setVisibility(GONE);
        topView.findViewById(R.id.close_icon).setVisibility(VISIBLE);
        titleTv = (TextView) topView.findViewById(R.id.title_tv);
        titleTv.setText(getResources().getString(R.string.push_video_camera_title));
        findViewById(R.id.tf_video_btn).setOnClickListener(this);
        findViewById(R.id.yun_video_btn).setOnClickListener(this);
        findViewById(R.id.video_btn).setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.camera_name);
        //全屏
        findViewById(R.id.imageFullScreen).setOnClickListener(this);
        //播放/暂停
        pauseIcon = (ImageView) findViewById(R.id.fpv_pause_iv);
        pauseIcon.setOnClickListener(this);
        // 拖动
        progressBar = (SeekBar) findViewById(R.id.atp_seekbar);
        progressBar.setMax(progressMax);
        // Only drag start and end matter to the listener; progress changes while dragging are
        // ignored until the finger lifts.
        progressBar.setOnSeekBarChangeListener(new ProgressLisenter());

        findViewById(R.id.tf_back_btn_land).setOnClickListener(this);

        yunLoadingView = findViewById(R.id.yun_loading);
        findViewById(R.id.yun_loading_refresh).setOnClickListener(this);
        refrenTipTv = (TextView) findViewById(R.id.yun_loading_tip_tv);

        // The urgent button gets this view as listener both inside db1ControlView and at the first
        // urgent_btn found in the whole layout.
        db1ControlView.findViewById(R.id.urgent_btn).setOnClickListener(this);
        cName = (TextView) pushContentView.findViewById(R.id.content_name);
        cTime = (TextView) pushContentView.findViewById(R.id.content_time);
        cContent = (TextView) pushContentView.findViewById(R.id.content_content);
        closeBtn = findViewById(R.id.close_btn);


        findViewById(R.id.other_camera_layout).setVisibility(GONE);
        findViewById(R.id.urgent_btn).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        //guide
        guideView.setVisibility(View.GONE);
   }

    @Override
    void moveGuideHand(View view) {
    }

    @Override
    void initGuideView() {

    }
    @Override
    public void onClick(View v) {
        // Starting pan control while live hides the message header and close button before the
        // superclass handles the same tap.
        if (v.getId() == R.id.take_pan_btn && isLiving) {
            pushContentView.setVisibility(GONE);
            closeBtn.setVisibility(GONE);
        }
        // The superclass sees every click first, so ids it handles can also be handled below;
        // nothing after this line runs for the subclass part until a callback is set.
        super.onClick(v);
        if (mViewCallBakck != null) {
            switch (v.getId()) {
                case R.id.back_btn_land:
                    if (!isFullSecreen && this.mVIDEO_PLAY_TYPE != null) {
                        findViewById(R.id.top_select_view).setVisibility(VISIBLE);
                    }
                    break;
                case R.id.camera_full_screen_btn:
                    if (isFullSecreen) {
                        findViewById(R.id.top_select_view).setVisibility(GONE);
                    }
                    break;
                case R.id.fpv_pause_iv:// 播放/暂停
                    // A bar exactly at 10000 means playback reached the end, so the tap asks for a
                    // replay instead of toggling pause; 9999 would still toggle.
                    if (progressBar.getProgress() == 10000) {
                        pauseIcon.setImageResource(R.drawable.ic_small_play);
                        mViewCallBakck.rePlayVideo();
                        break;
                    }
                    pauseFlag = !pauseFlag;
                    if (pauseFlag) {
                        pauseIcon.setImageResource(R.drawable.ic_small_pause);
                    } else {
                        pauseIcon.setImageResource(R.drawable.ic_small_play);
                    }
                    mViewCallBakck.pause(pauseFlag);
                    break;
                case R.id.close_btn:
                case R.id.tv_back:
                    // Close and text back go through the inherited mViewCallBack, not
                    // mViewCallBakck, so they work with whichever callback the superclass holds.
                    mViewCallBack.backFinish();
                    break;
                case R.id.sub_icon:
                    mViewCallBakck.skip2Eye4();
                    break;
                case R.id.tf_back_btn_land:
                case R.id.imageFullScreen:
                    // One toggle serves both the landscape back button and the full-screen icon,
                    // so pressing either flips the state.
                    isFullSecreen = !isFullSecreen;
                    mViewCallBack.changeFullSecreen(isFullSecreen);
                    if (isFullSecreen) {
                        topView.setVisibility(GONE);
                        closeBtn.setVisibility(GONE);
                        findViewById(R.id.top_select_view).setVisibility(GONE);
                        findViewById(R.id.tf_back_btn_land).setVisibility(VISIBLE);
                        // This message goes to the superclass's handler, not this class's mHandler
                        // field, which hides it; what 11 carries -1 here and a height when leaving
                        // full screen.
                        Message m = super.mHandler.obtainMessage();
                        m.what = 11;
                        m.arg2 = -1;
                        m.sendToTarget();
                        if (this.mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                            findViewById(R.id.video_tip_view).setVisibility(GONE);
                            findViewById(R.id.land_layout).setVisibility(VISIBLE);
                        }
                    } else {
                        topView.setVisibility(VISIBLE);
                        if (!isDB1vView) {
                            // Same close-button rule as changeLandViewId, cancelPanView and
                            // isDB1View: not DB1, urgent and sub flags both set, and not a VR
                            // camera; keep all four in step.
                            if (isShowUrgentBtn && isShowSubIcon){
                                if (!isVrCameraView) {
                                    LogTools.saveLog("play_debug", "push view imageFull closeBtn visib");
                                    closeBtn.setVisibility(VISIBLE);
                                }
                            }
                        }
                        findViewById(R.id.top_select_view).setVisibility(VISIBLE);
                        findViewById(R.id.tf_back_btn_land).setVisibility(GONE);
                        Message m = super.mHandler.obtainMessage();
                        m.what = 11;
                        if (isVrCameraView) {
                            // For a VR camera the height is half the screen height, e.g. 1920
                            // gives 960; otherwise the inherited mVideoHeight2 is sent.
                            m.arg2 = screenHeight/2;
                        } else {
                            m.arg2 = mVideoHeight2;
                        }
                        m.sendToTarget();

                        if (this.mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                            findViewById(R.id.video_tip_view).setVisibility(VISIBLE);
                            findViewById(R.id.land_layout).setVisibility(GONE);
                        }
                    }
                    break;
                case R.id.video_btn:
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                    mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.VIDEO);
                    setSelectVideoBtn(v.getId());
                    pauseFlag = false;
                    // Live video turns listening back on if the listen button was selected, while
                    // the yun and TF tabs below turn it off.
                    if (takeListenBtn.isSelected()) {
                        mViewCallBack.takeListen(true);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case R.id.yun_video_btn:
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;
                    mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                    setSelectVideoBtn(v.getId());
                    // Switching to yun or TF resets the bar to 0 and the icon to play, so a stale
                    // position from the previous source is not shown.
                    pauseIcon.setImageResource(R.drawable.ic_small_play);
                    progressBar.setProgress(0);
                    pauseFlag = false;
                    if(takeListenBtn.isSelected()) {
                        mViewCallBack.takeListen(false);
                    }
                    loadingView.setVisibility(GONE);
                    break;
                case R.id.tf_video_btn:
                    mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.TF);
                    setSelectVideoBtn(v.getId());
                    pauseIcon.setImageResource(R.drawable.ic_small_play);
                    progressBar.setProgress(0);
                    if(takeListenBtn.isSelected()) {
                        mViewCallBack.takeListen(false);
                    }
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case R.id.yun_loading_refresh:
                    // Asks the callback to fetch yun files and hides the refresh control until
                    // resetLoadingYunView brings it back.
                    mViewCallBakck.getYunFile();
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.push_yun_loading_tip_wait));
                    break;
                case R.id.urgent_btn:
                    // A new dialog is built on each tap; the callback must also implement
                    // UrgentPhoneDialogCallBack, or the cast throws ClassCastException.
                    mUrgentPhoneDialog = new UrgentPhoneDialog(getContext());
                    mUrgentPhoneDialog.showAtLocation(this, Gravity.BOTTOM, 0, 0, mViewCallBakck.getUrgentPhone());
                    mUrgentPhoneDialog.setUrgentPhoneDialogCallBack((UrgentPhoneDialog.UrgentPhoneDialogCallBack) mViewCallBakck);
                    break;
            }
        }
    }

    @Override
    public void IPushViewCallBakck(IPushPlayView.IPushViewCallBakck viewCallBakck) {
        mViewCallBakck = viewCallBakck;
    }

    @Override
    public void setVideoData(final byte[] data, int len, int width, int height, int v1) {
        // A length of exactly 1000 is not forwarded as a frame; it only triggers the panel posted
        // by showTFSupportLoadingView.
        if (len == 1000) {
            showTFSupportLoadingView(false);
        } else {

            super.setVideoData(data, len, width, height, v1);
        }

    }

    @Override
    public void setProgressMax(int maxProgress) {
    }


    @Override
    public void setContent(String name, String type, String time) {
        // Text goes through mHandler so this can be called from a thread other than the handler's;
        // the type argument is stored under the key "content".
        Message m = mHandler.obtainMessage();
        m.what = 1;
        HashMap<String, String> mHashMap = new HashMap<String, String>();
        mHashMap.put("name", name);
        mHashMap.put("content", type);
        mHashMap.put("date", time);
        m.obj = mHashMap;
        m.sendToTarget();
    }

    @Override
    public void setVideoType(int type) {
        LogTools.saveLog("play_debug", "push view setVideoType="+type);
        Message m = mHandler.obtainMessage();
        m.what = 2;
        m.arg1 = type;
        m.sendToTarget();
    }

    @Override
    public void setVideoProgress(float f1, float f2) {
        if (isTouchProgressBar) return;
        Message m = mHandler.obtainMessage();
        m.what = 3;
        // Both fractions scale to the 0..10000 bar, truncating: f1 0.25 gives 2500, and f2 0.99995
        // gives 9999.
        m.arg1 = (int) (f1 * 10000);
        m.arg2 = (int) (f2 * 10000);
        m.sendToTarget();
    }

    @Override
    public void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE type) {
        // Reuses the select-video message: TF sends 5 and yun sends 6, which only reveal the tab
        // strip and that button; any other type sends -1, which matches no branch.
        int what = -1;
        if (type == ConstantString.VIDEO_PLAY_TYPE.TF) what = 5;
        if (type == ConstantString.VIDEO_PLAY_TYPE.YUN) what = 6;
        Message m = mHandler.obtainMessage();
        m.what = 2;
        m.arg1 = what;
        m.sendToTarget();
    }

    @Override
    public void showUrgentPhone(boolean isShow) {
        LogTools.saveLog("play_debug", "push view showUrgentPhone="+ isShow);
        Message m = mHandler.obtainMessage();
        m.what = 5;
        // The flag is stored after posting, but the handler reads only m.obj, so the order doesn't
        // affect it; isDB1View then re-applies layout with the new flag.
        m.obj = isShow;
        m.sendToTarget();
        isShowUrgentBtn = isShow;
        isDB1View(isDB1vView);
    }

    @Override
    public void showYunLoadingView(boolean isShow) {
        LogTools.print("------showYunLoadingView:" + isShow);
        Message m = mHandler.obtainMessage();
        m.what = 6;
        m.obj = isShow;
        m.sendToTarget();
    }

    @Override
    public void showVideoLoadingView() {
        LogTools.print("------showVideoLoadingView:");
        isLiving = false;
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTFSupportLoadingView(boolean isShow) {
        // isShow is only logged; message 7 is posted either way, showing the yun panel with the
        // low-configuration tip.
        LogTools.print("------showTFSupportLoadingView:" + isShow);
        Message m = mHandler.obtainMessage();
        m.what = 7;
        m.sendToTarget();
    }

    @Override
    public void resetLoadingYunView() {
        LogTools.print("------resetLoadingYunView:");
        Message m = mHandler.obtainMessage();
        m.what = 8;
        m.sendToTarget();
    }

    @Override
    public void showTitleSub(boolean isShow) {
        // Only stored; it takes effect the next time isDB1View, showUrgentPhone, the full-screen
        // toggle, changeLandViewId or cancelPanView runs.
        isShowSubIcon = isShow;
        LogTools.saveLog("play_debug", "push view showTitleSub="+ isShow);
    }

    @Override
    public void isFromMsgCenter(boolean isHistory) {
        LogTools.saveLog("play_debug", "push view isFromMsgCenter="+ isHistory);
        // Stored and logged; nothing in this class reads it afterwards.
        isFromMsgCenter = isHistory;
    }

    @Override
    public void resetPushView() {
        LogTools.print("------resetPushView");
        isLiving = false;
        findViewById(R.id.video_btn).setVisibility(VISIBLE);
        findViewById(R.id.top_select_view).setVisibility(GONE);
        findViewById(R.id.tf_video_btn).setVisibility(GONE);
        findViewById(R.id.yun_video_btn).setVisibility(GONE);
        loadingAnimation.start();
        loadingView.setVisibility(VISIBLE);
        takeVideoBtn.setSelected(false);
        takeListenBtn.setSelected(false);
        if (recordTimer.isShown()) {
            recordTimer.stop();
            recordTimeView.setVisibility(GONE);
        }
        if (listenIcon.isShown()) {
            listenIcon.setVisibility(GONE);
        }
    }

    private class ProgressLisenter implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Cleared first so playback updates resume even when no callback is set.
            isTouchProgressBar = false;
            if (mViewCallBakck != null) {
                // Reports position as a share of the secondary mark, e.g. progress 3000 with
                // secondary 6000 gives 0.5; a thumb at or past the mark, including both at 0,
                // sends nothing.
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    mViewCallBakck.updateProgress((float) seekBar.getProgress() / (float) seekBar.getSecondaryProgress());
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    }

    /**
     * Message codes for this class's mHandler; setSelectVideoBtn removes code 7 by its number, so
     * its value must stay 7.
     */
    private final int MHANDLER_SHOW_PUSH_CONTENT = 1;
    private final int MHANDLER_UPDATE_SELECT_VIDEO = 2;
    private final int MHANDLER_UPDATE_PROGRESS_BAR = 3;
    private final int MHANDLER_UPDATE_PROGRESS_BAR_MAX = 4;
    private final int MHANDLER_UPDATE_URGENT_PHONE = 5;
    private final int MHANDLER_UPDATE_YUN_LOADING_VIEW = 6;
    private final int MHANDLER_UPDATE_NOSURPPORT_VIEW = 7;
    private final int MHANDLER_RESET_YUN_LOADING_VIE = 8;
    private final int NO_CLOUD_VIDEO_550 = 9;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * view and runs every update there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case MHANDLER_SHOW_PUSH_CONTENT:
                    LogTools.print("------mHandler MHANDLER_SHOW_PUSH_CONTENT");
                    // Expects the HashMap built by setContent; any other obj type in a what-1
                    // message throws ClassCastException.
                    HashMap<String, String> oHashMap = (HashMap<String, String>) m.obj;
                    nameTv.setText(oHashMap.get("name"));
                    cName.setText(oHashMap.get("name"));
                    cTime.setText(oHashMap.get("date"));
                    cContent.setText(oHashMap.get("content"));
                    ((TextView) findViewById(R.id.camera_name_land)).setText(oHashMap.get("name"));
                    break;
                case MHANDLER_UPDATE_SELECT_VIDEO:
                    LogTools.print("------mHandler MHANDLER_UPDATE_SELECT_VIDEO");
                    LogTools.d("PushPlayView", "===>"+m.arg1);
                    if (m.arg1 == 4) {
                        setSelectVideoBtn(R.id.video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                    } else if (m.arg1 == 1) {
                        // Only the TF case forces the tab strip visible; yun and live rely on it
                        // already being shown.
                        findViewById(R.id.top_select_view).setVisibility(VISIBLE);
                        setSelectVideoBtn(R.id.tf_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                    } else if (m.arg1 == 2) {
                        setSelectVideoBtn(R.id.yun_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;
                    } else if (m.arg1 == 3) {
                        setSelectVideoBtn(R.id.video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
                    }else if (m.arg1 == 5) {
                        findViewById(R.id.top_select_view).setVisibility(VISIBLE);
                        findViewById(R.id.tf_video_btn).setVisibility(VISIBLE);
                    }else if (m.arg1 == 6) {
                        findViewById(R.id.top_select_view).setVisibility(VISIBLE);
                        findViewById(R.id.yun_video_btn).setVisibility(VISIBLE);
                    }
                    break;
                case MHANDLER_UPDATE_PROGRESS_BAR:
                    LogTools.print("------mHandler MHANDLER_UPDATE_PROGRESS_BAR");
                    progressBar.setProgress(m.arg1);
                    progressBar.setSecondaryProgress(m.arg2);
                    // At 9900 or more the pause icon is set, e.g. arg1 9950, so the icon changes
                    // slightly before the exact-10000 replay point checked in onClick.
                    if (progressBar.getProgress() >=(float)(progressMax - 100)) {
                        pauseIcon.setImageResource(R.drawable.ic_small_pause);
                    }
                    break;
                case MHANDLER_UPDATE_URGENT_PHONE:
                    LogTools.print("------mHandler MHANDLER_UPDATE_URGENT_PHONE");
                    boolean isShowA = (boolean) m.obj;
                    // The urgent button is hidden whatever the flag; the flag only picks between
                    // the camera and door titles.
                    findViewById(R.id.urgent_btn).setVisibility(GONE);
                    if (isShowA) {
                        titleTv.setText(getResources().getString(R.string.push_video_camera_title));
                    } else {
                        titleTv.setText(getResources().getString(R.string.push_video_door_title));
                    }
                    break;
                case MHANDLER_UPDATE_YUN_LOADING_VIEW:
                    LogTools.print("------mHandler MHANDLER_UPDATE_YUN_LOADING_VIEW");
                    boolean isShow = (boolean) m.obj;
                    // Both this and the two cases below show the same panel; they differ only in
                    // the refresh control and tip text.
                    yunLoadingView.setVisibility(isShow ? VISIBLE : GONE);
                    break;
                case MHANDLER_UPDATE_NOSURPPORT_VIEW:
                    LogTools.print("------mHandler MHANDLER_UPDATE_NOSURPPORT_VIEW");
                    yunLoadingView.setVisibility(VISIBLE);
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.DVlowConfigureRemind));
                    break;
                case MHANDLER_RESET_YUN_LOADING_VIE:
                    LogTools.print("------mHandler MHANDLER_RESET_YUN_LOADING_VIE");
                    yunLoadingView.setVisibility(VISIBLE);
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.VISIBLE);
                    refrenTipTv.setText(getResources().getString(R.string.push_yun_loading_tip));
                    break;

            }
        }

    };

    private void setSelectVideoBtn(int id) {
        LogTools.print("------setSelectVideoBtn");
        // Drops a queued "not supported" message so it can't re-show the yun panel after this tab
        // change hides it.
        mHandler.removeMessages(7);//MHANDLER_UPDATE_NOSURPPORT_VIEW
        ((TextView) findViewById(R.id.top_select_tv1)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv1_).setBackgroundColor(Color.parseColor("#00000000"));
        ((TextView) findViewById(R.id.top_select_tv2)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv2_).setBackgroundColor(Color.parseColor("#00000000"));
        ((TextView) findViewById(R.id.top_select_tv3)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv3_).setBackgroundColor(Color.parseColor("#00000000"));
        switch (id) {
            case R.id.tf_video_btn:
                ((TextView) findViewById(R.id.top_select_tv1)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv1_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(R.id.video_control_view).setVisibility(GONE);
                findViewById(R.id.video_tip_view).setVisibility(GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(VISIBLE);
                // The active tab is made unclickable so tapping it again doesn't re-send
                // switchVideo; the other two stay clickable.
                findViewById(R.id.tf_video_btn).setClickable(false);
                findViewById(R.id.yun_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                db1ControlView.setVisibility(View.GONE);
                pushContentView.setVisibility(View.VISIBLE);
                // Pan and view control are disabled for recorded sources and any open pan view is
                // hidden; only the live case re-enables control.
                isCanTouchViewControl = false;
                if (mTakePanView != null && mTakePanView.isShown()) {
                    mTakePanView.setVisibility(GONE);
                }
                break;
            case R.id.yun_video_btn:
                ((TextView) findViewById(R.id.top_select_tv2)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv2_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(R.id.video_control_view).setVisibility(GONE);
                findViewById(R.id.video_tip_view).setVisibility(GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(VISIBLE);
                findViewById(R.id.yun_video_btn).setClickable(false);
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.VISIBLE);
                db1ControlView.setVisibility(View.GONE);
                isCanTouchViewControl = false;
                pushContentView.setVisibility(View.VISIBLE);
                if (mTakePanView != null && mTakePanView.isShown()) {
                    mTakePanView.setVisibility(GONE);
                }
                break;
            case R.id.video_btn:
                ((TextView) findViewById(R.id.top_select_tv3)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv3_).setBackgroundColor(Color.parseColor("#ffffffff"));
                findViewById(R.id.video_control_view).setVisibility(VISIBLE);
                findViewById(R.id.video_tip_view).setVisibility(VISIBLE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(GONE);
                findViewById(R.id.video_btn).setClickable(false);
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.yun_video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                // cancelPanView also restores the message header and, under the close-button rule,
                // the close button.
                cancelPanView();
                isCanTouchViewControl = true;
                break;
        }
    }

    @Override
    protected void changeLandViewId(boolean isLand) {
        LogTools.print("------changeLandViewId:"+isLand);
        // The name is read before super.changeLandViewId runs, then copied into the landscape
        // layout's name label.
        String name = nameTv.getText().toString();
        super.changeLandViewId(isLand);
        if (isLand) {
            ((TextView) landView.findViewById(R.id.camera_name_land)).setText(name);
            // The close button is hidden in landscape and restored in portrait only under the
            // shared close-button rule.
            closeBtn.setVisibility(GONE);
        } else {
            if (!isDB1vView) {
                if (isShowUrgentBtn && isShowSubIcon) {
                    if (!isVrCameraView) {
                        LogTools.saveLog("play_debug", "push view changeLand closeBtn visib");
                        closeBtn.setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void cancelPanView() {
        LogTools.print("------cancelPanView");
        super.cancelPanView();
        // The message header is restored whenever pan control closes, undoing the hide done in
        // onClick for take_pan_btn.
        pushContentView.setVisibility(View.VISIBLE);
        LogTools.saveLog("play_debug", "push view cancelPan closeBtn visib");
        if (!isDB1vView) {
            if (isShowUrgentBtn && isShowSubIcon) {
                if (!isVrCameraView) {
                    closeBtn.setVisibility(VISIBLE);
                } else {
                    // Unlike the other close-button checks, this one also hides it explicitly for
                    // a VR camera.
                    closeBtn.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void findDB1ViewId() {
        // Rebinds the take-photo, video, listen and speak fields to the DB1 control panel's
        // buttons, so later clicks and selection state use that panel.
        db1ControlView.setVisibility(View.VISIBLE);
        takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);

    }

    @Override
    public boolean backIsFullSecreen() {
        // Returns the state from before the simulated click, so the result shows whether the view
        // was in full screen when back was pressed.
        boolean isFullSecreen2 = isFullSecreen;
        if (isFullSecreen) {
            if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF || mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                // TF and yun leave full screen through tf_back_btn_land, which toggles
                // isFullSecreen here; live uses the landscape layout's back button instead.
                onClick(findViewById(R.id.tf_back_btn_land));
            } else {
                onClick(landView.findViewById(R.id.back_btn_land));
            }
        }

        return isFullSecreen2;
    }

    @Override
    public void isDB1View(boolean isDB1) {
        LogTools.saveLog("play_debug", "push view isDB1="+ isDB1);
        isDB1vView = isDB1;
        // DB1 devices and alarm devices take the first branch; DB1 hides the close button and the
        // control strip, alarm-only shows the strip.
        if (isDB1vView || isAlarmDevice) {
            if (isDB1vView) {
                closeBtn.setVisibility(GONE);
                mControlScrollLayout.setVisibility(GONE);
            } else {
                mControlScrollLayout.setVisibility(VISIBLE);
            }
            if (isShowSubIcon) {
                if (isDB1vView) {
                    findDB1ViewId();
                    // With a DB1 device and the sub icon, the DB1 buttons are bound and listening
                    // starts selected.
                    takeListenBtn.setSelected(true);
                }
            } else {
                // Without the sub icon the live tab is removed, and the strip is hidden unless the
                // TF button is already on screen.
                if (!findViewById(R.id.tf_video_btn).isShown()) {
                    findViewById(R.id.top_select_view).setVisibility(GONE);
                }
                findViewById(R.id.video_btn).setVisibility(GONE);
            }
            // The yun tab appears for DB1 devices, or for alarm devices when the sub icon is
            // shown; the TF tab is revealed in every case of this branch.
            if (isDB1vView || (isAlarmDevice && isShowSubIcon)) {
                findViewById(R.id.yun_video_btn).setVisibility(VISIBLE);
            }
            findViewById(R.id.tf_video_btn).setVisibility(VISIBLE);
        } else {
            mControlScrollLayout.setVisibility(VISIBLE);
            db1ControlView.setVisibility(GONE);
            // Ordinary devices rebind the take buttons to the main layout, undoing any earlier
            // findDB1ViewId call.
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
            if (!isShowSubIcon) {
                findViewById(R.id.yun_video_btn).setVisibility(GONE);
                if (!findViewById(R.id.tf_video_btn).isShown()) {
                    findViewById(R.id.top_select_view).setVisibility(GONE);
                }
                // Without the sub icon, ordinary devices are forced to the live tab.
                setSelectVideoBtn(R.id.video_btn);
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;
            }
        }
        // The DB1 panel is hidden whenever the current source isn't live, whichever branch ran
        // above.
        if (mVIDEO_PLAY_TYPE != ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            db1ControlView.setVisibility(GONE);
        }
        // The sub icon flag picks between close-icon plus sub-icon and text back in the top bar.
        if (isShowSubIcon) {
            topView.findViewById(R.id.close_icon).setVisibility(VISIBLE);
            topView.findViewById(R.id.tv_back).setVisibility(GONE);
            topView.findViewById(R.id.sub_icon).setVisibility(VISIBLE);
        } else {
            topView.findViewById(R.id.close_icon).setVisibility(GONE);
            topView.findViewById(R.id.tv_back).setVisibility(VISIBLE);
            topView.findViewById(R.id.sub_icon).setVisibility(GONE);
        }
        if (!isDB1vView) {
            if (isShowUrgentBtn && isShowSubIcon){
                if (!isVrCameraView) {
                    LogTools.saveLog("play_debug", "push view isDB closeBtn visib");
                    closeBtn.setVisibility(VISIBLE);
                    // When the floating close button is shown, the top bar's close icon is hidden,
                    // so only one close control is visible; a VR camera gets the reverse.
                    topView.findViewById(R.id.close_icon).setVisibility(GONE);
                } else {
                    topView.findViewById(R.id.close_icon).setVisibility(VISIBLE);
                    closeBtn.setVisibility(GONE);
                }
            }

        }

    }

    @Override
    public int getViewLayoutId() {
        // super.onInitializeView is expected to inflate this layout, which must hold every id
        // looked up in this class.
        return R.layout.activity_push_play_new;
    }
}
