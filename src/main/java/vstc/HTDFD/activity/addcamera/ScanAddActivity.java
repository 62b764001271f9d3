/*
 * Implements the camera-based add-device screen: a live preview feeds QR decoding, and a picked
 * album image can be decoded instead. Each decoded text goes through handleResultString, which
 * picks the next add flow from the text's shape (door QR, plain UID, JSON with ACT/DT/WiFi keys,
 * or an X-HM: prefix) and starts the matching screen. Lifecycle callbacks share hasSurface and
 * handler: the camera opens when permission is granted and a surface exists, and onPause stops
 * decoding and closes the driver. Unrecognised or unusable codes set result -10 and close the
 * screen.
 */
package vstc.HTDFD.activity.addcamera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CommonActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.decoding.RGBLuminanceSource;
import com.mining.app.zxing.view.ViewfinderView;

import elle.home.database.OneDev;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.activity.AAddNetCameraActivity;
import vstc.HTDFD.activity.AHandAddCameraActivity;
import vstc.HTDFD.activity.ALanNetSearchCameraActivity;
import vstc.HTDFD.activity.apcamera.ApSwitchActivity;
import vstc.HTDFD.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.mk.addvideodoor.APCameraConnectActivity;
import vstc.HTDFD.mk.addvideodoor.AddVideoDoorTip;
import vstc.HTDFD.permissions.BasePermissionActivity;
import vstc.HTDFD.rzi.MipcaActivityCapture;
import vstc.HTDFD.smart.ShowCheckShareDevActivity;
import vstc.HTDFD.smart.TAddTakePicDoorBellActivity;
import vstc.HTDFD.smart.TAddTakePicDoorBellGeniusActivity;
import vstc.HTDFD.smart.bellshare.TakePicDoorBellAddActivity;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.common.ExitLoginDialog;

/**
 * 扫描添加
 */

