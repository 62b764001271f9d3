/*
 * Returns a picture reference for a message record, trying a cache first and otherwise fetching in
 * the background. display looks up D1MemoryCache through MyDBUtils, using the tfcard value with
 * the Db1Pic prefix removed as the key. A hit is delivered on the main thread. A miss runs
 * D1LoaderPicRunnable through ThreadUtils, stores the value it returns in the cache under the same
 * key, then delivers it on the main thread. The context, cache and database helper are static
 * fields set when the singleton is first created.
 */
package vstc.HTDFD.utils.msg;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import java.util.List;

import vstc.HTDFD.adapter.RecentlyLogAdapter;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class D1ImageLoader {

    private static D1ImageLoader ins;
    private static Context mContext;
    private Error error;
    private static MyDBUtils myDBUtils;
    private static D1MemoryCache cache;


    private D1ImageLoader(Context context) {
        mContext = context;
        cache = D1MemoryCache.getInstance();
        myDBUtils = MyDBUtils.getDbUtils(mContext);
    }

    /**
     * Later calls return the first instance and ignore their context argument, so the first
     * context stays in the static field.
     */
    public static D1ImageLoader getInstance(Context context) {
        if (null == ins) {
            synchronized (D1MemoryCache.class) {
                if (null == ins) {
                    mContext = context;
                    ins = new D1ImageLoader(mContext);
                    cache = D1MemoryCache.getInstance();
                    myDBUtils = MyDBUtils.getDbUtils(mContext);
                }
            }
        }
        return ins;
    }

    /**
     * 从网络拿去图片
     */
    private void loadFromNet(final MsgCenterDeatilsBean bean, RxCallBack<String> listenner) {
        // The callbacks below run on whatever thread D1LoaderPicRunnable calls them from.
        ThreadUtils.getIns().runSingleThread(new D1LoaderPicRunnable(mContext, bean, new RxCallBack<String>() {
            @Override
            public void onSuccess(String picPath) {
                // Caches the value before delivering it, under the key display looks up, so the
                // next display for the same record finds it in the cache.
                cache.addBitmapToMemoryCache(myDBUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), picPath);
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listenner.onSuccess(picPath);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failures are forwarded directly on the calling thread; only success is posted to
                // the main thread.
                listenner.onFailed(code, msg);
            }
        }));
    }

    /**
     * A synchronous lookup by file name, unlike display's callback-based lookup.
     */
    public String getPic(String fileName) {
        return cache.getPic(myDBUtils, fileName);
    }

    /**
     * 从缓存或网络获取图片路径，结果通过listenner回调；华为机型不从网络获取
     */
    public void display(final MsgCenterDeatilsBean bean, final ImageView imageView, final RxCallBack<String> listenner) {
        // Empty or "0" tfcard values fail at once without touching the cache.
        if (bean.getTfcard().equals("0") || bean.getTfcard().equals("")) {
            listenner.onFailed(0, "");
            return;
        }
        cache.getFilePathFromMemoryCache(myDBUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(final String picPath) {
                // On a cache miss, only devices where isHuaWei is false fetch from the network.
                if (picPath == null) {
                    if (!isHuaWei()) {
                        loadFromNet(bean, listenner);
                    }
                } else {
                    // Cache hits are posted to the main thread so the listener can update views.
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            listenner.onSuccess(picPath);
                        }
                    });
                }
            }
        });

    }

    /**
     * Case-sensitive substring checks of Build.MODEL against ten model codes, which is why one
     * code is listed in both upper and lower case.
     */
    public static boolean isHuaWei() {
        return Build.MODEL.contains("VKY-AL00") || Build.MODEL.contains("BKL-AL20") || Build.MODEL.contains("TRT-AL00A") || Build.MODEL.contains("BLN-AL10") || Build.MODEL.contains("DLI-AL10") || Build.MODEL.contains("TRT-TL10") || Build.MODEL.contains("duk-al20") || Build.MODEL.contains("DUK-AL20") || Build.MODEL.contains("H60-L12") || Build.MODEL.contains("WAS-AL00");
    }

    private static List<String> list;


    public interface LoadCall {
        void ok();

        void error();
    }


}
