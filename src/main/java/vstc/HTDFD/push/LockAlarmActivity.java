/*
 * Shows a full-screen alarm over the lock screen for one camera alarm. onCreate copies the
 * AlarmAffiar from the "alarm" extra into the static mAlarmDevice, fills the name and time labels,
 * posts MEDIA_PLAYER_START to MediaPlayerHandler and posts a MEDIA_PLAYER_STOP for 30000 ms later.
 * Static sensorAlarmSound plays the sound: it sets the music stream volume by ringer mode, loops
 * the tone, and restores the saved volume on stop, while the ringer-mode receiver re-applies that
 * volume during playback. Many fields are static so the static entry points (updateEvent, the
 * handlers) can reach them, which requires that onCreate has already run. Cancel, Home and both
 * stop callbacks all end in finish(), which stops the sound and drops the watcher and callback
 * registrations.
 */
package vstc.HTDFD.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import vstc.HTDFD.bean.AlarmDevice;
import vstc.HTDFD.bean.affair.AlarmAffiar;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.cameraplay.PushPlayAcitvity;
import vstc.HTDFD.mk.cameraplay.model.PushBean;
import vstc.HTDFD.push.data.MessageReceiver;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.Utils;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.HomeWatcher;
import vstc.HTDFD.utilss.LogTools;

/**
 * 报警支持锁屏显示界面
 */
public class LockAlarmActivity extends Activity implements View.OnClickListener, MessageReceiver.StopLockAlarmInterface, BridgeService.StopP2pLockAlarmInterface {

	/* 取消 */
	private TextView cancel;
	/* 查看 */
	private TextView look;
	/**
	 * Rebuilt in each onCreate and overwritten by updateEvent, which creates one if none exists
	 * yet; the Look button reads its time, name and id to build the PushBean.
	 */
	public static AlarmDevice mAlarmDevice;
	/**
	 * Set to the alarm's uid in onCreate.
	 */
	public static String did;
	private static DatabaseUtil dbUtil;
	/* 设备名称 */
	public static TextView cameraName;
	/* 设备时间 */
	public static TextView cameraEvent;
	/**
	 * Holds the most recently created instance; MediaPlayerHandler passes it to sensorAlarmSound
	 * as the context for the audio service and MediaPlayer.create.
	 */
	public static Context mContext;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so each acquire is
	 * matched while the screen is in front.
	 */
	private PowerManager.WakeLock mWakelock;
	private HomeWatcher mHomeWatcher;

	/** 报警声音 */
	public static MediaPlayer sensorMediaPlayer;

	/**
	 * Assigned only when a START creates a new player; the stop branch and the ringer receiver
	 * rely on it being set by then.
	 */
	public static AudioManager mAudioManager;

	/**
	 * Music stream volume saved just before START overrides it and written back on STOP; a START
	 * while a player already exists leaves it unchanged, so the first saved value survives.
	 */
	public static int currentVolume;

