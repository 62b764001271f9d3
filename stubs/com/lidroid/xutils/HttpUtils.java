package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for xUtils 2's HttpUtils (no registry serves it): file downloads on okhttp, with
 * resume, answering on the main thread as xUtils does.
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Downloads {@code url} into {@code target}. With autoResume a partly written file is continued
     * (a complete one fails with "maybe the file has downloaded completely"). autoRename is not kept.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long have = autoResume && file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Call call = CLIENT.newCall(request.build());
        MAIN.post(callBack::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(callBack, new HttpException(0, e.toString()), e.toString());
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try (Response r = response) {
                    if (r.code() == 416) {
                        fail(callBack, new HttpException(416, r.message()), "maybe the file has downloaded completely");
                        return;
                    }
                    if (!r.isSuccessful()) {
                        fail(callBack, new HttpException(r.code(), r.message()), r.message());
                        return;
                    }
                    boolean append = r.code() == 206;
                    long done = append ? have : 0;
                    long total = done + r.body().contentLength();
                    if (file.getParentFile() != null) file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final long current = done;
                            // A progress post follows every chunk written, whereas xUtils 2 limits
                            // onLoading to the callback's rate, which is one second by default.
                            MAIN.post(() -> callBack.onLoading(total, current, false));
                        }
                    } catch (IOException e) {
                        fail(callBack, new HttpException(r.code(), e.toString()), e.toString());
                        return;
                    }
                    final int code = r.code();
                    MAIN.post(() -> callBack.onSuccess(new ResponseInfo<File>(code, file)));
                }
            }
        });
        // The handler returned here only holds the call and offers no cancel, unlike xUtils 2's
        // HttpHandler.
        return new HttpHandler<File>(call);
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e, final String msg) {
        MAIN.post(() -> callBack.onFailure(e, msg));
    }
}
