/*
 * Downloads a file through xUtils HttpUtils to path + name and forwards progress and failure to an
 * OnDownloadListener. On success it saves a VideoDbBean parsed from the name and marked done, then
 * calls onDownloadSuccess. get lazily creates one shared instance without locking.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;

public class XDownloadUtils {

	private MyDBUtils dbUtils;
	private static XDownloadUtils downloadUtil;
	private HttpUtils http;

	public static XDownloadUtils get() {
		if (downloadUtil == null) {
			downloadUtil = new XDownloadUtils();
		}
		return downloadUtil;
	}

	/**
	 * 下载到 path + name，成功后写入数据库
	 */
	public void download(final Context context, String url, final String path, final String name, final OnDownloadListener listener) {
		// Each call replaces the shared http and dbUtils fields, so the most recent caller's
		// context supplies the database.
		http = new HttpUtils();
		dbUtils = MyDBUtils.getDbUtils(context);
		http.download(url, path + name, true,false,new RequestCallBack<File>() { 

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent done; for example, 512 of 2048 bytes gives 25.
				int progress = (int) ((current * 100) / total);
				listener.onDownloading(progress);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Uses the same start-end name parsing as VideoCachingHelper.download; a name in
				// any other shape throws before the listener is told of success.
				String filename = name.replace(".H264", "");
				VideoDbBean bean = new VideoDbBean();
				bean.setFileName(filename);
				bean.setFilePath(path + name);
				bean.setStartTime(Long.valueOf(filename.split("-")[0]));
				bean.setEndTime(Long.valueOf(filename.split("-")[1]));
				bean.setIsdone(true);
				dbUtils.save(bean);
				listener.onDownloadSuccess();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onDownloadFailed(msg);
			}
		});
	}

	public interface OnDownloadListener {
		/**
		 * 下载失败
		 */
		void onDownloadFailed(String msg);

		/**
		 * 下载成功
		 */
		void onDownloadSuccess();

		/**
		 * @param progress
		 *            下载进度
		 */
		void onDownloading(int progress);
	}

}
