/*
 * Plays a camera clip opened from a push message, as a subclass of CameraPlayActivity that wires a
 * push-specific view and model to each other. initActivity builds both, registers this activity as
 * the callback for each, sets up the screen from the intent extras and binds BridgeService. The
 * service connection then hands the model to the service as several callback interfaces, loads the
 * PushBean into the model and creates the static updateHandler that later push messages arrive
 * through. Model callbacks are passed to the view, and view callbacks are passed to the model.
 */
package vstc.HTDFD.mk.cameraplay;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.activity.BLoginByVstarcam;
import vstc.HTDFD.activity.IHomeMainActivity;
import vstc.HTDFD.activity.user.CGesturePwdStartOpenActivity;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.mk.cameraplay.model.IPushPlayModel;
import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.mk.cameraplay.model.PushPlayModel;
import vstc.HTDFD.mk.cameraplay.view.IPushPlayView;
import vstc.HTDFD.mk.cameraplay.view.PushPlayView;
import vstc.HTDFD.mk.utils.ConstantString;
import vstc.HTDFD.mk.widgts.EditActivity;
import vstc.HTDFD.mk.widgts.UrgentPhoneDialog;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.Utils;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.dao.CameraPlayDao;

public class PushPlayAcitvity extends CameraPlayActivity implements IPushPlayModel.IPushModelCallBack, IPushPlayView.IPushViewCallBakck, UrgentPhoneDialog.UrgentPhoneDialogCallBack{

    /**
     * Holds the same object as the inherited view field, typed so the push-only view methods can
     * be called.
     */
    private IPushPlayView mPushPlayView;
    /**
     * Static, so all instances share it; backFinish and skip2Eye4 set it to null.
     */
    private static IPushPlayModel mPushPlayModel;
    /**
     * Static and created only in onServiceConnected, so it is null before the bind completes and
     * again after onDestroy, backFinish or skip2Eye4.
     */
    private static Handler updateHandler;