	private ImageView alarm_Imageview;

	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP makes acquiring in onResume turn the screen on, not just keep it
		// lit.
		mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
		Window win = getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.lock_alarm);
		mContext = LockAlarmActivity.this;
		Intent mAlarmIntent = this.getIntent();
		mAlarmDevice = new AlarmDevice();

		dbUtil = new DatabaseUtil(mContext);
		alarm_Imageview = (ImageView) findViewById(R.id.lock_moving);
		alarm_Imageview.setBackgroundResource(R.drawable.lock_moving);
		// The cast requires the lock_moving background to inflate as an animation list.
		animationDrawable = (AnimationDrawable) alarm_Imageview.getBackground();
		animationDrawable.start();
		cancel = (TextView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		look = (TextView) findViewById(R.id.look);
		look.setOnClickListener(this);
		// 设置名字
		cameraName = (TextView) findViewById(R.id.cameraname);
		cameraName.setText("");
		// 设置时间
		cameraEvent = (TextView) findViewById(R.id.cameratime);
		cameraEvent.setText("");
		// Registered so MessageReceiver and BridgeService can close this screen through stopAlarm
		// and stopP2pAlarm; finish() clears both registrations.
		MessageReceiver.setStopLockAlarmInterface(this);
		// 直接连接
		BridgeService.setStopP2pLockAlarmInterface(this);

		mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				finish();
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();

		IntentFilter filter = new IntentFilter();
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(mReceiver, filter);

		if (mAlarmIntent != null) {
			// The launching intent must carry an AlarmAffiar under "alarm"; every field below is
			// read from it.
			AlarmAffiar tmp = (AlarmAffiar) mAlarmIntent
					.getSerializableExtra("alarm");
			mAlarmDevice.setName(tmp.getLinkname());
			mAlarmDevice.setDevPwd(tmp.getPwd());
			mAlarmDevice.setId(tmp.getUid());
			mAlarmDevice.setUser(tmp.getUser());
			mAlarmDevice.setEvent(tmp.getEvent());
			mAlarmDevice.setTime(tmp.getDate());
			did = tmp.getUid();
			cameraName.setText(mAlarmDevice.getName());
			cameraEvent.setText(mAlarmDevice.getTime());
			// Sent only after the labels are set; the sound is started only when an intent exists,
			// while the 30 s stop below is posted in every case.
			MediaPlayerHandler.sendEmptyMessage(MEDIA_PLAYER_START);
		}
		// Example: START handled at t=0 and STOP at t=30000 ms give 30 s of looping sound, unless
		// finish() stops it first or updateEvent restarts the timer.
		MediaPlayerHandler.sendEmptyMessageDelayed(MEDIA_PLAYER_STOP, 30000); // 30秒后停止报警

		// Built here so onStart can connect it; onStop ends indexing before disconnecting.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakelock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakelock.release();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, matching the registration in onCreate.
		this.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Turns a compact digit string into a dashed date-time by inserting at 4, 7, 10, 13 and 16;
	 * each index counts the separators already added. Trace: "12345678901234" becomes "1234-56-78
	 * 90:12:34". "0" returns the current time instead. Input shorter than 12 characters makes
	 * insert throw StringIndexOutOfBoundsException.
	 */
	private static String time(String time) {
		if (time.equals("0")) {
			return getTime();
		}
		StringBuilder sb = new StringBuilder(time);
		sb.insert(4, "-");
		sb.insert(7, "-");
		sb.insert(10, " ");
		sb.insert(13, ":");
		sb.insert(16, ":");
		return sb.toString();
	}

	private static String getTime() {
		Date time = new Date();
		// Formats with the device's default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(time);
	}

	@Override
	public void finish() {
		super.finish();
		// Only posts the stop; the sound ends when the handler processes the message, after
		// super.finish has returned.
		MediaPlayerHandler.sendEmptyMessage(MEDIA_PLAYER_STOP);
		mHomeWatcher.stopWatch();
		MessageReceiver.setStopLockAlarmInterfaceToNull();
		BridgeService.setStopP2pLockAlarmInterfaceToNull();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.look:
			// Both ints default to 0 when absent, which sends the flow to the else branch.
			int pushType = getIntent().getIntExtra("pushType", 0);
    		int pushStatus = getIntent().getIntExtra("pushStatus", 0);
    		String customContent = getIntent().getStringExtra("customContent");
    		// Pushes of type 1 or 2 with status 2 and a content string open the main app with the
    		// push extras passed on. Any other combination plays the alarm's recording in
    		// PushPlayAcitvity.
    		if ((pushType == 1 || pushType == 2)
    				 && pushStatus == 2
    				 && customContent != null){
    			Intent intent = new Intent();
    			intent.putExtra("pushType", pushType);
    			intent.putExtra("pushStatus", pushStatus);
    			intent.putExtra("customContent", customContent);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			
    			Utils.startApp(this, intent);
    			finish();
    		}else {
    			// Clears any earlier player activity before a new one starts.
    			PushPlayAcitvity.clearOldActivity();
    			Intent intent = new Intent(this,
 					   PushPlayAcitvity.class);
 					   // The tfcard flag comes straight from this activity's intent; time, name
 					   // and id come from mAlarmDevice.
 					   intent.putExtra("pushBean", new PushBean(mAlarmDevice.getTime(),getIntent().getStringExtra("tfcard"),mAlarmDevice.getName(),mAlarmDevice.getId()));
				startActivity(intent);
				finish();
    		}
			break;
		default:
			break;
		}

	}

	/**
	 * Updates the labels on the handler's thread. The time label shows the "data" key, which
	 * updateEvent fills with alarmid, not the event time.
	 */
	public static Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			LogTools.e("---------name" +bundle.getString("name"));
			cameraName.setText(bundle.getString("name"));
			String time = bundle.getString("data");
			cameraEvent.setText(time);
		}
	};

	/**
	 * Restarts the alarm for a new event: it drops the pending stop, stops and restarts the sound,
	 * refreshes the labels and posts a fresh 30 s stop. The time argument goes into setEvent and
	 * the "event" key only.
	 */
	public static void updateEvent(String did, String status, String ipaddr,
			String name, String time, String alarmid) {
		// Without this, the stop posted for an earlier alarm could silence this one before its 30
		// s are up.
		MediaPlayerHandler.removeMessages(MEDIA_PLAYER_STOP);
		if (mAlarmDevice == null) {
			mAlarmDevice = new AlarmDevice();
		}
		mAlarmDevice.setName(name);
		mAlarmDevice.setId(did);
		mAlarmDevice.setEvent(time);
		// START does nothing while a player exists, so stopping first lets the START queued behind
		// it, processed in order, build a new player and save the volume again.
		MediaPlayerHandler.sendEmptyMessage(MEDIA_PLAYER_STOP);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("event", time);
		bundle.putString("data", alarmid);
		msg.setData(bundle);
		updateHandler.sendMessage(msg);
		MediaPlayerHandler.sendEmptyMessage(MEDIA_PLAYER_START);
		MediaPlayerHandler.sendEmptyMessageDelayed(MEDIA_PLAYER_STOP, 30000); // 30秒后停止报警
	}

	/**
	 * Posts a stop of the sound.
	 */
	public static void stopAlarm(String did, String time) {
		MediaPlayerHandler.sendEmptyMessage(MEDIA_PLAYER_STOP);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("name", did);
		bundle.putString("event", time);
		msg.setData(bundle);
	}

	/**
	 * These two values are the status codes sensorAlarmSound checks: 1 starts, 2 stops.
	 */
	private static final int MEDIA_PLAYER_START = 1;

	private static final int MEDIA_PLAYER_STOP = 2;

	/**
	 * Forwards msg.what as the status to sensorAlarmSound, with the current mContext as the
	 * context.
	 */
	public static Handler MediaPlayerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int flag = msg.what;
			sensorAlarmSound(mContext, flag);
		}
	};

	/**
	 * 播放或停止报警声音
	 *
	 * @param context
	 * @param status
	 *            : 状态值。 1：开始播放 2：停止播放
	 */
	@SuppressWarnings("deprecation")
	public static void sensorAlarmSound(Context context, int status) {
		// 开始播放
		if (status == 1) {
			// Makes a repeated START a no-op while sound is already playing.
			if (sensorMediaPlayer == null) {
				mAudioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				// Read before the switch changes it, so STOP can put it back.
				currentVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Silent and vibrate mute the music stream; normal raises it to maximum. Any other
				// mode leaves the volume as it is.
				switch (mAudioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
					mAudioManager.setStreamVolume(
							AudioManager.STREAM_MUSIC, 0,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					mAudioManager.setStreamVolume(
							AudioManager.STREAM_MUSIC, 0,
							AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					mAudioManager
							.setStreamVolume(
									AudioManager.STREAM_MUSIC,
									mAudioManager
											.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
									AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					break;
				}
				// 初始化MediaPlayer
				sensorMediaPlayer = MediaPlayer.create(context,
						R.raw.sensor_alarm);
				sensorMediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer player) {
								// 销毁实例
								player.release();
							}
						});
				// Looping keeps the tone going until a STOP arrives, at the latest from the
				// delayed 30 s message.
				sensorMediaPlayer.setLooping(true);
				sensorMediaPlayer.start();
			}

		}

		// 结束播放
		try {
			// Restores the saved volume, then stops and releases the player. Nulling the field
			// lets the next START build a new one. Any exception here is swallowed; if one is
			// thrown before the field is nulled, the old reference stays.
			if (status == 2) {
				if (sensorMediaPlayer != null) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					sensorMediaPlayer.stop();
					sensorMediaPlayer.prepareAsync();
					// 释放当前实例
					sensorMediaPlayer.release();
					sensorMediaPlayer = null;
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Looks up the camera whose id matches uid, ignoring case, in the local camera table. It
	 * copies columns 1 to 7 into mAlarmDevice and stops at the first match. It needs dbUtil from
	 * onCreate and closes both the cursor and the database whether or not a row matched.
	 */
	private static void getData(String uid) {
		dbUtil.open();
		Cursor c = dbUtil.fetchAllCameras();
		if (c != null) {
			LogTools.LogWe("cursor != null" + c.getCount());
			while (c.moveToNext()) {
				String name = c.getString(1);// 昵称
				String id = c.getString(2);// id
				String user = c.getString(3);// user
				String pwd = c.getString(4);// pwd
				String linktype = c.getString(5);// linkType
				String status = c.getString(6);
				int typezoom = c.getInt(7);// typezoom
				if (uid.equalsIgnoreCase(id)) {
					mAlarmDevice.setName(name);
					mAlarmDevice.setDevPwd(pwd);
					mAlarmDevice.setId(id);
					mAlarmDevice.setUser(user);
					mAlarmDevice.setTypezoom(typezoom);
					mAlarmDevice.setStatus(status);
					mAlarmDevice.setLinktype(linktype);
					LogTools.LogWe("Lockactivity getCameraList:" + id + "---name:" + name + ",status:" + status + ",linktype:" + linktype + ",typezoom:" + typezoom);
					break;
				}
			}
		} else {
			LogTools.LogWe("cursor == null");
		}
		if (c != null) {
			c.close();
		}
		dbUtil.close();
	}

	/**
	 * Called by MessageReceiver; funnels into the same teardown as Cancel.
	 */
	@Override
	public void stopAlarm() {
		finish();
	}

	/**
	 * Called by BridgeService for direct P2P alarms; same teardown as stopAlarm.
	 */
	@Override
	public void stopP2pAlarm() {
		finish();
	}

	//铃声模式变化监听
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
				// 调节铃声音量
				AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = audioManager.getRingerMode();
				// Changes volume only while the alarm sound exists, so ringer changes after a STOP
				// leave the restored volume alone.
				if (sensorMediaPlayer != null) {
					switch (ringerMode) {
					case AudioManager.RINGER_MODE_SILENT: // 静音
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						break;
					case AudioManager.RINGER_MODE_VIBRATE:// 震动
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
								AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						// The maximum comes from the static mAudioManager, which is always set by
						// the time a player exists.
						audioManager
								.setStreamVolume(
										AudioManager.STREAM_MUSIC,
										mAudioManager
												.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
										AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
						break;
					}
				}
			}
		}
	};
	
	/**
     * 构建Action
     */
    public Action getIndexApiAction() {
        // Describes this screen for the App Indexing view action that onStart starts and onStop
        // ends.
        Thing object = new Thing.Builder()
                .setName("LockAlarm Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }
    
    private GoogleApiClient client;
    @Override
    public void onStart() {
        super.onStart();
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