public class ScanAddActivity extends BasePermissionActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private final String TAG = "ScanAddActivity";
    private Context mContext;
    private RelativeLayout asa_back_relative;
    private SurfaceView asa_surfaceview;
    private TextView asa_album_tv;
    private ViewfinderView asa_viewfinderview;

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume, reqSuccess and the 4578
     * result use it to choose between opening the camera at once and waiting for the surface
     * callback.
     */
    private boolean hasSurface;//是否创建了  SurfaceView

    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Reset to true on each camera setup, then turned off when the ringer mode is not normal; both
     * initBeepSound and playBeepSoundAndVibrate check it.
     */
    private boolean playBeep = true;
    /**
     * Left and right channel volume passed to MediaPlayer.setVolume, on its 0.0 to 1.0 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;

    /**
     * Request code for the document picker; onActivityResult matches it together with RESULT_OK
     * before decoding the chosen image.
     */
    private final int SELECT_PICTURE_AFTER_KIKAT = 50;
    /**
     * Text of the last decoded code; handleResultString may rewrite it for plain UIDs, and the
     * dialog callback forwards it to the wireless setup screen.
     */
    private String resultString;
    /**
     * Reset to null before each camera setup and handed to CommonActivityHandler when initCamera
     * creates it.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Created by initCamera only while null and cleared in onPause, so each resume builds a new
     * one after the driver is reopened.
     */
    private CommonActivityHandler handler;
    /**
     * Holds the downsampled bitmap that scanningImage decodes from an album file.
     */
    private Bitmap scanBitmap;

    /**
     * Message codes read by rHandler to choose which toast to show.
     */
    private final static int PARSE_BARCODE_FAIL = 301;
    private final static int SCAN_BARCODE_FAIL = 302;
    /**
     * Vibration length in milliseconds for each successful scan.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Shown with argument 5 when a scanned camera ID fails LocalCameraData.CheckCameraInfo; its
     * callback is wired in initListener.
     */
    private ExitLoginDialog exitLoginDialog;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_add);
        mContext = this;
        CameraManager.init(getApplication());
        initViews();
        initValues();
        initListener();
        // The return value is not used here; onResume checks the permission again before touching
        // the camera.
        reqPermission(Manifest.permission.CAMERA);
    }

    private void initViews() {
        asa_back_relative = (RelativeLayout) findViewById(R.id.asa_back_relative);// 返回
        asa_album_tv = (TextView) findViewById(R.id.asa_album_tv);
        asa_viewfinderview = (ViewfinderView) findViewById(R.id.asa_viewfinderview);
    }

    private void initValues() {
        inactivityTimer = new InactivityTimer(this);
        exitLoginDialog = new ExitLoginDialog(mContext);
    }

    private void initListener() {
        asa_back_relative.setOnClickListener(this);
        asa_album_tv.setOnClickListener(this);
        // Flag 1 returns to the instruction screen and closes this one; flag 2 continues to
        // wireless setup with the current resultString and isExist set to true.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int flag, int tyep) {
                if (flag == 1) {
                    goIndex(1);
                } else if (flag == 2) {
                    // resultString here is the value after any UID rewrite done in
                    // handleResultString.
                    Intent it = new Intent(mContext, WirelessConfigurationActivity.class);
                    it.putExtra("camera_type", 0);
                    it.putExtra("intentFlag",2);
                    it.putExtra("resultString",resultString);
                    it.putExtra("isExist",true);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing ScanAddInstructionActivity forward and removes
     * screens above it, and finish closes this scanner; startFlag is passed along as the startTask
     * extra.
     */
    private void goIndex(int startFlag) {
        Intent it = new Intent(mContext, ScanAddInstructionActivity.class);
        it.putExtra("startTask", startFlag);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        finish();
    }


    @Override
    protected void onResume() {
        // The SurfaceView is looked up on every resume because reqSuccess and the 4578 result read
        // asa_surfaceview and rely on this assignment.
        super.onResume();
        asa_surfaceview = (SurfaceView) findViewById(R.id.asa_surfaceview);//扫描添加处相机的显示控件
        LogTools.saveLog("permission_debug","scan onResume");

        // When checkPermission reports 1 the method returns before the surface or camera is
        // touched; reqSuccess or the 4578 result repeat the setup later.
        if(checkPermission(Manifest.permission.CAMERA)==1){
            return;
        }

        SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
        // An existing surface lets the camera open at once; otherwise registering this callback
        // makes surfaceCreated open it when the surface appears.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // In silent or vibrate ringer mode the beep is skipped, while vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;

    }

    @Override
    public void reqFail() {
        finish();
    }

    @Override
    public void reqSuccess() {
        LogTools.saveLog("permission_debug","scan ：reqSuccess");
        CameraManager.init(getApplication());
        SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer created in initValues.
        inactivityTimer.shutdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asa_back_relative:
                finish();
                break;
            case R.id.asa_album_tv:
                selectImageUriAfterKikat();
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE and an image MIME type limits the picker to
     * images that can be opened as streams; the pick returns to onActivityResult.
     */
    private void selectImageUriAfterKikat() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PICTURE_AFTER_KIKAT);
    }

    private void initBeepSound() {
        // The player is built once and kept across resumes; playBeep must already be set by the
        // caller.
        if (playBeep && mediaPlayer == null) {
            // play on the music stream
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            // The beep is read from the raw resource through its file descriptor, offset and
            // length, because raw resources sit inside the package file.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds after each play so the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second surfaceCreated from opening the camera twice while the flag is
        // still set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next resume wait for a new surface before opening the
        // camera.
        hasSurface = false;
    }

    /**
     * If openDriver throws an IOException or RuntimeException the method returns before creating
     * the handler, so no live decoding takes place; an existing handler is kept rather than
     * replaced.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CommonActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /**
     * Public accessors let classes holding this activity reach the viewfinder and the decode
     * handler.
     */
    public ViewfinderView getViewfinderView() {
        return asa_viewfinderview;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        asa_viewfinderview.drawViewfinder();
    }


    /**
     * 播放声音 震动
     */
    private void playBeepSoundAndVibrate() {
        // mediaPlayer can be null when playBeep was false during setup or the beep failed to load.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 通过 CommonActivityHandler 处理结果后回调此方法
     * 扫描成功后得到的返回值
     *
     * @param rawResult 返回的扫描二维码的相关信息的实例
     * @param bundle    扫描到的图像
     */
    public void handleDecode(final Result rawResult, Bitmap bundle) {
        // The bitmap argument is not read here, so the album path passes null.
        inactivityTimer.onActivity();//开屏定时器
        playBeepSoundAndVibrate();
        resultString = rawResult.getText();
        handleResultString();

    }

    /**
     * Routes the decoded text in a fixed order: door QR first, then plain UID or JSON starting
     * with "{", then the X-HM: prefix; any other text, including empty text, sets result -10 and
     * closes the screen.
     */
    private void handleResultString() {
        if (StringUtils.isEmpty(resultString)) {
            setResult(-10);
            finish();
            return;
        }

        LogTools.saveLog("camera_add", "scan ：resultString=" + resultString);
        if (StringUtils.convertQrCode(resultString)) {
            LogTools.saveLog("camera_add", "scan ：is door");
            // The door QR is split into a user ID, UID and name, which go to the door-bell add
            // screen as extras.
            String userid = StringUtils.convertQrToUserid(resultString);
            String uid = StringUtils.convertQrToUid(resultString);
            String bell_name = StringUtils.convertQrToNickname(resultString);

            Intent it = new Intent(mContext, TakePicDoorBellAddActivity.class);
            it.putExtra("from_userid", userid);
            it.putExtra("from_uid", uid);
            it.putExtra("from_bellName", bell_name);
            startActivity(it);
        } else if (StringUtils.uidFormat(resultString) || resultString.startsWith("{")) {
            LogTools.saveLog("camera_add", "scan ：is camera");
            if (StringUtils.uidFormat(resultString)) {
                LogTools.saveLog("camera_add", "scan ：is old camera");
                // UIDs that match uidFormat2 are rewritten by convertCameraUid before the lookup,
                // and the rewritten value stays in resultString.
                if (StringUtils.uidFormat2(resultString)) {
                    resultString = StringUtils.convertCameraUid(resultString);
                }
                // A passing check continues to network camera add with camera_type 0; a failing
                // one shows dialog 5, whose callback decides what follows.
                if (LocalCameraData.CheckCameraInfo(resultString)) {
                    Intent it = new Intent(mContext, AAddNetCameraActivity.class);
                    it.putExtra("camera_type", 0);
                    startActivity(it);
                } else {
                    exitLoginDialog.showDialog(5);
                }

            } else if (resultString.startsWith("{")) {
                LogTools.saveLog("camera_add", "scan ：is new camera");
                try {
                    JSONObject json;
                    json = new JSONObject(resultString);

                    // All three keys must be present; a JSON object missing any of them, or text
                    // that fails to parse, ends with result -10.
                    if (json.has("ACT") && json.has("DT") && json.has("WiFi")) {

                        // optString returns an empty string for a missing key, so a code without
                        // ID gives "" to saveModel and HasDigitResult.
                        String wifi = json.optString("WiFi");
                        String DT = json.optString("DT");
                        String ID = json.optString("ID");
                        // The model DT is stored against ID before routing, whichever branch
                        // follows.
                        MySharedPreferenceUtil.saveModel(mContext, ID, DT);
                        // DB1 and DB1-V2 go to AddVideoDoorTip whatever the WiFi value is, because
                        // this test comes before the WiFi checks.
                        if (DT.equals("DB1") || DT.equals("DB1-V2")) {
                            String digit = HasDigitResult(ID);
                            Intent intent = new Intent(mContext, AddVideoDoorTip.class);
                            intent.putExtra("numWifi", digit);
                            startActivity(intent);
                        } else {
                            // WiFi "4" covers door bells D1/D2 and the device types WS01, WL01 and
                            // WM1; any other DT with this value ends with result -10.
                            if (wifi.equals("4")) {
                                if (DT.equals("D1") || DT.equals("D2")) {
                                    Intent it = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                    it.putExtra("door_type", DT);
                                    startActivity(it);
                                } else if (DT.equals("WS01")) {
                                    if ("OEM".equalsIgnoreCase("genius")){
                                        String pwd = json.optString("PASS");
                                        String from = json.optString("FROM");

                                        // devs is cleared before the device is added, so the list
                                        // sent to ShowCheckShareDevActivity always holds just this
                                        // one device.
                                        one = new OneDev();
                                        one.ver = 0;
                                        one.type = -112;
                                        // ID is read as a base-16 number, so "1A" becomes 26.
                                        one.mac = Long.parseLong(ID,16);
                                        one.from = from;
                                        devs.clear();
                                        devs.add(one);

                                        Intent it = new Intent(mContext, ShowCheckShareDevActivity.class);
                                        it.putExtra("Listview", devs);
                                        it.putExtra("type", -112);
                                        it.putExtra("did", ID);
                                        it.putExtra("pwd", pwd);
                                        startActivity(it);
                                    }else {
                                        setResult(-10);
                                        finish();
                                    }
                                } else if (DT.equals("WL01")) {
                                    // nothing to do for this device type
                                } else if (DT.equals("WM1")) {
                                    if ("OEM".equalsIgnoreCase("genius")){
                                        Intent it = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                        it.putExtra("door_type", "PIC_SMOKE");
                                        startActivity(it);
                                    }
                                    else {
                                        setResult(-10);
                                        finish();
                                    }
                                } else {
                                    setResult(-10);
                                    finish();
                                }
                            } else if (wifi.equals("2") && (DT.equals("DB1") || DT.equals("DB1-V2"))) {
                                String digit = HasDigitResult(ID);
                                Intent intent = new Intent(mContext, AddVideoDoorTip.class);
                                intent.putExtra("numWifi", digit);
                                startActivity(intent);

                            } else if ((wifi.equals("2") ||
                                    wifi.equals("1")) && DT.equals("C95")) {
                                Intent it = new Intent(mContext, WirelessConfigurationActivity.class);
                                it.putExtra("camera_type", 1);
                                it.putExtra("intentFlag",1);
                                startActivity(it);
                            } else if (wifi.equals("2") && DT.equals("S1")){
                                // When reqPermission returns true the method returns without
                                // starting a screen; the same guard repeats for C18S and C46/C46S.
                                if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                                    return;
                                }
                                // Only the first run of digits in ID is passed on as numWifi.
                                String digit = HasDigitResult(ID);
                                Intent it = new Intent(mContext, APCameraConnectActivity.class);
                                it.putExtra("numWifi", digit);
                                startActivity(it);
                            } else if (wifi.equals("2") && DT.equals("C18S")){
                                if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                                    return;
                                }
                                String digit = HasDigitResult(ID);
                                Intent it = new Intent(mContext, APCameraConnectActivity.class);
                                it.putExtra("numWifi", digit);
                                startActivity(it);
                            } else if (wifi.equals("2") && (DT.equals("C46S") || DT.equals("C46"))){
                                if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                                    return;
                                }
                                String digit = HasDigitResult(ID);
                                Intent it = new Intent(mContext, APCameraConnectActivity.class);
                                it.putExtra("numWifi", digit);
                                startActivity(it);
                            }else if (wifi.equals("8")){
                                // WiFi "8" sends HX-M8 to AddVideoDoorTip and every other DT to
                                // ApSwitchActivity with type g96.
                                if(DT.equals("HX-M8")){
                                    String digit = HasDigitResult(ID);
                                    Intent intent = new Intent(mContext, AddVideoDoorTip.class);
                                    intent.putExtra("numWifi", digit);
                                    startActivity(intent);
                                }else{
                                    String digit = HasDigitResult(ID);
                                    Intent it = new Intent(mContext, ApSwitchActivity.class);
                                    it.putExtra("intentFlag", 1);
                                    it.putExtra("type", "g96");
                                    it.putExtra("numWifi", digit);
                                    startActivity(it);
                                }
                            } else if (wifi.equals("")) {
                                // An empty WiFi value sends the user to OtherWayAddActivity.
                                Intent intent = new Intent(mContext, OtherWayAddActivity.class);
                                startActivity(intent);
                            } else {

                                LogTools.d("ScanAddActivity", "解析出来的摄像机ID:" + ID);
                                // The fallback path accepts the code only when the ID passes
                                // CheckCameraInfo; WiFi then picks wireless setup (0 or 1),
                                // hotspot switch (2), LAN search (3), manual add (5) or jumpNext
                                // for any other value.
                                if (LocalCameraData.CheckCameraInfo(ID)) {
                                    if (wifi.equals("0") || wifi.equals("1")) {
                                        Intent it = new Intent(mContext, WirelessConfigurationActivity.class);
                                        it.putExtra("camera_type", 0);
                                        it.putExtra("intentFlag",2);
                                        it.putExtra("resultString",resultString);
                                        startActivity(it);
                                    } else if (wifi.equals("2")) {
                                        String digit = HasDigitResult(ID);
                                        Intent it = new Intent(ScanAddActivity.this, ApSwitchActivity.class);
                                        it.putExtra("IPCSSIDInfo", ID);
                                        it.putExtra("intentFlag", 2);
                                        it.putExtra("numWifi", digit);
                                        startActivity(it);
                                    } else if (wifi.equals("3")) {
                                        Intent it = new Intent(mContext, ALanNetSearchCameraActivity.class);
                                        it.putExtra("jsonUid", ID);
                                        startActivity(it);
                                    } else if (wifi.equals("5")) {
                                        // For WiFi "5", nothing starts unless the ID itself has
                                        // UID format.
                                        if (StringUtils.uidFormat(ID)) {
                                            String name = "";
                                            // Picks the first unused default name with suffix 1 to
                                            // 99; if names with suffixes 1 and 2 exist, the suffix
                                            // becomes 3.
                                            for (int i = 1; i < 100; i++) {
                                                if (!LocalCameraData.getCameraSameName(getString(R.string.net_carema) + i)) {
                                                    name = getString(R.string.net_carema) + i;
                                                    break;
                                                }
                                            }
                                            // When all 99 suffixes are taken, the loop leaves name
                                            // empty and "IPcam" is used.
                                            if (StringUtils.isEmpty(name))
                                                name = "IPcam";
                                            Intent it = new Intent(ScanAddActivity.this, AHandAddCameraActivity.class);
                                            it.putExtra("add_way", 2);
                                            // The whole scanned JSON text, not just the ID, goes
                                            // out as the did extra.
                                            it.putExtra("did", resultString);
                                            it.putExtra("name", name);
                                            startActivity(it);
                                        }
                                    } else {
                                        jumpNext();
                                    }
                                } else {
                                    if (wifi.equals("4") && (DT.equals("D1") || DT.equals("D2"))) {
                                        Intent it = new Intent(mContext, TAddTakePicDoorBellActivity.class);
                                        it.putExtra("door_type", DT);
                                        startActivity(it);
                                    } else {
                                        // A failed ID check shows dialog 5, so the user chooses
                                        // through its callback.
                                        exitLoginDialog.showDialog(5);
                                    }
                                }
                            }
                        }

                    } else {
                        // Codes without the required keys are rejected with result -10.
                        setResult(-10);
                        finish();
                    }
                } catch (JSONException e) {
                    setResult(-10);
                    finish();
                }
            }
        } else if (resultString.startsWith("X-HM:") && resultString.length() > 22) {
            if ("OEM".equalsIgnoreCase("genius")) {
                try {
                    // Takes the two characters at index 20 and 21; only "01", "02" or "03"
                    // continue to the plug add screen.
                    String plugType = resultString.substring(20, 22);
                    if (plugType.equals("01") || plugType.equals("02") || plugType.equals("03")) {
                        Intent it = new Intent(mContext, TAddTakePicDoorBellGeniusActivity.class);
                        it.putExtra("door_type", "MQTT_PLUG");
                        startActivity(it);
                    } else {
                        setResult(-10);
                        finish();
                    }
                } catch (Exception e) {
                    setResult(-10);
                    finish();
                }
            } else {
                setResult(-10);
                finish();
            }
        } else {
            setResult(-10);
            finish();
        }
    }

    /**
     * Device record rebuilt for each WS01 scan and placed in devs.
     */
    OneDev one = null;
    String macDev = "no";
    /**
     * List passed whole as the Listview extra to ShowCheckShareDevActivity.
     */
    private ArrayList<OneDev> devs =  new ArrayList<>();

    /**
     * 跳转到下一个环节
     */
    private void jumpNext() {
        Intent it = new Intent(mContext, WirelessConfigurationActivity.class);
        it.putExtra("camera_type", 0);
        it.putExtra("intentFlag",1);
        startActivity(it);
    }

    /**
     * Decodes a QR code from an image file in two passes, first reading only the size and then a
     * downsampled bitmap; returns null for an empty path or when no code is found.
     */
    public Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // pixels.
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // The sample size aims for about 200 pixels of height: a 1000-pixel-high image gives 5,
        // and a 150-pixel one gives 0, which becomes 1.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        // HybridBinarizer turns the luminance of the bitmap into the black-and-white matrix that
        // QRCodeReader scans.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // Any decode exception, such as no code being found, is logged and turns into a null
            // result.
            return reader.decode(bitmap1, hints);
        } catch (Exception ex) {
            LogTools.d("ScanAddActivity", "scanningImage:" + ex.toString());
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4578 repeats the camera setup when checkPermission no longer reports 1 and
        // closes the screen otherwise.
        super.onActivityResult(requestCode, resultCode, data);
        LogTools.saveLog("permission_debug","scan onActivityResult");
        if (requestCode == 4578) {

            if(checkPermission(Manifest.permission.CAMERA)!=1){
                SurfaceHolder surfaceHolder = asa_surfaceview.getHolder();
                if (hasSurface) {
                    initCamera(surfaceHolder);
                } else {
                    surfaceHolder.addCallback(this);
                    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                }
                decodeFormats = null;
                characterSet = null;

                playBeep = true;
                AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
                if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    playBeep = false;
                }
                initBeepSound();
                vibrate = true;
            }else{
                finish();
            }
        }
        // A cancelled picker returns a result other than RESULT_OK and is ignored.
        if (requestCode == SELECT_PICTURE_AFTER_KIKAT && Activity.RESULT_OK == resultCode) {
            Uri originalUri = data.getData();
            // The content URI is resolved to a file path, since scanningImage decodes from a path.
            final String mAlbumPicturePath = MipcaActivityCapture.getPath(getApplicationContext(),
                    originalUri);// mAlbumPicturePath是最终图片的绝对路径

            // 然后开启个子线程，解析图片
            new Thread(new Runnable() {

                private Result result;

                @Override
                public void run() {
                    result = scanningImage(mAlbumPicturePath);
                    if (result != null) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                handleDecode(result, null);
                            }
                        });
                    } else {
                        rHandler.sendEmptyMessage(PARSE_BARCODE_FAIL);
                    }
                }
            }).start();
        }
    }


    /**
     * Created while the activity is built on the main thread, so it runs on the main looper and
     * can show toasts for messages sent from the worker thread.
     */
    protected Handler rHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case PARSE_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.not_find_qr));
                    break;
                case SCAN_BARCODE_FAIL:
                    ToastUtils.showToast(mContext, getString(R.string.scan_cameraid_fail));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the first run of digits when the text contains any digit, or "" otherwise:
     * "AB12CD345" gives "12" and "ABCD" gives "".
     */
    private String HasDigitResult(String content) {
        boolean result;
        // matches() must cover the whole string, so the leading and trailing ".*" let digits
        // appear anywhere.
        String isPD = ".*\\d+.*";
        Pattern pattern = Pattern.compile(isPD);
        Matcher matcher = pattern.matcher(content);
        result = matcher.matches();
        if (result == true){
            return getNumbers(content);
        }
        return "";
    }

    /**
     * find() stops at the first match, so later digit runs are ignored.
     */
    private String getNumbers(String content) {
        // 取出第一段连续的数字
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }
}
