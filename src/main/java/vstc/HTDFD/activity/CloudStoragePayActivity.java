/*
 * Shows a purchase screen for the plan passed in the "info" extra. It displays the price, a
 * currency sign, a choice of payment method and a countdown that closes the screen when it runs
 * out. The chosen method lives in PAY_TYPE: onCheckedChanged sets it, and btnToPay reads it and
 * checks that the payment app is installed before toPay hands uid, method, title, amount and order
 * id to the presenter. The CloudPayView callbacks (showOrder, onPaySuccess, onPayFailed,
 * onRefrashTime) drive the rest of the flow. initFlashView must run before anything reads infoBean
 * or MONEY. When the activity is opened with the "isGoogle" extra, the uid, authkey and userid
 * extras must all be non-empty, or the screen finishes.
 */
package vstc.HTDFD.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.activity.tools.CommentWebActivity;
import vstc.HTDFD.bean.db.DbGoogleConsume;
import vstc.HTDFD.bean.reqeust.GooglePayRequest;
import vstc.HTDFD.bean.results.JsPayParams;
import vstc.HTDFD.client.R;
import vstc.HTDFD.mvp.base.BaseMvpActivity;
import vstc.HTDFD.mvp.model.CloudPayModel;
import vstc.HTDFD.mvp.presenter.CloudPayPresenter;
import vstc.HTDFD.mvp.view.CloudPayView;
import vstc.HTDFD.rx.RxOnFinishListenner;
import vstc.HTDFD.utils.AppUtils;
import vstc.HTDFD.utils.PackUtils;
import vstc.HTDFD.utils.PayUtils;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utils.pay.GooglePay;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.SystemBarTintManager;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.DialogUtils;
import vstc.HTDFD.widgets.recordsliderview.utils.MyDBUtils;
import vstc.HTDFD.widgets.waterwave_progress.DynamicWave;

/**
 * 支付页面activity
 * 包含google支付、支付宝支付、微信支付、apple支付
 *
 */