    /**
     * The view and model are created before callbacks are registered on them, and the view is
     * returned cast to View as the content to show.
     */
    @Override
    protected View initActivity() {
        LogTools.saveLog("play_debug", "push camera play");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mPushPlayView = new PushPlayView(this);
        view = mPushPlayView;
        mPushPlayModel = new PushPlayModel(this);
        model = mPushPlayModel;
        mPushPlayView.IPushViewCallBakck(this);
        mPushPlayModel.setIPushModelCallBack(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        view.setOrientation(false);

        // Only an extra "doorbell" equal to "doorbell" hides the urgent phone control; a missing
        // extra shows it.
        if("doorbell".equals(getIntent().getStringExtra("doorbell"))){
            mPushPlayView.showUrgentPhone(false);
        }else{
            mPushPlayView.showUrgentPhone(true);
        }
        // The "pushBean" extra is cast and read with no null check, so an intent without it cannot
        // open this screen.
        String uid = ((PushBean)getIntent().getSerializableExtra("pushBean")).getUid();
        mPushPlayView.setUid(uid);
        String[] push_url = getIntent().getStringArrayExtra("push_messsage_url");
        // With a URL array, video type 2 is set and the model gets the list with the uid; without
        // one, the title subtitle is shown instead.
        if(push_url!=null){
            mPushPlayView.setVideoType(2);
            mPushPlayModel.setYunUrlList(push_url,uid);
        }else{
            mPushPlayView.showTitleSub(true);
        }
        // Runs after the URL branch, so where_push 3 hides the subtitle even when that branch
        // showed it.
        if(getIntent().getIntExtra("where_push",-1)==3){
            mPushPlayView.showTitleSub(false);
        }
        if(getIntent().getBooleanExtra("FROM_MSG_CENTER",false)){
            mPushPlayView.isFromMsgCenter(true);
        }
        Intent intent = new Intent();
        intent.setClass(this,BridgeService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; the rest of the setup
        // waits for mConn.
        bindService(intent, mConn, Context.BIND_AUTO_CREATE);

        String lockPwd  =  MySharedPreferenceUtil.getString(PushPlayAcitvity.this, "lock_pwd", null);
        // A stored lock password with no local cameras loaded opens the gesture password screen on
        // top of this one.
        if (lockPwd!=null) {
            if(LocalCameraData.listItems==null || LocalCameraData.listItems.size()<=0){
                Intent intent0 = new Intent(PushPlayAcitvity.this, CGesturePwdStartOpenActivity.class);
                startActivity(intent0);
            }
        }
        return (View) view;
    }


    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        	BridgeService.ControllerBinder mControllerBinder = (BridgeService.ControllerBinder)service;
        	LogTools.saveLog("PUSH-VIEW", "PushPlayAcitvity---mConn---onServiceConnected");
            mBridgeService = mControllerBinder.getBridgeService();
            // The model is registered for camera play, baby call, TF playback and DB1 notify
            // events, so it must implement every one of these interfaces or the casts throw
            // ClassCastException.
            mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
            BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface)model);
            BridgeService.setPlayBackTFInterface((BridgeService.PlayBackTFInterface)model);
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface)model;
            // The push data is given to the model only once the service is connected.
            mPushPlayModel.setDate((PushBean)getIntent().getSerializableExtra("pushBean"));
            // Each message's obj must be a PushBean; the handler reloads the model with it and
            // shows the urgent phone control again.
            updateHandler = new Handler(){
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    PushBean pushBean = (PushBean)msg.obj;
                    mPushPlayModel.setDate(pushBean);
                    mPushPlayView.showUrgentPhone(true);
                }
            };
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stops the inherited shake listener every time the activity starts.
        mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed before the bind completes, mBridgeService is null here.
        if (mBridgeService != null) {
            mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
            mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface)model);
        }
        // Runs even when the bind never completed, because this unbind is static and does not need
        // mBridgeService.
        BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface)model);
        // Cleared so callers of getUpdateHandlerIntance get null after this screen is gone.
        updateHandler = null;
        unbindService(mConn);  // 解绑Service
    }

    @Override
    public void backFinish() {
        updateHandler = null;
        if(!MySharedPreferenceUtil.getBoolean(PushPlayAcitvity.this, "isexit", false)){
            BaseApplication.getInstance().exit();
        }else{
            if(mPushPlayModel!=null){
                mPushPlayModel.release();
            }
            finish();
        }
        mPushPlayModel=null;
    }

    @Override
    public void setContent(String sourse, String mac, String date) {
        mPushPlayView.setContent(sourse,mac,date);
    }

    @Override
    public void isInOneMin(boolean b) {
        // true selects video type 4, false selects type 1.
        mPushPlayView.setVideoType(b?4:1);
    }

    @Override
    public void updateVideoProgress(float size, float totalSize) {
        mPushPlayView.setVideoProgress(size,totalSize);
    }

    @Override
    public void setYunProgressMax(int size) {
        mPushPlayView.setProgressMax(size);
    }

    @Override
    public void canSelectVideoType(ConstantString.VIDEO_PLAY_TYPE video) {
        mPushPlayView.showCanSelectView(video);
    }

    @Override
    public void hasYunVideo(boolean has) {
        // The cloud loading view is shown exactly when no cloud video is available.
        mPushPlayView.showYunLoadingView(!has);
    }

    @Override
    public void noLogin() {
        Intent intent = new Intent(PushPlayAcitvity.this,
                BLoginByVstarcam.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isLogin", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public void resetLoadingYunView() {
        mPushPlayView.resetLoadingYunView();
    }

    @Override
    public void resetView() {
        mPushPlayView.resetPushView();
    }

    @Override
    public void conectFial() {
        // Posted to the UI thread because the view may only be touched from there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPushPlayView.showVideoLoadingView();
            }
        });
    }

    @Override
    public void urgentPhone(boolean b) {

    }



    @Override
    public void skip2Eye4() {
        updateHandler = null;
        if(LocalCameraData.listItems!=null && LocalCameraData.listItems.size()>0){
            LoginData.LOGIN_SUCESS_AUTHKEY_NEW = "-1";
            Intent intent = new Intent(PushPlayAcitvity.this,
                    IHomeMainActivity.class);
            intent.putExtra("login_isauto", 1);
            intent.putExtra("isThirdLogin", 0);
            String name = LoginData.getUserInfoPwdShare(this, "username");
            String pwd = LoginData.getUserInfoPwdShare(this, "userpwd");
            intent.putExtra("accname", name);
            intent.putExtra("accpwd", pwd);
            startActivity(intent);
        }else{
            Utils.startApp(PushPlayAcitvity.this,new Intent());
        }
        model.release();
        finish();
        mPushPlayModel=null;
    }

    @Override
    public String getUrgentPhone() {
        return mPushPlayModel.getUrgentPhone();
    }

    @Override
    public void callPhone(String info) {
        // When reqPermission returns true the call is not placed.
        if(reqPermission(Manifest.permission.CALL_PHONE)){
            return;
        }
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info));
        startActivity(intent);
    }

    @Override
    public void addPhone() {
        LogTools.saveLog("PUSH-VIEW","PushPlayAcitvity---addPhone");
        Intent intent = new Intent(PushPlayAcitvity.this,
                EditActivity.class);
        // Request code 1102 is matched in onActivityResult.
        startActivityForResult(intent, 1102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑紧急电话后的回调
        if (requestCode == 1102  && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("urgent_phone");
            mPushPlayModel.saveUrgentPhone(phone);
        }
    }

    @Override
    public void switchVideo(ConstantString.VIDEO_PLAY_TYPE videoplayType) {
        mPushPlayModel.switchVideo(videoplayType);
    }

    @Override
    public void pause(boolean isPlay) {
        mPushPlayModel.playBackPause(isPlay);
    }

    @Override
    public void rePlayVideo() {
        mPushPlayModel.rePlayVideo();
    }

    @Override
    public void updateProgress(float progress) {
        mPushPlayModel.setplayBackVideoProgress(progress);
    }

    @Override
    public void getYunFile() {
        mPushPlayModel.getYunVideo();
    }



    /**
     * Finishes each PushPlayAcitvity in the application's activity list, and does nothing when
     * there is no application instance.
     */
    public static void clearOldActivity(){
        if(BaseApplication.getInstance()!=null){
            List<Activity> list = BaseApplication.getInstance().getAllActivitys();
            for(Activity cc: list){
                if(cc instanceof PushPlayAcitvity){
                    cc.finish();
                }
            }
        }
    }

    /**
     * Returns null until the service connects and after this screen is left.
     */
    public static Handler getUpdateHandlerIntance(){
        return updateHandler;
    }



}
