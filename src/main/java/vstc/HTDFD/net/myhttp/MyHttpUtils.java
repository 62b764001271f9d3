/*
 * GET and POST both go through enqueue on one shared OkHttpHelper, with get passing a null body.
 * Each answer is handed to helper.runOnMain before the callback runs. A network failure is logged
 * with its URL and reported as onError, as is any non-2xx status, whose body is read but dropped.
 */
package vstc.HTDFD.net.myhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.utilss.LogTools;

/** Plain GET/POST for the cameras' CGI and the playback server, on okhttp. */
public class MyHttpUtils {
    private static MyHttpUtils instances;

    /**
     * One instance is made on the first call; synchronized, so concurrent first calls share it.
     */
    public static synchronized MyHttpUtils getInstances() {
        if (instances == null) {
            instances = new MyHttpUtils();
        }
        return instances;
    }

    public void get(String url, MyCallback callback) {
        enqueue(url, null, callback);
    }

    public void post(String url, String json, MyCallback callback) {
        enqueue(url, json, callback);
    }

    private void enqueue(String url, String json, final MyCallback callback) {
        final OkHttpHelper helper = OkHttpHelper.getInstance();
        helper.newCall(url, json).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogTools.api("request failed " + call.request().url() + ": " + e);
                helper.runOnMain(new Runnable() {
                    public void run() {
                        callback.onError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status and body are read here, on okhttp's callback thread, because reading the
                // body is blocking I/O; only the finished values are passed on.
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                helper.runOnMain(new Runnable() {
                    public void run() {
                        if (ok) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }
}
