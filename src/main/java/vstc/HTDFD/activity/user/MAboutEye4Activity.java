/*
 * An about screen that shows the installed version name and a website link chosen by device
 * language, and can offer an app update. When Custom.isAppAutoUpdata is set, checkUpdateFormJson
 * runs on a worker thread, stores the offered version, download URL and hash in fields, and posts
 * message 4 or 5 to getHandler so the UI thread can show or hide the update panel. Tapping the
 * update button runs downLoad, which streams the package to external storage and posts progress
 * codes to downhandler. After the file is written, down() hops back to the UI thread, and update()
 * checks the hash and opens the system installer. The download needs checkUpdateFormJson to have
 * filled downloadurl first.
 */
package vstc.HTDFD.activity.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.Custom;
import vstc.HTDFD.mk.utils.CameraForceUpdateTools;
import vstc.HTDFD.net.WebData;
import vstc.HTDFD.utils.AppUtils;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.LanguageUtil;

public class MAboutEye4Activity extends GlobalActivity implements View.OnClickListener {

	private static final String uriString_ch="http://www.camera-cn.example";
	private static final String uriString_en="http://www.camera-intl.example/";
	private static final String uriString_ru="http://camera-ru.example/";
	private Context mContext;
	private TextView tv_web = null;
	private final static String LOG_TAG = "AboutActivity";
	private TextView tv_version;
	/**
	 * Byte count from the response's Content-Length, set by the download thread and read by
	 * downhandler for the dialog maximum and by the percentage formula; a server that sends no
	 * length gives -1.
	 */
	private int fileLength;
	private Button button_update = null;
	private ProgressDialog vserprogressdialog = null;
	/**
	 * ver, downloadurl and md5 are written by checkUpdateFormJson on its worker thread and read
	 * later on the UI thread by the dialogs, downLoad and update.
	 */
	private String ver = null;
	private String downloadurl = null;
	private String md5 = null;
	private ProgressDialog progressDialog = null;
	private Context context = null;
	private static final String UPDATE_SAVENAME = "update.apk";// 下载后保存的文件名
	private static final String uriUpdate = Custom.apkupdate;//请求路径
	
	private RelativeLayout update_rl;
	private RelativeLayout detail_ll2;
	private TextView detail_info;
	private TextView updatebutton;
	private TextView know;
	private ImageButton show_updateinfo;
	/**
	 * True while the detail panel is visible; show_updateinfo flips it together with the panel and
	 * its icon.
	 */
	private boolean isHideInfo=false;
	
	private LinearLayout oemLayout1;
	private LinearLayout oemLayout3;
	private LinearLayout oemLayout4;
	
