/*
 * Holds the metadata of a pushed app update (version, type, date, hash, download URL, English and
 * Chinese messages) and acts on it. isSameVer compares the pushed version with the installed one,
 * and downLoad streams the package on a background thread to update.apk in external storage. When
 * the download finishes, down() hands control to downhandler's thread, which shows a toast and
 * calls update(). update() launches the package installer only if the hash check passes. The
 * isDowning flag is set when downLoad starts and cleared in update(), so callers can poll
 * getisDowning to see whether an update is in progress.
 */
package vstc.HTDFD.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import vstc.HTDFD.activity.user.MAboutEye4Activity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.utilss.LogTools;

public class PushFileMessage {
	private String version;
	private String type;
	private String date;
	private String hash;
	private String Download;
	private String ms_en;
	private String ms_cn;
	private boolean isDowning = false;
	private Context context;
	/**
	 * Static, so every constructor call replaces it and all instances share the latest manager.
	 */
	static private NotificationManager newsMessageMgr;
	static private Notification notification;
	private static final String UPDATE_SAVENAME = "update.apk";
	/**
	 * Byte count from the response's Content-Length, which is -1 when the server sends none.
	 */
	private int fileLength;
	/**
	 * Progress as a percentage from 0 to 100, written by the download thread.
	 */
	private int downlaodLength=0;

