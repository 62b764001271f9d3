/*
 * Shows a full-screen alert for a camera push: a doorbell press (event "D1") or a sensor alarm
 * ("D1-alarm"), with the snapshot image, a time, a device title and a looping alert sound.
 * onCreate fills static views and static push fields, so the static handler and updateHandler can
 * refresh the screen when a later push arrives through updateEvent. Every sound start saves the
 * music-stream volume and every stop restores it. A stop message is queued 31 seconds after each
 * start. When dz is "4003" on a D1-alarm, the screen shows alarm and cancel buttons, and the alarm
 * button opens an urgent-phone dialog that can call or edit a number stored per account in shared
 * preferences.
 */
package vstc.HTDFD.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import elle.home.database.HelperBenond;

import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.widgts.EditActivity;
import vstc.HTDFD.mk.widgts.UrgentPhoneDialog;
import vstc.HTDFD.utils.DateUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utils.Utils;
import vstc.HTDFD.utilss.LogTools;

/**
 * The activity also takes the UrgentPhoneDialog callbacks, so callPhone and addPhone run here
 * after the alarm button opens that dialog.
 */
public class TakePicDoorBellPushActivity extends Activity implements View.OnClickListener, UrgentPhoneDialog.UrgentPhoneDialogCallBack
{
    private static final String  TAG   = "TakePicDoorBellPushActivity";
    
    /**
     * Most views are static so the static handlers can reach them without an instance. They point
     * at the layout of the most recently created activity, because initViews overwrites them each
     * time.
     */
    private static ImageView     atdp_icon_iv;           //图标
    public static TextView       atdp_nickname_tv;       //昵称
    private TextView             atdp_time_tv;           //时间
    private static ImageView     atdp_push_iv;           //图片
    private static Button        atdp_confirm_btn;       //确定按钮，只用于调用APP
    private static LinearLayout  atdp_alam_yan_layout;   //烟感专用按钮区域
    private static Button        atdp_alam_btn;          //报警
    private static Button        atdp_cacle_btn;         //取消
    private static LinearLayout  atdp_loading_failure;   //加载失败
    private static RelativeLayout atdp_loading_relative; //加载中
    private static ImageView     atdp_loading_iv;        //加载图标
    private RotateAnimation      refreshingAnimation;    //旋转动画
    
    /**
     * time is set only in initValues; updateHandler never replaces it, so its log line still
     * prints the first push's time and the time text is not redrawn.
     */
    private static String        time, imgurl;           //报警相关参数（时间、图片URL）
    /**
     * event drives sound, layout and title: every branch compares it with "D1-alarm" or "D1", and
     * any other value gets neither sound nor a title change.
     */
    private static String        uid, event, alert, dz;  //推送参数
    private UrgentPhoneDialog    mUrgentPhoneDialog;
    
