/*
 * Maps a D1 picture id to a stored value by saving each pair as a D1PicDbBean row through the
 * MyDBUtils passed in, so the mapping lives in the database rather than in memory. The singleton
 * itself keeps no state; every read or write goes straight to the database object the caller
 * supplies.
 */
package vstc.HTDFD.utils.msg;

import vstc.HTDFD.adapter.RecentlyLogAdapter;
import vstc.HTDFD.bean.db.D1PicDbBean;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

/**
 * D1 图片路径缓存，保存在数据库中
 */

public class D1MemoryCache {
    private static D1MemoryCache instance;

    private D1MemoryCache() {
    }

    public static D1MemoryCache getInstance() {
        if (instance == null) {
            synchronized (D1MemoryCache.class) {
                if (instance == null)
                    instance = new D1MemoryCache();

            }
        }
        return instance;
    }

    public void addBitmapToMemoryCache(MyDBUtils myDBUtils, String key, String value) {
        // The Db1Pic prefix is stripped from the key before saving, so callers may pass the raw
        // tfcard value.
        myDBUtils.saveOrUpdate(new D1PicDbBean(key.replace(RecentlyLogAdapter.Db1Pic, ""), value));
    }

    public void getFilePathFromMemoryCache(MyDBUtils myDBUtils, String key, RxOnFinishListenner<String> listenner) {
        // Looks up column "Key" with the key exactly as given, with no prefix stripping, so
        // callers must pass the stripped id. A missing row is reported as null.
        D1PicDbBean bean = myDBUtils.findSingleBean(D1PicDbBean.class, "Key", key);
        if (bean == null) {
            listenner.onFinish(null);
        } else {
            listenner.onFinish(bean.getValue());
        }
    }

    public String getPic(MyDBUtils myDBUtils, String key) {
        D1PicDbBean bean = myDBUtils.findSingleBean(D1PicDbBean.class, "Key", key);
        if (bean != null) {
            return bean.getValue();
        }
        // An empty string means no row; HuaWeiD1Loader.load uses it to decide that an id still
        // needs a request.
        return "";
    }

}
