/*
 * A live view screen built from a CameraPlayView and a CameraPlayModel that are joined through
 * this activity. The model reports state and frames through ICameraPlayModelCallBack, and these
 * are mostly forwarded to the view. User actions arrive from the view as ICameraPlayViewCallBack
 * and TakePanViewCallBack calls, which mostly become model commands. Once BridgeService connects,
 * the model is registered with it as several listener interfaces and only then receives the camera
 * details from the intent. onDestroy releases the view, undoes three of those registrations and
 * unbinds. Some reports post to the main thread with runOnUiThread before touching the view, while
 * the rest call the view directly.
 */
package vstc.HTDFD.mk.cameraplay;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.activity.CDeviceWeakPwdSettingActivity;
import vstc.HTDFD.activity.EnvironmentDetailsActivity;
import vstc.HTDFD.bean.RziInfraredDevice;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.cameraplay.model.CameraPlayModel;
import vstc.HTDFD.mk.cameraplay.model.ICameraPlayModel;
import vstc.HTDFD.mk.cameraplay.model.ICameraPlayModelCallBack;
import vstc.HTDFD.mk.cameraplay.view.CameraPlayView;
import vstc.HTDFD.mk.cameraplay.view.ICameraPlayView;
import vstc.HTDFD.mk.cameraplay.view.ICameraPlayViewCallBack;
import vstc.HTDFD.mk.cameraplay.view.TakePanViewCallBack;
import vstc.HTDFD.rzi.DeviceControlDetailsActivity;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.LogTools;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Live view of a camera ("cameraid", "camera_name", "camera_user", "camera_pwd", "pppp_status"
 * in the intent): joins the CameraPlayView to the CameraPlayModel and to BridgeService, which
 * brings the camera's frames and replies. Shaking the phone switches to the next camera.
 */
