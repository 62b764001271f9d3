/*
 * Downloads a recorded video file through xUtils HttpUtils and, when it completes, records it in
 * the local database. A single lazily created instance is shared, and each download call replaces
 * its HttpUtils and database helper fields. Progress, failure and success are reported to the
 * caller's XDownloadUtils listener.
 */
package vstc.HTDFD.mk.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.XDownloadUtils;

/**
 * 下载文件的HttpUtils
 */

public class HttpDownFile {

    private HttpUtils http;
    private MyDBUtils dbUtils;
    private static HttpDownFile httpDownFile;
    public interface OnDownloadListener {
        void onDownloading(int progress);

        //下载失败
        void onDownloadFailed(String msg);

        //下载完成
        void onDownloadSuccess();
    }

    public static HttpDownFile get() {
        if (httpDownFile == null) httpDownFile = new HttpDownFile();
        return httpDownFile;
    }

    /**
     * @param url      下载路径
     * @param fileName 文件名称
     * @param listener 下载监听
     */
    public void download(Context mContext, String url, final String filePath, final String fileName,
            final XDownloadUtils.OnDownloadListener listener) {
        http = new HttpUtils();
        dbUtils = MyDBUtils.getDbUtils(mContext);

        // The target is the plain concatenation filePath + fileName, so filePath needs its own
        // trailing separator; resuming a partial file is enabled.
        http.download(url, filePath + fileName,
                true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
                false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // Percentage from bytes received: 512 of 2048 gives 512 * 100 / 2048 = 25.
                        listener.onDownloading((int) (current * 100 / total));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The name without ".H264" must be two numbers joined by a dash; for
                        // example, "100-200.H264" gives start 100 and end 200. Other names throw
                        // below, before the row is saved or success is reported.
                        String name = fileName.replace(".H264", "");

                        VideoDbBean videoDbBean = new VideoDbBean();
                        videoDbBean.setFileName(name);
                        videoDbBean.setFilePath(filePath + fileName);
                        videoDbBean.setStartTime(Long.valueOf(name.split("-")[0]));
                        videoDbBean.setEndTime(Long.valueOf(name.split("-")[1]));
                        videoDbBean.setIsdone(true);

                        // The row is saved before the listener hears of success.
                        dbUtils.save(videoDbBean);

                        listener.onDownloadSuccess();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        listener.onDownloadFailed(msg);
                    }
                });
    }
}