	/**
	 * Wires every view, picks the website text by language and, if auto update is enabled, starts
	 * the update check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "AboutActivity onCreate");
		mContext = MAboutEye4Activity.this;
		setContentView(R.layout.about);
		
		context = MAboutEye4Activity.this;
		vserprogressdialog = new ProgressDialog(this);
		vserprogressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		vserprogressdialog.setMessage(getString(R.string.searching_tip));
		oemLayout1 = (LinearLayout) findViewById(R.id.l1);
		oemLayout3 = (LinearLayout) findViewById(R.id.l3);
		oemLayout4 = (LinearLayout) findViewById(R.id.l4);
		if ("OEM".equalsIgnoreCase("vstc")){
			oemLayout1.setVisibility(View.VISIBLE);
			oemLayout3.setVisibility(View.VISIBLE);
			oemLayout4.setVisibility(View.VISIBLE);
		}else{
			oemLayout1.setVisibility(View.GONE);
			oemLayout3.setVisibility(View.GONE);
			oemLayout4.setVisibility(View.GONE);
		}
		
		button_update = (Button) findViewById(R.id.button_update);
		button_update.setOnClickListener(this);

		tv_web = (TextView) findViewById(R.id.tv_web);
		//中文显示中文网址，俄语显示俄语网址，其他显示英文网址
		if (LanguageUtil.isZh(mContext)){
			tv_web.setText(uriString_ch);
		}else if (LanguageUtil.isRueeLanguage()){
			tv_web.setText(uriString_ru);
		}else{
			tv_web.setText(uriString_en);
		}
		
		tv_web.setOnClickListener(this);
		
		RelativeLayout back=(RelativeLayout)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
			}
		});
		tv_version = (TextView) findViewById(R.id.version);
		tv_version.setText(AppUtils.getVersionName(mContext));

		update_rl = (RelativeLayout) findViewById(R.id.update_rl);
		detail_ll2 = (RelativeLayout) findViewById(R.id.detail_ll2);
		detail_info = (TextView) findViewById(R.id.detail_info);
		updatebutton = (TextView) findViewById(R.id.updatebutton);
		updatebutton.setOnClickListener(this);
		know = (TextView) findViewById(R.id.know);
		know.setOnClickListener(this);
		show_updateinfo = (ImageButton) findViewById(R.id.show_updateinfo);
		show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
		show_updateinfo.setOnClickListener(this);

		// The network request runs off the main thread, where Android refuses network calls; the
		// result returns through getHandler because views may only be touched on the UI thread.
		if (Custom.isAppAutoUpdata){
			new Thread(new Runnable() {
				@Override
				public void run() {
					checkUpdateFormJson();
				}
			}).start();
		}
	}
	/**
	 * Shared click handler for the tappable views registered in onCreate; the back row uses its
	 * own listener instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Toggles the release notes panel and switches the icon between its show and hide
		// drawables.
		case R.id.show_updateinfo:
			if (isHideInfo){
				isHideInfo=false;
				detail_ll2.setVisibility(View.GONE);
				show_updateinfo.setBackgroundResource(R.drawable.show_updateinfo);
			}else{
				isHideInfo=true;
				detail_ll2.setVisibility(View.VISIBLE);
				show_updateinfo.setBackgroundResource(R.drawable.hide_updateinfo);
			}
			break;
		
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_web:
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				//中文打开中文网址，俄语打开俄语网址，其他打开英文网址
				String uriString=uriString_en;
				if (LanguageUtil.isZh(mContext)){
					uriString=uriString_ch;
				}else if (LanguageUtil.isRueeLanguage()){
					uriString=uriString_ru;
				}
				Uri content_url = Uri.parse(uriString);
				intent.setData(content_url);
				// If no app can handle the VIEW intent, the exception is caught and the tap does
				// nothing.
				startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case R.id.updatebutton:
			// The download is started only when external storage is mounted, because the package
			// is written there; otherwise the tap has no effect.
			if (isSDCardValid()) {
				try {
					progressDialog = new ProgressDialog(MAboutEye4Activity.this);
					progressDialog.setTitle(getResources().getText(R.string.downloading));
					progressDialog.setMessage(getResources().getText(R.string.downwait));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// downloadurl comes from checkUpdateFormJson; this button sits in update_rl,
					// which is made visible only by message 4 after a successful check.
					downLoad(downloadurl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	private void checkUpdateFormJson() {
		String result = WebData.update(uriUpdate);
		Log.d("api", "版本升级 -- result:" + result);
		// A null response sends no message, so the screen keeps its initial state.
		if (result == null) {
			return;
		}
		String ver = null;
		String downloadurl = null;

		String md5 = null;
		String ms_cn = null;
		String ms_en = null;
		try {
			// optString returns an empty string for absent keys, so every field is non-null after
			// a successful parse.
			JSONObject object = new JSONObject(result);
			String version = object.optString("version");// svn version
			ver = version;
			String date = object.optString("date");// 更新日期
			String type = object.optString("type");// 类型 0更新 1强制更新
			String download = object.optString("Download");// 下载地址

			md5 = object.optString("hash");
			ms_cn = object.optString("ms_cn");
			// Only the Chinese notes go through decodeUnicode; the English notes are used as
			// received.
			ms_cn = StringUtils.decodeUnicode(ms_cn);
			ms_en = object.optString("ms_en");

			downloadurl = download;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.downloadurl = downloadurl;
		// downloadurl stays null only when the JSON failed to parse; a missing "Download" key
		// gives an empty string, which passes this check.
		if (downloadurl == null) {
			return;
		}
		this.ver = ver;
		this.md5 = md5;
		
		/**判断版本信息是否有更新*/
		if (CameraForceUpdateTools.judgeAppVersionUpdate(ver,AppUtils.getVersionName(mContext))){
			Message message = new Message();
			message.what = 4;
			Bundle bundle = new Bundle();
			if(LanguageUtil.isLunarSetting()){
				bundle.putString("tip", ms_cn);
			}else{
				bundle.putString("tip", ms_en);
			}
			message.setData(bundle);
			getHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 5;
			getHandler.sendMessage(message);
		}
	}


	/**
	 * Created during activity construction, so it is bound to the main thread's looper and its
	 * cases may change views.
	 */
	private Handler getHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				vserprogressdialog.dismiss();
				AlertDialog.Builder ng = new AlertDialog.Builder(MAboutEye4Activity.this);
				ng.setTitle(getResources().getText(R.string.update_result));
				ng.setMessage(getResources().getText(R.string.updateversion));
				ng.setPositiveButton(getResources().getText(R.string.str_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog builder = ng.create();
				builder.show();
				break;

			case 1:
				vserprogressdialog.dismiss();
				AlertDialog.Builder dialog = new AlertDialog.Builder(MAboutEye4Activity.this);
				dialog.setTitle(getResources().getText(R.string.update_result));
				if(LanguageUtil.isLunarSetting()){
					// The Chinese form joins label and version with no spaces, the other form puts
					// a space before each version.
					dialog.setMessage(getResources().getText(R.string.updates) + AppUtils.getVersionName(mContext) + ","
							+ getText(R.string.updatess) + ver);
				}else{
					dialog.setMessage(getResources().getText(R.string.updates) + " " + AppUtils.getVersionName(mContext) + ","
						+ getText(R.string.updatess) + " " + ver);
				}
				
				dialog.setPositiveButton(getResources().getText(R.string.str_update), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int i) {
						if (isSDCardValid()) {
							try {
								progressDialog = new ProgressDialog(MAboutEye4Activity.this);
								progressDialog.setTitle(getResources().getText(R.string.downloading));
								progressDialog.setMessage(getResources().getText(R.string.downwait));
								progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								downLoad(downloadurl);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
				dialog.setNegativeButton(getResources().getText(R.string.str_noupdate), null);
				AlertDialog dialogs = dialog.create();
				dialogs.show();
				break;
			// Dismisses the search spinner only if it is showing, so a repeated message does
			// nothing.
			case 3:
				if (vserprogressdialog.isShowing())
					vserprogressdialog.dismiss();
				break;
			// Swaps the check button for the update panel and fills it with the release notes.
			case 4:
				button_update.setVisibility(View.GONE);
				update_rl.setVisibility(View.VISIBLE);
				String tip=msg.getData().getString("tip");
				// The notes hold literal backslash sequences; for example the six characters
				// a\r\nb become "a", a real line break and "b".
				tip=tip.replace("\\r","\r");
				tip=tip.replace("\\n", "\n");
				detail_info.setText(tip);
 				break;
			case 5:
				if (Custom.isAppAutoUpdata){
					button_update.setVisibility(View.GONE);  //将"检测新版本"按钮隐藏  （自动升级时不显示更新按钮）
				}
				else{
					button_update.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 检查手机上是否安装了SDCard，且是否具有读写权限
	 */
	private boolean isSDCardValid() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Wraps a status code in a Message so the download thread can hand progress to downhandler on
	 * the UI thread.
	 */
	private void send(int update) {
		Message message = new Message();
		message.what = update;
		downhandler.sendMessage(message);
	}

	/**
	 * Download progress as a percentage from 0 to 100, written by the download thread and read by
	 * downhandler case 1.
	 */
	private int downlaodLength = 0;

	/**
	 * 下载文件的函数
	 * @param url 请求的路径
	 */
	private void downLoad(final String url) {

		// The dialog is shown on the calling UI thread before the worker starts.
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long bytesContent = entity.getContentLength();

					fileLength = (int) entity.getContentLength();
					InputStream is = entity.getContent();
					// The worker stops here only when the length is not positive and there is also
					// no stream; an unknown length with a stream still proceeds.
					if (fileLength <= 0 && is == null) {
						send(3);
						return;
					}
					
					// Always saved under the same name at the external storage root, replacing any
					// earlier download.
					File file = new File(Environment.getExternalStorageDirectory().getPath(), UPDATE_SAVENAME);
					FileOutputStream fileOutputStream = new FileOutputStream(file);
					byte[] buffer = new byte[1024 * 1024];
					int len = 0;
					 downlaodLength=0;
					
					long total = 0;
					 // Code 0 sets the dialog maximum before the first chunk is written.
					 send(0);
					while ((len = is.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, len);
						total += len;
						// Example: 2,621,440 of 10,485,760 bytes gives 262,144,000 / 10,485,760 =
						// 25 percent; total is a long so the product cannot overflow int.
						downlaodLength = (int) (total * 100 / fileLength);
						 // One progress message is posted per chunk read.
						 send(1);
						if (bytesContent < 0) {

						} else if (bytesContent == 0) {

						} else if (bytesContent > 0) {

						}
					}
					fileOutputStream.flush();
					fileOutputStream.close();
					// Called only after the stream is flushed and closed, so update() hashes the
					// complete file.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}.start();
	}

	/*
	 * 利用Handler在UI线程中更新下载进度
	 */
	Handler downhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:

					// Maximum in whole mebibytes; 10,485,760 bytes gives 10, and anything under 1
					// MiB gives 0.
					progressDialog.setMax((fileLength / 1024 / 1024));
					break;
				case 1:

					// Only the message text carries progress, for example "25%" appended to the
					// downloaded label.
					progressDialog.setMessage("" + getResources().getText(R.string.alreadydown) + downlaodLength + "%");
					progressDialog.show();
					break;
				case 2:
					progressDialog.dismiss();

					Log.d("info", "下载完成");

					break;

				case 3:
					Log.d("info", "下载失败");
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs from the download thread, so the dialog, toast and install intent are posted to
	 * downhandler's UI thread.
	 */
	void down() {
		downhandler.post(new Runnable() {
			@Override
			public void run() {
				progressDialog.cancel();
				Toast.makeText(MAboutEye4Activity.this, getResources().getText(R.string.downloadinstall), Toast.LENGTH_LONG).show();
				update();
			}
		});
	}

	/*
	 * 对于下载的apk进行安装
	 */
	void update() {
		Log.d("MAboutEye4Activity", "------------下载完之后安装");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(Environment.getExternalStorageDirectory().getPath(), UPDATE_SAVENAME);
		
		// An absent or empty file ends the install attempt silently.
		if (!file.exists()|| file.length()<=0) {
			return;
		}
		// The hash is checked only when the offer supplied a non-blank one; a mismatch or
		// unreadable file deletes the package and skips the installer.
		if (md5 != null && md5.trim().length() > 0) {
			String fileHash = fileMd5(file);
			if (fileHash == null || !md5.trim().equalsIgnoreCase(fileHash)) {
				Log.d("MAboutEye4Activity", "apk hash mismatch");
				file.delete();
				return;
			}
		}
		// NEW_TASK lets the installer start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The MIME type makes the system route the file to the package installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/** Whether the file is the package an update offer named: the offer gave no hash, or the file's MD5. */
	public static boolean isOfferedPackage(File file, String hash) {
		// A blank hash accepts any file; if fileMd5 fails it returns null, and
		// equalsIgnoreCase(null) is false, so the file is rejected.
		return hash == null || hash.trim().length() == 0 || hash.trim().equalsIgnoreCase(fileMd5(file));
	}

	/**
	 * Streams the file through MD5 in 8 KiB chunks and returns 32 lowercase hex digits, or null if
	 * opening, reading or the digest lookup throws.
	 */
	private static String fileMd5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					digest.update(buf, 0, n);
				}
			} finally {
				// The finally block closes the stream even when a read throws, before the outer
				// catch turns the failure into null.
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking with 0xff keeps negative bytes positive, so byte -1 becomes "ff" and
				// byte 5 becomes "05".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
