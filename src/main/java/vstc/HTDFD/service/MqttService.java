/*
 * Keeps one MQTT subscription open in a background Android service and acts on JSON events pushed
 * to it. A start command posts to an init endpoint for the broker's ip, port and token, registers
 * that token with a second endpoint, and only then runs start(), which builds the client and
 * connects on a private handler thread. The connection subscribes to "$SYS/"+token and arms a
 * wake-up alarm that sends a keep-alive command back through onStartCommand. The fields mStarted,
 * mClient and mbLostConnect are shared by the command path, the MQTT callbacks and the
 * connectivity receiver, and most methods that change them are synchronized on the service.
 */
package vstc.HTDFD.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.mk.data.MqttPushInfo;
import vstc.HTDFD.mk.data.source.Injection;
import vstc.HTDFD.mk.utils.ThreadPoolExecutorFactory;
import vstc.HTDFD.net.okhttp.BaseCallback;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.utils.EncryptionUtils;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.LogTools;

public class MqttService extends Service implements MqttCallback {

	public static final int MQTT_QOS_0 = 0;

	private static final String MQTT_THREAD_NAME = "MqttService[MqttService]"; // Handler
																				// Thread
																				// ID
	private static final String MQTT_URL_FORMAT = "tcp://%s:%d"; // URL Format
	/**
	 * Filled with mqtt_client in sendKeepAlive; for client id "123456" the topic is
	 * "/users/123456/keepalive".
	 */
	private static final String MQTT_KEEP_ALIVE_TOPIC_FORAMT = "/users/%s/keepalive"; // Topic
																						// format
																						// for
																						// KeepAlives
	private static final byte[] MQTT_KEEP_ALIVE_MESSAGE = { 0 }; // Keep-alive
																	// message
																	// sent
	private static final int MQTT_KEEP_ALIVE_QOS = MQTT_QOS_0; // Default
																// Keepalive
																// QOS
	private static final boolean MQTT_CLEAN_SESSION = true; // Start a clean
															// session?
	private static final int MQTT_KEEP_ALIVE = 30000; // KeepAlive interval in
														// MS
	private static final int MQTT_WILL_WORD_QOS = MQTT_QOS_0;
	/**
	 * Registered as the last-will payload in connect(), on the same topic the service subscribes
	 * to and not retained, so the broker publishes it there if this client drops without
	 * disconnecting.
	 */
	private static final byte[] MQTT_WILL_WORD_MESSAGE = { 0 };

	/**
	 * These action strings are compared in onStartCommand, which is the one entry point for every
	 * command, including the alarm's keep-alive.
	 */
	private static final String ACTION_START = "MqttService.START"; // Action
																	// to
																	// start
	private static final String ACTION_STOP = "MqttService.STOP"; // Action to
																	// stop
	private static final String ACTION_KEEPALIVE = "MqttService.KEEPALIVE"; // Action
																			// to
																			// keep
																			// alive
																			// used
																			// by
																			// alarm
																			// manager
	private static final String ACTION_RECONNECT = "MqttService.RECONNECT"; // Action
																			// to
																			// reconnect
	private static final String DEVICE_ID_FORMAT = "ad_%s"; // Device ID Format

	public static final String DEBUG_TAG = "MqttService"; // Log tag
	/**
	 * Both system services are fetched once in onCreate and used by the alarm helpers and
	 * isNetworkAvailable.
	 */
	private AlarmManager mAlarmManager;
	private ConnectivityManager mConnectivityManager;

	/**
	 * Null means there is no usable client. connectionLost, a failed connect and stop set it to
	 * null, and reconnectIfNecessary builds a new one only in that state.
	 */
	private MqttClient mClient;

	/**
	 * Created once and reused; connect() sets the credentials, timeouts and will again on every
	 * attempt, so a changed token takes effect on the next connect.
	 */
	private MqttConnectOptions mOpts;