	public PushFileMessage(Context context) {
		super();
		this.context = context;
		newsMessageMgr = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean getisDowning() {
		return isDowning;
	}

	public void setisDowning(boolean isDowning) {
		this.isDowning = isDowning;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDownload() {
		return Download;
	}

	public void setDownload(String download) {
		Download = download;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getMs_en() {
		return ms_en;
	}

	public void setMs_en(String ms_en) {
		this.ms_en = ms_en;
	}

	public void setMs_cn(String ms_cn) {
		this.ms_cn = ms_cn;
	}

	public String getMs_cn() {
		return ms_cn;
	}

	/**
	 * Returns null when the package lookup throws NameNotFoundException.
	 */
	public static String getVersionName(Context context) {
		String ret = null;
		PackageManager pm = context.getPackageManager();
		try {   
            ret = pm.getPackageInfo(context.getPackageName(), 0).versionName;   
        } catch (PackageManager.NameNotFoundException e) {   
            e.printStackTrace();   
        }   
		return ret;
	}

	/**
	 * True when the pushed version is not newer than the installed one; for example, pushed "2.1"
	 * against installed "2.0.9" gives 2=2 and then 1>0, so compareVersion returns 1 and this
	 * returns false.
	 */
	public boolean isSameVer() {
		if(compareVersion(version, getVersionName(context)) > 0){
			return false;
		}
		else{
			return true;
		}
	}

	/**
	 * Compares dot-separated parts as numbers from left to right and returns 1, -1 or 0 at the
	 * first difference; a missing part counts as 0, so "1.2" equals "1.2.0".
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long x = versionPart(pa, i);
			long y = versionPart(pb, i);
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long versionPart(String[] parts, int i) {
		if (i >= parts.length) {
			return 0;
		}
		// Keeps only the leading digits of a part, so "3beta" becomes "3" and "rc1" becomes an
		// empty string.
		String digits = parts[i].trim().replaceAll("^(\\d*).*$", "$1");
		// An empty part counts as 0, and so does one longer than 18 digits, which keeps parseLong
		// below the 19-digit limit of a long.
		if (digits.length() == 0 || digits.length() > 18) {
			return 0;
		}
		return Long.parseLong(digits);
	}

	/** 
     * 检查是否使用Wifi上网 
     */  
    public static boolean isWifiConnected(Context context) {  
        ConnectivityManager connectivityManager = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo wifiNetworkInfo = connectivityManager  
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        // Only the Wi-Fi network is checked, so a phone on mobile data alone gets false.
        if (wifiNetworkInfo.isConnected()) {  
            return true;  
        }  
        return false;  
    }  
	
    synchronized public void downLoad(String url) {
    	// Set before the thread starts, so a caller that checks getisDowning right after this call
    	// already sees true.
    	isDowning = true;
		Thread thread = new Thread() {
			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse httpResponse;
				try {
					httpResponse = httpClient.execute(get);
					HttpEntity entity = httpResponse.getEntity();
					long length = entity.getContentLength();
					Log.e("vst", "length" + length);
					fileLength = (int) entity.getContentLength();
					Log.e("vst", "fileLength" + fileLength);
					InputStream is = entity.getContent();

					// Gives up only when there is neither a known length nor a stream.
					if (fileLength <= 0 && is == null) {
						Log.e("vst", "return");
						return;
					} else {
						// The fixed file name means each download overwrites the previous
						// update.apk.
						File file = new File(Environment
								.getExternalStorageDirectory().getPath(),
								UPDATE_SAVENAME);
						Log.e("vst", "fiel pa" + file.getAbsolutePath());
						FileOutputStream fileOutputStream = new FileOutputStream(
								file);
						byte[] buffer = new byte[1024*1024];
						int ch;
						downlaodLength = 0;
						long count = 0;
						while ((ch = is.read(buffer)) != -1) {
							fileOutputStream.write(buffer,0,ch);
							count += ch;
							// For example, 2,500,000 bytes read of 10,000,000 gives 25.
							downlaodLength = (int) (count*100/fileLength);
						}
						fileOutputStream.flush();
						fileOutputStream.close();
						// Runs on the download thread, so the toast and the installer launch are
						// posted to downhandler's thread instead.
						down();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	/**
	 * Bound to the thread that builds this object. what 0 announces a new version and what 1
	 * reports a finished download; both notify under the app_name id, so the second replaces the
	 * first.
	 */
	final Handler downhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted())
				switch (msg.what) {
				case 0:
					notification = new Notification();
					notification.icon = R.drawable.eye4;
					notification.tickerText = "检测到RCC Viewer有新版面，现在为您下载";
					long when = System.currentTimeMillis();
					notification.when = when;
					// Auto-cancel removes the notification once the user taps it.
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_VIBRATE;
					notification.defaults = Notification.DEFAULT_SOUND;
					// Only this last assignment counts, so sound, vibration and lights all apply.
					notification.defaults = Notification.DEFAULT_ALL;
					newsMessageMgr.notify(
							vstc.HTDFD.client.R.string.app_name,
							notification);
					break;
				case 1:
					notification = new Notification();
					notification.icon = R.drawable.eye4;
					notification.tickerText = "RCC Viewer最新版本已经下载完成，请安装！";
					long when_2 = System.currentTimeMillis();
					notification.when = when_2;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_VIBRATE;
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults = Notification.DEFAULT_ALL;
					newsMessageMgr.notify(
							vstc.HTDFD.client.R.string.app_name,
							notification);
					break;
				default:
					break;
				}
			super.handleMessage(msg);
		}
	};

	/**
	 * Queues the toast and install step on downhandler's thread.
	 */
	void down() {
		downhandler.post(new Runnable() {
			public void run() {
				// 下载完成之后调用安装
				Toast.makeText(context,context.getResources().getText(R.string.downloadinstall) , Toast.LENGTH_LONG).show();;
				update();
			}
		});
	}
	
	void update(){
		LogTools.LogWe("--------------------下载完之后安装");
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), UPDATE_SAVENAME);
		// When the downloaded file fails the hash check, the flag is cleared and nothing is
		// installed.
		if (!MAboutEye4Activity.isOfferedPackage(file, hash)) {
			isDowning = false;
			return;
		}
		 // ACTION_VIEW with the APK MIME type opens the system package installer on the file.
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		 intent.setDataAndType(Uri.fromFile(file),
	                "application/vnd.android.package-archive");
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // without this flag android returned a intent error!
		 context.startActivity(intent);
		// Cleared once the installer is launched, without waiting for the installation to finish.
		isDowning = false;
	}
	
}
