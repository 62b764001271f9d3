/*
 * Handles payment and order requests for cloud-storage plans. getD004Order posts the order details
 * as JSON and passes the server's order ID to the callback. pay works out a body text and an order
 * title, then branches on payMethod, and each branch only logs.
 */
package vstc.HTDFD.mvp.model;

import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.activity.CloudStoragePayActivity;
import vstc.HTDFD.bean.reqeust.D004OrederBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.net.okhttp.HttpConstants;
import vstc.HTDFD.rx.HttpCallBack;
import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxCallBack;
import vstc.HTDFD.rx.RxHelper;
import vstc.HTDFD.utilss.LogTools;

public class CloudPayModel {

    /**
     * 支付
     *
     * @param context
     * @param amount
     * @param payMethod
     * @param subject
     * @param prodId
     * @param orderId
     */
    public void pay(final Context context, String amount, int payMethod, String subject, double prodId, String orderId, final RxCallBack<Integer> back) {
        String body = context.getResources().getString(R.string.cloudstorage_open) +
                context.getResources().getString(R.string.cloud_storage);
        String thirdOrderId;
        // A null subject takes its title from the static CloudStoragePayActivity.payTitle.
        if (subject == null) {
            thirdOrderId = CloudStoragePayActivity.payTitle;
        } else {
            thirdOrderId = subject;
        }
        // Method 1, 2 or 3 selects a branch. Any other value matches none of them.
        if (payMethod == 1) {
            LogTools.print("支付宝");
            //TODO 支付宝操作
        } else if (payMethod == 2) {
            LogTools.print("微信");
            //TODO 微信操作
        } else if (payMethod == 3) {
            LogTools.print("apple pay");
            //TODO 苹果操作
        }
    }

    public void getD004Order(String orderType, String uid, String amount, String payMethod, String prodId, String orderId, String currency, final RxCallBack<String> callBack) {
        // The constructor receives all seven order fields, in the same order as this method's
        // parameters.
        D004OrederBean orederBean = new D004OrederBean(orderType, uid, amount, payMethod, prodId, orderId, currency);
        String str = new Gson().toJson(orederBean);
        RxHelper.runPost(HttpConstants.D004_ORDER, str, new HttpCallBack() {
            @Override
            public void onFinish(JsonBean jb) {
                try {
                    JSONObject jsonObject = new JSONObject(jb.getJson());
                    // The order ID is read from the "orderID" field. If the field is missing or
                    // the JSON is invalid, the exception is printed and callBack is not called.
                    String orderId = jsonObject.getString("orderID");
                    callBack.onSuccess(orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Request errors are dropped, so callBack is not called on failure.
            @Override
            public void onError(JsonBean jb) {

            }
        });
    }
}