	/**
	 * Only one of these two stores is non-null after onCreate, and connect() prefers the file
	 * store.
	 */
	private MemoryPersistence mMemStore;
	private MqttDefaultFilePersistence mDataStore;
	/**
	 * Built lazily on the first keep-alive from the client current at that moment.
	 */
	private MqttTopic mKeepAliveTopic;
	private MqttTopic mSendPublishTopic;
	/**
	 * Set true after any connect attempt, failed or not, so reconnectIfNecessary keeps retrying;
	 * cleared only by stop.
	 */
	private boolean mStarted = false;

	/**
	 * True after a lost or failed connection; the connectivity receiver reconnects only while it
	 * is set.
	 */
	private boolean mbLostConnect = false;

	/**
	 * Held from onCreate until onDestroy.
	 */
	PowerManager.WakeLock wakeLock = null;

	/**
	 * Runs on the HandlerThread made in onCreate; connect and disconnect block on the network, so
	 * they are posted here instead of running on the caller's thread.
	 */
	private Handler mConnHandler;

	/**
	 * Set by stop(); the value 1 makes the posted disconnect call start() again afterwards.
	 */
	private int nStopFlags = 0;

	/**
	 * Read in onStartCommand after a keep-alive; a non-zero value re-arms the alarm, and keepAlive
	 * sets it to 0 before publishing.
	 */
	private int nStopException = 0;

	// mqtt Init
	private final String GUID = "YOUR_MQTT_GUID";
	/**
	 * Prefixed to the timestamp and "6" to form the MD5 signature of the delivery confirmation
	 * sent from messageArrived.
	 */
	private final String CONFIRM_GUID = "YOUR_CONFIRM_GUID";
	/**
	 * Replaced with "$SYS/"+token on each connect; messageArrived ignores any message whose topic
	 * differs from it.
	 */
	private String topic = "Android_test";
	/**
	 * Used as the MQTT client id and as userId in confirmations; getMqttToken replaces it with the
	 * saved "userid" or, when that is empty, "ad_" plus ANDROID_ID.
	 */
	private String mqtt_client = "123456";
	/**
	 * Overwritten by the init response and by a replaceMQTT event before each connect.
	 */
	private String mqtt_server = "iot.vendor.example";
	private int mqtt_server_port = 1883;
	private String mqtt_token = "";

	/**
	 * Goes through startService, so the request reaches onStartCommand on the main thread and
	 * begins the token fetch rather than connecting directly.
	 */
	public static void actionStart(Context ctx) {
		LogTools.saveLog("mqtt_push", "service ：service ACTION_START");
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	/**
	 * Uses startService as well, so stopping is handled as a command in onStartCommand.
	 */
	public static void actionStop(Context ctx) {
		LogTools.saveLog("mqtt_push", "service ：service ACTION_STOP");
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_STOP);
		ctx.startService(i);
	}

	/**
	 * Sends the same action the keep-alive alarm fires.
	 */
	public static void actionKeepalive(Context ctx) {
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		ctx.startService(i);
	}