public class CloudStoragePayActivity extends BaseMvpActivity<CloudPayPresenter, CloudPayView> implements CloudPayView, CompoundButton.OnCheckedChangeListener {
    /**
     * The fields below are filled by CloudStoragePayActivity_ViewBinding when ButterKnife.bind
     * runs in setContentView, and its unbind sets them back to null, so none of them may be read
     * before setContentView.
     */
    @BindView(R.id.wv_purchase)
    DynamicWave wvPurchase;
    @BindView(R.id.iv_pay_back)
    ImageView ivPayBack;
    @BindView(R.id.purchase_title)
    RelativeLayout purchaseTitle;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.iv_payway1)
    ImageView ivPayway1;
    @BindView(R.id.rb_pay_ali)
    RadioButton rbPayAli;
    @BindView(R.id.iv_payway2)
    ImageView ivPayway2;
    @BindView(R.id.rb_pay_weixin)
    RadioButton rbPayWeixin;
    @BindView(R.id.iv_payway3)
    ImageView ivPayway3;
    @BindView(R.id.rb_pay_apple)
    RadioButton rbPayApple;
    @BindView(R.id.btn_topay)
    Button btnTopay;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.rl_paylayout1)
    RelativeLayout rlPaylayout1;
    @BindView(R.id.rl_paylayout2)
    RelativeLayout rlPaylayout2;
    @BindView(R.id.rl_paylayout3)
    RelativeLayout rlPaylayout3;
    @BindView(R.id.tv_money_sign)
    TextView tvMoneySign;


    private SystemBarTintManager mTintManager;
    private int color;

    private Context mContext;
    // 0 GPlay  1 ALi  2 WeiXiN  3 Apple
    private int PAY_TYPE = P_TYPE.GPLay;
    /**
     * Set from the "info" extra in initFlashView; the currency choice, the Google record, toPay
     * and getJson all read it afterwards.
     */
    private JsPayParams infoBean;
    private ProgressDialog progressDialog;
    /**
     * Static, so all instances share the price of the most recently opened screen; it is set in
     * initFlashView and sent as the amount by toPay and showOrder.
     */
    private static int MONEY;
    /**
     * Countdown budget in milliseconds: 1000 * 60 * 15 = 900000; each onRefrashTime call takes
     * 1000 off it.
     */
    private long LAST_TIME = 1000 * 60 * 15;//15分钟
    private String orderNum = "";

    /**
     * Result code passed to setResult after a successful payment, so the calling screen can
     * recognise it.
     */
    public static int PAYSUEECSS = 0x1234;

    private Dialog payResultDialog = null;
    public static String payTitle = "";
    /**
     * Copied into CloudStorageActivity.is7DayCycle by onPaySuccess.
     */
    private boolean is7daycycle = true;//默认套餐为七天循环，false为连续套餐，

    private boolean isInternational = true;
    // google支付需要的参数
    private String uid;
    /**
     * Together with uid and userid, this is read from intent extras in initData only on the
     * isGoogle path, and getJson copies it into the request.
     */
    private String authkey;
    private String userid;
    /**
     * Page opened in CommentWebActivity when the terms text is tapped.
     */
    private String webLinks = "https://console.cloudvendor.example/D004_protocol_cn.html";

    /**
     * Request code compared against in onActivityResult.
     */
    static final int RC_REQUEST = 0x1001;

    @Override
    public CloudPayPresenter bindPresenter() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---bindPresenter---CloudPayPresenter");
        return new CloudPayPresenter(new CloudPayModel());
    }

    @Override
    public void setContentView() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---onCreate");
        setContentView(R.layout.activity_pay_purchase);
        // Binding must follow setContentView so the layout's views exist; it fills the @BindView
        // fields and wires the click handlers that call onViewClicked.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        LogTools.saveLog("CloudStorage", "CloudStoragePayActivity---initData");
        mContext = this;
        // initFlashView has to run before the iap check below, because it assigns infoBean.
        initBar();
        initFlashView();
        // The first countdown tick is requested from the presenter after one second; from then on
        // onRefrashTime schedules each following tick itself.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshTime();
            }
        }, 1000);

        if (infoBean.getIap().equals("true")) {
            tvMoneySign.setText("\u00a5");
            rlPaylayout3.setVisibility(View.GONE);
        } else {
            tvMoneySign.setText("$");
            rlPaylayout1.setVisibility(View.GONE);
            rlPaylayout2.setVisibility(View.GONE);
        }


        LogTools.print("-----------toGooglePay:2");
        // 如果是通过google支付页面跳转过来的
        if (getIntent().getBooleanExtra("isGoogle", false)) {
            uid = getIntent().getStringExtra("uid");
            authkey = getIntent().getStringExtra("authkey");
            userid = getIntent().getStringExtra("userid");
            LogTools.print("uid:" + uid + "----authkey:" + authkey + "----userid:" + userid);
            if (uid != null && !uid.equals("") && authkey != null && !authkey.equals("")
                    && userid != null && !userid.equals("")) {
                tvMoneySign.setVisibility(View.GONE);
                tvPayFee.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!GooglePay.getIns(mContext).mAsyncInProgress()) {
                            googleBuyAction(infoBean);
                        }
                    }
                }, 500);
                return;
            }
            // Reached only when at least one id is null or empty; any such id ends the screen.
            if (uid == null || uid.equals("")) {
                finish();
            }
            if (authkey == null || authkey.equals("")) {
                finish();
            }
            if (userid == null || userid.equals("")) {
                finish();
            }
        }
    }

    /**
     * Reads the plan from the "info" extra, caches its price in MONEY, and shows the title and
     * formatted price. The progress dialog is not cancelable by the user, so only code can close
     * it, as onDestroy does.
     */
    private void initFlashView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        infoBean = (JsPayParams) getIntent().getSerializableExtra("info");
        LogTools.print(infoBean.toString());
        MONEY = infoBean.getPrice();
        tvPayType.setText(infoBean.getTitle());
        tvPayFee.setText(PayUtils.getInstances().getMoneyFormat(MONEY));

    }

    /**
     * Stores a DbGoogleConsume row for the product id only when no row with that id exists and the
     * id is non-empty, so repeated launches for the same product leave a single row.
     */
    private void googleBuyAction(JsPayParams infoBean) {
        LogTools.print("-----------toGooglePay:3");
        LogTools.print("googleBuyAction:" + infoBean.toString());

        // 保存google商品记录
        if (MyDBUtils.getDbUtils(mContext).findSingleBean(DbGoogleConsume.class, "productId", infoBean.getProductId()) == null
                && infoBean.getProductId() != null && !infoBean.getProductId().equals("")) {
            MyDBUtils.getDbUtils(mContext).save(new DbGoogleConsume(infoBean.getProductId()));
        }
    }

    private String formString(String string) {
        return "(" + string + ")";
    }


    /**
     * Tints the status bar with the theme colour. When AppUtils.getAppSystemModel() is true, the
     * status tint resource is set to 0; otherwise navigation bar tinting is enabled as well.
     */
    private void initBar() {
        color = getResources().getColor(R.color.theme_color_systembar);
        mTintManager = new SystemBarTintManager(this);

        mTintManager.setStatusBarTintEnabled(true);
        if (AppUtils.getAppSystemModel()){
            mTintManager.setStatusBarTintResource(0);
        }else{
            mTintManager.setNavigationBarTintEnabled(true);
        }

        applySelectedColor(color);
    }

    @Override
    public void showOrder(String orderId) {
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, null, MONEY, orderId);
    }

    @Override
    public void setListenner() {
        rbPayAli.setOnCheckedChangeListener(this);
        rbPayWeixin.setOnCheckedChangeListener(this);
        rbPayApple.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPaySuccess() {
        if (is7daycycle) {
            CloudStorageActivity.is7DayCycle = true;
        } else {
            CloudStorageActivity.is7DayCycle = false;
        }
        DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(R.string.sensor_lowbat_title), getTexts(R.string.cloud_pay_success), new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String info) {
                sendBroadcast(new Intent().setAction(CloudStorageActivity.STATUSRECIVER_ACTION));
                setResult(PAYSUEECSS);
                finish();
            }
        });
    }

    @Override
    public void onPayFailed(int code, String msg) {
        if (code == 1) {
            DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(R.string.sensor_lowbat_title),
                    getTexts(R.string.cloud_pay_failure), null);
        } else if (code == 2) {
            DialogUtils.getInstances().showSystemDialog(CloudStoragePayActivity.this, getTexts(R.string.sensor_lowbat_title),
                    getTexts(R.string.cloud_pay_failure), null);
        }
    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void onKeyBack() {

    }

    @Override
    public void onRefrashTime() {
        if (LAST_TIME > 0) {
            LAST_TIME = LAST_TIME - 1000;
            tvPayTime.setText(getResources().getString(R.string.cloudstorage_remaining_time) + TimeStringUtils.getLastSecond(LAST_TIME));
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefrashTime();
                }
            }, 1000);
        } else {
            finish();
        }
    }

    @OnClick({R.id.iv_pay_back, R.id.btn_topay, R.id.tv_terms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_terms://服务条款
                startActivity(new Intent(this, CommentWebActivity.class).putExtra("url", webLinks));
                break;
            case R.id.btn_topay:
                btnToPay();
                break;
            case R.id.iv_pay_back:
                LogTools.saveLog("CloudWebActivity", "CloudStoragePayActivity---onViewClicked---iv_pay_back");
                finish();
                break;
        }
    }

    /**
     * PAY_TYPE still at GPLay means no method was picked, so only a toast is shown. Ali needs
     * either of two packages installed; WeiXin defers to PackUtils.isWeixinAvilible with true. Any
     * other value, including APPLEPAY, falls through with no action.
     */
    private void btnToPay() {
        if (PAY_TYPE == P_TYPE.GPLay) {
            ToastUtils.showInThread(CloudStoragePayActivity.this, getResources().getString(R.string.cloudstorage_type_unselecte));
        } else if (PAY_TYPE == P_TYPE.AliPay) {
            if (PackUtils.checkPackage2(CloudStoragePayActivity.this, PackUtils.ALI) || PackUtils.checkPackage2(CloudStoragePayActivity.this, PackUtils.ALI2)) {
                toPay("2");
            } else {
                ToastUtils.showInThread(CloudStoragePayActivity.this, getResources().getString(R.string.software_uninstaned));
            }
        } else if (PAY_TYPE == P_TYPE.WeiXin) {
            if (PackUtils.isWeixinAvilible(CloudStoragePayActivity.this, true)) {
                toPay("3");
            }
        }
    }

    /**
     * Pays with the plan's title and order id from infoBean and the cached MONEY.
     */
    private void toPay(String type) {
        presenter.pay(this, CloudStorageActivity.uid, PAY_TYPE, infoBean.getTitle(), MONEY, infoBean.getOrderId());
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        resetRadioButton();
        switch (compoundButton.getId()) {
            case R.id.rb_pay_ali:
                PAY_TYPE = P_TYPE.AliPay;
                rbPayAli.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_weixin:
                PAY_TYPE = P_TYPE.WeiXin;
                rbPayWeixin.setBackgroundResource(R.drawable.pay_sleected);
                break;
            case R.id.rb_pay_apple:
                PAY_TYPE = P_TYPE.APPLEPAY;
                rbPayApple.setBackgroundResource(R.drawable.pay_sleected);
                break;
        }
    }


    /**
     * Unchecks and un-highlights all three buttons before onCheckedChanged marks one.
     */
    private void resetRadioButton() {
        rbPayAli.setChecked(false);
        rbPayWeixin.setChecked(false);
        rbPayApple.setChecked(false);
        rbPayAli.setBackgroundResource(R.drawable.pay_unselected);
        rbPayWeixin.setBackgroundResource(R.drawable.pay_unselected);
        rbPayApple.setBackgroundResource(R.drawable.pay_unselected);
    }

    /**
     * 支付方式
     */
    interface P_TYPE {
        /**
         * Values stored in PAY_TYPE and passed to presenter.pay; GPLay also serves as the
         * nothing-chosen state.
         */
        int GPLay = 0;
        int AliPay = 1;
        int WeiXin = 2;
        int APPLEPAY = 3;
    }


    /**
     * Also called from onRestoreInstanceState, so the tint is reapplied after state is restored.
     */
    public void applySelectedColor(int color) {
        mTintManager.setTintColor(color);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        applySelectedColor(color);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RC_REQUEST results are examined here; other request codes are left to the
        // superclass call above.
        if (requestCode == RC_REQUEST) {
            //Billing response codes
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);

            //唯一标识一个订单号。
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                } catch (JSONException e) {

                }

            }

        }
    }

    @Override
    protected void onDestroy() {
        LogTools.print("-----------toGooglePay:4");
        // Puts PAY_TYPE back to GPLay, the nothing-chosen value.
        PAY_TYPE = P_TYPE.GPLay;
        // Unless the activity was opened with the "isweb" extra, closing it broadcasts
        // VIDEORECIVER_ACTION whether or not a payment happened.
        if (!getIntent().getBooleanExtra("isweb", false)) {
            LogTools.saveLog("CloudWebActivity", "CloudStoragePayActivity---onDestroy");
            sendBroadcast(new Intent().setAction(CloudStorageActivity.VIDEORECIVER_ACTION));
        }
        // Dismissing before super.onDestroy keeps the dialog window from outliving the activity.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns null for a null or empty token. Otherwise it fills a GooglePayRequest from the item,
     * the ids read in initData, a fixed package name and the current time in milliseconds as text,
     * then serializes it with Gson.
     */
    private String getJson(JsPayParams mItem, String purchaseToken) {
        if (purchaseToken == null || purchaseToken.equals("")) {
            return null;
        }
        GooglePayRequest bean = new GooglePayRequest();
        bean.setProductId(mItem.getProductId());
        bean.setAuthkey(authkey);
        bean.setOrderID(mItem.getOrderId());
        bean.setPackageName("vstc.HTDFD.client");
        bean.setPurchaseTime(System.currentTimeMillis() + "");
        bean.setPurchaseToken(purchaseToken);
        bean.setType(mItem.getType());
        bean.setUid(uid);
        bean.setUserid(userid);

        Gson gson = new Gson();
        return gson.toJson(bean);

    }
}
