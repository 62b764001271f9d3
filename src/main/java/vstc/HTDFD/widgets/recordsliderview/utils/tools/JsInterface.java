/*
 * Bridges calls from a web page's JavaScript to native listeners: each @JavascriptInterface method
 * logs the payload string it receives and forwards it. toPay hands the raw string to the String
 * listener, while the other five wrap it in a JsonBean tagged with one of the static codes, so a
 * single JsonBean listener can tell which page action fired. Listeners must be set before the page
 * calls in; until then payloads are only logged and dropped.
 */
package vstc.HTDFD.widgets.recordsliderview.utils.tools;

import android.webkit.JavascriptInterface;

import vstc.HTDFD.rx.JsonBean;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utilss.LogTools;

public class JsInterface {
    /**
     * Receives only toPay payloads, unwrapped; while it is null a toPay call does nothing beyond
     * logging.
     */
    private RxOnFinishListenner<String> listenner;
    /**
     * Shared by all five tagged callbacks, so the receiver has to switch on the JsonBean code to
     * route each action.
     */
    private RxOnFinishListenner<JsonBean> jsonBeanRxOnFinishListenner ;
    /**
     * Listeners should compare against these fields rather than literals; as set here SEEMORE_CODE
     * is 0 and the other four take 1 to 4, so each action gets its own code.
     */
    public static int CLOUDDETAIL_CODE = 1;//云存储首页详情点击，Js数据传回到原生的标识Code码
    public static int ORDERRECORD_CODE = 2;//云存储首页订单记录点击，Js数据传回到原生的标识Code码
    public static int TOTRYOUT_CODE = 3;//套餐详情页的立即体验点击，Js数据传回到原生的标识Code码
    public static int TOPAYMENT_CODE = 4;//套餐详情页的立即支付点击，Js数据传回到原生的标识Code码
    public static int SEEMORE_CODE = 0;//首页的查看更多，Js数据传回到原生的标识Code码


    public void setListenner(RxOnFinishListenner<String> listenner) {
        this.listenner = listenner;
    }
    public void setJsonBeanRxOnFinishListenner(RxOnFinishListenner<JsonBean> jsonBeanRxOnFinishListenner) {
        this.jsonBeanRxOnFinishListenner = jsonBeanRxOnFinishListenner;
    }

    /**
     * Page script can call this once the object is added to a WebView; Android runs these
     * callbacks off the UI thread, so listeners that touch views must switch threads themselves.
     */
    @JavascriptInterface
    public  void  toPay(String payJson){
        LogTools.print("Js返回的payJson数据是："+payJson);
        if (listenner!=null)
            listenner.onFinish(payJson);

    }

    @JavascriptInterface
    public  void  toPayment(String toPaymentJson){
        LogTools.print("Js返回的toPaymentJson数据是："+toPaymentJson);
        if (jsonBeanRxOnFinishListenner!=null)
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(TOPAYMENT_CODE,toPaymentJson));
    }
    @JavascriptInterface
    public  void  seemore(String seemoreJson){
        LogTools.print("Js返回的seemoreJson数据是："+seemoreJson);
        if (jsonBeanRxOnFinishListenner!=null)
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(SEEMORE_CODE,seemoreJson));
    }

    @JavascriptInterface
    public  void  orderRecord(String orderJson){
        LogTools.print("Js返回的orderJson数据是："+orderJson);
        if (jsonBeanRxOnFinishListenner!=null)
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(ORDERRECORD_CODE,orderJson));
    }
    @JavascriptInterface
    public  void  cloudDetail(String detailJson){
        LogTools.print("Js返回的detailJson数据是："+detailJson);
        if (jsonBeanRxOnFinishListenner!=null)
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(CLOUDDETAIL_CODE,detailJson));
    }
    @JavascriptInterface
    public  void  toTryout(String toTryoutJson){
        LogTools.print("Js返回的toTryoutJson数据是："+toTryoutJson);
        if (jsonBeanRxOnFinishListenner!=null)
            jsonBeanRxOnFinishListenner.onFinish(new JsonBean(TOTRYOUT_CODE,toTryoutJson));
    }

}
