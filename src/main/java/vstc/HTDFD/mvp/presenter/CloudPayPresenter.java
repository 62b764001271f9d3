/*
 * Forwards payment and order requests from a CloudPayView to a CloudPayModel and routes the
 * results back to the view. Each public method acts only while a view is attached and stores that
 * view in cloudPayView, and the callbacks report through that field.
 */
package vstc.HTDFD.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import vstc.HTDFD.mvp.base.BaseMvpPresenter;
import vstc.HTDFD.mvp.model.CloudPayModel;
import vstc.HTDFD.mvp.view.CloudPayView;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.utilss.LogTools;

public class CloudPayPresenter extends BaseMvpPresenter<CloudPayView> {
    private CloudPayModel cloudPayModel=null;
    /**
     * Holds the view from the most recent call, so a later call replaces the view that earlier,
     * still pending callbacks report to.
     */
    private CloudPayView cloudPayView;
    public CloudPayPresenter(CloudPayModel cloudPayModel) {
        this.cloudPayModel = cloudPayModel;
    }
    public void refreshTime(){
        if (getMvpView()!= null){
            cloudPayView=getMvpView();
            cloudPayView.onRefrashTime();
        }
    }
    public void pay(final Context context,String content, int price, String currency, int quantity, String orderId){
        if (getMvpView()!= null){
            cloudPayView=getMvpView();
            LogTools.print("pay menoy------------"+quantity);
            cloudPayModel.pay(context,content, price, currency, quantity, orderId,new RxCallBack<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    // Posted to the context's main looper so the view is touched on the main
                    // thread, whatever thread the model calls back on.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cloudPayView.onPaySuccess();
                        }
                    });
                }

                @Override
                public void onFailed(int i, String s) {
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cloudPayView.onPayFailed(i,s);
                        }
                    });
                }
            });
        }
    }
    public void getOrder(String osType,String productId,String goodsName,String goodsPrice,String currency,String deviceID,String extra){
        if (getMvpView()!= null){
            cloudPayView=getMvpView();
            // Unlike pay, order results reach the view on the thread the model calls back on. An
            // order failure is reported through onPayFailed.
            cloudPayModel.getD004Order(osType, productId, goodsName, goodsPrice, currency, deviceID, extra, new RxCallBack<String>() {
                @Override
                public void onSuccess(String order) {
                    cloudPayView.showOrder(order);
                }

                @Override
                public void onFailed(int i, String s) {
                    cloudPayView.onPayFailed(i,s);
                }
            });
        }
    }
}
