/*
 * Live-camera playback screen: it shows a loading animation until the first frame arrives, draws
 * frames on one of three surfaces, and sends the user's actions on to an ICameraPlayViewCallBack.
 * Frames, device state and layout commands come in through the ICameraPlayView methods. Most of
 * these post a message to mHandler, so the widget changes happen on the thread that built the
 * view. onInitializeView must run first because it binds every widget field, and
 * setICameraPlayViewCallBack must come before clicks, because many click branches call
 * mViewCallBack without a null check. Portrait and landscape (landView) have separate copies of
 * the controls; changeLandViewId points the shared button fields at whichever copy is active and
 * carries their selected states across.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.HTDFD.bean.RziInfraredDevice;
import vstc.HTDFD.client.R;
import vstc.HTDFD.fisheye.FisheyeC61SRenderer;
import vstc.HTDFD.fisheye.FisheyeRenderer;
import vstc.HTDFD.mk.AbsBaseView;
import vstc.HTDFD.mk.utils.Tools;
import vstc.HTDFD.mk.widgts.HorizontalListView;
import vstc.HTDFD.utils.AppUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.MyGridView;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    /**
     * Set only by the one-argument constructor, from AppUtils. Views built through the other
     * constructors keep 0 here, which makes the VR half-screen height used in updateVrVideoView
     * and on leaving full screen equal 0.
     */
    protected int screenHeight;
    protected int screenWidth;

    protected TextView titleTv;
    protected TextView speedTv;
    protected TextView temperatureTv;
    protected TextView humidityTv;
    protected TextView electriTv;
    protected TextView qulityTV;
    private Button cruiseBtn;

    protected View rziDevLayout;
    private HorizontalListView devContolView;

    /**
     * Layout mode set by update54CameraView. The MHANDLER_UPDATE_54CAMELAYOUT case handles 2, 5,
     * 6, 7 and 8 separately and sends any other value to its final else. The default 2 shows the
     * second control strip and hides speak, listen and pan, and initGuideView skips the guide in
     * that mode.
     */
    protected int is54CameraView = 2;
    /**
     * Index of the camera that last reached the live state. The loading-hide message copies
     * selectIndex into it, and the password dialog's cancel button switches back to it.
     */
    protected int oldSelectIndex = 0;
    /**
     * Grid position of the camera now playing. onItemClick rejects a tap on this same position
     * with a toast.
     */
    protected int selectIndex;
    /**
     * Cursor that sharkeChange2next moves through the other-camera adapter. It wraps to 0 after
     * the last item and is resynced to the chosen position on every switch.
     */
    protected int sharkNextIndex;

    private Button picturesBtn;
    protected Button takePhotoBtn;
    private ImageView fullscreenBtn;
    protected Button takeVideoBtn;
    protected Button takeListenBtn;
    protected Button takeSpeakBtn;
    
    protected Button takeLightBtn;
    protected Button takeSirenBtn;
    
    protected View loadingView;
    private ImageView loadingImage;
    /**
     * Frame animation taken from loadingImage's background. It is started at init and again on
     * each camera switch, and stopped when the first frame hides the loading view.
     */
    protected AnimationDrawable loadingAnimation;

    /**
     * Container whose height MHANDLER_UPDATE_VIDEOSIZE rewrites. The cast in that case requires
     * its parent to be a LinearLayout.
     */
    protected View videoView;
    /**
     * Plain surface for non-VR cameras. It also receives moveHandler so that touches on it can
     * drive the pan commands.
     */
    private MyCameraPlayVideoSurface videoSurfaceView;

    /**
     * OpenGL surface drawn by mFisheyeRenderer. It is shown for VR cameras when
     * isPictureCameraView is false.
     */
    private MyPanoramaCameraVideoSurface mPanoramaView;

    /**
     * Surface drawn by mFisheyeC61SRenderer. It is shown for VR cameras when isPictureCameraView
     * is true.
     */
    private MyPictureCameraSurface myPictureCameraSurface;

    /**
     * setVideoData sends format-1 frames from VR cameras to one of these two renderers, and plain
     * cameras go to videoSurfaceView. The cruise and pictures buttons also drive these renderers
     * directly.
     */
    private FisheyeRenderer mFisheyeRenderer;
    private FisheyeC61SRenderer mFisheyeC61SRenderer;

    private OtherCameraAdapter mOtherCameraAdapter;
    private MyGridView otherCamera;
    /**
     * Built once by createPedDialog and reused afterwards. showWrongPwdDialog only shows,
     * dismisses and relabels it.
     */
    private Dialog reInputPwdDialog;
    
    protected ScrollView mControlScrollLayout;
    //设备的电量区域
    private RelativeLayout power_layout;
    protected TextView camera_power;
    private ImageView camera_power_in;

    protected View environmentView;
    protected View recordTimeView;
    protected Chronometer recordTimer;
    protected View recordIcon;
    protected View listenIcon;

    protected View takePicAnimation;

    protected TextView nameTv;
    protected TextView cameraStutaTV;
    protected Button takePanBnt;

    protected View shadowTop;
    protected View shadowBottom;

    protected View topView;
   
    protected View otherCmaerLayout;

    private DevControlAdapter mDevControlAdapter;
    protected View landView;
    protected View db1ControlView;
    protected View privacyView;
    protected TakePanView mTakePanView;
    protected TextView selectQTV;
    protected TextView selectQTv1;
    protected TextView selectQTv2;
    
    protected View guideView;
    protected View guideHand;
    protected TextView guideTip;
    private ImageView guideNext;
   
    /**
     * Set by updateVrVideoView. It chooses the surface, the half-screen video height and whether
     * the cruise button is visible.
     */
    protected boolean isVrCameraView = false;
    /**
     * True while the landscape layout is active. It decides which widget set showVideoViewTips
     * toggles, stops setVideoData from resizing the portrait video, and switches the speak button
     * into push-style mode without the dialog.
     */
    protected boolean isFullSecreen = false;
    /**
     * Set to true when the password dialog is built and cleared on each camera switch. Its value
     * decides whether the dialog's cancel sends an empty password or switches back to the previous
     * camera.
     */
    protected boolean isFristShowPwdDialog = false;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraEnlargeView = false;
    /**
     * False until the first frame hides the loading view, and again after each camera switch. The
     * second switch in onClick, which holds the media buttons, runs only while this is true.
     */
    protected boolean isLiving = false;
    /**
     * Set by setOrientation. When true, the landscape back button ends the screen instead of
     * returning to portrait, and onAttachedToWindow enters full screen at once.
     */
    protected boolean isBackOrent = false;
    /**
     * True when frames arrive in a format other than 1, or with a width of 0. Such frames are
     * decoded as bitmaps and drawn as a background, and the photo button hands over the last
     * decoded bitmap.
     */
    protected boolean isOldT = false;
    /**
     * When true, the third landscape quality option is revealed only if
     * Tools.getPhoneTotalMemory() is at least 2.8 and the SDK level is at least 23.
     */
    protected boolean isShowHeiTVSelect = false;
    protected boolean isPictureCameraView = false;
    protected boolean isDB1vView = false;
    //界面是否已经开启回声消除
    protected boolean cancelEcho = false;
    protected boolean isC64sView=false;
    protected boolean isPower = false;
    //是否可以通过触摸画面控制云台
    protected boolean isCanTouchViewControl =true;
    //判断设备是否显示了快门
    protected boolean isShowPrivacy = false;
    protected boolean isAlarmDevice = false;
    //回声消除对讲开始前是否已经在监听
    protected boolean cancelEchoSaveListen = false;
    //设备的电池电量
    private int powerValue = -1;
    private int powerStatus = -1;
    /**
     * Built on the first photo and reused. Its listener hides takePicAnimation when it ends.
     */
    private Animation flashAnimation;

    private TakePanDialog mTakePanDialog;
    private TakeSpeakDialog mTakeSpeakDialog;
    
    /**
     * Last bitmap decoded from a non-format-1 frame. A failed decode leaves the previous one in
     * place.
     */
    private Bitmap oldTbitmap = null;

    protected int statusBarHeight1 = -1;

    /**
     * Vertical offset for the speak dialog. It is computed on the first resize, while it is still
     * below 100, and clamped again each time the speak button is tapped.
     */
    protected int dialogMaginTop = 0;

    /**
     * Display height in pixels, set only in the one-argument constructor. The speak-button branch
     * uses it to clamp dialogMaginTop.
     */
    protected int heightSpeakDialog = 0;
    
    //视频界面的高
    protected int mVideoHeight = 0;
    protected int mVideoHeight2 = 0;
    //视频宽
    protected int mVideoQulity;
    //视频高
    protected int mVideoQulityHeight;

    //图像 位置
    protected int privatePosition = 0;

    /**
     * Makes changeLandQuilityTvInit do its work at most once per view.
     */
    private boolean quilityInit = false;
    
    /**
     * Created in initMoveHandler and given to all three surfaces. They send direction codes 1–8
     * and the codes 21–25 that toggle the tips and sync the cruise and pictures buttons.
     */
    private Handler moveHandler;
    
    /**
     * Message codes for mHandler. One switch reads them all, so each value must stay distinct.
     * MHANDLER_UPDATE_VIDEOSIZE is protected so subclasses can post it.
     */
    private final int MHANDLER_MISS_LOADINGVIEW = 1;
    private final int MHANDLER_UPDATE_CAMERANAME = 2;
    private final int MHANDLER_UPDATE_CAMERASPEED = 3;
    private final int MHANDLER_UPDATE_BABYVIEW = 4;
    private final int MHANDLER_UPDATE_QULITY_TIP = 5;
    private final int MHANDLER_UPDATE_ENVIROMENT_TIP = 7;
    private final int MHANDLER_UPDATE_QUILITY_TV = 8;
    private final int MHANDLER_UPDATE_CONTROL_SCOLLVIEW = 6;
    protected final int MHANDLER_UPDATE_VIDEOSIZE = 11;
    private final int MHANDLER_UPDATE_PANDIALOG = 20;
    private final int MHANDLER_UPDATE_PWDDIALOG = 21;
    private final int MHANDLER_UPDATE_54CAMELAYOUT = 10;
    private final int MHANDLER_UPDATE_TAKEPIC_ANIMA = 12;
    private final int MHANDLER_UPDATE_CALLBACK_TO_OTHER = 13;
    private final int MHANDLER_CREATE_PWDDIALOG = 14;
    private final int MHANDLER_CLOSE_34CONTROL = 15;
    private final int MHANDLER_CLOSE_34CONTROL_VIEW = 16;
    private final int MHANDLER_UPDATE_OLCCAMERA_VIEW = 17;
    private final int MHANDLER_ATUO_HIND_TIP = 18;
    private final int MHANDLER_UPDATE_VIEW_STATUS = 19;
    private final int MHANDLER_UPDATE_PRIVACY_VIEW_STATUS = 22;
    private final int MHANDLER_UPDATE_POWER_VIEW_STATUS = 23;
    private final int MHANDLER_UPDATE_PRIVACY_VIEW = 24;
    private final int MHANDLER_UPDATE_HRON_VIEW = 25;
    private final int MHANDLER_UPDATE_MIC_VIEW = 26;
    
    private final int MHANDLER_UPDATE_CAMERA_STATUS = 40;
    /**
     * Receiver of every user action. relase sets it to null, and moveHandler ignores touches while
     * it is null.
     */
    protected ICameraPlayViewCallBack mViewCallBack;
    /**
     * Five icons each, one per 20-point band of powerValue. powerIcon is used while powerStatus is
     * 1, and powerIconNo otherwise.
     */
    private int[] powerIconNo = {R.drawable.power1,R.drawable.power2,R.drawable.power3,R.drawable.power4,R.drawable.power5};
    private int[] powerIcon = {R.drawable.power_in1,R.drawable.power_in2,R.drawable.power_in3,R.drawable.power_in4,R.drawable.power_in5};
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the view. Most interface methods post here, so callers on other threads can
     * request widget changes that then run on that thread.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MHANDLER_UPDATE_CAMERA_STATUS:
                    // Only state 20 shows the status label. Other states leave it as it is.
                    if(msg.arg1 == 20){
                        cameraStutaTV.setVisibility(VISIBLE);
                        cameraStutaTV.setText(getResources().getString(R.string.overwatch));
                    }
                    break;
                case MHANDLER_UPDATE_PRIVACY_VIEW:
                    if(!isC64sView){
                        privacyView.setVisibility(GONE);
                    }
                    break;
                case MHANDLER_UPDATE_POWER_VIEW_STATUS:
                    // Ignored unless isPowerDevice(true) was called. A value outside 0–100,
                    // including the starting -1, leaves the power layout untouched.
                    if (isPower){
                        LogTools.saveLog("play_debug","power view update ："+"isPower="+isPower+", powerValue="+powerValue+", powerStatus="+powerStatus);
                        if (powerValue>=0&&powerValue<=100){
                            power_layout.setVisibility(VISIBLE);
                            // Status 1 adds the charging overlay and uses the powerIcon set. For
                            // example, powerValue 45 falls in the 41–60 branch and picks index 2.
                            if (powerStatus==1){
                                //充电中
                                camera_power_in.setVisibility(VISIBLE);
                                if (powerValue>=0&&powerValue<=20){
                                    Drawable drawable = getResources().getDrawable(powerIcon[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=21&&powerValue<=40){
                                    Drawable drawable = getResources().getDrawable(powerIcon[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=41&&powerValue<=60){
                                    Drawable drawable = getResources().getDrawable(powerIcon[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=61&&powerValue<=80){
                                    Drawable drawable = getResources().getDrawable(powerIcon[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=81&&powerValue<=100){
                                    Drawable drawable = getResources().getDrawable(powerIcon[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }
                            }else {
                                camera_power_in.setVisibility(GONE);
                                if (powerValue>=0&&powerValue<=20){
                                    Drawable drawable = getResources().getDrawable(powerIconNo[0]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=21&&powerValue<=40){
                                    Drawable drawable = getResources().getDrawable(powerIconNo[1]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=41&&powerValue<=60){
                                    Drawable drawable = getResources().getDrawable(powerIconNo[2]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=61&&powerValue<=80){
                                    Drawable drawable = getResources().getDrawable(powerIconNo[3]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }else if(powerValue>=81&&powerValue<=100){
                                    Drawable drawable = getResources().getDrawable(powerIconNo[4]);
                                    camera_power.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                                }
                            }
                        }
                    }
                    break;
                case MHANDLER_UPDATE_PRIVACY_VIEW_STATUS:
                    // The Boolean comes from showC64View. The flag is kept so the pan view and pan
                    // dialog learn whether the privacy cover is up.
                    isShowPrivacy = (boolean) msg.obj;
                    privacyView.setVisibility(isShowPrivacy?VISIBLE:GONE);
                    privacyView.setBackgroundColor(Color.parseColor("#FF000000"));
                    break;
                case MHANDLER_ATUO_HIND_TIP:
                	showVideoViewTips(false);
                    break;
                // setVideoData posts this message for every frame while loading is visible, so
                // several can queue up within 500 ms. The isShown check makes sure only the first
                // one marks the view live, records the index, restores listening and starts the
                // guide.
                case MHANDLER_MISS_LOADINGVIEW:
                    if (loadingView.isShown()) {
                        loadingAnimation.stop();
                        loadingView.setVisibility(View.GONE);
                        cameraStutaTV.setVisibility(View.GONE);
                        isLiving= true;
                        oldSelectIndex = selectIndex;
                        mHandler.sendEmptyMessage(MHANDLER_UPDATE_VIEW_STATUS);
                        initGuideView();
                    }

                    // The surface choice runs for every one of these messages. The isShown checks
                    // keep repeat messages from toggling visibility again, while the cruise
                    // selection is reset every time.
                    if (isVrCameraView) {//vr摄像机,显示透视图或百叶窗
                        if(isPictureCameraView){//百叶窗视图
                            if (!myPictureCameraSurface.isShown()) {
                                mPanoramaView.setVisibility(View.GONE);
                                videoSurfaceView.setVisibility(View.GONE);
                                myPictureCameraSurface.setVisibility(View.VISIBLE);

                                // fullscreenBtn is visible only while the portrait tips are
                                // showing, so the cruise and pictures buttons appear only when the
                                // tips are up.
                                if (fullscreenBtn.isShown()) {
                                    cruiseBtn.setVisibility(View.VISIBLE);
                                    picturesBtn.setVisibility(View.VISIBLE);
                                }
                            }
                            cruiseBtn.setSelected(false);
                        }else {
                            if (!mPanoramaView.isShown()) {
                                mPanoramaView.setVisibility(View.VISIBLE);
                                videoSurfaceView.setVisibility(View.GONE);
                                myPictureCameraSurface.setVisibility(View.GONE);

                                if (fullscreenBtn.isShown()) {
                                    cruiseBtn.setVisibility(View.VISIBLE);
                                    picturesBtn.setVisibility(View.GONE);
                                }
                            }
                            cruiseBtn.setSelected(true);
                        }
                    } else {//如果不是vr 摄像机的话,那么透视图和百叶窗都隐藏
                        // Non-VR cameras use the plain surface and hide both VR buttons.
                        if (!videoSurfaceView.isShown()) {
                            videoSurfaceView.setVisibility(View.VISIBLE);
                            mPanoramaView.setVisibility(View.GONE);
                            myPictureCameraSurface.setVisibility(View.GONE);
                            cruiseBtn.setVisibility(View.GONE);
                            picturesBtn.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MHANDLER_UPDATE_CAMERANAME://设置了顶部的名称
                    titleTv.setText((String) msg.obj);
                    break;
                case MHANDLER_UPDATE_CAMERASPEED://设置了速度
                    // While the tips are hidden the new speed is dropped, so the label can show an
                    // older value until the next update after it reappears.
                    if (speedTv.isShown()) {
                        speedTv.setText((String) msg.obj + "KB/s");
                    }
                    break;
                case MHANDLER_UPDATE_BABYVIEW://这个代表着宝宝界面
                    environmentView.setBackgroundResource(R.color.black);
                    environmentView.setVisibility(((Boolean) msg.obj).booleanValue() ? View.VISIBLE : View.GONE);
                    break;
                case MHANDLER_UPDATE_ENVIROMENT_TIP://这个代表环境
                    // Keys 1–4 are filled by setBaby: temperature, humidity, an electricity string
                    // and an int type. Key 3 must parse as an integer for setBabyIcon, or
                    // Integer.valueOf throws.
                    HashMap<Integer, Object> map = (HashMap<Integer, Object>) msg.obj;
                    temperatureTv.setText(map.get(1) + "°C");
                    humidityTv.setText((String) map.get(2));
                    electriTv.setText((String) map.get(3));
                    setBabyIcon(Integer.valueOf((String) map.get(3)), (Integer) map.get(4));
                    break;
                case MHANDLER_UPDATE_QUILITY_TV:// 横屏清晰度选项
                    // arg1 1 puts qvga in the selected slot, 4 puts lvga there, and any other
                    // value puts vga there. The other two labels fill the spare slots.
                    // changeLandQuilityTv maps the labels back to the same codes.
                    int tag = msg.arg1;
                    if (tag == 1) {
                        selectQTV.setText(getResources().getString(R.string.qvga));
                        selectQTv1.setText(getResources().getString(R.string.lvga));
                        selectQTv2.setText(getResources().getString(R.string.vga));
                    } else if (tag == 4) {
                        selectQTV.setText(getResources().getString(R.string.lvga));
                        selectQTv1.setText(getResources().getString(R.string.qvga));
                        selectQTv2.setText(getResources().getString(R.string.vga));
                    } else {
                        selectQTV.setText(getResources().getString(R.string.vga));
                        selectQTv1.setText(getResources().getString(R.string.lvga));
                        selectQTv2.setText(getResources().getString(R.string.qvga));
                    }

                    break;
                case MHANDLER_UPDATE_QULITY_TIP://清晰度
                    boolean display = false;

                    // The label follows whether the tips of the current orientation are visible:
                    // the speed text in portrait, or the landscape back button in full screen.
                    if (!isFullSecreen) {
                        display = speedTv.isShown();
                    } else {
                        display = landView.findViewById(R.id.back_btn_land).isShown();
                    }

                    LogTools.saveLog("play_debug", "mHandler MHANDLER_UPDATE_QULITY_TIP mVideoQulityHeight=" + mVideoQulityHeight);
                    // Only heights of 1080 and up are shown. For example, 1920×1080 shows
                    // "1920x1080P", while 1280×720 hides the label and keeps its old text.
                    if (mVideoQulityHeight >= 1080 && display) {
                        qulityTV.setVisibility(View.VISIBLE);
                    } else {
                        qulityTV.setVisibility(View.INVISIBLE);
                    }

                    LogTools.saveLog("play_debug", "mHandler MHANDLER_UPDATE_QULITY_TIP display=" + mVideoQulity + "x" + mVideoQulityHeight + "P");

                    if (mVideoQulityHeight >= 1080) {
                        qulityTV.setText(mVideoQulity + "x" + mVideoQulityHeight + "P");
                    }

                    break;
                case MHANDLER_UPDATE_CONTROL_SCOLLVIEW://滚动条
                    mControlScrollLayout.smoothScrollTo(0, 0);
                    break;
                    
                case MHANDLER_UPDATE_VIDEOSIZE://视频窗口大小
                	// On the first resize dialogMaginTop is still 0, so it becomes the bottom of
                	// the video area, measured before the new height is applied.
                	if (dialogMaginTop < 100) {
                		dialogMaginTop = videoView.getHeight() + topView.getBottom();
                	}
                	
                	// arg2 is the new height. Full screen sends -1, which equals
                	// LayoutParams.MATCH_PARENT, so the video fills its parent. mVideoHeight then
                	// holds -1 until a later resize.
                	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
                	params.height = msg.arg2;
                	mVideoHeight = msg.arg2;
                	videoView.setLayoutParams(params);
                	// Clears any bitmap that the old-format path set as the surface background.
                	videoSurfaceView.setBackgroundDrawable(null);
                	mHandler.sendEmptyMessage(MHANDLER_UPDATE_CONTROL_SCOLLVIEW);
                    break;
                case MHANDLER_UPDATE_PANDIALOG:
                    // The pan controls can be open either as a dialog or as the inline view, so
                    // whichever one is showing gets refreshed.
                    if (mTakePanDialog != null&&mTakePanDialog.isShowing()) {
                        mTakePanDialog.notifyDataSetChanged();
                    }
                    if(mTakePanView!=null&&mTakePanView.isShown()){
                        mTakePanView.notifyDataSetChanged();
                    }
                    break;
                case MHANDLER_UPDATE_PWDDIALOG:
                    showWrongPwdDialog((Boolean) msg.obj);
                    break;
                case MHANDLER_UPDATE_54CAMELAYOUT:
                    // Light and siren start hidden here. Only modes 6 and 7 show them again.
                    takeLightBtn.setVisibility(View.GONE);
                    takeSirenBtn.setVisibility(View.GONE);
                	if (is54CameraView == 2) {
						takePanBnt.setVisibility(View.GONE);
						takeSpeakBtn.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
						findViewById(R.id.control_hscrollview_2).setVisibility(
								View.VISIBLE);
						guideView.setVisibility(View.GONE);
					} else if (is54CameraView == 5) {
						findViewById(R.id.control_hscrollview_2).setVisibility(
								View.GONE);
						if(isVrCameraView){
						    takePanBnt.setVisibility(View.GONE);
                        }else {
						    takePanBnt.setVisibility(View.VISIBLE);
                        }
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
					}else if(is54CameraView == 6){
						findViewById(R.id.control_hscrollview_2).setVisibility(
								View.GONE);
						takePanBnt.setVisibility(View.GONE);
						takeSpeakBtn.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);				
						takeLightBtn.setVisibility(View.VISIBLE);

					}else if(is54CameraView == 7){
						findViewById(R.id.control_hscrollview_2).setVisibility(
								View.GONE);
						takePanBnt.setVisibility(View.GONE);
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takeLightBtn.setVisibility(View.VISIBLE);
						takeSirenBtn.setVisibility(View.VISIBLE);				
					}else if(is54CameraView == 8){
						findViewById(R.id.control_hscrollview_2).setVisibility(
								View.GONE);
						takePanBnt.setVisibility(View.VISIBLE);
						takeSpeakBtn.setVisibility(View.GONE);
						takeListenBtn.setVisibility(View.GONE);
									
					}
					else {
						findViewById(R.id.control_hscrollview_2).setVisibility(
								View.GONE);
						takeSpeakBtn.setVisibility(View.VISIBLE);
						takeListenBtn.setVisibility(View.VISIBLE);
						takePanBnt.setVisibility(View.GONE);
					}
                    break;
                case MHANDLER_UPDATE_HRON_VIEW:
                    takeSpeakBtn.setVisibility(((boolean) msg.obj)?View.VISIBLE:View.GONE);
                    break;
                case MHANDLER_UPDATE_MIC_VIEW:
                    takeListenBtn.setVisibility(((boolean) msg.obj)?View.VISIBLE:View.GONE);
                    // In mode 4, hiding the mic after the horn is already gone switches to the
                    // mode-2 strip. This checks getVisibility rather than isShown, so it works
                    // even while the buttons are off screen.
                    if (is54CameraView ==4&&(takeListenBtn.getVisibility()==GONE)&&(takeSpeakBtn.getVisibility()==GONE)){
                        is54CameraView =2;
                        findViewById(R.id.control_hscrollview_2).setVisibility(
                                VISIBLE);
                        guideView.setVisibility(GONE);
                    }
                    break;
                case MHANDLER_UPDATE_VIEW_STATUS:
                	LogTools.saveLog("play_debug", "view mHandler MHANDLER_UPDATE_VIEW_STATUS");
                	// Listening is restarted only if the listen button is both on screen and still
                	// selected from before the camera became live.
                	if (takeListenBtn.isShown()&&takeListenBtn.isSelected()) {
                		listenIcon.setVisibility(View.VISIBLE);
                	    ((AnimationDrawable)listenIcon.getBackground()).start();
                	    mViewCallBack.takeListen(true);
                	}
                	break;
                case MHANDLER_UPDATE_TAKEPIC_ANIMA:
                	// The flash overlay fades from alpha 0 to 0.5 over 500 ms, runs once, and is
                	// then hidden by its listener.
                	takePicAnimation.setVisibility(View.VISIBLE);
                	if (flashAnimation == null) {
                		flashAnimation = new AlphaAnimation(0f, 0.5f);
                		flashAnimation.setAnimationListener(new animationLinstenr(takePicAnimation));
                		flashAnimation.setDuration(500);
                		flashAnimation.setRepeatCount(0);
                	}
                	takePicAnimation.startAnimation(flashAnimation);
                	break;
                case MHANDLER_CREATE_PWDDIALOG:
                	((View) findViewById(R.id.control_hscrollview)).setMinimumWidth(getWidth());
                	createPedDialog();
                	break;
                case MHANDLER_CLOSE_34CONTROL:
                	// Second half of a zoom or focus tap. 500 ms after the click sent a code with
                	// 1, this sends the code in arg1 with 0.
                	mViewCallBack.controlC34(msg.arg1, msg.arg2);
                	break;
                case MHANDLER_CLOSE_34CONTROL_VIEW:
                	// The panel is shown if either feature is on, and each pair of icons follows
                	// its own flag.
                	landView.findViewById(R.id.c34_control).setVisibility(isCameraFocusView||isCameraEnlargeView?View.VISIBLE:View.GONE);
					landView.findViewById(R.id.zoom_icon).setVisibility(isCameraEnlargeView?View.VISIBLE:View.GONE);
					landView.findViewById(R.id.no_zoom_icon).setVisibility(isCameraEnlargeView?View.VISIBLE:View.GONE);
					landView.findViewById(R.id.focus_icon).setVisibility(isCameraFocusView?View.VISIBLE:View.GONE);
					landView.findViewById(R.id.no_focus_icon).setVisibility(isCameraFocusView?View.VISIBLE:View.GONE);
                	break;
                case MHANDLER_UPDATE_OLCCAMERA_VIEW:
                	// Old-format frames are drawn as the surface background instead of through
                	// update().
                	videoSurfaceView.setBackgroundDrawable((Drawable) msg.obj);
                	break;
                default:
                	break;
            }

        }
    };

    /**
     * Only this constructor reads the display size. Views built from XML through the other two
     * keep screenWidth, screenHeight and heightSpeakDialog at 0.
     */
    public CameraPlayView(Context context) {
        super(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density  = dm.density;
        int width    = dm.widthPixels;
        heightSpeakDialog = dm.heightPixels;
        
        screenHeight = AppUtils.getHeight(getContext());
        screenWidth = AppUtils.getWidth(getContext());
    }

    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitializeView() {
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The status bar height comes from the public android dimen resource, with 50 px as the
        // fallback. The top bar is then given a top margin of that height so it sits below the
        // status bar.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }else {
            statusBarHeight1 = 50;
        }
        topView = (View)findViewById(R.id.top_view);
        topView.findViewById(R.id.back_btn).setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.setMargins(0,statusBarHeight1,0,0);
        topView.setLayoutParams(layoutParams);
        loadingView = findViewById(R.id.loading_layout);
        videoView = findViewById(R.id.video_layout);
        titleTv = (TextView)topView.findViewById(R.id.title_tv);
        speedTv = (TextView)findViewById(R.id.camera_speed);
        temperatureTv = (TextView)findViewById(R.id.environment_temperature);
        humidityTv = (TextView)findViewById(R.id.environment_humidity);
        electriTv = (TextView)findViewById(R.id.environment_electri);
        qulityTV = (TextView)findViewById(R.id.camera_qulity);//清晰度显示
        power_layout = (RelativeLayout) findViewById(R.id.power_layout);
        camera_power = (TextView) findViewById(R.id.camera_power);
        camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
        cruiseBtn = (Button)findViewById(R.id.camera_cruise_btn);
        picturesBtn = (Button)findViewById(R.id.camera_pictures_btn);
        fullscreenBtn = (ImageView)findViewById(R.id.camera_full_screen_btn);
        takePhotoBtn = (Button)findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button)findViewById(R.id.take_video_btn);
        takeListenBtn = (Button)findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button)findViewById(R.id.take_speak_btn);
        takeLightBtn = (Button)findViewById(R.id.take_light_btn);
        takeSirenBtn = (Button)findViewById(R.id.take_siren_btn);
        environmentView = findViewById(R.id.environment_layout);
        recordTimer = (Chronometer)findViewById(R.id.record_timer);
        recordTimeView = findViewById(R.id.record_time_layout);
        takePicAnimation = findViewById(R.id.take_pic_animatoin);
        recordIcon = findViewById(R.id.record_icon);
        listenIcon = findViewById(R.id.listen_icon);
        takePanBnt = (Button)findViewById(R.id.take_pan_btn);
        cameraStutaTV = (TextView)findViewById(R.id.camera_status_tv);
        mControlScrollLayout = (ScrollView)findViewById(R.id.control_scroll_layout);
        shadowTop = (View)findViewById(R.id.shadow_top);
        shadowBottom = (View)findViewById(R.id.shadow_bottom);
        mTakePanView = (TakePanView) findViewById(R.id.setting_pan_view);
        privacyView = findViewById(R.id.privacy_layout);
        //db版本的按钮的初始化
        db1ControlView = findViewById(R.id.db1_door_control);
        db1ControlView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_video_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        db1ControlView.findViewById(R.id.take_speak_btn).setOnClickListener(this);

        rziDevLayout = findViewById(R.id.dev_contol_layout);
        otherCmaerLayout = findViewById(R.id.other_camera_layout);
        devContolView = (HorizontalListView)findViewById(R.id.control_list);
        // The landscape copies also share ids with the portrait buttons. changeLandViewId later
        // swaps the fields to point at these copies.
        landView = findViewById(R.id.land_layout);
        landView.findViewById(R.id.take_photo_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_video_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_listen_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_speak_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_pan_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_light_btn).setOnClickListener(this);
        landView.findViewById(R.id.take_siren_btn).setOnClickListener(this);
        landView.findViewById(R.id.camera_pictures_btn).setOnClickListener(this);
        landView.findViewById(R.id.camera_cruise_btn).setOnClickListener(this);
        landView.findViewById(R.id.cameraplay_quility_land_select).setOnClickListener(this);
        landView.findViewById(R.id.cameraplay_quility_land_tv1).setOnClickListener(this);
        landView.findViewById(R.id.cameraplay_quility_land_tv2).setOnClickListener(this);
        landView.findViewById(R.id.zoom_icon).setOnClickListener(this);
        landView.findViewById(R.id.no_zoom_icon).setOnClickListener(this);
        landView.findViewById(R.id.focus_icon).setOnClickListener(this);
        landView.findViewById(R.id.no_focus_icon).setOnClickListener(this);
        selectQTV = (TextView)landView.findViewById(R.id.cameraplay_quility_land_select);
        selectQTv1 = (TextView)landView.findViewById(R.id.cameraplay_quility_land_tv1);
        selectQTv2 = (TextView)landView.findViewById(R.id.cameraplay_quility_land_tv2);
        recordTimeView.setVisibility(View.GONE);
        // Cruise starts selected, which matches the panorama mode that MHANDLER_MISS_LOADINGVIEW
        // selects.
        cruiseBtn.setSelected(true);
        cruiseBtn.setOnClickListener(this);
        picturesBtn.setOnClickListener(this);
        fullscreenBtn.setOnClickListener(this);
        takePhotoBtn.setOnClickListener(this);
        takeVideoBtn.setOnClickListener(this);
        takeListenBtn.setOnClickListener(this);
        takeSpeakBtn.setOnClickListener(this);
        takePanBnt.setOnClickListener(this);
        takeLightBtn.setOnClickListener(this);
        takeSirenBtn.setOnClickListener(this);
        findViewById(R.id.take_video_btn_2).setOnClickListener(this);
        findViewById(R.id.take_photo_btn_2).setOnClickListener(this);
        landView.findViewById(R.id.back_btn_land).setOnClickListener(this);
        guideView = (View)findViewById(R.id.guide_layout);
        guideView.setOnClickListener(this);
        guideView.findViewById(R.id.guide_next_btn).setOnClickListener(this);
        guideHand =  guideView.findViewById(R.id.guide_hand_ic);
        guideTip =  (TextView) guideView.findViewById(R.id.guide_tip);
        guideNext = (ImageView) guideView.findViewById(R.id.guide_next_btn);
        // The guide appears only when the "guide_hand_show" preference is true. Its default is
        // false, and finishing the guide writes false.
        if(!MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false)){
        	 guideView.setVisibility(View.GONE);
        }
        
        // Black loading screen with a running animation. It stays until the first frame posts
        // MHANDLER_MISS_LOADINGVIEW.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setBackgroundColor(Color.parseColor("#FF000000"));
        loadingImage = (ImageView) findViewById(R.id.camera_connection_anim);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        videoSurfaceView = (MyCameraPlayVideoSurface)findViewById(R.id.videoSurface);
        // moveHandler has to exist before it is passed to the surfaces below, or they would
        // receive null.
        initMoveHandler();
        videoSurfaceView.setControlHandler(moveHandler);

        mPanoramaView = (MyPanoramaCameraVideoSurface) findViewById(R.id.panorama_surface);
        // GLSurfaceView requires the client version to be set before setRenderer.
        // RENDERMODE_WHEN_DIRTY draws only when a render is requested, not continuously.
        mPanoramaView.setEGLContextClientVersion(2); // 设置Context的版本。
        mPanoramaView.setControlHandler(moveHandler);
        mFisheyeRenderer = new FisheyeRenderer(getContext(), mPanoramaView, 1); // 设置渲染器
        mPanoramaView.setRenderer(mFisheyeRenderer);
        mPanoramaView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mPanoramaView.setFisheyeRenderer(mFisheyeRenderer);

        myPictureCameraSurface = (MyPictureCameraSurface) findViewById(R.id.pictures_surface);// 百叶窗
        mFisheyeC61SRenderer = new FisheyeC61SRenderer(myPictureCameraSurface);// 百叶窗渲染器
        myPictureCameraSurface.setMyRenderer(mFisheyeC61SRenderer);
        myPictureCameraSurface.setControlHandler(moveHandler);

    	// The recording dot blinks from alpha 0.1 to 1.1 once per second. A repeat count of -1 is
    	// Animation.INFINITE.
    	Animation animation = new AlphaAnimation(0.1f, 1.1f);  
    	animation.setDuration(1000);
    	animation.setRepeatCount(-1);  
    	recordIcon.startAnimation(animation);  
    	
    	
		// Starting height is screen width × 360 / 640. For example, a width of 1080 gives 607
		// after integer division.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
    	params.height = AppUtils.getWidth(getContext())*360/640;
    	videoView.setLayoutParams(params);
    }

    /**
     * Runs when the first frame hides loading. It places the hand over the photo button, lines the
     * guide's copy of the control strip up with the real one, and queues the other visible buttons
     * in guideList in this order: video, speak, listen, pan, light, siren.
     */
    void initGuideView(){
    	if(MySharedPreferenceUtil.getBoolean(getContext(), "guide_hand_show", false) &&  is54CameraView!=2 ){
    		guideView.setVisibility(View.VISIBLE);
    		guideHand.setVisibility(View.VISIBLE);
    		guideTip.setVisibility(View.VISIBLE);
    		guideNext.setVisibility(View.VISIBLE);
    		
    		int [] position = new int[2];
    		takePhotoBtn.getLocationOnScreen(position);
    		guideHand.getLocationOnScreen(position2);
    		// Translation offset between the two screen positions, centred on the button. For
    		// example, with the button at x=100 and width 120, and the hand at x=40 and width 60:
    		// 100−40+(60−30)=90.
    		int x = position[0] - position2[0] + ( takePhotoBtn.getWidth()/2 - guideHand.getWidth()/2 );
    		int y = position[1] - position2[1] + ( takePhotoBtn.getHeight()/2);
    		                    
    		PropertyValuesHolder p1=PropertyValuesHolder.ofFloat("translationX", x);
    		PropertyValuesHolder p2=PropertyValuesHolder.ofFloat("translationY", y);
    		ObjectAnimator.ofPropertyValuesHolder(guideHand, p1,p2).setDuration(100).start();
			int [] position3 = new int[2];
			// The guide overlay's strip gets a top margin equal to the real strip's screen y, so
			// the copies sit on top of the real buttons.
			findViewById(R.id.hscrollview).getLocationOnScreen(position3);
    		RelativeLayout.LayoutParams f=( RelativeLayout.LayoutParams)guideView.findViewById(R.id.hscrollview).getLayoutParams();
    		f.setMargins(0, position3[1], 0, 0);
    		guideView.findViewById(R.id.hscrollview).setLayoutParams(f);
    		guideView.findViewById(R.id.control_hscrollview).setMinimumWidth(getWidth());
    		guideView.findViewById(R.id.control_hscrollview).setVisibility(View.VISIBLE);
    		
    		// The photo copy starts visible and the queued copies stay invisible until their turn.
    		if(takePhotoBtn.isShown())  guideView.findViewById(R.id.take_photo_btn).setVisibility(View.VISIBLE);
    		if(takeVideoBtn.isShown()){
    			guideList.add(takeVideoBtn);
    			guideView.findViewById(R.id.take_video_btn).setVisibility(View.INVISIBLE);
    		}
    		if(takeSpeakBtn.isShown()){
    			guideList.add(takeSpeakBtn);
    			guideView.findViewById(R.id.take_speak_btn).setVisibility(View.INVISIBLE);
    		}
    		if(takeListenBtn.isShown()){
    			guideList.add(takeListenBtn);
    			guideView.findViewById(R.id.take_listen_btn).setVisibility(View.INVISIBLE);
    		}
    		
    		if(takePanBnt.isShown()){
    			guideList.add(takePanBnt);
    			guideView.findViewById(R.id.take_pan_btn).setVisibility(View.INVISIBLE);
    		}
    		if(takeLightBtn.isShown()){
    			guideList.add(takeLightBtn);
    			guideView.findViewById(R.id.take_light_btn).setVisibility(View.INVISIBLE);
    		}
    		if(takeSirenBtn.isShown()){
    			guideList.add(takeSirenBtn);
    			guideView.findViewById(R.id.take_siren_btn).setVisibility(View.INVISIBLE);
    		}
    	}
    
    }
    
    /**
     * Screen position of the hand, filled in initGuideView and reused by moveGuideHand as the base
     * for later translations.
     */
    int [] position2=new int[2];
    /**
     * Queue of buttons still to be explained. guide_next_btn takes the head and moveGuideHand
     * removes it.
     */
    ArrayList<View > guideList = new ArrayList<>();
    /**
     * Hides the highlighted copies, slides the hand to v, drops v from the queue, then shows v's
     * copy and the matching tip text.
     */
    void moveGuideHand(View v){

    	if(guideView.findViewById(R.id.take_photo_btn).isShown())
    		guideView.findViewById(R.id.take_photo_btn).setVisibility(View.INVISIBLE);
    	
    	if(guideView.findViewById(R.id.take_video_btn).isShown())
    		guideView.findViewById(R.id.take_video_btn).setVisibility(View.INVISIBLE);
    	

    	if(guideView.findViewById(R.id.take_speak_btn).isShown()) 
    		guideView.findViewById(R.id.take_speak_btn).setVisibility(View.INVISIBLE);
    	

    	if(guideView.findViewById(R.id.take_listen_btn).isShown()) 
    		guideView.findViewById(R.id.take_listen_btn).setVisibility(View.INVISIBLE);
    	

    	if(guideView.findViewById(R.id.take_pan_btn).isShown()) 
    		guideView.findViewById(R.id.take_pan_btn).setVisibility(View.INVISIBLE);
    	

    	if(guideView.findViewById(R.id.take_light_btn).isShown()) 
    		guideView.findViewById(R.id.take_light_btn).setVisibility(View.INVISIBLE);
    	
    	int [] position = new int[2];
    	v.getLocationOnScreen(position);
		// The centring offset is taken from takePhotoBtn's width, not from v's width.
		int x = position[0] - position2[0] + ( takePhotoBtn.getWidth()/2 - guideHand.getWidth()/2 );
    	PropertyValuesHolder p1=PropertyValuesHolder.ofFloat("translationX", x);
    	Animator animator = ObjectAnimator.ofPropertyValuesHolder(guideHand, p1).setDuration(100);
    	animator.start();
    	guideList.remove(v);

    	
    	if(v.getId()==takeVideoBtn.getId()){
    		guideView.findViewById(R.id.take_video_btn).setVisibility(View.VISIBLE);
    		guideTip.setText(R.string.camera_play_guide_video_tip);
    	}
    	if(v.getId()==takeSpeakBtn.getId()){
    		guideView.findViewById(R.id.take_speak_btn).setVisibility(View.VISIBLE);
    		guideTip.setText(R.string.camera_play_guide_speak_tip);
    	}
    	if(v.getId()==takeListenBtn.getId()){
        	guideView.findViewById(R.id.take_listen_btn).setVisibility(View.VISIBLE);
    		guideTip.setText(R.string.camera_play_guide_listen_tip);
    	}

    	if(v.getId()==takePanBnt.getId()){
    		guideView.findViewById(R.id.take_pan_btn).setVisibility(View.VISIBLE);
    		guideTip.setText(R.string.camera_play_guide_pan_tip);
    	}

    	if(v.getId()==takeLightBtn.getId()){
    		guideView.findViewById(R.id.take_light_btn).setVisibility(View.VISIBLE);
    		guideTip.setText(R.string.camera_play_guide_light_tip);
    	}

    	if(v.getId()==takeSirenBtn.getId()){
    		guideView.findViewById(R.id.take_siren_btn).setVisibility(View.VISIBLE);
    		guideTip.setText(R.string.camera_play_guide_siren_tip);
    	}
    	
    }
    
    /**
     * Every message reloads the highlight animation. Codes 1–8 send a move2 direction, and codes
     * 21–25 update the tips and the VR buttons. Nothing is handled while mViewCallBack is null or
     * touch control is off.
     */
    void initMoveHandler(){
        moveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	View view = null;
            	Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.imageview_yin_xian);
            	if (mViewCallBack!=null&&isCanTouchViewControl) {//允许触摸控制时才响应
					 switch (msg.what) {
	                    case 1:
	                    	view = findViewById(R.id.d_right);
	                        mViewCallBack.move2(6);// 右
	                        break;
	                    case 2:
	                    	view = findViewById(R.id.d_left);
	                        mViewCallBack.move2(4);// 左
	                        break;
	                    case 3:
	                    	view = findViewById(R.id.d_down);
	                        mViewCallBack.move2(2);// 下
	                        break;
	                    case 4:
	                    	view = findViewById(R.id.d_up);
	                        mViewCallBack.move2(0);// 上
	                        break;
	                    case 5:
	                    	view = findViewById(R.id.d_upright);
	                        mViewCallBack.move2(91);// 右上
	                        break;
	                    case 6:
	                    	view = findViewById(R.id.d_downright);
	                        mViewCallBack.move2(93);// 右下
	                        break;
	                    case 7:
	                    	view = findViewById(R.id.d_upleft);
	                        mViewCallBack.move2(90);// 左上
	                        break;
	                    case 8:
	                    	view = findViewById(R.id.d_downleft);
	                        mViewCallBack.move2(92);// 左下
	                        break;
	                    case 21:
	                        // Code 21 toggles the tips. Showing them schedules an auto-hide in 4
	                        // s, and hiding them cancels any pending hide.
	                        if (speedTv.isShown()) {
	                            mHandler.removeMessages(MHANDLER_ATUO_HIND_TIP);
	                        }else {
	                            mHandler.sendEmptyMessageDelayed(MHANDLER_ATUO_HIND_TIP, 4000);
	                        }
	                        showVideoViewTips(!speedTv.isShown());
	                        break;
	                    case 22:
	                        cruiseBtn.setSelected(true);
	                        break;
	                    case 23:
	                        cruiseBtn.setSelected(false);
	                        break;
	                    case 24:
	                    	boolean isSelected = false;
	                        // The pictures button counts as selected only when the renderer is in
	                        // view type 4 with draw position -1.
	                        if (mFisheyeC61SRenderer.getDrawViewType() == 4) {
	                        	isSelected = (mFisheyeC61SRenderer.GetDrawPosition() == -1);
	                        }
	                        picturesBtn.setSelected(isSelected);
	                        cruiseBtn.setSelected(mFisheyeC61SRenderer.getCruiseStatus());
	                        break;
	                    case 25:// 在百叶窗上,巡航按钮不该选中
	                        if (isPictureCameraView) {
                            	cruiseBtn.setSelected(false);
                            }
	                        break;
	                }
				}
            	// The direction arrow flashes only for direction codes, and only in layout modes 5
            	// and 8. The listener hides it again when the animation ends.
            	if (msg.what<21&&view!=null&&(is54CameraView == 5||is54CameraView == 8)) {
            		view.setVisibility(View.VISIBLE);
            		animation2.setAnimationListener(new animationLinstenr(view));
            		view.startAnimation(animation2);
				}           
            }
        };
    }

    @Override
    public void setICameraPlayViewCallBack(ICameraPlayViewCallBack callBack) {
    	this.mViewCallBack = callBack;
    }
    
    /**
     * Entry point for each frame. It hides loading, works out the displayed height, reports
     * resolution changes, then draws. For example, a 1280×720 frame in a 1080-wide area gives a
     * height of 1080·720/1280 = 607.
     */
    @Override
    public void setVideoData(byte[] imageData, int format, int length, int width, int height) {
        if (loadingView.isShown()) {
        	mHandler.sendEmptyMessageDelayed(MHANDLER_MISS_LOADINGVIEW, 500);
        }
        // A non-format-1 frame, or a width of 0, uses fixed 638×355 dimensions for the size maths.
        // This also keeps the division below from dividing by zero.
        if(format == 1&& width > 0){
        	isOldT = false;
        }else {
            width = 638;
            height = 355;
        	isOldT = true;
        }
        
		int widthImage = videoView.getWidth();
		int heightImage = widthImage*height/width;
		
		// Only portrait, non-VR playback follows the frame's aspect ratio, and only when the
		// height actually changes.
		if (!isVrCameraView&&mVideoHeight!=heightImage&&!isFullSecreen) {
			mVideoHeight2 = heightImage;
		    mVideoHeight = heightImage;
		    Message message = mHandler.obtainMessage();
			message.what = MHANDLER_UPDATE_VIDEOSIZE;
			message.arg1 = widthImage;
			message.arg2 = heightImage;
			message.sendToTarget();
	   }
        
        //改变播放view的长宽
        if(mVideoQulity!=width||mVideoQulityHeight!=height){
        	videoSurfaceView.setViewSize(width,height);
            mVideoQulity = width;
            mVideoQulityHeight = height;
            LogTools.saveLog("play_debug","view setVideoData mVideoQulity="+mVideoQulity+", mVideoQulityHeight"+mVideoQulityHeight);
            //显示清晰度
            Message message = mHandler.obtainMessage();
            message.what = MHANDLER_UPDATE_QULITY_TIP;
            message.arg1 = width;
            message.arg2 = height;
            message.sendToTarget();
        }

        if(format == 1 ){
            if (!isVrCameraView) {
            	// The plain surface receives the pixel count, width×height, as the data length.
            	videoSurfaceView.update(imageData, width * height);
            }else {
            	if(isPictureCameraView)
            		mFisheyeC61SRenderer.update(imageData, width, height, length);
            	else {
            		mFisheyeRenderer.update(imageData, width, height, length);
            	}
            }
        }
        else
        {
        	// An undecodable frame is skipped and the last good bitmap stays on screen.
        	Bitmap decoded = BitmapFactory.decodeByteArray(imageData, 0, length);
        	if (decoded == null) {
        		return;
        	}
        	oldTbitmap = decoded;
			Drawable da = new BitmapDrawable(oldTbitmap);
			Message message = mHandler.obtainMessage();
			message.what = MHANDLER_UPDATE_OLCCAMERA_VIEW;
			message.obj = da;
			mHandler.sendMessage(message);
			oldTbitmap.getHeight();
        }
    }

    @Override
    public void setCameraSpeed(String speedStr) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_CAMERASPEED;
        message.obj = speedStr;
        message.sendToTarget();
    }

    @Override
    public void showBabyView(boolean isShowBabyView) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_BABYVIEW;
        message.obj = isShowBabyView;
        message.sendToTarget();
    }

    @Override
    public void setUid(String uid) {
    }

    @Override
    public void setOtherCameraList(List<Map<String, Object>> list, int selectedIndex) {
        // A list of one camera or none hides the switcher. Two or four cameras use 2 columns, and
        // other counts use 3: for example 3 gives 3, 4 gives 2, and 5 gives 3.
        if(list.size() <= 1){
            otherCmaerLayout.setVisibility(View.GONE);
            return;
        }

        int numcol  =2;

        if(list.size() > 2 && list.size() != 4){
            numcol = 3;
        }

        // The adapter is created once, with a column width taken from the grid's width at that
        // moment. Later lists only replace its data.
        if(otherCamera == null){
            otherCamera = (MyGridView) findViewById(R.id.other_camera);
            otherCamera.setOnItemClickListener(this);
            mOtherCameraAdapter = new OtherCameraAdapter(getContext(),list, (otherCamera.getWidth()/numcol)) ;
            otherCamera.setAdapter(mOtherCameraAdapter);
        }else {
            mOtherCameraAdapter.notifyDataSetChanged(list);
        }

        otherCamera.setNumColumns(numcol);
        selectIndex = selectedIndex;
        sharkNextIndex = selectIndex;
        mControlScrollLayout.smoothScrollTo(0,0);
    }

    @Override
    public void setRziDevList(List<RziInfraredDevice> list) {

        // A non-empty list shows the layout, but an empty one does not hide it here. onItemClick
        // hides it on a camera switch.
        if (list.size() > 0) {
            rziDevLayout.setVisibility(View.VISIBLE);
        }
        if(mDevControlAdapter == null){
            mDevControlAdapter = new DevControlAdapter(getContext(),list);
            devContolView.setAdapter(mDevControlAdapter);
            devContolView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mViewCallBack != null) {
                        mViewCallBack.selectDev(mDevControlAdapter.getItem(i));
                    }
                }
            });
        }else {
            mDevControlAdapter.notifyDataSetChanged(list);
        }
    }

    @Override
    public void updateVrVideoView(boolean isVrCameraView) {
        // The video is resized to half the screen only on the change into VR mode while in
        // portrait. The flag is updated afterwards so this comparison sees the old value.
        if (isVrCameraView&&!isFullSecreen&&this.isVrCameraView!=isVrCameraView) {
	        Message message = mHandler.obtainMessage();
	        message.what = MHANDLER_UPDATE_VIDEOSIZE;
	        message.arg2 = screenHeight/2;
	        message.sendToTarget();

		}
        
        this.isVrCameraView = isVrCameraView;

    }

    @Override
    public void updatePanPopwindow() {
        mHandler.sendEmptyMessage(MHANDLER_UPDATE_PANDIALOG);
    }

    /**
     * Returns whether full screen was active. If it was, it leaves it through the landscape back
     * button's click path, so a caller can treat true as the back press being handled.
     */
    @Override
    public boolean backIsFullSecreen() {
        boolean result = isFullSecreen;
        if (isFullSecreen) {
            onClick(landView.findViewById(R.id.back_btn_land));
            setSystemUiVisibility(View.VISIBLE);
        } 
        return result;
    }

    @Override
    public void setBaby(String wendu,String shidu,String dianl, int type) {
        // A temperature of "-1" is dropped without any update.
        if(wendu.equals("-1")){
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_ENVIROMENT_TIP;
        HashMap<Integer, Object> map = new HashMap<>();
        map.put(1,wendu);
        map.put(2,shidu);
        map.put(3,dianl);
        map.put(4,type);
        msg.obj = map;
        msg.sendToTarget();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_camera_play_new;
    }

    @Override
    public void showPwdDialog() {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_PWDDIALOG;
        message.obj = true;
        message.sendToTarget();
    }

    @Override
    public void setQuilityText(int type) {
    	Message message = mHandler.obtainMessage();
    	message.what = MHANDLER_UPDATE_QUILITY_TV;
    	message.arg1 = type;
    	message.sendToTarget();
    }

    /**
     * The tag is stored before posting, so the handler reads the new mode when it rebuilds the
     * buttons.
     */
    @Override
	public void update54CameraView(int tag) {
		this.is54CameraView = tag;
		Message message = mHandler.obtainMessage();
		message.what = MHANDLER_UPDATE_54CAMELAYOUT;
		message.sendToTarget();
	}

    @Override
    public void showHorn(boolean isShow) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_HRON_VIEW;
        message.obj = isShow;
        message.sendToTarget();
    }

    @Override
    public void showMic(boolean isShow) {
        Message message = mHandler.obtainMessage();
        message.what = MHANDLER_UPDATE_MIC_VIEW;
        message.obj = isShow;
        message.sendToTarget();
    }

    @Override
	public void updatePictureCameraView(boolean tag) {
		this.isPictureCameraView = tag;
	}

    /**
     * Shaking moves to the next camera unless the guide is showing, the door layout is active or
     * the user is speaking. It cancels an open password dialog first.
     */
    @Override
	public void sharkeChange2next() {
		if(guideView.isShown()||isDB1vView)
			return;
		
		
		if(!takeSpeakBtn.isSelected()){
			 if (mOtherCameraAdapter!=null) {
				if (sharkNextIndex >= mOtherCameraAdapter.getCount() - 1) {
					sharkNextIndex = 0;
				} else {
					sharkNextIndex++;
				}
				if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
					reInputPwdDialog.cancel();
				}
				// With a single camera the cursor wraps back to the same index, so onItemClick
				// only shows the "playing" toast.
				onItemClick(null, null, sharkNextIndex, 0);
			}
		}

	}

    @Override
    public void setOrientation(boolean isHor) {
        isBackOrent = isHor;
    }

    @Override
    public void setCameraName(String name) {
        Message msg = mHandler.obtainMessage();
        msg.what = MHANDLER_UPDATE_CAMERANAME;
        msg.obj = name;
        msg.sendToTarget();
    }

    @Override
    public void setStutaView(int result) {
    	LogTools.saveLog("play_debug","view setStutaView stuta="+result);
        // Only a result of 1 selects the listen button. Other values leave it unchanged.
        if (result == 1)
            takeListenBtn.setSelected(true);
    }

    @Override
    public void showHeiTVSelect(boolean tValue) {
        isShowHeiTVSelect = tValue;
    }

    @Override
	public void setStateView(int state) {
		Message message = mHandler.obtainMessage();
		message.what = MHANDLER_UPDATE_CAMERA_STATUS;
		message.arg1 = state;
		message.sendToTarget();
	}

    @Override
    public void ConfigurationOrientation(boolean isHorentation) {
		// Does nothing when already in the requested orientation. Otherwise it reuses the
		// full-screen or back button click path.
		if (isHorentation==isFullSecreen) {
			return;
		}
		if(isHorentation){
			onClick(findViewById(R.id.camera_full_screen_btn));
		}else {
			onClick(findViewById(R.id.back_btn_land));
		}
	}

    @Override
    public void setLightState(boolean b) {
        takeLightBtn.setSelected(b);
    }

    @Override
    public void setSirenState(boolean b) {
        takeSirenBtn.setSelected(b);
    }

    /**
     * Listen and record are switched off through onClick, which changes them only while isLiving
     * is true. Speaking is cleared directly, and its dialog is closed.
     */
    @Override
    public void resetPushView() {
    	LogTools.saveLog("play_debug","view resetPushView");
        if (takeListenBtn.isSelected()) {
            onClick(takeListenBtn);
        }
        if (takeVideoBtn.isSelected()) {
            onClick(takeVideoBtn);
        }
        if (takeSpeakBtn.isSelected()) {
            takeSpeakBtn.setSelected(false);
            speakDialogcancel();
            if (mTakeSpeakDialog != null) {
                mTakeSpeakDialog.dismiss();
            }
        }
    }

    @Override
    public void isAlarmDevice(boolean tag) {
        isAlarmDevice = tag;
    }

    @Override
    public void showCameraEnlarge(boolean b) {
        // Enlarge refreshes the landscape control panel at once. showCameraFocus below only stores
        // its flag, which takes effect at the next panel refresh or tip hide.
        isCameraEnlargeView = b;
        mHandler.sendEmptyMessage(MHANDLER_CLOSE_34CONTROL_VIEW);
    }

    @Override
    public void showCameraFocus(boolean b) {
        isCameraFocusView = b;
    }

    /**
     * Switches between the door control set and the main strip, and repoints the photo, video,
     * listen and speak fields at the visible set.
     */
    @Override
    public void isDB1View(boolean f) {
    	LogTools.saveLog("play_debug","view isDB1View f="+f);
        //根据业务隐藏相关业务按钮
        if(f){//隐藏相关东西
            mControlScrollLayout.setVisibility(GONE);
            db1ControlView.setVisibility(VISIBLE);
            findDB1ViewId();
        }else {
            mControlScrollLayout.setVisibility(VISIBLE);
            db1ControlView.setVisibility(GONE);
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
        }
        isDB1vView = f;
    }

    @Override
    public void setCancelEcho(boolean b) {
        cancelEcho = b;
        LogTools.saveLog("play_debug","view setCancelEcho="+cancelEcho);
    }

    @Override
    public void cancelPanView() {
        if(isDB1vView){
            db1ControlView.setVisibility(VISIBLE);
        }else {
            mControlScrollLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void isC64SView(boolean b) {
        LogTools.saveLog("play_debug","is c46 f="+b);
        isC64sView = b;
        mHandler.sendEmptyMessage(MHANDLER_UPDATE_PRIVACY_VIEW);
    }

    @Override
    public void showC64View(boolean b) {
    	LogTools.saveLog("play_debug","show c46 f="+b);
        Message message = mHandler.obtainMessage();
        message.obj = b;
        message.what = MHANDLER_UPDATE_PRIVACY_VIEW_STATUS;
        message.sendToTarget();
    }

    @Override
    public void updateC46sWatchPosition(int position) {
        privatePosition = position;
    }

    @Override
    public void isPowerDevice(boolean b) {
        isPower = b;
    }

    @Override
    public void isPowerInfo(String value, String status) {
        // Both strings must be decimal integers, or parseInt throws before anything is posted.
        powerValue = Integer.parseInt(value);
        powerStatus = Integer.parseInt(status);
        LogTools.saveLog("play_debug","view is power info powerValue="+powerValue+", powerStatus="+powerStatus);
        mHandler.sendEmptyMessage(MHANDLER_UPDATE_POWER_VIEW_STATUS);
    }

    @Override
    public void relase() {
    	if (isOldT) {
    		videoSurfaceView.setBackgroundColor(Color.parseColor("#000000"));
    		mPanoramaView.setBackgroundColor(Color.parseColor("#000000"));
    		
    		videoSurfaceView.setVisibility(View.GONE);
    		mPanoramaView.setVisibility(View.GONE);
		}
    	mHandler.removeCallbacksAndMessages(null);
        setICameraPlayViewCallBack(null);
    }

    /**
     * Two passes. The first switch handles guide, back, full screen, quality and zoom/focus clicks
     * at any time. The second handles media and VR controls only once the camera is live.
     * Portrait, landscape and door copies share ids, so they take the same branch.
     */
    @Override
    public void onClick(View v) {
        if(mViewCallBack!=null) LogTools.saveLog("play_debug","view onClick isLiving="+isLiving+", view="+v);
        switch (v.getId()) {
            case R.id.guide_next_btn:{

    		   // With one entry left, the next arrow switches to its final image. With none left,
    		   // the guide closes and the preference is set to false so it does not appear again.
    		   if(guideList.size()>0){
    			   if(guideList.size()==1){
    				   guideNext.setImageResource(R.drawable.guide_hand_next_);
    			   }
    			   moveGuideHand(guideList.get(0));
    		   }else{
    			   guideView.setVisibility(View.GONE);
    	           MySharedPreferenceUtil.putBoolean(getContext(), "guide_hand_show", false);
    		   }
    		  
    		}
    			break;
            case R.id.back_btn:
            	 mViewCallBack.backFinish();
                 break;
            case R.id.videoSurface:
                showVideoViewTips(!speedTv.isShown());
                break;
            case R.id.camera_full_screen_btn:
            	// Entering full screen hides the portrait tips first, grows the video with -1,
            	// swaps the fields to landView, and schedules the landscape tips to hide after 4
            	// s.
            	showVideoViewTips(false);
                isFullSecreen = true;
                mHandler.removeMessages(MHANDLER_ATUO_HIND_TIP);
                if(isFullSecreen){
                	//横屏的时候view更换大小
                    Message message = mHandler.obtainMessage();
                    message.what = MHANDLER_UPDATE_VIDEOSIZE;
                    message.arg1 = -1;
                    message.arg2 = -1;
                    message.sendToTarget();
                }

                mViewCallBack.changeFullSecreen(isFullSecreen);
                landView.setVisibility(View.VISIBLE);
                changeLandViewId(true);
                mHandler.sendEmptyMessageDelayed(MHANDLER_ATUO_HIND_TIP, 4000);
                break;
            case R.id.back_btn_land:
                if (isBackOrent){
                    mViewCallBack.backFinish();
                    break;
                }
                // Speaking is stopped while isFullSecreen is still true, so onClick(takeSpeakBtn)
                // takes the push-style branch and calls stopSpeakTouch.
                if (takeSpeakBtn.isSelected()) {
                	listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
        			mViewCallBack.takeSpeak(false ,0);
                	onClick(takeSpeakBtn);
                }
                isFullSecreen = false;
                mViewCallBack.changeFullSecreen(isFullSecreen);
                
                // After full screen, VR uses half the screen height and other cameras return to
                // the last height taken from a frame.
                if (isVrCameraView) {//vr 设备(透视和百叶窗)直接用屏幕的一半
                	Message message = mHandler.obtainMessage();
        	        message.what = MHANDLER_UPDATE_VIDEOSIZE;
        	        message.arg2 = screenHeight/2;
        	        message.sendToTarget();
                }else {//如果不是vr摄像机的话,使用视频的高度
                	Message message = mHandler.obtainMessage();
                    message.what = MHANDLER_UPDATE_VIDEOSIZE;
                    message.arg1 = -1;
                    message.arg2 = mVideoHeight2;                   
                    message.sendToTarget();
				}
                landView.setVisibility(View.GONE);
                changeLandViewId(false);
                showVideoViewTips(true);
                mHandler.removeMessages(MHANDLER_ATUO_HIND_TIP);
                mHandler.sendEmptyMessageDelayed(MHANDLER_ATUO_HIND_TIP, 4000);
                
                break;
            case R.id.cameraplay_quility_land_select:
                // Toggles the list of alternative qualities. The second option also depends on the
                // isShowHeiTVSelect memory and SDK check.
                boolean a = landView.findViewById(R.id.cameraplay_quility_land_tv1).isShown();
                LogTools.saveLog("play_debug","qulity land select a="+a);
                landView.findViewById(R.id.cameraplay_quility_land_tv1).setVisibility(a ? View.INVISIBLE : View.VISIBLE);
                if ((!isShowHeiTVSelect)||(Tools.getPhoneTotalMemory()>=2.8)&&Integer.parseInt(Build.VERSION.SDK)>=23) {
                    landView.findViewById(R.id.cameraplay_quility_land_tv2).setVisibility(a ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            case R.id.cameraplay_quility_land_tv1:
            case R.id.cameraplay_quility_land_tv2:
                changeLandQuilityTv(v.getId());
                break;
            case R.id.zoom_icon:
            	// Each of these four icons sends its code with 1 at once, then queues
            	// MHANDLER_CLOSE_34CONTROL to send the code in arg1 with 0 after 500 ms.
            	mViewCallBack.controlC34(18, 1);
            	Message message = mHandler.obtainMessage();
    	        message.what = MHANDLER_CLOSE_34CONTROL;
    	        message.arg1 = 18;
    	        message.arg2 = 0;
    	        mHandler.sendMessageDelayed(message, 500);             	
            	break;
            case R.id.no_zoom_icon:
            	mViewCallBack.controlC34(17, 1);
            	Message message3 = mHandler.obtainMessage();
    	        message3.what = MHANDLER_CLOSE_34CONTROL;
    	        message3.arg1 = 17;
    	        message3.arg2 = 0;
    	        mHandler.sendMessageDelayed(message3, 500);             	
            	break;
            case R.id.focus_icon:
            	 mViewCallBack.controlC34(19, 1);
                 Message message2 = mHandler.obtainMessage();
     	         message2.what = MHANDLER_CLOSE_34CONTROL;
     	         message2.arg1 = 16;
     	         message2.arg2 = 0;
     	         mHandler.sendMessageDelayed(message2, 500); 
               	break;
            case R.id.no_focus_icon:
            	mViewCallBack.controlC34(20, 1);
            	Message message4 = mHandler.obtainMessage();
    	        message4.what = MHANDLER_CLOSE_34CONTROL;
    	        message4.arg1 = 16;
    	        message4.arg2 = 0;
    	        mHandler.sendMessageDelayed(message4, 500);    
            	break;
                default:
                	break;
        }
        if (isLiving) {
            switch (v.getId()) {
                case R.id.camera_cruise_btn:
                    // The selected state flips first, and the renderers follow it. The panorama
                    // calls doubleClick before starting the cruise when get180Open() is nonzero,
                    // and the picture renderer switches to its expand view before starting.
                    cruiseBtn.setSelected(!cruiseBtn.isSelected());
                    if (!isPictureCameraView) {// 全景摄像机
                    	if (cruiseBtn.isSelected()) {
                    		if (mFisheyeRenderer.get180Open()!= 0) {
								mPanoramaView.doubleClick();
							}
                    		mFisheyeRenderer.StartCruise();
						}else {
							mFisheyeRenderer.StopCruise();
						}
                    } else {// 百叶窗摄像机
                    	if (cruiseBtn.isSelected()) {// true要去开始巡航
                    		if (!mFisheyeC61SRenderer.IsExpandView()) {
                        		mFisheyeC61SRenderer.setExpandView(true);
							}
                    		mFisheyeC61SRenderer.StartCruise();
                    	}else {
                    		mFisheyeC61SRenderer.StopCruise();
                    	}
					}
                    break;
                case R.id.camera_pictures_btn:
                    picturesBtn.setSelected(!picturesBtn.isSelected());
                    // In view type 4 with a set draw position, the button toggles the position
                    // between -1 and 0. Otherwise it switches the view type between 4 and 0.
                    if (mFisheyeC61SRenderer.getDrawViewType() == 4 && mFisheyeC61SRenderer.GetDrawPosition() != -1) {
                    	mFisheyeC61SRenderer.SetDrawPosition(picturesBtn.isSelected() ? -1 : 0);
					}else {
						mFisheyeC61SRenderer.SetDrawViewType(picturesBtn.isSelected() ? 4 : 0);
					}
                    break;
                case R.id.take_photo_btn:
                case R.id.take_photo_btn_2:
                    // Old-format cameras hand over the last decoded bitmap, because there is no
                    // raw frame to capture.
                    if (isOldT) {
                        mViewCallBack.takePhoto(oldTbitmap);
					}else{
                        mViewCallBack.takePhoto();
                    }
                    mHandler.sendEmptyMessage(MHANDLER_UPDATE_TAKEPIC_ANIMA);
                    Toast.makeText(getContext(), getResources().getString(R.string.ptz_takepic_ok), Toast.LENGTH_SHORT).show();
                    //保存到手机
                    Toast.makeText(getContext(), getResources().getString(R.string.success_save_to_sd),Toast.LENGTH_LONG).show();
                    break;
                case R.id.take_video_btn:
                case R.id.take_video_btn_2:
                    // The second video button mirrors the first one's state. The timer counts from
                    // the moment of the tap.
                    takeVideoBtn.setSelected(!takeVideoBtn.isSelected());
                    findViewById(R.id.take_video_btn_2).setSelected(takeVideoBtn.isSelected());
                    if (takeVideoBtn.isSelected()) {
                        recordTimeView.setVisibility(View.VISIBLE);
                        recordTimer.setBase(SystemClock.elapsedRealtime());
                        recordTimer.start();
                        Toast.makeText(getContext(), getResources().getString(R.string.ptz_takevideo_begin), Toast.LENGTH_LONG).show();
                    } else {
                        recordTimer.stop();
                        recordTimeView.setVisibility(View.GONE);
                        Toast.makeText(getContext(),
                                getResources().getString(R.string.ptz_takevideo_end) + getResources().getString(R.string.susave_video_to_sd), Toast.LENGTH_LONG).show();
                    }
                    mViewCallBack.takeVideo(takeVideoBtn.isSelected());
                    break;
                case R.id.take_listen_btn: {
                	LogTools.saveLog("play_debug","onclick listen start status="+takeListenBtn.isSelected());
                	// Turning listening on stops any speaking first. Turning it off also clears
                	// cancelEchoSaveListen and rests the icon on its first frame.
                	takeListenBtn.setSelected(!takeListenBtn.isSelected());
				if (takeListenBtn.isSelected()) {
					if (takeSpeakBtn.isSelected()){
						listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
						takeSpeakBtn.setSelected(false);
						mViewCallBack.takeSpeak(false, 0);
					}
					
					listenIcon.setVisibility(View.VISIBLE);
                	((AnimationDrawable)listenIcon.getBackground()).start();
                	
				}else {
					cancelEchoSaveListen = false;
					listenIcon.setVisibility(View.GONE);
					((AnimationDrawable)listenIcon.getBackground()).stop();
					((AnimationDrawable)listenIcon.getBackground()).selectDrawable(0);
				}
					mViewCallBack.takeListen(takeListenBtn.isSelected());
				}
                    break;
                case R.id.take_light_btn:
                    takeLightBtn.setSelected(!takeLightBtn.isSelected());
                    mViewCallBack.takeLight(takeLightBtn.isSelected());
                    break;
                case R.id.take_siren_btn:
                    takeSirenBtn.setSelected(!takeSirenBtn.isSelected());
                    mViewCallBack.takeSiren(takeSirenBtn.isSelected());
                    break;
                case R.id.take_speak_btn:
                	LogTools.saveLog("permission_debug", "play ："+"click take_speak_btn this="+getContext());
                	 // When checkPermission returns true, the click is dropped without changing
                	 // any state.
                	 if(mViewCallBack.checkPermission()){
                		 return;
                	 }
                	 // In echo-cancel mode, speaking forces listening on and locks both listen
                	 // buttons. It remembers in cancelEchoSaveListen whether listening was already
                	 // on, so turning speaking off can restore that state.
                	 if (cancelEcho) {// 消除回音,(主聊时用对讲)
                         takeSpeakBtn.setSelected(!takeSpeakBtn.isSelected());
                         if (takeSpeakBtn.isSelected()){
                         	cancelEchoSaveListen = takeListenBtn.isSelected();
                            if (!takeListenBtn.isSelected()) {
                                takeListenBtn.setSelected(true);
                                mViewCallBack.takeListen(true);
                            } else {
                                listenIcon.setVisibility(View.VISIBLE);
                            }
                            //设置不可点击
                            landView.findViewById(R.id.take_listen_btn).setClickable(false);
                            takeListenBtn.setClickable(false);
                            listenIcon.setBackgroundResource(R.drawable.double_speak);
                            listenIcon.setVisibility(View.VISIBLE);
                        }else {
                            listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
                            takeListenBtn.setClickable(true);
                            //恢复可点击
                            landView.findViewById(R.id.take_listen_btn).setClickable(true);
                            if(!cancelEchoSaveListen){
                                listenIcon.setVisibility(View.GONE);
                                takeListenBtn.setSelected(false);
                                mViewCallBack.takeListen(false);
                            }else {
                            	   ((AnimationDrawable)listenIcon.getBackground()).start();
							}
                        }
                    	mViewCallBack.takeSpeak(takeSpeakBtn.isSelected(),1);
                    }else {//不消除回音
                    	
						// In full screen without echo cancelling, the button toggles push-style
						// speaking directly and listening is deselected.
						if (isFullSecreen) {//全屏时直接
							takeSpeakBtn.setSelected(!takeSpeakBtn.isSelected());
							if (takeSpeakBtn.isSelected()) {
								if(takeListenBtn.isSelected()) 
									takeListenBtn.setSelected(false);
								
								startSpeakTouch();
								listenIcon.setVisibility(View.VISIBLE);
							}else {
								stopSpeakTouch();
								listenIcon.setVisibility(View.GONE);
							}
							
							return;
						}
                    	
					// In portrait a speak dialog opens. Offsets outside the middle third of the
					// screen fall back to half its height: on a 1920 screen, 500 becomes 960 and
					// 700 is kept.
					if(mTakeSpeakDialog == null){
						mTakeSpeakDialog = new TakeSpeakDialog(getContext(), this);
					}
                    dialogMaginTop = dialogMaginTop<heightSpeakDialog/3||dialogMaginTop>heightSpeakDialog/3*2?heightSpeakDialog/2:dialogMaginTop;
                    mTakeSpeakDialog.showAtLocation(dialogMaginTop, this, Gravity.CENTER, 0, 0);
                    takeSpeakBtn.setSelected(true);
                        if (!takeListenBtn.isSelected()) {
                        	mViewCallBack.takeListen(true);
                        	listenIcon.setVisibility(View.VISIBLE);
                        	((AnimationDrawable)listenIcon.getBackground()).start();
                        }
                    }
                	LogTools.saveLog("play_debug","onclick speak end status="+takeSpeakBtn.isSelected());
                    break;
                case R.id.take_pan_btn:
				// Full screen opens the pan dialog, and portrait swaps the control strip for the
				// inline pan view. Both casts require mViewCallBack to implement
				// TakePanViewCallBack.
				if (isFullSecreen) {
					showVideoViewTips(false);
				}
				if (mTakePanDialog == null) {
					mTakePanDialog = new TakePanDialog(getContext(),
							(TakePanViewCallBack) mViewCallBack);
				}

				if (isFullSecreen) {
					mTakePanDialog.showAtLocation(isC64sView, this, privatePosition, isShowPrivacy);
				} else {
					mControlScrollLayout.setVisibility(View.GONE);
					mTakePanView.show(isC64sView, privatePosition, isShowPrivacy);
					mTakePanView.setmTakePanDialogCallBackCallBackCallBack((TakePanViewCallBack) mViewCallBack);
				}
				break;
			}
        }
    }
    /**
     * For the door layout, if qvga is not already selected it moves into the selected slot from
     * whichever slot holds it, and saveQulity(1) is reported. At 720 or above with qvga already
     * selected, nothing is saved.
     */
    private void changeLandQuilityTvInit(){
        if (quilityInit) {
            return;
        }
        quilityInit = true;
        if (isDB1vView) {
            TextView select_TV = (TextView) landView.findViewById(R.id.cameraplay_quility_land_select);
            String select = select_TV.getText().toString();
            LogTools.saveLog("play_debug","changeLandQuilityTvInit select_TV="+select);
            if (select.equals(getResources().getString(R.string.qvga))) {
                LogTools.saveLog("play_debug","changeLandQuilityTvInit mVideoQulityHeight="+mVideoQulityHeight);
                if (mVideoQulityHeight < 720) {
                    if (mViewCallBack != null) {
                        mViewCallBack.saveQulity(1);
                    }
                }
            } else {
                TextView tv2 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv2);
                String select2 = tv2.getText().toString();
                LogTools.saveLog("play_debug", "changeLandQuilityTvInit select2=" + select2);
	            if(select2.equals(getResources().getString(R.string.qvga))){
	                select_TV.setText(select2);
	                tv2.setText(select);
	                if (mViewCallBack != null) {
	                    mViewCallBack.saveQulity(1);
	                }
	            }else {
	                TextView tv1 = (TextView) landView.findViewById(R.id.cameraplay_quility_land_tv1);
	                String select1 = tv1.getText().toString();
	                LogTools.saveLog("play_debug","changeLandQuilityTvInit select1="+select1);
	                select_TV.setText(select1);
	                tv1.setText(select);

	                if (mViewCallBack != null) {
	                    mViewCallBack.saveQulity(1);
	                }
	            }
            } 
        }
    }

    /**
     * Swaps the tapped label with the selected one, reports its code (qvga 1, lvga 4, any other
     * 2), then refreshes the HD label.
     */
    private void changeLandQuilityTv(int id) {
        TextView tv = (TextView) landView.findViewById(id);
        String tv1Str = tv.getText().toString();
        
        TextView select_TV = (TextView) landView.findViewById(R.id.cameraplay_quility_land_select);
        String select = select_TV.getText().toString();
        select_TV.setText(tv1Str);
        tv.setText(select);
        if (mViewCallBack != null) {
            if (tv1Str.equals(getResources().getString(R.string.qvga))) {
                mViewCallBack.saveQulity(1);
            } else if(tv1Str.equals(getResources().getString(R.string.lvga))) {
                mViewCallBack.saveQulity(4);
            }else {
                mViewCallBack.saveQulity(2);
            }
        }
        mHandler.sendEmptyMessage(MHANDLER_UPDATE_QULITY_TIP);
    }


    /**
     * Captures the texts and selected states, repoints the shared fields at the landscape or
     * portrait widgets, then applies the captured states to the new set. Code that runs later
     * reaches only the active set through these fields.
     */
    protected void changeLandViewId(boolean isLand){
        String title = titleTv.getText().toString();
        String speed = speedTv.getText().toString();
        String qulity = qulityTV.getText().toString();
        boolean isSelectLight = takeLightBtn.isSelected();
        boolean isSelectSuren = takeSirenBtn.isSelected();
        boolean isSelectPicture = picturesBtn.isSelected();
        boolean isSelectCruise = cruiseBtn.isSelected();
        boolean isSelectListen = takeListenBtn.isSelected();
        boolean isSelectVideo = takeVideoBtn.isSelected();
        boolean isSelectSpeak = takeSpeakBtn.isSelected();

        LogTools.saveLog("play_debug","changeLandViewId update island="+isLand+", isSelectListen="+isSelectListen+", isSelectSpeak="+isSelectSpeak+", qulityTV="+qulity);
	    if (isLand) {
	        topView.setVisibility(View.GONE);
            titleTv = (TextView)landView.findViewById(R.id.camera_name_land);
            titleTv.setText(title);
            speedTv = (TextView)landView.findViewById(R.id.camera_speed_land);
            speedTv.setText(speed);
            power_layout = (RelativeLayout) landView.findViewById(R.id.power_layout_land);
            camera_power = (TextView) landView.findViewById(R.id.camera_power_land);
            camera_power_in = (ImageView) landView.findViewById(R.id.camera_power_in_land);
            qulityTV = (TextView)landView.findViewById(R.id.camera_qulity_land);
            qulityTV.setText(qulity);
            takePhotoBtn = (Button) landView.findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) landView.findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) landView.findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) landView.findViewById(R.id.take_speak_btn);
            takePanBnt = (Button)landView.findViewById(R.id.take_pan_btn);
            cruiseBtn = (Button)landView.findViewById(R.id.camera_cruise_btn);
            if (isVrCameraView) {
                cruiseBtn.setVisibility(View.VISIBLE);
            }else {
                cruiseBtn.setVisibility(View.GONE);
            }
            picturesBtn = (Button)landView.findViewById(R.id.camera_pictures_btn);
            picturesBtn.setVisibility(isPictureCameraView?View.VISIBLE:View.GONE);
            // Posted after the fields are repointed, so the layout-mode case works on the
            // landscape buttons.
            mHandler.sendEmptyMessage(MHANDLER_UPDATE_54CAMELAYOUT);
            picturesBtn = (Button)landView.findViewById(R.id.camera_pictures_btn);
            takeLightBtn = (Button)landView.findViewById(R.id.take_light_btn);
            takeSirenBtn = (Button)landView.findViewById(R.id.take_siren_btn);
        }else {
            topView.setVisibility(View.VISIBLE);
            titleTv = (TextView)findViewById(R.id.title_tv);
            speedTv = (TextView)findViewById(R.id.camera_speed);
            power_layout = (RelativeLayout) findViewById(R.id.power_layout);
            camera_power = (TextView) findViewById(R.id.camera_power);
            camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
            speedTv.setText(speed);
            qulityTV = (TextView)findViewById(R.id.camera_qulity);
            qulityTV.setText(qulity);
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            // In portrait, isDB1View sets the photo, video, listen and speak fields to either the
            // door copies or the main strip.
            if (isDB1vView) {
                isDB1View(true);
            }else {
                isDB1View(false);
            }
            takePanBnt = (Button)findViewById(R.id.take_pan_btn);
            cruiseBtn = (Button)findViewById(R.id.camera_cruise_btn);
            picturesBtn = (Button)findViewById(R.id.camera_pictures_btn);
            takeLightBtn = (Button)findViewById(R.id.take_light_btn);
            takeSirenBtn = (Button)findViewById(R.id.take_siren_btn);
        }
	    takeVideoBtn.setSelected(isSelectVideo);
        takeSpeakBtn.setSelected(isSelectSpeak);
        takeListenBtn.setSelected(isSelectListen);
        picturesBtn.setSelected(isSelectPicture);
        takeLightBtn.setSelected(isSelectLight);
        takeSirenBtn.setSelected(isSelectSuren);
        cruiseBtn.setSelected(isSelectCruise);
        mHandler.sendEmptyMessage(MHANDLER_UPDATE_POWER_VIEW_STATUS);
        mHandler.sendEmptyMessage(MHANDLER_UPDATE_QULITY_TIP);
    }

    /**
     * The door container holds its own buttons with the main ids, so the lookup is scoped to
     * db1ControlView.
     */
    protected void findDB1ViewId(){
        takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);
    }
    /**
     * Creates the dialog if needed. With tag true it shows it once, titled with the camera name
     * and an empty password field. With tag false it dismisses it.
     */
    public void showWrongPwdDialog(boolean tag) {
        createPedDialog();
        if (!reInputPwdDialog.isShowing() && tag) {
            ((TextView) reInputPwdDialog.findViewById(R.id.dia_title)).setText(titleTv.getText() + " " + getResources().getString(R.string.pppp_status_wrongpwd));
            ((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd)).setText("");
            reInputPwdDialog.show();
        }

        if (!tag && reInputPwdDialog!=null) {
            reInputPwdDialog.dismiss();
        }
    }

    /**
     * 显示或隐藏提示图标
     *
     * @param f 是否显示
     */
    private void showVideoViewTips(boolean f) {
        LogTools.saveLog("play_debug","showVideoViewTips f="+f+", isFullSecreen="+isFullSecreen+", mVideoQulityHeight="+mVideoQulityHeight);
        // Portrait toggles the overlay labels and buttons. Landscape toggles the landView panels
        // and the system bars: View.VISIBLE is 0, which clears the UI flags, and View.INVISIBLE is
        // 4, the same bit as SYSTEM_UI_FLAG_FULLSCREEN.
        if (!isFullSecreen) {
            if (f) {
                speedTv.setVisibility(View.VISIBLE);
                fullscreenBtn.setVisibility(View.VISIBLE);
                //高清显示
                if (mVideoQulityHeight >= 1080) {
                    qulityTV.setVisibility(View.VISIBLE);
                }else {
                    qulityTV.setVisibility(View.INVISIBLE);
                }
                cruiseBtn.setVisibility(isVrCameraView ? View.VISIBLE : View.GONE);
                picturesBtn.setVisibility(isPictureCameraView ? View.VISIBLE : View.GONE);
                if (nameTv != null) nameTv.setVisibility(View.VISIBLE);
                shadowTop.setVisibility(View.VISIBLE);
                shadowBottom.setVisibility(View.VISIBLE);
            } else {
                speedTv.setVisibility(View.GONE);
                qulityTV.setVisibility(View.GONE);
                cruiseBtn.setVisibility(View.GONE);
                picturesBtn.setVisibility(View.GONE);
                fullscreenBtn.setVisibility(View.GONE);
                if (nameTv != null) nameTv.setVisibility(View.GONE);
                shadowTop.setVisibility(View.GONE);
                shadowBottom.setVisibility(View.GONE);
            }
        } else {
            if (f) {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(View.VISIBLE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.VISIBLE);
                landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(View.VISIBLE);
                landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(View.VISIBLE);
                landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(View.VISIBLE);
                landView.findViewById(R.id.c34_control).setVisibility(View.GONE);
                setSystemUiVisibility(View.VISIBLE);
            } else {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(View.GONE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(View.GONE);
                landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(View.GONE);
                landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(View.GONE);
                landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(View.GONE);
                //有需要才显示这个控件
                if (isCameraFocusView||isCameraEnlargeView) {
					landView.findViewById(R.id.c34_control).setVisibility(View.VISIBLE);
				}

                setSystemUiVisibility(View.INVISIBLE);
            }
        }
    }

   
    /**
     * Called when the speak dialog closes. In portrait with listen still selected, listening
     * resumes. Otherwise it stops and the icon resets to its first frame.
     */
    @Override
    public void speakDialogcancel() {
    	LogTools.saveLog("play_debug", "view speakDialogcancel");
        takeSpeakBtn.setSelected(false);
        if (!isFullSecreen&&takeListenBtn.isSelected()) {
        	mViewCallBack.takeListen(true);
        	listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
		} else {
			mViewCallBack.takeListen(false);
			listenIcon.setVisibility(View.GONE);
			((AnimationDrawable)listenIcon.getBackground()).stop();
			((AnimationDrawable)listenIcon.getBackground()).selectDrawable(0);
		}
    }

    /**
     * The old animation is stopped before the background is replaced, because getBackground
     * afterwards returns the new drawable. The camera stops listening and starts speaking in mode
     * 0.
     */
    @Override
    public void startSpeakTouch() {
    	(((AnimationDrawable)listenIcon.getBackground())).stop();
        listenIcon.setBackgroundResource(R.drawable.cameraplay_speak_bg);
        (((AnimationDrawable)listenIcon.getBackground())).start();
        if (mViewCallBack != null) {
            mViewCallBack.takeListen(false);
            mViewCallBack.takeSpeak(true,0);
        }
    }

    /**
     * Restores the listening animation and ends speaking. Listening resumes only in portrait.
     */
    @Override
    public void stopSpeakTouch() {
    	(((AnimationDrawable)listenIcon.getBackground())).stop();
    	listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
        (((AnimationDrawable)listenIcon.getBackground())).start();
       
        if (mViewCallBack != null) {
            mViewCallBack.takeSpeak(false,0);
            if (!isFullSecreen) {
            	mViewCallBack.takeListen(true);
			}
        }
    }

    /**
     * Re-tapping the playing camera or recording blocks the switch, and active listening is
     * stopped first. On a switch, touches are locked for 1 s, loading is shown, isLiving is
     * cleared and the callback gets the new position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	if(selectIndex == position){
            Toast.makeText(getContext(), getResources().getString(R.string.camera_playing), Toast.LENGTH_SHORT).show();
          return;
        }
        if(takeListenBtn.isSelected()){
        	onClick(takeListenBtn);
        }
        if(takeVideoBtn.isSelected()){
        	String message = getResources().getString(R.string.smartlife_isrunning)
                    + getResources().getString(R.string.cameraplay_team_operate_video);
        	Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
        	return;
    	}
        
        clickChnageTime = System.currentTimeMillis();
        String name = mOtherCameraAdapter.getItem(position);
        Toast toast = Toast.makeText(getContext(),getResources().getString(R.string.opening_camera) + name,Toast.LENGTH_SHORT);
        toast.setGravity(49,0,getHeight()/5);
        toast.show();
        selectIndex = position;
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
        isLiving = false;
        titleTv.setText(name);
        rziDevLayout.setVisibility(View.GONE);
        isFristShowPwdDialog = false;
        sharkNextIndex = position;
        //切换摄像头
        if (mViewCallBack != null) {
            mViewCallBack.changeToOther(position);
        }
    }
    
    private long clickChnageTime = 0;
    
    /**
     * For 1000 ms after a camera switch every touch is swallowed, so repeated taps cannot start a
     * second switch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
    	if((System.currentTimeMillis()-clickChnageTime)<1000)
    		return false;
    	else
    		return super.dispatchTouchEvent(ev);
    }
    /**
     * Built once with a width of 88% of the display and not cancelable. getContext() must be an
     * Activity for the cast. Confirm requires a non-empty password. Cancel either sends "" or
     * switches back to oldSelectIndex.
     */
    private void createPedDialog() {
        if (reInputPwdDialog == null) {
            reInputPwdDialog = new Dialog(getContext(), R.style.WrongPwdDialog);
            Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            reInputPwdDialog.setContentView(R.layout.custom_wrong_pwd);
            Window dialogWindow = reInputPwdDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (display.getWidth() *0.88); // 设置宽度
            dialogWindow.setAttributes(lp);
            reInputPwdDialog.setCancelable(false);
            LinearLayout l1 = (LinearLayout) reInputPwdDialog.findViewById(R.id.l1);
            LinearLayout l2 = (LinearLayout) reInputPwdDialog.findViewById(R.id.l2);
            l1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String pwdStr = ((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd)).getText().toString();
                    if (pwdStr.equals("")) {
                        ToastUtils.showToast(getContext(), getResources().getString(R.string.pwdempty));
                        return;
                    }
                    if (mViewCallBack != null) {
                        reInputPwdDialog.dismiss();
                        mViewCallBack.updatePwd(pwdStr);
                    }
                }
            });
            l2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
                        reInputPwdDialog.dismiss();
                        if (isFristShowPwdDialog) {
                            mViewCallBack.updatePwd("");
                        } else {
                            onItemClick(null, null, oldSelectIndex, 0);
                        }
                    }
                }
            });
            // A new dialog counts as a first show. onItemClick clears this flag, so cancel after a
            // switch returns to the previous camera.
            isFristShowPwdDialog = true;
        }

    }

    /**
     * Shared listener that hides its view when the animation ends. The flash overlay and the
     * direction arrows use it.
     */
    class animationLinstenr implements Animation.AnimationListener {
    	private View v;
    	public animationLinstenr(View view) {
			this.v = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			v.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
    }
    
    /**
     * Queues the password dialog build and the first tip auto-hide, enters full screen if
     * isBackOrent is set, and reapplies the door layout choice.
     */
    @Override
    protected void  onAttachedToWindow(){
        super.onAttachedToWindow();
        mHandler.sendEmptyMessage(MHANDLER_CREATE_PWDDIALOG);
        mHandler.sendEmptyMessageDelayed(MHANDLER_ATUO_HIND_TIP,4000);
        if(isBackOrent) onClick(fullscreenBtn);
        isDB1View(isDB1vView);
    }

    /**
     * Picks the icon from the level and the type: type 0 uses the _f set and type 1 uses the _c
     * set, in bands ≤10, 11–25, 26–50, 51–75 and 76–100. For example, 30 with type 0 gives two_f.
     * Other types or levels above 100 fall back to few_f.
     */
    private void setBabyIcon(int sumTimes, int tempPerature) {
        Drawable drawable = null;
        if (tempPerature == 0 && sumTimes <= 10) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_f);
        }else if (tempPerature == 0 && sumTimes > 10 && sumTimes <= 25) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_one_f);
        }else if (tempPerature == 0 && sumTimes > 25 && sumTimes <= 50) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_two_f);
        }else if (tempPerature == 0 && sumTimes > 50 && sumTimes <= 75) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_three_f);
        }else if (tempPerature == 0 && sumTimes > 75 && sumTimes <= 100) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_four_f);
        } else if (tempPerature == 1 && sumTimes <= 10) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_c);
        }else if (tempPerature == 1 && sumTimes > 10 && sumTimes <= 25) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_one_c);
        }else if (tempPerature == 1 && sumTimes > 25 && sumTimes <= 50) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_two_c);
        }else if (tempPerature == 1 && sumTimes > 50 && sumTimes <= 75) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_three_c);
        }else if (tempPerature == 1 && sumTimes > 75 && sumTimes <= 100) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_four_c);
        } else {
           drawable = getResources().getDrawable(R.drawable.electric_quantity_few_f);
        }

        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables uses the bounds the drawable already has, unlike the
        // WithIntrinsicBounds variant used for the power icon.
        electriTv.setCompoundDrawables(drawable, null, null, null);
    }
}
