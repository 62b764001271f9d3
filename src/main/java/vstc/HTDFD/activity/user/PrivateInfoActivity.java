/*
 * Shows the signed-in user's profile (avatar, display name, account) and lets the user change the
 * nickname, password and avatar, or log out. onCreate reads every profile value from the launching
 * Intent, and the "loginType" extra decides where the avatar comes from. An avatar change is a
 * chain of activity results: camera capture (request 1) or gallery pick (2) feeds the system crop
 * (3), whose bitmap is saved to disk; then an upload token is fetched and the file is sent with
 * the Qiniu UploadManager. Network callbacks report most outcomes by posting message codes to
 * rHandler, which dismisses the loading dialog and shows toasts or reloads the avatar. A
 * successful logout wipes local devices, preferences, push state and the message database through
 * ThreadUtils.runSingleThread.
 */
package vstc.HTDFD.activity.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import elle.home.database.OneDev;

import java.io.File;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.mk.utils.CameraToos;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.push.console.PushConsoleManager;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.EncryptionUtils;
import vstc.HTDFD.utils.FileUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ScreenUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.FileUtilcll;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.UserInfo;
import vstc.HTDFD.widgets.CircleImageView;
import vstc.HTDFD.widgets.ForcedLogoutDialog;
import vstc.HTDFD.widgets.common.ExitLoginDialog;
import vstc.HTDFD.widgets.common.LoadingDialog;
import vstc.HTDFD.widgets.common.SeparateSwitchOperateDialog;
import vstc.HTDFD.widgets.common.SwitchOperateDialog;

/**
 * Implements OnClickListener itself, so one onClick switch handles every tappable row by its view
 * id.
 */
public class PrivateInfoActivity extends GlobalActivity implements View.OnClickListener {

