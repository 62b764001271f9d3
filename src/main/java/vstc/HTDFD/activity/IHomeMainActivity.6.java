package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import elle.home.shake.ShakeService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.bean.affair.PushAffair;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.data.SensorDoorData;
import vstc.HTDFD.data.SharedFlowData;
import vstc.HTDFD.data.UpDataInfo;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.CameraPlayActivity;
import vstc.HTDFD.mk.utils.CameraForceUpdateTools;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.push.DoorBellAlarmActivity;
import vstc.HTDFD.push.LockAlarmActivity;
import vstc.HTDFD.push.TakePicDoorBellPushActivity;
import vstc.HTDFD.receiver.AlarmInfoBroadCastReceiver;
import vstc.HTDFD.service.AutoService;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.AppUtils;
import vstc.HTDFD.utils.LinkCameraSound;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.MyStringUtils;
import vstc.HTDFD.utils.SmartHomeUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LanguageUtil;
import vstc.HTDFD.utilss.LogTools;

import vstc2.nativecaller.NativeCaller;

@SuppressLint({"ValidFragment", "Instantiatable"})
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener,
        DoorBellCallBackInterface, AdapterView.OnItemClickListener,
        SensorListActivityAllDataInterface, NVSCameraListInterface,
        UpdateInterface, ZigbeeInterface,
        CustomProgressDialog.OnTimeOutListener {


    private String downloadurl = null;
    private Context mContext;
    public static boolean isNeed = false;
    private AlarmInfoBroadCastReceiver alarmreceiver;
    private BridgeService mBridgeService;

    private IHomeMainActivity.exitAppBroadcast broadcast;

    private CameraInfoReceiver receiver;

    private ServiceConnection mConn, sConnection;

    private ProgressDialog progressDialog;

    /**
     * 下载文件总大小
     */
    private int fileLength;
    /**
     * 下载进度
     */
    private int downlaodLength;

    private MyDelBroadReciver delreceiver;

    private ExecutorService pool;

    private DatabaseUtil dbUtil;

    protected Handler rHandler;

    public static RefreshDeviceInterface mRefreshDevice;// 设备刷新接口


    class exitAppBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseApplication.getInstance().exit();
            IHomeMainActivity.this.finish();
        }
    }

    private void updateCamera2name(String did, String name) {
        dbUtil.open();
        dbUtil.updateCameraName(did, name);
        dbUtil.close();
    }

    private void updateCamera2Pwd(String did, String pwd) {
        dbUtil.open();
        dbUtil.updateCameraPwd(did, pwd);
        dbUtil.close();
    }



    private Handler upDateDataHandler;

    /**
     * 更新版本
     */
    private Handler getHandler;

    private void showExitLoginDialog() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(getResources().getString(R.string.exitlogin_again));
        builder.setPositiveButton(getResources().getString(R.string.str_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.str_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Message msg = rHandler.obtainMessage();
        msg.what = 13;
        rHandler.sendMessageDelayed(msg, 500);

    }

    @Override
    public void onResume() {
        LogTools.print("生命周期：onResume");
        super.onResume();

        upDateDataHandler.sendEmptyMessage(1);

        if (getIntent().getSerializableExtra("affair") != null) {
            LogTools.print("do have affair here");
            PushAffair affair = (PushAffair) getIntent().getSerializableExtra("affair");
            Intent intent = new Intent(IHomeMainActivity.this, TakePicDoorBellPushActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("time", affair.getTime());
            intent.putExtra("imgurl", affair.getImgurl());
            intent.putExtra("uid", affair.getUid());
            startActivity(intent);
        } else if (getIntent().getSerializableExtra("doorbell") != null) {
            Intent intent = new Intent(IHomeMainActivity.this, DoorBellAlarmActivity.class);
            intent.putExtra("doorbell", getIntent().getSerializableExtra("doorbell"));
            startActivity(intent);
        } else if (getIntent().getSerializableExtra("alarm") != null) {

            Intent intent = new Intent(IHomeMainActivity.this, LockAlarmActivity.class);
            intent.putExtra("alarm", getIntent().getSerializableExtra("alarm"));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        LogTools.print("生命周期：onDestroy");
        SmartHomeUtils.getInstance().destroy();

        //解绑service
        mContext.unbindService(sConnection);

        Log.e("vst", " CameraGridActivity onDestroy() 1");

        isNeed = false;

        if (pool != null) {
            pool.shutdownNow();
        }

        LogTools.e("IHomeMainActivity", "onDestroy");
        SensorDoorData.sensordoorItems.clear();
        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = null;
        if (mContext != null) {
            mContext.unregisterReceiver(delreceiver);
            mContext.unregisterReceiver(alarmreceiver);
            mContext.unregisterReceiver(receiver);
            mContext.unbindService(mConn);
        }
        if (mBridgeService != null) {
            mBridgeService.setUnBindDownloadService();
        }

        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("IHomeMainActivity");
        }

        if (broadcast != null)
            unregisterReceiver(broadcast);
        Log.e("vst", " CameraGridActivity onDestroy() 1");
        Intent shareservice = new Intent();
        shareservice.setClass(IHomeMainActivity.this, BridgeService.class);
        stopService(shareservice);

        Intent intent = new Intent(mContext, AutoService.class);
        stopService(intent);

        Intent intentT = new Intent(mContext, ShakeService.class);
        stopService(intentT);

        FreeJNI();
        MySharedPreferenceUtil.putBoolean(this, "isexit", false);

        cleanExternalCache(this);

        SharedFlowData.setSharedPreference3gFlowData(0.0,
                getApplicationContext());
        SharedFlowData.setSharedPreferencewifiFlowData(0.0,
                getApplicationContext());


        userUnbindService();

        super.onDestroy();
    }


    private void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    private void FreeJNI() {
        LocalCameraData.clearAllData();
        NativeCaller.Free();
    }

    public void goPlayActivity(int position, int isAlarm) {

        Map<String, Object> map = LocalCameraData.listItems.get(position);

        if (map == null) {
            return;
        }

        int pppp_status = (Integer) map.get("pppp_status");
        String cameraName = (String) map.get("camera_name");
        String cameraId = (String) map.get("cameraid");
        String cameraUser = (String) map.get("camera_user");
        String cameraPwd = (String) map.get("camera_pwd");
        int cameraType = (Integer) map.get("camera_type");
        int type_zoom = (Integer) map.get("camera_type_zoom");

        Intent intent = new Intent(mContext,
                CameraPlayActivity.class);
        intent.putExtra("camera_name", cameraName);
        intent.putExtra("cameraid", cameraId);
        intent.putExtra("camera_user", cameraUser);
        intent.putExtra("camera_pwd", cameraPwd);
        intent.putExtra("isAlarm", isAlarm);
        intent.putExtra("camera_type", cameraType);
        intent.putExtra("enterFlag", "play");
        intent.putExtra("type_zoom", type_zoom);
        intent.putExtra("position", position + "");
        intent.putExtra("pppp_status", pppp_status);
        intent.putExtra("listobj", LocalCameraData.listItems);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 200) { // 修改设备 返回有返回值
            if (data != null && data.hasExtra("DID")) { // 删除摄像机

                String did = data.getStringExtra("DID");
                LocalCameraData.delCamera(did);
                NativeCaller.StopPPPP(did);
                if (LocalCameraData.LowerPowerDevices.containsKey(did)) LocalCameraData.LowerPowerDevices.remove(did);
                if (mRefreshDevice != null) {
                    mRefreshDevice.refreshStatus(3);
                }
                if (LocalCameraData.listItems.size() == 0) {
                    MsgDbHelper dbHelper = new MsgDbHelper(this);
                    dbHelper.drapAllData();
                }

            }
        }


    }


    private void saveUpdateVer(String ver) {
        SharedPreferences sp = mContext.getSharedPreferences("Localver", MODE_PRIVATE);
        Editor edit = sp.edit();
        edit.putString("ver", ver).commit();
    }

    private String getUpdateVer() {
        SharedPreferences sp = mContext.getSharedPreferences("Localver", MODE_PRIVATE);
        String ver = sp.getString("ver", "0");
        return ver;
    }

    private void checkUpdateFormJson() {

        String string = WebData.update(Custom.apkupdate);
        if (string == null) return;

        try {
            JSONObject object = new JSONObject(string);
            String version = object.optString("version");
            String date = object.optString("date");
            String updatetype = object.optString("type");
            String Download = object.optString("Download");
            String hash = object.optString("hash");
            int version_code = object.optInt("version_code");

            String ms_cn = StringUtils.decodeUnicode(object.optString("ms_cn"));

            String ms_tw = null;
            if (LanguageUtil.isKRLanguage()) { // 韩语
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_ko"));
            } else if (LanguageUtil.isRueeLanguage()) { // 俄语：
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_ru"));
            } else if (LanguageUtil.isRueeLanguage()) { //mean VenGuoGuojia
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_fr"));
            } else if (LanguageUtil.isDeLanguage()) { //mean Deyu
                ms_tw = object.optString("ms_de");
            } else if (LanguageUtil.isEsLanguage()) { // 是西班牙
                ms_tw = object.optString("ms_es");
            } else if (LanguageUtil.isHkLanguage()) { // 是香港
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_hk"));
            } else if (LanguageUtil.isItLanguage()) { // 是意大利
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_it"));
            } else if (LanguageUtil.isJaLanguage()) { // 是日文
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_ja"));
            } else if (LanguageUtil.isTWLanguage()) { // 是台湾
                ms_tw = StringUtils.decodeUnicode(object.optString("ms_tw"));
            } else {
                ms_tw = object.optString("ms_en");
            }

            UpDataInfo.AddDate(version, date, updatetype, Download, hash, ms_cn, ms_tw, version_code);

            if (updatetype != null && updatetype.equals("0")) {
                downloadurl = Download;
                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                if (!LanguageUtil.isLunarSetting()) {
                    bundle.putString("tip", ms_tw);
                } else {// 中文
                    bundle.putString("tip", ms_cn);
                }
                msg.setData(bundle);
                getHandler.sendMessage(msg);
            } else if (updatetype != null && updatetype.equals("1")) {
                downloadurl = Download;
                // 判断版本号
                String localVer = AppUtils.getVersionName(mContext);
                if (CameraForceUpdateTools.judgeAppVersionUpdate(version, localVer)) {// 有更新
                    if (mRefreshDevice != null) {
                        mRefreshDevice.refreshStatus(4);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 判断SD卡是否被挂载
    private boolean isSDCardValid() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 下载更新程序
     */
    private void downLoad(final String downloadurl2) {
        progressDialog.show();

        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(downloadurl2);
                HttpResponse response;

                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();

                    long length = entity.getContentLength();

                    fileLength = (int) entity.getContentLength();// 获取文件的总大小

                    InputStream is = entity.getContent();

                    FileOutputStream fileOutputStream = null;

                    if (fileLength <= 0 && is == null) { // 下载失败
                        send(3);//
                        return;
                    } else {
                        // 获取SDcard路径
                        File file = new File(
                                Environment.getExternalStorageDirectory()
                                        .getPath(), "update.apk");

                        fileOutputStream = new FileOutputStream(file);

                        byte[] buff = new byte[1024 * 1024];

                        int ch = 0;

                        long count = 0;
                        downlaodLength = 0; // 初始为 0 开始下载
                        send(0); // 开始下载

                        while ((ch = is.read(buff)) != -1) {
                            fileOutputStream.write(buff, 0, ch);
                            count += ch;
                            downlaodLength = (int) (count * 100 / fileLength); // 下载进度
                            send(1);//
                            if (length > 0) {

                            }
                        }

                        fileOutputStream.flush();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        down();
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }.start();

    }

    void down() {
        downhandler.post(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                    Toast.makeText(mContext, getResources().getText(R.string.downloadinstall), Toast.LENGTH_LONG)
                            .show();
                }
                // 安装apk文件
                update();
            }
        });
    }

    void update() {
        Log.d("IHomeMainActivity", "------------下载完之后安装");
        // 获取SDcard路径
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "update.apk");
        // apk文件存在且长度不为0
        if (file.exists() && file.length() > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            Toast.makeText(mContext,
                    getResources().getText(R.string.install_fail),
                    Toast.LENGTH_LONG).show();
        }

        finish();
    }

    private void send(int status) {
        Message msg = new Message();
        msg.what = status;
        downhandler.sendMessage(msg);

    }

    Handler downhandler;

    public interface RefreshDeviceInterface {// 设备刷新接口
        void refreshStatus(int status);
    }

    /**
     * 获取摄像机的报警状态
     */
    public void setSensorStatus(String did, String alarmStatus) {
        Log.i("IHomeMainActivity", "CameraGridActivity 传感器状态返回:" + alarmStatus + "--did======" + did);
        int status = -1;
        status = Integer.valueOf(MyStringUtils.spitValue(alarmStatus, "armsetstatus="));

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("did", did);
        data.putInt("isArming", status);
        msg.setData(data);
        SensorStatusHandler.sendMessage(msg);
    }

    public void changeCameraSensorStatus(String did, int statusType, boolean openAlarmSound) {
        int status = -1;
        switch (statusType) {
            case 6:
                //撤防
                status = 0;
                if (openAlarmSound) { // 需要报警音
                    PlaySound(0, 0);
                    MediaPlayerHandler.sendEmptyMessage(2);
                }
                break;
            case 5:
                //布防
                status = 1;
                if (openAlarmSound) {
                    PlaySound(1, 0);
                    MediaPlayerHandler.sendEmptyMessage(2);
                }
                break;
        }

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("did", did);
        data.putInt("isArming", status);
        msg.setData(data);
        SensorStatusHandler.sendMessage(msg);
    }

    private Handler SensorStatusHandler;

    MediaPlayer sensorMediaPlayer;
    public Handler MediaPlayerHandler;
    private AudioManager mAudioManager;
    private int currentVolume;

    private void PlaySound(int status, int AudioResID) {
        int soundId = -1;//声音的id
        switch (status) {
            case 0:
                isZh();
                break;
            case 1:
                isZh();
                break;
            case 2: //门磁等
                soundId = R.raw.sensor_alarm;
                break;
        }
        if (soundId == -1) return;
        LinkCameraSound.getInstance().playSound(soundId, AudioResID, mContext);
    }


    public void sensorAlarmSound(int status) {

        if (status == 1 && sensorMediaPlayer == null) {
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            currentVolume =
                    mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            sensorMediaPlayer = MediaPlayer.create(mContext
                    , R.raw.sensor_alarm
            );
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();//释放播放器资源
                }
            });
            sensorMediaPlayer.setLooping(true);
            sensorMediaPlayer.start();
        }
        try {
            if (status == 2 && sensorMediaPlayer != null) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                sensorMediaPlayer.stop();
                sensorMediaPlayer.prepareAsync();
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
        } catch (Exception e) {
        }

    }

    private void getCameraPwd(String did) {
        dbUtil.open();
        Cursor pwdCamera = dbUtil.getPwdCamera();
        if (pwdCamera != null) {
            while (pwdCamera.moveToNext()) {
                String pwddid = pwdCamera.getString(0);
                String pwd = pwdCamera.getString(1);
                if (did.equals(pwddid)) {
                    NativeCaller.TransferMessage(did, "snapshot.cgi?&res=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
                }
            }
        }
        pwdCamera.close();
        dbUtil.close();
    }


    private void takePicture(final Bitmap img, final String did) {
        new Thread() {
            public void run() {
                savePicToSDcard(img, did);
            }
        }.start();
    }

}