	/**
	 * Order matters: the handler thread and connect options must exist before any command can
	 * reach connect(), and the alarm and connectivity managers before any keep-alive or network
	 * check.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// 加入wakelock
		acquireWakeLock();

		HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
		thread.start();
		mConnHandler = new Handler(thread.getLooper());

		try {
			// Use MqttDefaultFilePersistence to persist the
			// messages to disk 使用MqttDefaultFilePersistence将消息保存到本地
			LogTools.saveLog("mqtt_push", "service ：create path=" + this.getCacheDir().getAbsolutePath());
			// If creating the file store throws, the catch below falls back to an in-memory store
			// and the service still connects.
			mDataStore = new MqttDefaultFilePersistence(this.getCacheDir().getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			// If we cannot create the cache, why not try to use Memory cache
			// 如果我们无法创建缓存，什么不尝试使用内存缓存
			mDataStore = null;
			mMemStore = new MemoryPersistence();
		}
		LogTools.saveLog("mqtt_push", "service ：create cache is mDataStore=" + mDataStore + ", mMemStore="
				+ mMemStore);
		mOpts = new MqttConnectOptions();
		// With a clean session the broker keeps no subscription between connections, which is why
		// connect() subscribes again after every connect.
		mOpts.setCleanSession(MQTT_CLEAN_SESSION);

		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// A sticky restart delivers a null intent; nothing is started then, and the service waits
		// for the next explicit command.
		if (intent == null) {
			return START_STICKY;
		}

		String action = intent.getAction();
		LogTools.saveLog("mqtt_push", "service ：command action=" + action);
		if (action != null) {
			// A start does not connect here: it runs getMqttToken, whose HTTP callbacks chain to
			// pushMqttToken and then start().
			if (action.equals(ACTION_START)) {
				// 获取服务器ip
				getMqttToken();
			} else if (action.equals(ACTION_STOP)) {
				// Flag 0 disconnects without restarting, unlike the replaceMQTT path.
				stop(0);
			} else if (action.equals(ACTION_KEEPALIVE)) {
				keepAlive();

				// Restarting is cancel-then-set, so only one pending alarm with request code 2
				// exists afterwards.
				if (0 != nStopException) {
					stopKeepAlives();
					startKeepAlives();
				}
			} else if (action.equals(ACTION_RECONNECT)) {
				// Without an active network the command is dropped; the connectivity receiver
				// covers the later reconnect.
				if (isNetworkAvailable()) {
					reconnectIfNecessary();
				}
			}
		}

		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Pairs with acquireWakeLock in onCreate.
		releaseWakeLock();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Called by the client library on its own thread. It cancels the alarm, waits 1.5 s, then
	 * nulls the client so reconnectIfNecessary will build a fresh one; if no network is up,
	 * mbLostConnect leaves the retry to the connectivity receiver.
	 */
	@Override
	public void connectionLost(Throwable cause) {
		LogTools.saveLog("mqtt_push", "service ：callback connectionLost arg0=" + cause.toString());
		stopKeepAlives();
		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Null itself
		mbLostConnect = true;
		mClient = null;

		if (isNetworkAvailable()) {
			reconnectIfNecessary();
		}
	}