    private ImageView api_back_iv;
    private Context mContext;
    private TextView api_nickname_tv;
    private ImageView api_nickname_right_iv;
    private TextView api_account_tv;
    /**
     * Intent extra "name"; it is shown in the account row only when the login_mark preference is
     * set.
     */
    private String name;
    /**
     * Shown as the nickname and handed to ModifyNickNameActivity as its starting value.
     */
    private String realname;
    private String qqImageUrl;//qq图像
    private String sinaImageUrl;//微博头像
    private CircleImageView api_circle_iv;
    private RelativeLayout api_nickname_relative;
    private RelativeLayout api_editpwd_relative;
    private RelativeLayout api_touxiang_relative;
    private Button api_exitLogin_btn;
    private ExitLoginDialog exitLoginDialog;
    /**
     * Keys the avatar cache file through FileUtils.getUserHeadCache, and is also the base of the
     * cropped file name (accountName + ".jpg").
     */
    private String accountName;
    private String avatar;
    private LoadingDialog loadingDialog;
    /**
     * Sent together with authkey in both the logout request and the upload-token request; its MD5
     * also forms the upload key.
     */
    private String userid;
    private String authkey;
    /**
     * Compared against three literal values in initValues; any other value, including an empty
     * string, loads no avatar.
     */
    private String loginType;
    private SeparateSwitchOperateDialog separateSwitchOperateDialog;
    /**
     * Nullable Serializable extra; the nickname row opens its editor only when this is non-null.
     */
    private UserInfo userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_info);
        BaseApplication.getInstance().addActivity(this);
        // mContext must be set before initValues, because the dialogs and file helpers created
        // there use it.
        mContext = this;
        // The order matters: initValues writes into the views found here, and initListener
        // attaches a callback to exitLoginDialog, which initValues creates.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        api_back_iv = (ImageView) findViewById(R.id.api_back_iv);
        api_nickname_tv = (TextView) findViewById(R.id.api_nickname_tv);
        api_nickname_right_iv = (ImageView) findViewById(R.id.api_nickname_right_iv);
        api_account_tv = (TextView) findViewById(R.id.api_account_tv);
        api_circle_iv = (CircleImageView) findViewById(R.id.api_circle_iv);
        api_exitLogin_btn = (Button) findViewById(R.id.api_exitLogin_btn);
        api_exitLogin_btn = (Button) findViewById(R.id.api_exitLogin_btn);
        api_nickname_relative = (RelativeLayout) findViewById(R.id.api_nickname_relative);
        api_editpwd_relative = (RelativeLayout) findViewById(R.id.api_editpwd_relative);
        api_touxiang_relative = (RelativeLayout) findViewById(R.id.api_touxiang_relative);
    }

    private void initValues() {
        // The three dialogs are built once and reused; exitLoginDialog gets its callback in
        // initListener.
        exitLoginDialog = new ExitLoginDialog(mContext);
        loadingDialog = new LoadingDialog(mContext);
        separateSwitchOperateDialog = new SeparateSwitchOperateDialog(mContext);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");//用户昵称
        avatar=intent.getStringExtra("avatar");//头像
        realname = intent.getStringExtra("realname");//名子
        accountName = intent.getStringExtra("accountName");//登录账号
        userid = intent.getStringExtra("userid");//userid
        authkey = intent.getStringExtra("authkey");//authkey
        loginType = intent.getStringExtra("loginType");//登录类型
        qqImageUrl = intent.getStringExtra("qqImageUrl");
        sinaImageUrl = intent.getStringExtra("sinaImageUrl");
        userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
        LogTools.d(TAG, "用户头像：" + avatar + ",用户昵称：" + realname + ",用户登录帐号：" + accountName+",userid:"+userid+",loginType:"+loginType);
        if (userInfo != null) {
            LogTools.d(TAG, "userInfo:" + userInfo.toString());
        } else {
            LogTools.d(TAG, "userInfo为空了");
        }
        if (loginType.equals("vstarcam")) {
            File userHeadCache = FileUtils.getUserHeadCache(mContext, accountName);
            if (userHeadCache.exists()) {
                loaderImage("file://" + userHeadCache.getAbsolutePath());
            } else {
                if (!StringUtils.isEmpty(avatar)) {
                    loaderImage(avatar);
                }
            }
        } else if (loginType.equals("qq")) {
            loaderImage(qqImageUrl);
        } else if (loginType.equals("sina")) {
            loaderImage(sinaImageUrl);
        }
        //如果真实名称不为空,则显示名称.否则显示未设置
        if (!StringUtils.isEmpty(realname)) {
            api_nickname_tv.setText(realname);
        } else {
            api_nickname_tv.setText(R.string.camera_main_start_pwd_notset);
        }
        api_account_tv.setText(accountName);
        // When login_mark is true, the avatar and nickname rows are disabled (so their click
        // listeners do not fire), the arrow is hidden and the two rows swap content: the nickname
        // row shows accountName and the account row shows name.
        if (MySharedPreferenceUtil.getBoolean(this, "login_mark", false)) {
            api_touxiang_relative.setEnabled(false);
            api_nickname_right_iv.setVisibility(View.GONE);
            api_nickname_relative.setEnabled(false);
            api_nickname_tv.setText(accountName);
            // Fresh MATCH_PARENT params replace whatever rules the layout gave the text view; the
            // 15dp right margin is converted to pixels for the current screen density.
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            api_nickname_tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            rp.rightMargin = ScreenUtils.dipConvertPx(mContext, 15);
            api_nickname_tv.setLayoutParams(rp);
            api_account_tv.setText(name);
            api_editpwd_relative.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        api_back_iv.setOnClickListener(this);
        api_nickname_relative.setOnClickListener(this);
        api_editpwd_relative.setOnClickListener(this);
        api_exitLogin_btn.setOnClickListener(this);
        api_touxiang_relative.setOnClickListener(this);
        // Only code 2 starts the logout request; status is ignored. The loading dialog stays up
        // until rHandler receives one of the exit messages.
        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int code, int status) {
                if (code == 2) {
                    loadingDialog.showDialog();
                    //调用退出接口
                    doExit();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮点击
            case R.id.api_back_iv:
                finish();
                break;
            //修改昵称点击
            case R.id.api_nickname_relative:
                // With no userInfo the tap does nothing. The editor's answer comes back through
                // onActivityResult with request code 1002.
                if (userInfo != null) {
                    Intent intent = new Intent(this, ModifyNickNameActivity.class);
                    intent.putExtra("realname", realname);
                    startActivityForResult(intent, 1002);
                }
                break;
            //修改密码点击
            case R.id.api_editpwd_relative:
                Intent intent = new Intent(mContext, ModifyAccountPwdActivity.class);
                startActivity(intent);
                break;
            //修改头像点击
            case R.id.api_touxiang_relative:
                // The dialog's buttons carry tags "1" (camera) and "2" (gallery). The camera opens
                // only when reqPermission("custom_camera_mix") returns false; the gallery needs no
                // such check here.
                this.separateSwitchOperateDialog.showDialog(2, "0", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag().equals("1")) {
                            if (!reqPermission("custom_camera_mix")) {
                                cameraSwitch(true);
                            }
                        } else if (v.getTag().equals("2")) {
                            cameraSwitch(false);
                        }
                    }
                });
                break;
            //退出登录按钮点击
            case R.id.api_exitLogin_btn:
                // showDialog(1) only displays the confirmation; the logout itself waits for the
                // callback set in initListener.
                exitLoginDialog.showDialog(1);
                CameraToos.postCameraMessage(PrivateInfoActivity.this);
                break;
        }
    }

    //打开相机相册
    protected void cameraSwitch(boolean isCamera) {
        // Deletes the cached avatar file, the same file initValues and the upload-success branch
        // load. getUrl then points the camera at that same file, so the capture writes the new
        // image there.
        FileUtils.getUserHeadCache(mContext, accountName).delete();
        if (isCamera) {
            // With EXTRA_OUTPUT, the camera writes the full image to the URI instead of returning
            // it; request 1 then reads it back from the same URI.
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUrl(mContext, accountName));
            startActivityForResult(openCameraIntent, 1);
        } else {
            // The gallery's chosen image comes back as a content URI in the result's data (request
            // 2).
            Intent colseAlbumIntent = new Intent(Intent.ACTION_PICK, null);
            colseAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(colseAlbumIntent, 2);
        }
    }

    //退出请求接口
    private void doExit() {
        //url
        String exitLoginUrl = "https://api.vendor.example/logout";
        //参数获取
        String rParams = ParamsForm.getExitLoginParams(userid, authkey);
        LogTools.d("api", "退出登录参数 -- rParams:" + rParams);
        OkHttpHelper.getInstance().post(exitLoginUrl, rParams, new BaseCallback() {
            @Override
            public void onFailure(Request request, Exception e) {
                LogTools.d("api", "退出登录：onFailure");
                // A transport failure leaves all local data intact; the handler just closes the
                // loader and shows a toast.
                rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int code, String data) {
                LogTools.d("api", "退出登录：code" + code + ",json" + data);
                // Outcomes: 200 and the same-device case of 401 fall through to the local cleanup
                // below; 601 and the other-device case of 401 return early without it; any other
                // code shows the failure toast.
                switch (code) {
                    //成功
                    case 200:
                        break;
                    //被迫下线
                    case 401:
                        // The loader is closed first, because this branch may end in a dialog and
                        // not reach EXIT_LOGIN_SUCCESS.
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String client_name = jsonObject.getString("client_name");
                            String last_time = jsonObject.getString("last_time");
                            // If the reported client matches this device, or if parsing throws,
                            // control breaks out and the normal local cleanup still runs.
                            if (!client_name.equals(LoginData.getDeviceInfo(mContext))) {
                                ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                forcedLogoutDialog.showDialog(last_time, client_name);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 601:
                        // Local data is cleared only if the user confirms in the dialog; the
                        // method returns here, so the cleanup block below is skipped.
                        rHandler.sendEmptyMessage(STOP_DIALOG);
                        SwitchOperateDialog dialogFragment = new SwitchOperateDialog(mContext);
                        dialogFragment.showDialog(1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new OneDev().delFromDatabaseAll(mContext);
                                BridgeService.SignOut(mContext, true);
                            }
                        });
                        return;
                    default:
                        rHandler.sendEmptyMessage(EXIT_LOGIN_FAILURE);
                        return;
                }
                // Closes the loader before cleanup starts, so the UI does not wait for the file
                // and database work.
                rHandler.sendEmptyMessage(EXIT_LOGIN_SUCCESS);
                // The cleanup runs on the ThreadUtils single thread. Its order is: device table,
                // in-memory low-power list, two preference files, first-UID flag, SignOut, push
                // exit and finally the message database.
                ThreadUtils.getIns().runSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        new OneDev().delFromDatabaseAll(mContext);
                        //清空所有的设备
                        LocalCameraData.LowerPowerDevices.clear();
                        //本地提交标记
                        SharedPreferences userdataStore = mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE);
                        SharedPreferences.Editor userdataStoreEditor = userdataStore.edit();
                        userdataStoreEditor.clear();
                        // commit writes synchronously, which is acceptable on this worker thread
                        // and ensures the file is cleared before SignOut runs.
                        userdataStoreEditor.commit();

                        //清除设备的提交标记数据
                        SharedPreferences deviceTokenStore = mContext.getSharedPreferences("meaagsebacksave", Context.MODE_PRIVATE);
                        SharedPreferences.Editor deviceTokenStoreEditor = deviceTokenStore.edit();
                        deviceTokenStoreEditor.clear();
                        deviceTokenStoreEditor.commit();
                        //重置频道显示标志
                        MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
                        BridgeService.SignOut(mContext, true);
                        //退出推送
                        PushConsoleManager.getInstance().exitPush();
                        //删除消息推送数据库消息
                        new MsgDbHelper(mContext).drapAllData();
                    }
                });
            }
        });
    }

    /**
     * What codes for rHandler. They must stay distinct, because handleMessage picks exactly one
     * branch per value.
     */
    private final int EXIT_LOGIN_FAILURE = 1005;
    private final int EXIT_LOGIN_SUCCESS = 1006;
    private final int STOP_DIALOG = 1007;
    private final int UPLOAD_HEADIMAGE_FAILURE = 1008;
    private final int UPLOAD_HEADIMAGE_SUCCESS = 1009;
    private static final String TAG = "PrivateInfoActivity";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * normally the main thread. That is why network callbacks route UI updates through it.
     */
    Handler rHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //退出登录
                case EXIT_LOGIN_SUCCESS:
                    // A successful logout only closes the loader here; the data cleanup continues
                    // on its own thread.
                    loadingDialog.cancelDialog();
                    break;
                case EXIT_LOGIN_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.net_connection_faile));
                    break;
                case STOP_DIALOG:
                    loadingDialog.cancelDialog();
                    break;
                case UPLOAD_HEADIMAGE_FAILURE:
                    loadingDialog.cancelDialog();
                    ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                    break;
                case UPLOAD_HEADIMAGE_SUCCESS:
                    loadingDialog.cancelDialog();
                    File userHeadCache = FileUtils.getUserHeadCache(mContext, accountName);
                    loaderImage("file://" + userHeadCache.getAbsolutePath());
                    break;
            }
        }
    };

    //加载图片
    private void loaderImage(String url) {
        // Both the memory and disk caches of the shared ImageLoader are cleared on every call, so
        // an unchanged URI (such as the cache file path) is decoded again. This also drops cached
        // images for every other screen in the app.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        try {
            ImageLoader.getInstance().displayImage(url, api_circle_iv);
        } catch (Exception e) {
            // Only exceptions thrown synchronously by displayImage reach this fallback; failures
            // during the asynchronous load do not.
            api_circle_iv.setImageResource(R.drawable.default_set_ac);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result is true only for RESULT_OK (-1). Requests 1 and 2 proceed without checking it;
        // only 3 and 1002 consult it.
        boolean result = -1 == resultCode ? true : false;
        switch (requestCode) {
            case 1:
                // The camera wrote into the cache URI, so that URI is used both as the crop input
                // and as the outUri argument.
                Uri uri = getUrl(mContext, accountName);
                startPhotoZoom(uri, uri);
                break;
            case 2:
                Uri uri2 = getUrl(mContext, accountName);
                // A null data, such as after backing out of the gallery, skips cropping entirely.
                if (data != null) {
                    startPhotoZoom(data.getData(), uri2);
                }
                break;
            case 3:
                String photoSrc = "";
                if (data != null) {
                    // The bitmap arrives in the "data" extra because startPhotoZoom sets
                    // return-data to true.
                    Bundle extras = data.getExtras();
                    if (null != extras) {
                        Bitmap bitmap = extras.getParcelable("data");
                        api_circle_iv.setImageBitmap(bitmap);//显示头像
                        //保存图像
                        photoSrc = FileUtilcll.saveFile(mContext, FileUtils.getDiskCacheDir(mContext) + FileUtils.AP_UHEAD_PATH, accountName + ".jpg", bitmap);
                    }

                    final Uri parse = Uri.parse(photoSrc);

                    // The upload starts only for an OK crop; the bitmap is already shown and saved
                    // regardless of the result.
                    if (result) {
                        //发送请求七牛TOKent字段接口
                        if (data != null) {
                            loadingDialog.showDialog();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //url
                                    String uploadHeadPhotoUrl = "https://api.vendor.example/avatar/token";
                                    //parmas
                                    String rParams = ParamsForm.getUploadHeadPhotoParams(userid, authkey);
                                    LogTools.d("api", "上传头像--rParams:" + rParams);
                                    //请求接口
                                    OkHttpHelper.getInstance().post(uploadHeadPhotoUrl, rParams, new BaseCallback() {

                                        @Override
                                        public void onFailure(Request request, Exception e) {
                                            LogTools.d("api", "上传头像--onFailure");
                                            FileUtils.getUserHeadCache(mContext, accountName).delete();
                                            rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                        }

                                        @Override
                                        public void onResponse(int code, String data) {
                                            LogTools.d("api", "上传头像-- code:" + code + ",json:" + data);
                                            //成功
                                            switch (code) {
                                                // Worked example: the token comes from the JSON
                                                // field "token", and the key is the MD5 of userid
                                                // plus ".jpg". The same user therefore always
                                                // uploads to the same key, while the file from
                                                // FileUtils.scal(parse) is the payload.
                                                case 200:
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(data);
                                                        String token = jsonObject.getString("token");
                                                        //上传id名称
                                                        String keyPath = EncryptionUtils.MD5(userid) + ".jpg";

                                                        //转中间的目录
                                                        File scal = FileUtils.scal(parse);
                                                        //获取FILE的通信长度
                                                        long length = scal.length();

                                                        UploadManager uploadManager = new UploadManager();
                                                        // Null upload options; complete reports through
                                                        // info.isOK(), and either outcome ends in a handler
                                                        // message that closes the loader.
                                                        uploadManager.put(scal, keyPath, token, new UpCompletionHandler() {
                                                            @Override
                                                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                                                LogTools.d("api", "qiniu -- code:" + info.statusCode + ",info.String:" + info.toString() + ",key:" + key);
                                                                //res包含hash、key等信息，具体字段取决于上传策略的设置
                                                                if (info.isOK()) {
                                                                    rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_SUCCESS);
                                                                } else {
                                                                    rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                                }
                                                            }
                                                        }, null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                    }
                                                    break;
                                                //错误
                                                case 401:
                                                    rHandler.sendEmptyMessage(STOP_DIALOG);
                                                    // Deleting the cache file means the next launch of
                                                    // this screen falls back to the server avatar and
                                                    // does not show an image that was never uploaded.
                                                    FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                    String client_name = "";
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(data);
                                                        if (jsonObject.has("client_name")) {
                                                            client_name = jsonObject.getString("client_name");
                                                        }
                                                        String last_time = jsonObject.getString("last_time");
                                                        LogTools.d("api", "被迫下线：client_name：" + client_name + ",last_time:" + last_time);
                                                        ForcedLogoutDialog forcedLogoutDialog = new ForcedLogoutDialog(mContext);
                                                        forcedLogoutDialog.showDialog(last_time, client_name);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    break;
                                                case 601:
                                                    // The cache is cleared before the confirmation
                                                    // dialog; devices are removed and the user signed
                                                    // out only if they confirm.
                                                    rHandler.sendEmptyMessage(STOP_DIALOG);
                                                    FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                    SwitchOperateDialog dialogFragment = new SwitchOperateDialog(mContext);
                                                    dialogFragment.showDialog(1, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            new OneDev().delFromDatabaseAll(mContext);
                                                            BridgeService.SignOut(mContext, true);
                                                        }
                                                    });
                                                    break;
                                                default:
                                                    // For any other status, the cropped file is
                                                    // discarded and a failure toast is shown.
                                                    FileUtils.getUserHeadCache(mContext, accountName).delete();
                                                    rHandler.sendEmptyMessage(UPLOAD_HEADIMAGE_FAILURE);
                                                    break;
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }

                break;
            case 1002:
                if (result) {
                    // The editor returns the new nickname in the "name" extra; it changes only the
                    // displayed text, not the realname field.
                    String name1 = data.getStringExtra("name");
                    api_nickname_tv.setText(name1);
                }
                break;
        }
    }

    /**
     * 调用系统裁剪功能
     */
    public void startPhotoZoom(Uri uri, Uri outUri) {
        // The crop is requested through an implicit Intent action, so the result depends on which
        // installed app handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read and write grants let the crop app open the FileProvider content URI that getUrl
        // returns on API 24 and above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio together with a 170 by 170 output gives a square image suited to the
        // circular avatar view.
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 170);
        intent.putExtra("outputY", 170);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The crop result comes back as a Bitmap in the "data" extra, which request 3 reads;
        // outUri is not put into this Intent.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 为本次拍照新建一个url
     */
    private Uri getUrl(Context context, String name) {
        Uri imageUri = null;
        File file = FileUtils.getUserHeadCache(context, name);
        /**
         * 适配android 7.0
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "vstc.HTDFD.client.FileProvider", file);
        } else {
            // On older releases, a plain file URI is accepted by the camera and crop apps.
            imageUri = Uri.fromFile(file);
        }

        return imageUri;
    }

    /**
     * Maps a file path to a MediaStore content URI, trying an existing row first and otherwise
     * inserting one.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // With no matching row, a new row is inserted only if the file exists, and insert's
            // URI is returned; a missing file returns null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


}
