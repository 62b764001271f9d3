/*
 * A single shared instance starts each download through xUtils' HttpUtils and passes its progress,
 * success and failure on to the caller's listener.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads a cloud recording to path + name (the callers record it in the database).
 */
public class DownloadUtil {
	/**
	 * Created lazily in get, under the class lock.
	 */
	private static DownloadUtil downloadUtil;

	public static synchronized DownloadUtil get() {
		if (downloadUtil == null) {
			downloadUtil = new DownloadUtil();
		}
		return downloadUtil;
	}

	public void download(String url, String path, String name, final OnDownloadListener listener) {
		// The target is path + name joined as-is, so path needs its own trailing separator. Resume
		// is on and renaming from the response is off.
		new HttpUtils().download(url, path + name, true, false, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Progress is sent as a percent, and only when the total is known: 512 of 2048
				// bytes gives 25.
				if (total > 0) {
					listener.onDownloading((int) (current * 100 / total));
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				listener.onDownloadSuccess();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onDownloadFailed(msg);
			}
		});
	}

	public interface OnDownloadListener {
		void onDownloadSuccess();

		void onDownloading(int progress);

		void onDownloadFailed(String msg);
	}
}
