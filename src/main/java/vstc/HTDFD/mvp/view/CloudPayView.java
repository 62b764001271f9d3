/*
 * View callbacks for order creation, payment failure or success, and time refresh.
 */
package vstc.HTDFD.mvp.view;

import vstc.HTDFD.mvp.base.BaseMvpView;

public interface CloudPayView extends BaseMvpView {
    void showOrder(String json);//订单生成

    void onPayFailed(int type, String error);//支付失败

    void onPaySuccess();//支付成功

    void onRefrashTime();
}
