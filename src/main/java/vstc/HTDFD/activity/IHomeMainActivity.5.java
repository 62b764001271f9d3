package vstc.HTDFD.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

import vstc.HTDFD.BaseActivity;
import vstc.HTDFD.bean.CameraParamsBean;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.db.ACTOneByOneDB;
import vstc.HTDFD.db.LoginTokenDB;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.utils.ThreadPoolExecutorFactory;
import vstc.HTDFD.net.common.NewApi;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.service.DoorBellCallBackInterface;
import vstc.HTDFD.service.NVSCameraListInterface;
import vstc.HTDFD.service.SensorListActivityAllDataInterface;
import vstc.HTDFD.service.UpdateInterface;
import vstc.HTDFD.service.ZigbeeInterface;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utilss.AlarmStartSharedPreferenceUtil;
import vstc.HTDFD.utilss.DatabaseUtil;
import vstc.HTDFD.utilss.LoadRemoteLib;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;

/**
 * 首页和topmenu承载的页面
 *
 */
@SuppressLint({ "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends BaseActivity implements View.OnClickListener,
			DoorBellCallBackInterface, AdapterView.OnItemClickListener,
			SensorListActivityAllDataInterface, NVSCameraListInterface,
			UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener {

	public static RefreshDeviceInterface mRefreshDevice = null;
	private DatabaseUtil dbUtil;
	private Context mContext;
	
	public static boolean isNeed = false;

	private boolean isAddNewCamera;//是否有新增加的camera
	private boolean isGetPartDate;
	private boolean getWebDataSucess;
	private boolean personContain = false;

	private Handler upDateDataHandler;

	private Set<String> tags;
	private Set dbCameraUID;

	private void showCamera() {
		if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null
				&& !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
			try {
				ComparativeData();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (isGetPartDate) {
			try {
				getPartDate();   //vst RZIArray数据库
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		getFirstUid();

	}

	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	private void getFirstUid() {
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllCameras();
		boolean isInDb = false;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String mm = cursor.getString(2);
				if (mm.toLowerCase().contains("vst")) {
					isInDb = true;
					MySharedPreferenceUtil.putBoolean(mContext,
							Custom.firstUID, true);
					break;
				}
			}
		}
		cursor.close();
		if (!isInDb) {
			MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID,
					false);
		}

	}

	public void getPartDate() {
		int listsize = LocalCameraData.listItems.size();
		for (int i = 0; i < listsize; i++) {
			Map<String, Object> m = LocalCameraData.listItems.get(i);
			final String did = (String) m.get("cameraid");
			final String camera_name = (String) m.get("camera_name");
			final String camera_pwd = (String) m.get("camera_pwd");
			final  String camera_sysver =  getSystemVer(did);

			if (SystemVer.isSupportRzi(did,camera_sysver)|| SystemVer.isSupportRzi_zigbee(did, camera_sysver)) {


				new Thread(new Runnable() {
					@Override
					public void run() {
						// Runs on a new thread per matching camera, one thread each. The handler
						// message on success lets the UI refresh once the records are rewritten.
						String ResultSet = NewApi.partShow2New(did);// 读取数据
						if (ResultSet != null) {
							try {
								JSONObject obj = new JSONObject(ResultSet);
								int ret = obj.optInt("ret");
								int errcode = obj.optInt("errcode");
								if (ret == 1 && errcode == 0) {

									JSONArray jsonArray = obj
											.getJSONArray("list");
									int size = jsonArray.length();
									Log.e("vst", "size" + size);
									// Stored records for this camera are always wiped before any
									// reply list is written. An empty list just clears them, so
									// the local table mirrors the server.
									if (size != 0) {
										dbUtil.open();
										removeLocalRziDeviceData(did);
										for (int i = 0; i < size; i++) {
											JSONObject jobj = jsonArray
													.getJSONObject(i);
											String name = jobj.optString("name");
											String type = jobj.optString("type");
											String uuid = jobj.optString("uid");
											String mac = jobj.optString("mac");
											String mum = jobj.optString("mum");
											String libid = jobj.optString("libid");

											// An entry with mum "-1" and a usable libid is stored
											// as kind "m" and fetched by libid. An entry with
											// libid "-1" and a usable mum is stored as kind "p"
											// and fetched by mum. Any other pairing is skipped.
											if (mum.equals("-1")
													&& !libid.equals("null")
													&& !libid.equals("-1")) {
												String[] data = {uuid, name,
														type, "null", "m"};
												dbUtil.insertRZIData(data);
												// The second-last colon-separated part of the name
												// is passed on. A name with no colon gives a
												// one-element array, so index -1 throws, and the
												// outer catch ends the whole loop for this camera.
												String[] array = name
														.split(":");
												LoadRemoteLib.downLibMy(uuid,
														type,
														array[array.length - 2],
														libid);
											} else if (libid.equals("-1")
													&& !mum.equals("-1")
													&& !mum.equals("null")) {
												String[] data = {uuid, name,
														type, "null", "p"};
												dbUtil.insertRZIData(data);
												String[] array = name
														.split(":");
												LoadRemoteLib.downLib(uuid,
														type,
														array[array.length - 2],
														mum);
											}

										}
										dbUtil.close();
									} else if (size == 0) {
										removeLocalRziDeviceData(did);
									}
									upDateDataHandler.sendEmptyMessage(1);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}).start();
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void ComparativeData() {
		// Works by elimination. Each server camera found in dbCameraUID is removed from it.
		// Whatever is left afterwards is known locally but not on the server, and each leftover is
		// posted as message 5.
		int listsize = LocalCameraData.listItems.size();
		
		int serverlistsize = LocalCameraData.serviceData.size();
		tags.clear();
		if (serverlistsize > 0) {
			// The server list is walked from the end, so the add and update messages queue in
			// reverse list order.
			for (int i = serverlistsize - 1; i >= 0; i--) {
				Map<String, Object> m = LocalCameraData.serviceData.get(i);
				final String did = (String) m.get("cameraid");
				final String camera_name = (String) m.get("camera_name");
				final String camera_pwd = (String) m.get("camera_pwd");
				final String camera_push = (String) m.get("camera_push");
				
				tags.add(did);

					// The camera is already local. Name and password are only rewritten when one
					// of them differs, and a null local value skips the update entirely.
					if (dbCameraUID.contains(did)) {
						dbCameraUID.remove(did);
						CameraParamsBean camera = LocalCameraData
								.getCameraParams(did);
						String name = camera.getName();// 增加此条件,防止空指针退出
						String pwd = camera.getPwd();// 增加此条件,防止空指针退出
						if (name != null && pwd != null
								&& (!name.equals(camera_name) || !pwd
										.equals(camera_pwd))) {
							LogTools
							.saveLog(
					                "camera_add",
					                "home ：ComparativeData LocalCameraData updateCameraInfo name="
					                        + camera_name
					                        + ", uid="
					                        + did);
							LocalCameraData.updateCameraInfo(did, camera_name,camera_pwd);
							LocalCameraData.UpdateCameraInfoFromNet(did,
									camera_name, camera_pwd);
							Message message = upDateDataHandler.obtainMessage();
							message.what = 3;
							Bundle b = new Bundle();
							b.putString("cameraid", did);
							b.putString("camera_name", camera_name);
							b.putString("camera_pwd", camera_pwd);
							b.putString("camera_push1", camera_push);
							b.putString("camera_push2", camera_push);
							b.putString("door_push", "-1");
							message.setData(b);
							message.sendToTarget();
							upDateDataHandler.sendEmptyMessage(1);
						}
					} else {
						LogTools
						.saveLog(
					                "camera_add",
					                "home ：ComparativeData LocalCameraData AddCamera name="
					                        + camera_name
					                        + ", uid="
					                        + did);
						// 把远程账号上的数据同步到本地
						LocalCameraData.AddCamera(camera_name, did,
								"admin", camera_pwd, "0", "0");
							
						loginDB.open();
						loginDB.insertNoInspectDid(did, 0);
						loginDB.close();
						if (isNeed) {
							actDB.open();
							actDB.saveChangeClientCheck(did, 0);
							actDB.close();
						}

						Message message = upDateDataHandler
								.obtainMessage();
						message.what = 4;
						Bundle b = new Bundle();
						b.putString("cameraid", did);
						b.putString("camera_name", camera_name);
						b.putString("camera_pwd", camera_pwd);
						b.putString("camera_push1", camera_push);
						b.putString("camera_push2", camera_push);
						b.putString("door_push", "-1");
						message.setData(b);
						message.sendToTarget();
						upDateDataHandler.sendEmptyMessage(1);

					}

			}

		}

		int dbCameraSize = dbCameraUID.size();
		if (dbCameraSize != 0) {
			Iterator iter = dbCameraUID.iterator();
			while (iter.hasNext()) {
				String str = (String) iter.next();
				Message message = upDateDataHandler.obtainMessage();
				message.obj = str;
				message.what = 5;
				message.sendToTarget();
			}
		}
		// Message 0 always goes last, after every add, update and removal message from this pass.
		upDateDataHandler.sendEmptyMessage(0);

	}

	private LoginTokenDB loginDB;
	private ACTOneByOneDB actDB;

	private void saveLoginType(String type) {
		Context context = this.mContext;
		context.getSharedPreferences("login_type", 0).edit()
				.putString("login_type", type).commit();
		context.getSharedPreferences("sinaInfo", 0).edit().clear().commit();
		context.getSharedPreferences("qq_username", 0).edit().clear().commit();
		context.getSharedPreferences("userinfo", 0).edit()
				.putString("userpwd", "").commit();
	}

	public void setPPPPMsgNotifyData(String did, int type, int param) {
		LogTools.saveLog("camera_add", "home ：setPPPPMsgNotifyData did="
				+ did + ", type=" + type + ", param=" + param);
		// Any uid in personUidLists has its status parameter replaced by 20, whatever the camera
		// reported. The scan does not stop at the first match, but the result is the same.
		int i = 0;
		personContain = false;
		if (FinalConstants.personUidLists != null
				&& FinalConstants.personUidLists.size() > 0) {
			for (; i < FinalConstants.personUidLists.size(); i++) {
				if (FinalConstants.personUidLists.get(i).equals(did)) {
					personContain = true;
				}
			}
			if (personContain) {
				param = 20;
			}
		}
		threadNotifyPPPMsg(did, type, param);
	}

	public void setPPPPSnapshotNotify(String did, byte[] data, int len) {
		// Data that cannot be decoded as an image is dropped silently. Decoded bitmaps are handed
		// to saveBmpHandler with the uid in the bundle.
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, len);
		if (bmp == null) {
			return;
		}
		Message msg = saveBmpHandler.obtainMessage();
		msg.obj = bmp;
		Bundle b = new Bundle();
		b.putString("did", did);
		msg.setData(b);
		msg.sendToTarget();
	}

	private void saveBitmapThread(final String did, final Bitmap bmp) {
		new Thread() {
			@Override
			public void run() {
				saveBmpToSDcard(did, bmp);
			}
		}.start();
	}

	private void saveBmpToSDcard(String did, Bitmap bitmap) {
		File div = new File(Environment.getExternalStorageDirectory(),
				"RCC Viewer/epitome");
		if (!div.exists()) {
			div.mkdirs();
		}
		try {
			File file = new File(div, did + ".jpg");
			FileOutputStream fos = new FileOutputStream(file);
			file.getAbsolutePath();
			// The stream is only flushed and closed when compression succeeds. The bitmap is
			// recycled either way, so it must not be used after this call.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
				fos.flush();
				fos.close();
			}
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} catch (Exception e) {
		}
	}

	private void setCameraTimeZoneByPhoneTime(String did) {
		// The raw offset is negated and given in seconds. For example, a zone of UTC+8 yields
		// -28800. Daylight saving is not included.
		int tz = -TimeZone.getDefault().getRawOffset() / 1000;
		NativeCaller.PPPPDatetimeSetting(did,
				(int) (Calendar.getInstance().getTimeInMillis() / 1000L), tz,
				1, "time.windows.com");
	}

	public void upCameraUserList(String did, String pwd, boolean isUpdate) {
		if (isUpdate) {
			NativeCaller.TransferMessage(did,
					"set_update_push_user.cgi?loginuse=admin&loginpas=" + pwd
							+ "&user=admin&pwd=" + pwd, 1);
		}
	}

	private String getSystemVer(String did) {
		// The stored context must be an Activity, or this cast throws. The firmware version
		// defaults to "0" when none is saved for the uid.
		Activity activity = (Activity) mContext;
		return activity.getSharedPreferences("system_firm", 0).getString(did,
				"0");
	}

	private void threadNotifyPPPMsg(final String did, final int msgType,
			final int msgParam) {
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				int index = 0;
				// Type 200 is handled as a snapshot event and only triggers a refresh. Type 0 is
				// treated as a connection status change, and type 1 as the connection mode.
				if (msgType != 200) {
					switch (msgType) {
					case 0: {
						// Parameter 2 is treated as online. Most of this branch sends commands to
						// the camera with the admin user and the stored password.
						if (msgParam == 2) {
							LogTools.saveLog("camera_add",
									"home ：PPPPMsgHandler LocalCameraData addOnlineCamera did="
											+ did);
							LocalCameraData.addOnlineCamera(did);
							Message message = new Message();
							message.obj = did;
							getSensorParamHandler.sendMessage(message);
							// The device is taken off the new-camera list only when isAddNewCamera
							// is set.
							if (isAddNewCamera
									&& LocalCameraData.queryIsNewCamera(did)) {
								LocalCameraData.removeNewAddCamera(did);
							}
							CameraParamsBean camera = LocalCameraData
									.getCameraParams(did);
							camera.getName();
							final String pwd = camera.getPwd();
							upCameraUserList(did, pwd, false);
							dbUtil.open();
							dbUtil.updateCameraStatus(did, "2");
							dbUtil.close();
							actDB.open();
							Cursor changeCheck = actDB.getChangeCheck(did);
							if (changeCheck.getCount() > 0) {
								NativeCaller.TransferMessage(did,
										"set_update_push_user.cgi?loginuse=admin&loginpas="
												+ pwd + "&user=admin&pwd="
												+ pwd, 1);
								actDB.deleteChangeClientCheck(did);
							}
							changeCheck.close();
							actDB.close();
							loginDB.open();
							loginDB.checkSuporrtInfo(did).intValue();
							loginDB.close();
							NativeCaller.TransferMessage(did,
									"get_factory_param.cgi?loginuse=admin&loginpas="
											+ pwd + "&user=admin&pwd=" + pwd,
									1);
							// ipcDateTime allows one get_params request in total. The first camera
							// that comes online afterwards clears the flag.
							if (ipcDateTime) {
								NativeCaller.TransferMessage(did,
										"get_params.cgi?loginuse=admin&loginpas="
												+ pwd + "&user=admin&pwd="
												+ pwd, 1);
								ipcDateTime = false;
							}
							// A pending snapshot request for this uid is sent once, and then the
							// flag is cleared.
							if (MySharedPreferenceUtil.getBoolean(mContext,
									did + "_getsnapshot", false)) {
								NativeCaller.TransferMessage(did,
										"snapshot.cgi?&res=1&loginuse=admin&loginpas="
												+ pwd + "&user=admin&pwd="
												+ pwd, 1);
								MySharedPreferenceUtil.putBoolean(mContext,
										did + "_getsnapshot", false);
							}
							if (SystemVer.isBaByVer(did, getSystemVer(did))) {
								int size = LocalCameraData.listItems.size();
								// One thread is started per camera in the local list. Each one
								// sends the command to this did using that entry's user, then
								// sleeps 20 seconds to no further effect.
								for (int j = 0; j < size; j++) {
									final String camerauser = (String) LocalCameraData.listItems
											.get(j).get("camera_user");
									new Thread(new Runnable() {
										@Override
										public void run() {
											NativeCaller.TransferMessage(did,
													"trans_cmd_string.cgi?cmd=2001&command=0&loginuse="
															+ camerauser
															+ "&loginpas="
															+ pwd, 1);
											try {
												Thread.sleep(20000L);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}).start();
								}
							}
						} else if (msgParam == 6 || msgParam == 7
								|| msgParam == 5 || msgParam == 3) {
							// Parameter 5 is stored as status "5". Parameters 3, 6 and 7 are all
							// stored as "6".
							String status = msgParam == 5 ? "5" : "6";
							dbUtil.open();
							dbUtil.updateCameraStatus(did, status);
							dbUtil.close();
						}
						// For parameter 7, the connection is restarted with the stored password.
						// The break skips the rest of case 0.
						if (msgParam == 7) {
							String cameraPwd = LocalCameraData
									.getCameraPwd(did);
							LogTools.saveLog("camera_add",
									"home-connect-startPPPP ：PPPPMsgHandler did="
											+ did + ", user=admin, pwd="
											+ cameraPwd);
							startPPPP(did, "admin", cameraPwd);
							break;
						}
						if (msgParam == 5 || msgParam == 3 || msgParam == 6
								|| msgParam == 8 || msgParam == 9
								|| msgParam == 10) {
							Log.i("IHomeMainActivity",
									"NativeCaller.StopPPPP:" + did);
						}
						break;
					}
					case 1: {
						LocalCameraData.UpdataCameraType(did, msgParam);
						try {
							saveCameraConnectionMode(did, msgParam);
						} catch (Exception e) {
						}
						break;
					}
					default:
						break;
					}
				} else {
					Log.i("IHomeMainActivity", "SNAPSHOT---------------");
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
				}
				LogTools.saveLog("camera_add",
						"home ：PPPPMsgHandler LocalCameraData upDateCameraStatus and refreshStatus");
				// Ordinary cameras always get their status updated. Low-power cameras and the
				// "DB1" model skip updates for parameters 0 and 1.
				if (!SystemVer.supportLowPower(getSystemVer(did))
						&& !"DB1".equals(MySharedPreferenceUtil.getModel(
								IHomeMainActivity.this, did))) {
					LocalCameraData.upDateCameraStatus(did, msgParam);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
				} else if (msgParam != 0 && msgParam != 1) {
					LocalCameraData.upDateCameraStatus(did, msgParam);
					if (mRefreshDevice != null) {
						mRefreshDevice.refreshStatus(3);
					}
				}
				// 报警启动的设备上线后直接进入播放界面
				for (; index < LocalCameraData.listItems.size(); index++) {
					Map<String, Object> map = LocalCameraData.listItems
							.get(index);
					if (((String) map.get("cameraid"))
							.equalsIgnoreCase(AlarmStartSharedPreferenceUtil
									.getAlarmDID(mContext))
							&& ((Integer) map.get("pppp_status")).intValue() == 2) {
						AlarmStartSharedPreferenceUtil.putAlarmDID(mContext,
								"0");
						goPlayActivity(index, 1);
					}
				}
			}
		});
	}

	public interface RefreshDeviceInterface {
		public void refreshStatus(int status);
	}

	private boolean ipcDateTime;

	private Handler saveBmpHandler;

	private Handler getSensorParamHandler;

	
	public void getSensorParam(final String cameraUid) {

		// The password is sent as both loginpas and pwd. The sensor query is skipped when no
		// firmware version is known ("0").
		String user = LocalCameraData.getCameraParams(cameraUid).getPwd();
		String systemver = MySharedPreferenceUtil.getSystemVer(mContext,
				cameraUid);
		if (!systemver.equals("0")) {
			if (SystemVer.supportSensorCgi(cameraUid, systemver)) {
				NativeCaller.TransferMessage(cameraUid,
						"get_sensorstatus.cgi?loginuse=admin&loginpas=" + user
								+ "&user=admin&pwd=" + user, 1);
			}
		}
		new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// After one second a message is built but never sent, so this thread
							// has no effect beyond the delay.
							Thread.sleep(1000);
							Message msg = new Message();
							msg.obj = cameraUid;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();

	}

	private boolean UpdataCamera2db(String did, String name, String pwd,
			String type, String mac, String mum, String isFirstDevice,
			String getsnapshot) {

		dbUtil.open();
		boolean flag = dbUtil.updateCamera(did, name, pwd, type, mac, mum,
				isFirstDevice, getsnapshot);
		dbUtil.close();
		return flag;
	}
	
	private void addCamera2db(String did,String name,String pwd,String type,String mac,String mum,String isFirstDevice,String getsnapshot){
		dbUtil.open();
		dbUtil.createCamera(did, name, pwd, type, mac, mum, isFirstDevice, getsnapshot,"-1");
		dbUtil.close();
	}
}