    /**
     * One shared player: starting a new sound releases the previous one first, so at most one is
     * held at a time.
     */
    public static MediaPlayer    sensorMediaPlayer = null;
    public static Context        mContext;
    /**
     * Music-stream volume read just before a sound starts, written back when it stops, so the
     * alert's forced volume is undone.
     */
    public static int            currentVolume;
    public static AudioManager   mAudioManager     = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic_doorbell_push);
        // mContext must be set before initValues, which uses it for preferences and the animation,
        // and the static handlers use it after this point.
        mContext = this;
        // Order matters: initValues writes to the views found by initViews, and initListener needs
        // the buttons found there.
        initViews();
        initValues();
        initListener();
    }
    
    private void initViews()
    {
        atdp_icon_iv = (ImageView) findViewById(R.id.atdp_icon_iv);
        atdp_nickname_tv = (TextView) findViewById(R.id.atdp_nickname_tv);
        atdp_time_tv = (TextView) findViewById(R.id.atdp_time_tv);
        atdp_push_iv = (ImageView) findViewById(R.id.atdp_push_iv);
        atdp_confirm_btn = (Button) findViewById(R.id.atdp_confirm_btn);
        atdp_alam_yan_layout = (LinearLayout) findViewById(R.id.atdp_alam_yan_layout);
        atdp_alam_btn = (Button) findViewById(R.id.atdp_alam_btn);
        atdp_cacle_btn = (Button) findViewById(R.id.atdp_cacle_btn);
        atdp_loading_relative = (RelativeLayout) findViewById(R.id.atdp_loading_relative);
        atdp_loading_failure = (LinearLayout) findViewById(R.id.atdp_loading_failure);
        atdp_loading_iv = (ImageView) findViewById(R.id.atdp_loading_iv);
    }
    
    private void initValues()
    {
        // The launching intent must carry non-null time, uid and event, because each is
        // dereferenced below without a check; imgurl and dz may be missing.
        Intent intent = getIntent();
        time = intent.getStringExtra("time"); // 警报时间
        imgurl = intent.getStringExtra("imgurl"); // 图片URL
        uid = intent.getStringExtra("uid"); //uid
        event = intent.getStringExtra("event"); // D1-alarm：感应警报，D1：门铃按钮
        alert = intent.getStringExtra("alert");
        dz = intent.getStringExtra("dz");
        
        // After logging, the snapshot URL is stored under "pic:" plus the upper-cased uid, so
        // "abcd" and "ABCD" share one key; updateHandler writes the same key for later pushes.
        LogTools.saveLog("push_debug", "takepicDoorBell time:" + time + ",uid:" + uid + ",event:" + event + ",imgurl:" + imgurl
            + ", alert=" + alert + ", dz=" + dz);
        
        // 保存抓拍到的图片URL路径
        MySharedPreferenceUtil.putString(mContext, "pic:" + uid.toUpperCase(), imgurl);

        // 转动动画
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.rotating);
        // The 5000 ms duration replaces whatever the rotating resource sets, and the linear
        // interpolator keeps the spin speed even. The image-loader callbacks below stop it with
        // clearAnimation.
        refreshingAnimation.setDuration(5000);
        LinearInterpolator lir = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lir);
        atdp_loading_iv.startAnimation(refreshingAnimation);

        // 时间戳
        if (time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17"))
        {
            // Only strings starting with 14, 15, 16 or 17 are converted, e.g. "1500000000" starts
            // with "15" and goes through DateUtils.getUnixToNormal.
            atdp_time_tv.setText(DateUtils.getUnixToNormal(time));
        }
        else
        {
            // Any other string, e.g. "09:30", is shown exactly as received.
            atdp_time_tv.setText(time);
        }
        
        // 判断是否是烟感报警，dz为4003表示烟感报警
        if (event.equals("D1-alarm") && "4003".equals(dz))
        {
            // 烟感外形
            atdp_icon_iv.setImageResource(R.drawable.ic_smoke_bell_push);
            // 烟感专用按钮区域
            atdp_confirm_btn.setVisibility(View.GONE);
            // Only the smoke case changes the icon here; in the else branch the icon stays as the
            // layout defines it, unlike updateHandler, which sets the doorbell icon explicitly.
            atdp_alam_yan_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            // 确定按钮
            atdp_confirm_btn.setVisibility(View.VISIBLE);
            // 烟感专用按钮区域
            atdp_alam_yan_layout.setVisibility(View.GONE);
        }
        
        // 门铃或报警的名称使用摄像头名称
        try
        {
            // Looks up the stored device name by uid ("" + uid turns a null uid into "null"). The
            // title is the name plus a suffix, or a generic label plus the suffix when no name
            // exists. A thrown exception is only logged, leaving the layout's default title.
            HelperBenond helper = new HelperBenond(this);
            String name = helper.getDataName("" + uid);
            LogTools.saveLog("push_debug", "takepicDoorBell name=" + name);
            if (!StringUtils.isEmpty(name))
            {
                if (event.equals("D1"))
                {
                    atdp_nickname_tv.setText(name + getString(R.string.visit));
                }
                else if (event.equals("D1-alarm"))
                {
                    if("4003".equals(dz)){
                        atdp_nickname_tv.setText(name + getString(R.string.be_yan_alam));
                    }else{
                        atdp_nickname_tv.setText(name + getString(R.string.be_pryed));
                    }
                }
            }
            else
            {
                // Fallbacks mirror the named case: a doorbell label for D1 and for a non-smoke
                // D1-alarm, and a smoke label for a D1-alarm with dz "4003". Other events leave
                // the title untouched.
                if (event.equals("D1"))
                {
                    atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + getString(R.string.visit));
                }
                else if (event.equals("D1-alarm"))
                {
                    if("4003".equals(dz)){
                        atdp_nickname_tv.setText(getString(R.string.picsmoke) + getString(R.string.be_yan_alam));
                    }else{
                        atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + getString(R.string.be_pryed));
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogTools.d(TAG, "获取门铃名称异常:" + e.toString());
            e.printStackTrace();
        }
        
        // With a null imgurl nothing is loaded, so the loading area stays visible and the icon
        // keeps spinning until the activity closes.
        if (imgurl != null)
        {
            try
            {
                ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                        super.onLoadingStarted(imageUri, view);
                        LogTools.d(TAG, "加载开始 -- onLoadingStarted");
                    }
                    
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        LogTools.d(TAG, "加载完成 -- onLoadingComplete");
                        // On success the spinner stops, its whole container is hidden and the
                        // snapshot view is shown.
                        atdp_loading_iv.clearAnimation();
                        atdp_loading_relative.setVisibility(View.GONE);
                        atdp_push_iv.setVisibility(View.VISIBLE);
                    }
                    
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                    {
                        super.onLoadingFailed(imageUri, view, failReason);
                        LogTools.d(TAG, "加载失败 -- onLoadingFailed");
                        // On failure only the spinner icon is hidden, not its container, and the
                        // failure area inside it becomes visible.
                        atdp_loading_iv.clearAnimation();
                        atdp_loading_iv.setVisibility(View.GONE);
                        atdp_loading_failure.setVisibility(View.VISIBLE);
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // 监听静音开关的变化
        IntentFilter filter = new IntentFilter();
        // Watches ringer-mode changes so the receiver can re-mute or re-raise the music stream
        // while the alert plays. The registration pairs with unregisterReceiver in onDestroy.
        filter.addAction("android.media.RINGER_MODE_CHANGED");
        registerReceiver(mReceiver, filter);
        
        // Both events start the same looping sound; sensorAlarmSound itself picks the alarm or
        // doorbell clip from the static event.
        if (event.equals("D1-alarm"))
        {
            sensorAlarmSound(this, 1, true);
        }
        else if(event.equals("D1"))
        {
            sensorAlarmSound(this, 1, true);
        }
        // Clearing pending message 2 first drops a stop timer left by an earlier alert, so only
        // one 31 000 ms timer is active; when it fires, the handler stops the sound and restores
        // the volume.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 31000);
    }
    
    private void initListener()
    {
        // All three buttons share onClick; which ones the user can see depends on the smoke check
        // in initValues.
        atdp_confirm_btn.setOnClickListener(this);
        atdp_alam_btn.setOnClickListener(this);
        atdp_cacle_btn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Each branch stops the sound first, so the volume is restored before the screen closes or
        // the dialog opens.
        switch (v.getId())
        {
            case R.id.atdp_confirm_btn: // 调用APP
            {
                if (event.equals("D1-alarm"))
                {
                    sensorAlarmSound(this, 2, true);
                }
                else if(event.equals("D1"))
                {
                    sensorAlarmSound(this, 2, true);
                }
                
                // The app is launched only for pushType 1, 2 or 3 together with pushStatus 2; e.g.
                // pushType 2 with pushStatus 2 starts it, while missing extras default to 0 and
                // just close the screen.
                int pushType = getIntent().getIntExtra("pushType", 0);
                int pushStatus = getIntent().getIntExtra("pushStatus", 0);
                getIntent().getStringExtra("customContent");
                if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2)
                {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.startApp(this, intent);
                }
                finish();
                break;
            }
            case R.id.atdp_alam_btn: // 报警
            {
                if (event.equals("D1-alarm"))
                {
                    sensorAlarmSound(this, 2, true);
                }
                else if(event.equals("D1"))
                {
                    sensorAlarmSound(this, 2, true);
                }

                // The phone number is read under the account name plus "urgent_phone", the same
                // key onActivityResult writes. A fixed default is used when no account is saved,
                // and an empty account leaves the number empty.
                String account = MySharedPreferenceUtil.getString(mContext, "accountname", "vstarcam");
                String urgentPhone = "";

                if (!"".equals(account))
                {
                    // 获取紧急联系人号码
                    urgentPhone = MySharedPreferenceUtil.getString(mContext, account + "urgent_phone", "");
                }                
                
                mUrgentPhoneDialog = new UrgentPhoneDialog(this);
                // The dialog gets the stored number, possibly empty; its callbacks return to
                // callPhone and addPhone on this activity.
                mUrgentPhoneDialog.showAtLocation(v, Gravity.BOTTOM, 0, 0, urgentPhone);
                mUrgentPhoneDialog.setUrgentPhoneDialogCallBack(this);
                break;
            }
            case R.id.atdp_cacle_btn: // 取消，返回键
            {
                if (event.equals("D1-alarm"))
                {
                    sensorAlarmSound(this, 2, true);
                }
                else if(event.equals("D1"))
                {
                    sensorAlarmSound(this, 2, true);
                }               
                // Cancel stops the sound and closes the screen without launching anything.
                finish();
                break;
            }
        }
    }
    
    /**
     * 开始 结束播放
     * @param context 
     * @param model 1表示启动   2表示停止
     * @param isVib 是否循环播放
     */
    public static void sensorAlarmSound(final Context context,int model, boolean isVib)
    {   
        //开启闪警
        if(model == 1){
            // The javadoc's model values hold: 1 starts, 2 stops, and other values do nothing.
            // Releasing an existing player first means a repeated start never leaves two players
            // sounding.
            if (sensorMediaPlayer != null)
            {
                sensorMediaPlayer.release();
                sensorMediaPlayer = null;
            }
            
            // The current volume is saved before it is changed. Silent and vibrate modes mute the
            // music stream, and normal mode raises it to the maximum. E.g. 7 of 15 in normal mode
            // becomes 15 and is put back to 7 on stop.
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int ringerMode = mAudioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT)
            {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
            {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            else if (ringerMode == AudioManager.RINGER_MODE_NORMAL)
            {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
            
            // The clip follows the static event. Callers here reach model 1 only from branches
            // that matched "D1" or "D1-alarm", which the player calls below depend on.
            if(event.equals("D1-alarm")){
                sensorMediaPlayer = MediaPlayer.create(context, R.raw.sensor_alarm);
            }else if(event.equals("D1")){
                sensorMediaPlayer = MediaPlayer.create(context, R.raw.doorbell);
            }
    
            // Every call in this class passes isVib true, so playback loops. When fired, this
            // listener replaces the player with a fresh looping one for the current event.
            sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mp)
                {
                    sensorMediaPlayer.reset();
                    if(event.equals("D1-alarm")){
                        sensorMediaPlayer = MediaPlayer.create(context, R.raw.sensor_alarm);
                    }else if(event.equals("D1")){
                        sensorMediaPlayer = MediaPlayer.create(context, R.raw.doorbell);
                    }
                    sensorMediaPlayer.setLooping(true);
                    sensorMediaPlayer.start();
                }
            });
            sensorMediaPlayer.setLooping(isVib);
            sensorMediaPlayer.start();
        }
        
        // 关闭闪警
        try
        {
            // Stop acts only while a player exists. It restores the saved volume, then releases
            // the player and clears the field, so a second stop, such as the 31-second timer after
            // cancel, does nothing. Exceptions are printed, not thrown.
            if (model == 2)
            {
                if (sensorMediaPlayer != null)
                {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                    sensorMediaPlayer.stop();
                    sensorMediaPlayer.prepareAsync();
                    sensorMediaPlayer.release();
                    sensorMediaPlayer = null;
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 返回键有效
     */
    @Override
    public void onBackPressed()
    {
        // Back behaves like cancel: the sound is stopped and the volume restored as the activity
        // finishes.
        super.onBackPressed();
        if (event.equals("D1-alarm"))
        {
            sensorAlarmSound(this, 2, true);
        }
        else if(event.equals("D1"))
        {
            sensorAlarmSound(this, 2, true);
        }
        finish();
    }
    
    @Override
    protected void onDestroy()
    {
        // Balances the registerReceiver call in initValues.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
                                        {
                                            @Override
                                            public void onReceive(Context context, Intent intent)
                                            {
                                                // Adjusts the volume only while a player exists,
                                                // using the same mapping as the start path.
                                                // currentVolume is left alone, so a later stop still
                                                // restores the pre-alert level. The static
                                                // mAudioManager is set whenever a player exists,
                                                // because only the start path creates one.
                                                if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION))
                                                {
                                                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                                    int ringerMode = audioManager.getRingerMode();
                                                    if (sensorMediaPlayer != null)
                                                    {
                                                        switch (ringerMode)
                                                        {
                                                            case AudioManager.RINGER_MODE_SILENT:
                                                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                                                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                                                break;
                                                            case AudioManager.RINGER_MODE_VIBRATE:
                                                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                                                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                                                break;
                                                            case AudioManager.RINGER_MODE_NORMAL:
                                                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                                                    mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                                                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                                                                break;
                                                        }
                                                    }
                                                }
                                            }
                                        };
    
    
    /**
     * Message codes: 1 starts the sound, 2 stops it, 3 and 4 set generic doorbell titles, and 5
     * sets the smoke title. updateHandler posts 1, 3, 4 and 5, while both initValues and
     * updateHandler queue 2.
     */
    public static Handler handler = new Handler()
                                                     {
                                                         @Override
                                                         public void handleMessage(Message msg)
                                                         {
                                                             super.handleMessage(msg);
                                                             switch (msg.what)
                                                             {
                                                                 case 1:// 声音闪烁提示
                                                                     sensorAlarmSound(mContext, 1, true);
                                                                     break;
                                                                 case 2:// 停止声音提示
                                                                     sensorAlarmSound(mContext, 2, true);
                                                                     break;
                                                                 case 3:// 有人惊动 门铃
                                                                     // Cases 3 and 4 use the generic doorbell label, not
                                                                     // the stored device name that initValues uses.
                                                                     atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell)
                                                                         + mContext.getString(R.string.be_pryed));
                                                                     break;
                                                                 case 4:// 有人来访 门铃
                                                                     atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell)
                                                                         + mContext.getString(R.string.visit));
                                                                     break;
                                                                 case 5: //烟感:设备名称+"烟感报警"
                                                                     try
                                                                     {
                                                                         // Repeats the name lookup from initValues for the
                                                                         // smoke title; the uid read here is the one
                                                                         // updateHandler has just stored.
                                                                         HelperBenond helper = new HelperBenond(mContext);
                                                                         String name = helper.getDataName("" + uid);
                                                                         LogTools.saveLog("push_debug", "takepicDoorBell name=" + name);
                                                                         if (!StringUtils.isEmpty(name))
                                                                         {
                                                                             atdp_nickname_tv.setText(name + mContext.getString(R.string.be_yan_alam));
                                                                         }else{
                                                                             atdp_nickname_tv.setText(mContext.getString(R.string.picsmoke) + mContext.getString(R.string.be_yan_alam));
                                                                         }
                                                                     }
                                                                     catch (Exception e)
                                                                     {
                                                                         LogTools.d(TAG, "获取门铃名称异常:" + e.toString());
                                                                         e.printStackTrace();
                                                                     }
                                                                     break;
                                                             }
                                                         }
                                                     };
    
    /**
     * Applies a newer push to the screen already shown. It copies the bundle into the static
     * fields, stops the current sound, resets the layout, reloads the snapshot, restarts the
     * sound, sets the title through handler, and reschedules the 31-second stop.
     */
    public static Handler updateHandler = new Handler()
                                                       {
                                                           @Override
                                                           public void handleMessage(Message msg)
                                                   {
                                                       Bundle b = msg.getData();
                                                        event = b.getString("event");
                                                        alert = b.getString("alert");
                                                        imgurl = b.getString("imgurl");
                                                        uid = b.getString("uid");
                                                        dz = b.getString("dz");
                                                        
                                                        LogTools.saveLog("push_debug", "takepicDoorBell" + " updateHandler time:" + time + ",uid:" + uid + ",event:" + event + ",imgurl:"
                                                               + imgurl + ", alert=" + alert + ", dz=" + dz);                        
                                                        LogTools.d(TAG, "保存了-331");
                                                        // Same per-device key as in initValues, so the
                                                        // stored snapshot URL becomes the newest one.
                                                        MySharedPreferenceUtil.putString(mContext, "pic:" + uid.toUpperCase(), imgurl);

                                                        // 停止当前提示音
                                                        if (event.equals("D1-alarm") || event.equals("D1"))
                                                        {
                                                            // Stopping first writes the saved volume back before
                                                            // the next start reads it again. Without this, an
                                                            // alert already at 15 would save 15 instead of the
                                                            // original 7.
                                                            sensorAlarmSound(mContext, 2, true);
                                                        }
                                                        // 判断是否是烟感报警，dz为4003表示烟感报警
                                                        if (event.equals("D1-alarm") && "4003".equals(dz))
                                                        {
                                                            // 烟感外形
                                                            atdp_icon_iv.setImageResource(R.drawable.ic_smoke_bell_push);
                                                            // 烟感专用按钮区域
                                                            atdp_confirm_btn.setVisibility(View.GONE);
                                                            atdp_alam_yan_layout.setVisibility(View.VISIBLE);
                                                        }
                                                        else
                                                        {
                                                            // 门铃图标
                                                            atdp_icon_iv.setImageResource(R.drawable.ic_takepic_bell_push);
                                                            // 确定按钮
                                                            atdp_confirm_btn.setVisibility(View.VISIBLE);
                                                            // 烟感专用按钮区域
                                                            atdp_alam_yan_layout.setVisibility(View.GONE);
                                                        }
                                                        
                                                        // The loading area is not made visible again, so if
                                                        // an earlier image already loaded, the new one
                                                        // replaces it without a spinner. Exceptions here are
                                                        // swallowed silently.
                                                        if (imgurl != null)
                                                        {   
                                                            try
                                                            {
                                                                ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener(){
                                                                    @Override
                                                                    public void onLoadingStarted(String imageUri, View view)
                                                                    {
                                                                        super.onLoadingStarted(imageUri, view);
                                                                        LogTools.d(TAG, "加载开始 -- onLoadingStarted");
                                                                    }

                                                                    @Override
                                                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                                                                    {
                                                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                                                        atdp_loading_iv.clearAnimation();
                                                                        atdp_loading_relative.setVisibility(View.GONE);
                                                                        atdp_push_iv.setVisibility(View.VISIBLE);
                                                                    }

                                                                    @Override
                                                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                                                                    {
                                                                        super.onLoadingFailed(imageUri, view, failReason);
                                                                        atdp_loading_iv.clearAnimation();
                                                                        atdp_loading_iv.setVisibility(View.GONE);
                                                                        atdp_loading_failure.setVisibility(View.VISIBLE);
                                                                    }
                                                                });
                                                            }
                                                            catch (Exception e)
                                                            {
                                                                
                                                            }
                                                        }                                                   
                                                        
                                                        
                                                        if (event.equals("D1-alarm"))
                                                        {
                                                            // An alarm restarts the sound at once and sets its
                                                            // title through message 5 for dz "4003" or message 3
                                                            // otherwise.
                                                            sensorAlarmSound(mContext, 1, true);
                                                            if("4003".equals(dz)){
                                                                // 显示烟感报警名称
                                                                handler.sendEmptyMessage(5);
                                                            }else{
                                                                // 显示门铃被惊动
                                                                handler.sendEmptyMessage(3);
                                                            }
                                                            
                                                        }
                                                        else if(event.equals("D1"))
                                                        {
                                                            // 声音闪烁提示
                                                            handler.sendEmptyMessageDelayed(1, 1000);
                                                             // A doorbell press restarts the sound through
                                                             // message 1 after 1000 ms and sets its title at once
                                                             // through message 4.
                                                             handler.sendEmptyMessage(4);
                                                        }                                           
                                                        // 31秒后停止声音提示
                                                        handler.removeMessages(2);
                                                        // Removing pending message 2 first makes the new 31
                                                        // 000 ms stop replace, not add to, any earlier
                                                        // timer.
                                                        handler.sendEmptyMessageDelayed(2, 31 * 1000);
                                                    }
                                                };
    /**
     * 更新推送参数
     * @param message
     */
    public static void updateEvent(String uid,String message,String imgurl,String alert,String event,String dz)
    {   
        // Packs the push into a Bundle and posts it to updateHandler, so the update runs on that
        // handler's thread, not the caller's. uid and event must be non-null, since updateHandler
        // dereferences both; message is stored under "data".
        Message msg = new Message();
        Bundle b = new Bundle();// 存放数据
        b.putString("imgurl",imgurl);
        b.putString("event",event);
        b.putString("data",message);
        b.putString("alert",alert);
        b.putString("uid",uid);
        b.putString("dz",dz);
        msg.setData(b);
        updateHandler.sendMessage(msg);
    }
    
    @Override
    public void callPhone(String urgentPhone)
    {
        // ACTION_CALL with a "tel:" URI dials directly without a confirmation screen, which needs
        // the CALL_PHONE permission on Android.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + urgentPhone));
        startActivity(intent);
    }
    
    @Override
    public void addPhone()
    {
        // Request code 1102 is the one onActivityResult checks to save the edited number.
        startActivityForResult(new Intent(this, EditActivity.class), 1102);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // The number is saved only for request 1102 with RESULT_OK, under the same account key the
        // alarm button reads, so the next dialog shows it.
        if (requestCode == 1102 && resultCode == RESULT_OK)
        {
            String account = MySharedPreferenceUtil.getString(mContext, "accountname", "vstarcam");
            
            if (!"".equals(account))
            {
                // 保存紧急联系人号码
                MySharedPreferenceUtil.putString(mContext, account + "urgent_phone", intent.getStringExtra("urgent_phone"));
            }
            
        }
    }

}