public class CameraPlayActivity extends Activity implements ICameraPlayModelCallBack, ICameraPlayViewCallBack,
        TakePanViewCallBack {

    private static final String TAG = "CameraPlayActivity";
    /**
     * Request code used for every permission request made by reqPermission.
     */
    private static final int REQUEST_PERMISSION = 1101;
    protected ICameraPlayView view;
    protected ICameraPlayModel model;
    protected BridgeService mBridgeService;
    /**
     * Created in onCreate and started in onStart, after initActivity has set view, which its shake
     * handler calls.
     */
    protected ShakeListener mShakeListener;
    /**
     * True only when bindService succeeded, so onDestroy unbinds only a binding that exists;
     * unbindService throws for a connection that is not bound.
     */
    private boolean bound = false;

    private final ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be BridgeService's ControllerBinder; any other binder type would
            // throw ClassCastException here.
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            // The model is cast to each listener interface BridgeService takes, so it must
            // implement all five or this callback throws ClassCastException.
            mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
            BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
            BridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
            BridgeService.setCameraPresetInterface((BridgeService.CameraPresetInterface) model);
            // The model gets the camera's details here, after its listeners are registered, and
            // not in onCreate.
            Intent intent = getIntent();
            model.setPwd(intent.getStringExtra("camera_pwd"));
            model.setCUser(intent.getStringExtra("camera_user"));
            model.setCName(intent.getStringExtra("camera_name"));
            model.setUID(intent.getStringExtra("cameraid"));
            model.initOtherList();
            // setStatus comes after the uid and password are set; a missing pppp_status extra
            // defaults to 2.
            model.setStatus(intent.getIntExtra("pppp_status", 2));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BaseApplication.getInstance().addActivity(this);
        mShakeListener = new ShakeListener(this);
        setContentView(initActivity());
    }

    /** Makes the view and the model and joins them; returns the view to show. */
    protected View initActivity() {
        // Keeps the screen on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CameraPlayView cameraPlayView = new CameraPlayView(this);
        view = cameraPlayView;
        // Both callbacks point at this activity, which relays between the model and the view.
        model = new CameraPlayModel(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        view.setUid(getIntent().getStringExtra("cameraid"));
        view.setCameraName(getIntent().getStringExtra("camera_name"));
        // BIND_AUTO_CREATE creates BridgeService if it is not running; the result is kept in bound
        // for onDestroy.
        bound = bindService(new Intent(this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
        return cameraPlayView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The accelerometer listens only while the screen is visible, between onStart and onStop.
        mShakeListener.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second stop after onStop only unregisters a listener that is already gone.
        mShakeListener.stop();
        view.relase();
        if (bound) {
            // mBridgeService is null if the service never connected; in that case only the binding
            // is released.
            if (mBridgeService != null) {
                // Three of the five registrations made on connect are undone here;
                // mLowPwerInterface and the preset interface are left as they were set.
                mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
                mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
                BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
            }
            unbindService(mConn);
            bound = false;
        }
    }

    @Override
    public void onBackPressed() {
        // When backIsFullSecreen returns true, back does nothing more here; only false closes the
        // screen, through backFinish, which also releases the model.
        if (!view.backIsFullSecreen()) {
            backFinish();
        }
    }

    /** true when the permission still has to be granted: it is asked for and the caller stops. */
    protected boolean reqPermission(String permission) {
        // Before API 23, permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The user's answer comes later, so this returns true before the user has chosen.
        requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        return true;
    }

    // ---- the model's reports ----

    @Override
    public void videoData(byte[] data, int format, int length, int width, int height) {
        // Frames go to the view on the calling thread, without runOnUiThread.
        view.setVideoData(data, format, length, width, height);
    }

    @Override
    public void videoSpeed(final String speed) {
        view.setCameraSpeed(speed);
    }

    @Override
    public void updateCameraState(int status) {
        view.setStateView(status);
    }

    @Override
    public void worngPwd() {
        view.showPwdDialog();
    }

    @Override
    public void toRestPwd(String uid) {
        // Opens the password change screen with this camera's id, password and name, with status
        // fixed at 2, and closes live view.
        Intent intent = new Intent(this, CDeviceWeakPwdSettingActivity.class);
        intent.putExtra("cameraid", uid);
        intent.putExtra("camera_pwd", getIntent().getStringExtra("camera_pwd"));
        intent.putExtra("camera_name", getIntent().getStringExtra("camera_name"));
        intent.putExtra("pppp_status", 2);
        startActivity(intent);
        finish();
    }

    @Override
    public void cameraType(ICameraPlayModel.CameraType type) {
        // Only BABY shows the baby view; any other type hides it.
        view.showBabyView(type == ICameraPlayModel.CameraType.BABY);
    }

    @Override
    public void is265Camera(boolean b) {
        view.showHeiTVSelect(b);
    }

    @Override
    public void isVrCamera(boolean b) {
        view.updateVrVideoView(b);
    }

    @Override
    public void isPicturesCamera(boolean b) {
        view.updatePictureCameraView(b);
    }

    @Override
    public void is54Camera(int type) {
        view.update54CameraView(type);
    }

    @Override
    public void isC46s(boolean b) {
        view.isC64SView(b);
    }

    @Override
    public void isDBCamera(final boolean b) {
        // Posted to the main thread, unlike the reports above that call the view directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.isDB1View(b);
            }
        });
    }

    @Override
    public void isAlarmDevice(boolean b) {
        view.isAlarmDevice(b);
    }

    @Override
    public void isCameraEnlarge(boolean b) {
        view.showCameraEnlarge(b);
    }

    @Override
    public void isCameraFocus(boolean b) {
        view.showCameraFocus(b);
    }

    @Override
    public void isPowerDevice(boolean b) {
        view.isPowerDevice(b);
    }

    @Override
    public void isPowerInfo(String value, String status) {
        view.isPowerInfo(value, status);
    }

    @Override
    public void haveHron(boolean b) {
        view.showHorn(b);
    }

    @Override
    public void haveMic(boolean b) {
        view.showMic(b);
    }

    @Override
    public void cancelEcho(boolean b) {
        view.setCancelEcho(b);
    }

    @Override
    public void initStutsView(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setStutaView(state);
            }
        });
    }

    @Override
    public void updateQlity(int value) {
        view.setQuilityText(value);
    }

    @Override
    public void updateLightState(final boolean on) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setLightState(on);
            }
        });
    }

    @Override
    public void updateSirenState(final boolean on) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setSirenState(on);
            }
        });
    }

    @Override
    public void updateC46s(boolean privacy) {
        view.showC64View(privacy);
    }

    @Override
    public void updateC46sWatchPosition(int position) {
        view.updateC46sWatchPosition(position);
    }

    @Override
    public void updatebaby(String temperature, String humidity, String power, int charge) {
        view.setBaby(temperature, humidity, power, charge);
    }

    @Override
    public void updateRziDev(final List<RziInfraredDevice> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRziDevList(list);
            }
        });
    }

    /**
     * The list and index are captured as finals and handed to the view on the main thread.
     */
    @Override
    public void getOtherCameraList(final List<Map<String, Object>> list, final int selectedIndex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setOtherCameraList(list, selectedIndex);
            }
        });
    }

    @Override
    public void savePhtoSucess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast needs a looper thread, so it is posted to the main thread.
                Toast.makeText(CameraPlayActivity.this, R.string.success_save_to_sd, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void savePresetPhtoSucess() {
        view.updatePanPopwindow();
    }

    @Override
    public void pushResetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.resetPushView();
            }
        });
    }

    // ---- what the user does ----

    @Override
    public void backFinish() {
        // The model is released before finish, so every exit through backFinish, including a
        // cancelled password dialog, stops it.
        model.release();
        finish();
    }

    @Override
    public void changeFullSecreen(boolean isFullSecreen) {
        // Full screen locks landscape and hides the status bar; leaving it locks portrait and
        // shows the bar again, so the phone's own rotation applies in neither case.
        setRequestedOrientation(isFullSecreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (isFullSecreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void changeToOther(int position) {
        model.sendChangeToOther(position);
    }

    @Override
    public boolean checkPermission() {
        // Only the microphone permission is checked, as RECORD_AUDIO.
        return reqPermission(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void move2(int degree) {
        model.sendMove2(degree);
    }

    @Override
    public void controlC34(int type, int value) {
        model.sendC34Cmd(type, value);
    }

    @Override
    public void saveQulity(int value) {
        model.setMultiStreamValue(value);
    }

    @Override
    public void takePhoto() {
        model.sendTakePhoto();
    }

    @Override
    public void takePhoto(Bitmap bitmap) {
        // Unlike takePhoto() without arguments, which calls sendTakePhoto, this hands the view's
        // bitmap to savePhoto.
        model.savePhoto(bitmap);
    }

    @Override
    public void takeVideo(boolean start) {
        model.sendTakeVideo(start);
    }

    @Override
    public void takeListen(boolean on) {
        model.sendListen(on);
    }

    @Override
    public void takeSpeak(boolean on, int talkMode) {
        model.sendSpeak(on, talkMode);
    }

    @Override
    public void takeLight(boolean on) {
        model.sendLight(on);
    }

    @Override
    public void takeSiren(boolean on) {
        model.sendSiren(on);
    }

    @Override
    public void selectDev(RziInfraredDevice device) {
        Intent intent;
        // Compared as an exact string; a null type goes to the control details branch, because
        // equals is called on the constant.
        if ("Zigbee_Environment".equals(device.type)) {
            intent = new Intent(this, EnvironmentDetailsActivity.class);
            // The environment screen gets only the mac from getdeviceMac, while every other device
            // gets its type, mac field and name.
            intent.putExtra("mac", device.getdeviceMac());
        } else {
            intent = new Intent(this, DeviceControlDetailsActivity.class);
            intent.putExtra("type", device.type);
            intent.putExtra("mac", device.mac);
            intent.putExtra("name", device.name);
        }
        // Both screens get the uid and password from the model, so they act on the camera this
        // screen is showing.
        intent.putExtra("did", model.getUid());
        intent.putExtra("pwd", model.getPwd());
        startActivity(intent);
    }

    /** A new password is tried at once; an empty one (the dialog was cancelled) leaves the screen. */
    @Override
    public void updatePwd(String pwd) {
        // Only the exact empty string leaves the screen; a null pwd still goes to resetPwd.
        if ("".equals(pwd)) {
            backFinish();
        } else {
            model.resetPwd(pwd);
        }
    }

    // ---- the pan panel ----

    @Override
    public void cancelPanView() {
        view.cancelPanView();
    }

    @Override
    public void sendPanVerticalCruise(boolean on) {
        model.sendPanVerticalCruise(on);
    }

    @Override
    public void sendPanHorizontalCruise(boolean on) {
        model.sendPanHorizontalCruise(on);
    }

    @Override
    public void sendPanRresetCruise(boolean on) {
        model.sendPanRresetCruise(on);
    }

    @Override
    public String getPresetBitmapFilePath(int position) {
        // The pan panel gets each preset's image path from the model.
        return model.getPresetBitmapFilePath(position);
    }

    @Override
    public void setResetCruise(int position) {
        model.setResetCruise(position);
    }

    @Override
    public void deletePresetCruise(int position) {
        model.deletePresetCruise(position);
    }

    @Override
    public void sendPrivacyPosition(boolean privacy) {
        model.sendPrivacyPosition(privacy);
    }

    @Override
    public void setC46sWatchPosition(int presetId) {
        model.setC46sWatchPosition(presetId);
    }

    /**
     * Tells the screen when the phone is shaken (a jolt of more than about 1.5 g, once in two
     * seconds at most).
     */
    protected class ShakeListener implements SensorEventListener {
        /**
         * Threshold in units of g: a phone at rest reads about 1 g, so 1.5 requires an extra half
         * g of jolt.
         */
        private static final float SHAKE_GRAVITY = 1.5f;
        /**
         * Milliseconds that must pass between two reported shakes.
         */
        private static final long SHAKE_INTERVAL = 2000;
        private final SensorManager sensorManager;
        /**
         * Starts at 0, so the first jolt over the threshold is always reported, since the clock is
         * far past 2000 ms.
         */
        private long lastShake = 0;

        ShakeListener(Context context) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        public void start() {
            // Phones without an accelerometer register nothing, so shaking has no effect there.
            Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }

        public void stop() {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // Total acceleration divided by gravity: (0, 0, 9.81) gives 1.0 g, while (12, 8, 9.81)
            // gives about 17.44 / 9.81, or 1.78 g, which is over 1.5.
            double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            long now = System.currentTimeMillis();
            // A jolt within two seconds of the last reported shake is ignored: shakes at 1000 ms
            // and 2500 ms report only the first, since 1500 is not over 2000.
            if (g > SHAKE_GRAVITY && now - lastShake > SHAKE_INTERVAL) {
                lastShake = now;
                LogTools.d(TAG, "shake");
                // Registered without a handler, so events arrive on the main thread, where the
                // view can be changed.
                view.sharkeChange2next();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
