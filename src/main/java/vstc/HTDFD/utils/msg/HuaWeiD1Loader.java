/*
 * Resolves picture URLs for D1 messages and records them in the D1MemoryCache table. load walks a
 * message list on a worker thread and skips ids that already have a stored value. For each
 * remaining id it asks getD1Link for a URL, stores the returned URL under the id, and broadcasts
 * ADAPTER_RECIVER_ACTION with the caller's type so the list can refresh. No file is downloaded
 * here; the stored value is the URL itself.
 */
package vstc.HTDFD.utils.msg;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.adapter.RecentlyLogAdapter;
import vstc.HTDFD.bean.reqeust.D1PicBean;
import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.ThreadUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;

public class HuaWeiD1Loader {
    private static HuaWeiD1Loader instance;
    private static Context mContext;
    private static D1MemoryCache cache;
    private static MyDBUtils myDBUtils;

    /**
     * The first call fixes the context, cache and database handle; later calls return the same
     * instance and ignore their context argument.
     */
    public static HuaWeiD1Loader L(Context context) {
        if (instance == null) {
            synchronized (HuaWeiD1Loader.class) {
                if (instance == null) {
                    instance = new HuaWeiD1Loader();
                    mContext = context;
                    cache = D1MemoryCache.getInstance();
                    myDBUtils = MyDBUtils.getDbUtils(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the loop runs on a thread taken from ThreadUtils.
     */
    public void load(List<MsgCenterDeatilsBean> beanList, final int type) {

        ThreadUtils.getIns().runThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < beanList.size(); i++) {
                    final MsgCenterDeatilsBean bean = beanList.get(i);
                    // The lookup uses the id without the Db1Pic prefix, the same form that
                    // addBitmapToMemoryCache stores. An empty result means the id has no row yet.
                    if (cache.getPic(myDBUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, "")).equals("")) {
                        // Requests are started one after another without waiting for replies, so
                        // several may be in flight at once.
                        getD1Link(mContext, bean, new RxCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                cache.addBitmapToMemoryCache(myDBUtils, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), s);
                                // Each stored picture sends a refresh broadcast, whichever item
                                // it is and in whatever order the replies come.
                                mContext.sendBroadcast(new Intent().setAction(MsgCenterFragment.ADAPTER_RECIVER_ACTION).putExtra("type",type));
                            }

                            // A failure leaves the id without a row, so the next load call
                            // requests it again.
                            @Override
                            public void onFailed(int errorCode, String errorMsg) {

                            }
                        });
                    }
                }
            }
        });


    }

    public void getD1Link(Context context, MsgCenterDeatilsBean bean, RxCallBack<String> listenner) {

        LogTools.print("MsgDb1PicRunnable:" + bean.toString());
        if ((bean.getTfcard().startsWith(RecentlyLogAdapter.Db1Pic) && !bean.getTfcard().endsWith("***0")) || !bean.getTfcard().equals("") || !bean.getTfcard().equals("0")) {
            String userid = MySharedPreferenceUtil.getString(context, "userid", "");

            /**
             * 获取下载连接
             */
            D1PicBean d1PicBean = new D1PicBean(userid, bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            LogTools.print("下载参数：" + bean.getTfcard().replace(RecentlyLogAdapter.Db1Pic, ""));
            // The reply arrives in onFinish or onError below; the JSON body is the Gson form of
            // D1PicBean.
            RxHelper.runPost("https://api.vendor.example/push/D1/imgurl", new Gson().toJson(d1PicBean), new HttpCallBack() {

                @Override
                public void onFinish(JsonBean bean) {
                    LogTools.print("code:" + bean.getCode() + ",  msg:" + bean.getJson());
                    try {
                        JSONObject json = new JSONObject(bean.getJson());
                        // getString throws when "url" is missing, which leads to the catch block
                        // and a failure.
                        if (json.getString("url") != null) {
                            final String url = json.getString("url");
                            listenner.onSuccess(url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listenner.onFailed(0, null);

                    }
                }

                @Override
                public void onError(JsonBean bean) {
                    LogTools.print("code:" + bean.getCode() + ",  msg:" + bean.getJson());
                    // A null message is passed on error; load's listener ignores failures anyway.
                    listenner.onFailed(0, null);
                }
            });
        }
    }
}
