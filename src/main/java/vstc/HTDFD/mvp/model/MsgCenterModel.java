/*
 * Fetches message-center data for the signed-in user. getAbstract posts a summary request and,
 * after MsgCenterHelper.fixAbstract processes the body, hands the raw JSON to the caller. getLog
 * queues a log fetch on MsgThreadManager and, when the fetch reports 200, saves the collected
 * results through a MsgDbHelper created for that call. getLog reads the sizes and lists held in
 * the shared MsgDataIns.L() state, so that state must be filled before the 200 code arrives.
 */
package vstc.HTDFD.mvp.model;

import android.content.Context;

import java.util.List;

import vstc.HTDFD.bean.results.MsgCenterDeatilsBean;
import vstc.HTDFD.data.LoginData;
import vstc.HTDFD.fragment.MsgCenterFragment;
import vstc.HTDFD.mvp.helper.MsgCenterHelper;
import vstc.HTDFD.mvp.helper.MsgDbHelper;
import vstc.HTDFD.mvp.thread.MsgDataHelper;
import vstc.HTDFD.net.okhttp.ParamsForm;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.MySharedPreferenceUtil;
import vstc.HTDFD.utils.msg.MsgDataIns;
import vstc.HTDFD.utils.msg.MsgThreadManager;
import vstc.HTDFD.utilss.LogTools;

public class MsgCenterModel {
    public void getAbstract(Context context, String none, RxCallBack<String> callBack) {
        // With the auth key equal to "-1" the request is skipped and neither callback method is
        // called.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            return;
        }
        RxHelper.runPost("https://api.cloud.example/push/log/summary/show",
                ParamsForm.setAlamDigest(MySharedPreferenceUtil.getString(context, "userid", ""), LoginData.LOGIN_SUCESS_AUTHKEY_NEW, none
                ), new HttpCallBack() {
                    @Override
                    public void onFinish(JsonBean bean) {
                        // A 200 with the literal body "{}" is reported as failure code 0. Every
                        // other code except 401, including other non-200 codes, falls to the else
                        // branch and is processed as a summary.
                        if (bean.getCode() == 200 && bean.getJson().equals("{}"))
                            callBack.onFailed(0, "{}");
                        else if (bean.getCode() == 401)//登陆失效
                            callBack.onFailed(bean.getCode(), bean.getJson());
                        else {
                            MsgCenterHelper.fixAbstract(context, none, bean.getJson(), new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String s) {
                                    // Success is delivered only after fixAbstract finishes, and it
                                    // carries the unprocessed response body rather than the
                                    // listener's string.
                                    callBack.onSuccess(bean.getJson());
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(JsonBean bean) {
                        callBack.onFailed(bean.getCode(), bean.getJson());
                    }
                });
    }


    public void getLog(Context context, String token, RxCallBack<Integer> logCallBack, RxOnFinishListenner<String> listenner) {
        final MsgDbHelper dbHelper = new MsgDbHelper(context);
        // Codes from the pool are handled as follows: 200 ends the fetch, values up to 100 go to
        // logCallBack as progress, and 10000 and 20000 are forwarded as they are. Any other value
        // gets no callback.
        MsgThreadManager.L().addToPool(context, dbHelper, token, new RxCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer==200){
                    // When neither new results nor today's entries arrived, nothing is saved and
                    // the listener is released at once.
                    if (MsgDataIns.L().getResultSize()==0&&MsgDataIns.L().getTodaySize()==0){
                        LogTools.print("新增数据长度为0，这次接口白调了" + MsgDataIns.L().getResultSize() + "-----");
                        listenner.onFinish("");
                    } else {
                        //都不是
                        //新增数据长度为新数据加老数据
                        LogTools.print("今天新增数据长度是=" + MsgDataIns.L().getResultSize() + "====" + MsgDataIns.L().getTodaySize() + "--" + MsgDataIns.L().getTODAYTEMPLISTSIZE());
                        // If today's list has grown past the stored temp size, today's entries are
                        // merged into the results and saved with saveWithNewData, and the listener
                        // fires when that save completes. Otherwise the results are saved on a
                        // background thread and the listener fires without waiting for the write.
                        if (MsgDataIns.L().getTodaySize() > MsgDataIns.L().getTODAYTEMPLISTSIZE()) {
                            MsgDataIns.L().addAllResult(MsgDataIns.L().getToadyList());
                            MsgDataHelper.saveWithNewData(context, MsgDataIns.L().getResultList(), dbHelper, new RxOnFinishListenner<String>() {
                                @Override
                                public void onFinish(String s) {
                                    listenner.onFinish("");
                                }
                            });
                        } else {
                            saveToDb(context, dbHelper, MsgDataIns.L().getResultList());
                            listenner.onFinish("");
                        }
                        LogTools.print("新增数据长度是=" + MsgDataIns.L().getResultSize());
                        // The flag is written right after the save is started, so it can be set
                        // before the rows reach the database.
                        MySharedPreferenceUtil.putBoolean(context, MsgCenterFragment.userid + "_isdoneformsg", true);
                    }
                }else if (integer<=100){
                    //告诉UI
                    logCallBack.onSuccess(integer);
                }else if (integer==10000){
                    // Unlike 20000, code 10000 does not release listenner.
                    logCallBack.onSuccess(10000);
                }else if (integer==20000){
                    logCallBack.onSuccess(20000);
                    listenner.onFinish("");
                }

            }

            @Override
            public void onFailed(int i, String s) {
                logCallBack.onFailed(i, s);
                // A failed fetch releases listenner after reporting the error.
                listenner.onFinish("");
            }
        });
    }
    /**
     * Runs msg_save on a new thread so the caller is not held up by the write; context is not
     * used.
     */
    private void saveToDb(Context context, MsgDbHelper dbHelper, List<MsgCenterDeatilsBean> resultList) {
        new Thread(){
            @Override
            public void run() {
                super.run();
                dbHelper.msg_save(resultList);
            }
        }.start();
    }
}
