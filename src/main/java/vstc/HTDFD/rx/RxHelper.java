/*
 * Runs a blocking OkHttp call on RxJava's io scheduler and turns both outcomes into a JsonBean. A
 * received answer keeps its real status and body. A failed call becomes NET_ERROR with the
 * exception message. Both paths go through deliver, which posts to OkHttpHelper's main-thread
 * handler and then splits on status 200.
 */
package vstc.HTDFD.rx;

import java.util.concurrent.Callable;

import okhttp3.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import vstc.HTDFD.net.okhttp.OkHttpHelper;
import vstc.HTDFD.utilss.LogTools;

/** Posts JSON to the cloud on an io thread and answers on the main thread. */
public class RxHelper {
    /** The code of the answer when the request got no answer at all. */
    public static final int NET_ERROR = 20000;

    public static void runPost(final String url, final String json, final HttpCallBack callBack) {
        Observable.fromCallable(new Callable<JsonBean>() {
            @Override
            public JsonBean call() throws Exception {
                // Try-with-resources closes the response after its body is read. Because the call
                // is built by OkHttpHelper, the vstc.server redirect applies here too. Any
                // exception thrown here, such as a timeout, reaches the error action below.
                try (Response response = OkHttpHelper.getInstance().newCall(url, json).execute()) {
                    return new JsonBean(response.code(), response.body().string());
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<JsonBean>() {
            @Override
            public void call(JsonBean bean) {
                deliver(bean, callBack);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                LogTools.api("runPost failed " + url + ": " + e);
                // String.valueOf turns a null exception message into the text "null", so the body
                // is never null.
                deliver(new JsonBean(NET_ERROR, String.valueOf(e.getMessage())), callBack);
            }
        });
    }

    private static void deliver(final JsonBean bean, final HttpCallBack callBack) {
        OkHttpHelper.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                // Only exactly 200 counts as success. Example: a 404 goes to onError with code 404
                // and its body, and so does a NET_ERROR answer with code 20000.
                if (bean.getCode() == 200) {
                    callBack.onFinish(bean);
                } else {
                    callBack.onError(bean);
                }
            }
        });
    }
}