	/**
	 * Expects the payload to be a JSON array of event objects. An element without "event" reuses
	 * the previous element's event. Each non-D004 element adds {taskId, taskType} to the
	 * confirmation list and overwrites host, so the last such element decides whether a
	 * confirmation is posted. replaceMQTT returns at once, skipping downloads and confirmation.
	 */
	@Override
	public void messageArrived(String strTopic, MqttMessage mqttMessage) throws Exception {
		// The outer catch is empty, so nothing this method throws reaches the client library.
		try {
			// Decoded with the platform default charset.
			final String msg = new String(mqttMessage.getPayload());
			LogTools.saveLog("mqtt_push", "service ：callback messageArrived strTopic=" + strTopic);
			LogTools.saveLog("mqtt_push", "service ：callback messageArrived msg=" + msg);
			if (!strTopic.equals(topic)) {
				LogTools.saveLog("mqtt_push", "service ：callback messageArrived topic is no == !!!");
				return;
			}
			if (msg.length() != 0) {
				try {
					String host = "";
					String startImg = "";
					String popImg = "";
					JSONArray confirmList = new JSONArray();
					// A payload that is not a JSON array throws here and is only logged by the
					// inner catch.
					JSONArray array = new JSONArray(msg);
					String event = "";
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						if (jsonObject.has("event")) {
							event = jsonObject.getString("event");
						}
						LogTools.saveLog("mqtt_push", "service ：callback messageArrived event=" + event);
						// Switches broker: the new ip and port are stored, then stop(1)
						// disconnects and start() reconnects with the same token and client id.
						if (event.equals("replaceMQTT")) {
							String ip = jsonObject.getString("ip");
							int port = jsonObject.getInt("port");
							mqtt_server = ip;
							mqtt_server_port = port;
							// the old connection closes first, then the service starts again
							stop(1);
							return;
						} else if (event.equals("D004")) {
							if (jsonObject.has("payload")) {
								JSONArray payloadArray = jsonObject.getJSONArray("payload");
								for (int j = 0; j < payloadArray.length(); j++) {
									JSONObject payloadObject = payloadArray.getJSONObject(j);
									MqttPushInfo info = new MqttPushInfo();
									// optString yields "" when a key is missing, so a task is
									// still queued with empty fields.
									String uid = payloadObject.optString("uid");
									info.setUid(uid);
									String expirationTime = payloadObject.optString("expirationTime");
									info.setExpirationTime(expirationTime);
									Injection.provideTasksManager().addMqttPushTask(info);
								}
							}
						} else if (event.equals("startUp")) {
							// 开机启动图片
							startImg = jsonObject.optString("resourceLink");
							String startUrl = jsonObject.optString("jumpLink");
							String startDisplayTime = jsonObject.optString("displayPeriod");
							// Values are saved under fixed keys, so each new startUp event
							// replaces the previous one.
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this, "mqtt_push_start_img",
									startImg);
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this, "mqtt_push_start_link",
									startUrl);
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this,
									"mqtt_push_start_img_display_time", startDisplayTime);
						} else if (event.equals("popUp")) {
							// 跳出弹窗图片
							popImg = jsonObject.optString("resourceLink");
							String popUrl = jsonObject.optString("jumpLink");
							String popDisplayTime = jsonObject.optString("displayPeriod");
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this, "mqtt_push_pop_img",
									popImg);
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this, "mqtt_push_pop_link",
									popUrl);
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this,
									"mqtt_push_pop_img_display_time", popDisplayTime);
						} else if (event.equals("picturePromotion")) {
							// 首页图片
							String picLink = jsonObject.optString("resourceLink");
							String picDisplayTime = jsonObject.optString("displayPeriod");
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this, "mqtt_push_index_link",
									picLink);
							MySharedPreferenceUtil.saveMqttPushInformation(MqttService.this,
									"mqtt_push_index_img_display_time", picDisplayTime);
						}

						if (!event.equals("D004")) {
							// 获取主机
							host = jsonObject.optString("host");

							JSONObject confirmObject = new JSONObject();
							confirmObject.put("taskId", jsonObject.opt("taskId"));
							confirmObject.put("taskType", jsonObject.opt("taskType"));
							confirmList.put(confirmObject);
						}
					}

					// 下载广告图片
					downloadPushImg(startImg, popImg);

					// 拼成发送地址
					if (!host.equals("")) {// 主机不为空才做返回
						String urlString = "http://" + host + "/confirm";

						JSONObject jsonObject = new JSONObject();
						jsonObject.put("userId", mqtt_client);
						jsonObject.put("confirmList", confirmList);
						long date = System.currentTimeMillis();
						jsonObject.put("date", date);
						String ran = "6";
						jsonObject.put("ran", ran);
						// Signature input is CONFIRM_GUID, then the millisecond time, then "6";
						// with time 1000 the hashed string ends in "10006".
						String encryp = EncryptionUtils.MD5(CONFIRM_GUID + date + ran);
						jsonObject.put("encryp", encryp);

						String nSendString = jsonObject.toString();

						// The reply is only logged; a failed confirmation is not retried.
						OkHttpHelper.getInstance().post(urlString, nSendString, new BaseCallback() {

							@Override
							public void onFailure(Request request, Exception e) {
								LogTools.saveLog("mqtt_push",
										"service ：callback messageArrived send ask to server error !!!!!!");
							}

							@Override
							public void onResponse(int code, String json) {
								LogTools.saveLog("mqtt_push", "service ：callback messageArrived send ask to server code="
										+ code + "json=" + json);

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogTools.saveLog("mqtt_push", "service ：callback messageArrived json error!!!!!!");
				}
			}
			// The timestamp is only used for the log line below.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss   ");
			String date = format.format(new Date(System.currentTimeMillis()));
			final String message = "Local: " + date + " Msg: " + msg;
			LogTools.api("MqttService" + "message" + message);

		} catch (Exception e) {
		}

	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {

	}

	/**
	 * Thrown by sendKeepAlive when not connected, so keepAlive can tell that case apart from
	 * library errors and try to reconnect.
	 */
	private class MqttConnectivityException extends Exception {

		private static final long serialVersionUID = -6280490764835372262L;

	}

	/**
	 * Runs on a shared pool so file deletion and downloads stay off the callback thread. Each
	 * image file has a fixed name, and the old file is deleted first so the new download replaces
	 * it; the download callbacks do nothing.
	 */
	private void downloadPushImg(final String startImg, final String popImg) {
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {

			@Override
			public void run() {

				// Only values starting with "http" (which also covers "https") are downloaded; an
				// empty string is skipped.
				if (startImg.startsWith("http")) {// 开机启动图片
					String filename = Environment.getExternalStorageDirectory().getPath() + "/RCC Viewer/push/"
							+ "advertisement.jpg";
					File file = new File(filename);
					if (file.exists()) {
						file.delete();
					}
					HttpUtils util = new HttpUtils();
					util.download(startImg, filename, true, false, new RequestCallBack<File>() {

						@Override
						public void onFailure(HttpException error, String errorMsg) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
						}
					});
				}

				if (popImg.startsWith("http")) {// 提示图片
					String filename = Environment.getExternalStorageDirectory().getPath() + "/RCC Viewer/push/"
							+ "advertisement_pop.jpg";
					File file = new File(filename);
					if (file.exists()) {
						file.delete();
					}
					HttpUtils util = new HttpUtils();
					util.download(popImg, filename, true, false, new RequestCallBack<File>() {

						@Override
						public void onFailure(HttpException error, String errorMsg) {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
						}
					});
				}
			}
		});
	}

	/**
	 * Registered in start() and unregistered in stop(); it reconnects only after a lost or failed
	 * connection and once a network is active again.
	 */
	private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogTools.saveLog("mqtt_push", "service ：broadcast receive Connectivity Changed...mbLostConnect="
					+ mbLostConnect);
			if (mbLostConnect && isNetworkAvailable()) {
				// 断网待连接
				reconnectIfNecessary();
			}
		}
	};

	/**
	 * Both conditions are needed: mStarted shows the service should be running, and a null client
	 * shows no connection attempt holds one.
	 */
	private synchronized void reconnectIfNecessary() {
		LogTools.saveLog("mqtt_push", "service ：reconnect");
		if (mStarted && mClient == null) {
			connect();
		}
	}

	/**
	 * A second call while started does nothing. Any leftover keep-alive alarm is cancelled before
	 * connecting, and the receiver is registered so later network changes can trigger reconnects.
	 */
	private synchronized void start() {
		if (mStarted) {
			return;
		}

		LogTools.saveLog("mqtt_push", "service ：start");
		if (hasScheduledKeepAlives()) {
			stopKeepAlives();
		}
		connect();
		registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * The client is built on the caller's thread, and the blocking connect and subscribe run on
	 * mConnHandler. For token "abc" the topic becomes "$SYS/abc" and the password is the MD5 of
	 * GUID followed by "abc". On any failure mStarted stays true and the client is nulled, so a
	 * connectivity broadcast or a RECONNECT command retries.
	 */
	private synchronized void connect() {

		final String url = String.format(Locale.US, MQTT_URL_FORMAT, mqtt_server, mqtt_server_port);
		LogTools.saveLog("mqtt_push", "service ：connect server url=" + url);
		try {
			if (mDataStore != null) {
				mClient = new MqttClient(url, mqtt_client, mDataStore);
			} else {
				mClient = new MqttClient(url, mqtt_client, mMemStore);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
		mConnHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					topic = "$SYS/" + mqtt_token;
					final String password = EncryptionUtils.MD5(GUID + mqtt_token);
					// set auth and connect
					mOpts.setUserName(mqtt_token);
					mOpts.setPassword(password.toCharArray());
					// 最大连接时间为10s
					mOpts.setConnectionTimeout(10);
					// Keep Alive时间为40s
					mOpts.setKeepAliveInterval(40);
					// 断线后发送will遗言

					mOpts.setWill(topic, MQTT_WILL_WORD_MESSAGE, MQTT_WILL_WORD_QOS, false);

					mClient.connect(mOpts);
					// setup topic
					mClient.subscribe(topic, MQTT_QOS_0);
					// The callback is registered after subscribing, so connectionLost and
					// messageArrived reach this service only from this point on.
					mClient.setCallback(MqttService.this);
					mStarted = true; // Service is now connected
					mbLostConnect = false;
					LogTools.saveLog("mqtt_push", "service ：connect success mStarted=" + mStarted + ", 重新连接mbLostConnect="
							+ mbLostConnect);
					// start keep alive alarm
					startKeepAlives();

				} catch (Exception e) {
					mStarted = true;
					mbLostConnect = true;
					// Null itself
					mClient = null;
					LogTools.saveLog("mqtt_push", "service ：connect fail!!!!!! mStarted=" + mStarted + ", 重新连接mbLostConnect="
							+ mbLostConnect);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The current client is captured before posting, so the disconnect acts on that client even if
	 * mClient changes meanwhile. Because the clean-up runs later on the handler thread, the log at
	 * the end can still show mStarted true. With no client, state is cleared at once.
	 */
	private synchronized void stop(final int flags) {
		if (!mStarted) {
			return;
		}
		if (mClient != null) {
			nStopFlags = flags;
			final MqttClient client = mClient;
			mConnHandler.post(new Runnable() {

				@Override
				public void run() {
					try {
						client.disconnect();
					} catch (MqttException e) {
						e.printStackTrace();
					}
					// Null itself
					mClient = null;
					mStarted = false;

					stopKeepAlives();
					unregisterReceiver(mConnectivityReceiver);

					// The restart reads mqtt_server and mqtt_server_port at call time, which is
					// how a replaceMQTT target takes effect.
					if (1 == nStopFlags) {
						// 重新启动服务, on the server and port it has now, with the same token
						nStopFlags = 0;
						start();
					}
				}
			});
		} else {
			mStarted = false;
			stopKeepAlives();
			this.unregisterReceiver(mConnectivityReceiver);
		}
		LogTools.saveLog("mqtt_push", "service ：stop mStarted=" + mStarted);
	}

	private synchronized MqttDeliveryToken sendKeepAlive() throws MqttConnectivityException, MqttPersistenceException,
			MqttException {
		// Converting a disconnected state into MqttConnectivityException lets keepAlive respond by
		// reconnecting.
		if (!isConnected()) {
			throw new MqttConnectivityException();
		}
		if (mKeepAliveTopic == null) {
			mKeepAliveTopic = mClient.getTopic(String.format(Locale.US, MQTT_KEEP_ALIVE_TOPIC_FORAMT, mqtt_client));
		}
		MqttMessage message = new MqttMessage(MQTT_KEEP_ALIVE_MESSAGE);
		message.setQos(MQTT_KEEP_ALIVE_QOS);
		// Publishes one byte at QoS 0, so no delivery acknowledgement is awaited.
		return mKeepAliveTopic.publish(message);
	}

	/**
	 * Does nothing unless connected. Persistence and other library errors are only printed; only
	 * the connectivity case asks for a reconnect.
	 */
	private synchronized void keepAlive() {
		if (isConnected()) {
			try {
				nStopException = 0;
				sendKeepAlive();
			} catch (MqttConnectivityException ex) {
				ex.printStackTrace();
				reconnectIfNecessary();
			} catch (MqttPersistenceException ex) {
				ex.printStackTrace();
			} catch (MqttException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Posts device id and model to the init endpoint. A transport failure calls this method again
	 * straight away; a non-200 reply ends the chain with no retry. On success, ip, port and token
	 * are stored and the client id is chosen: with no saved userid and ANDROID_ID "abc" it becomes
	 * "ad_abc".
	 */
	private void getMqttToken() {
		String TParams = ParamsForm.MqttInit(LoginData.getDeviceUUID(MqttService.this), "vstc.HTDFD.client",
				LoginData.getDeviceModel(MqttService.this));
		LogTools.saveLog("mqtt_push", "service ：get mqtt token param=" + TParams);
		OkHttpHelper.getInstance().post(HttpConstants.MQTT_INIT, TParams, new BaseCallback() {

			@Override
			public void onFailure(Request request, Exception e) {
				getMqttToken();
			}

			@Override
			public void onResponse(int code, String json) {
				if (code == 200) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						mqtt_server = jsonObject.getString("ip");
						mqtt_server_port = jsonObject.getInt("port");
						mqtt_token = jsonObject.getString("token");
						mqtt_client = MySharedPreferenceUtil.getString(MqttService.this, "userid", "");
						if (mqtt_client.equals("")) {
							mqtt_client = String.format(DEVICE_ID_FORMAT,
									Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
						}
						LogTools.saveLog("mqtt_push", "service ：get mqtt token mqtt_server=" + mqtt_server
								+ ", mqtt_server_port=" + mqtt_server_port
								+ ", mqtt_client=" + mqtt_client);
						pushMqttToken();
					} catch (Exception e) {
						e.printStackTrace();
						LogTools.saveLog("mqtt_push", "service ：get mqtt token fail!!! e=" + e.toString());
					}
				}
			}
		});
	}

	/**
	 * Registers the token and client id against the login auth key. Any failure or non-200 reply
	 * calls this method again; only a 200 reply goes on to start().
	 */
	private void pushMqttToken() {
		String tParams = ParamsForm.setPushMQTTTokenParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, mqtt_client, "OEM",
				mqtt_token);
		LogTools.saveLog("mqtt_push", "service ：push mqtt token");
		OkHttpHelper.getInstance().post("https://api.vendor.example/push/token", tParams, new BaseCallback() {
			@Override
			public void onFailure(Request request, Exception e) {
				LogTools.api("MqttService" + "mqtt_push_token fail");
				pushMqttToken();
			}

			@Override
			public void onResponse(int code, String str) {
				if (code == 200) {
					LogTools.saveLog("mqtt_push", "service ：push mqtt token success");
					start();
				} else {
					LogTools.saveLog("mqtt_push", "service ：push mqtt token fail!!!!!");
					pushMqttToken();
				}
			}
		});
	}

	/**
	 * Returns false when there is no active network, without calling isConnected on a null info.
	 */
	private boolean isNetworkAvailable() {
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		if (info == null) {
			return false;
		}
		return info.isConnected();
	}

	/**
	 * keep alive
	 */

	private void startKeepAlives() {
		// Arms a single wake-up alarm 30 s ahead (exact on API 19 and later) that delivers
		// ACTION_KEEPALIVE to this service; request code 2 must match stopKeepAlives for cancel to
		// find it.
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
		if (Build.VERSION.SDK_INT >= 19) {
			mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MQTT_KEEP_ALIVE, pi);
		} else {
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + MQTT_KEEP_ALIVE, pi);
		}
	}

	/**
	 * Rebuilds an equal PendingIntent (same class, action and request code 2), so cancel matches
	 * the one set in startKeepAlives.
	 */
	private void stopKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 2, i, 0);
		// 注意：只有前后两次发送的pendingintent的requestcode及intent都相同时才能cancel成功
		mAlarmManager.cancel(pi);
	}

	/**
	 * True only when the service is started, a client exists and the library reports it connected.
	 */
	private boolean isConnected() {
		if (mStarted && mClient != null && !mClient.isConnected()) {
		}

		return (mStarted && mClient != null && mClient.isConnected()) ? true : false;
	}

	/**
	 * With FLAG_NO_CREATE the call returns null instead of creating a PendingIntent when no
	 * matching one exists, so the result answers whether one is already registered.
	 */
	private synchronized boolean hasScheduledKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_NO_CREATE);
		return pi != null;
	}

	/**
	 * Sends ACTION_START to this service from inside it, just as actionStart does from outside.
	 */
	private void ex_start2() {
		Intent i = new Intent(this, MqttService.class);
		i.setAction(ACTION_START);
		startService(i);
	}

	/**
	 * A partial wake lock keeps the CPU running with the screen off; the null check stops a second
	 * acquire if this runs again.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, MqttService.class
							.getName());
			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Clearing the field lets a later acquireWakeLock create a new lock.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Memory-trim notices are ignored.
	 */
	@Override
	public void onTrimMemory(int level) {

	}

}
