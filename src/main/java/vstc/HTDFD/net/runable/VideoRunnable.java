/*
 * Downloads one video file from url to path+name with xUtils and, on success, saves a VideoDbBean
 * marked done whose start and end times are parsed from the file name; failures are ignored and
 * nothing is recorded.
 */
package vstc.HTDFD.net.runable;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import vstc.HTDFD.widgets.recordsliderview.bean.VideoDbBean;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class VideoRunnable implements Runnable {
    private String url;
    private String path;
    private String name;
    private MyDBUtils dbUtils;

    /**
     * path and name are concatenated directly, so path needs its trailing separator; dbUtils comes
     * from the caller.
     */
    public VideoRunnable(String url, String path, String name,MyDBUtils dbUtils) {
        this.url = url;
        this.path = path;
        this.name = name;
        this.dbUtils=dbUtils;
    }

    @Override
    public void run() {
        HttpUtils http = new HttpUtils();
        // Asynchronous download with resume on and renaming off, so the file lands exactly at
        // path+name, the path recorded below.
        http.download(url, path+name, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //请求成功
                // file name is "<start>-<end>.H264"
                String s_name=name.replace(".H264","");
                VideoDbBean bean=new VideoDbBean();
                bean.setFileName(s_name);
                bean.setFilePath(path+name);
                // e.g. 100-200.H264 gives s_name 100-200, start 100 and end 200; a name without a
                // dash or with non-numeric parts throws inside this callback and nothing is saved.
                bean.setStartTime(Long.valueOf(s_name.split("-")[0]));
                bean.setEndTime(Long.valueOf(s_name.split("-")[1]));
                bean.setIsdone(true);
                dbUtils.save(bean);

            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
