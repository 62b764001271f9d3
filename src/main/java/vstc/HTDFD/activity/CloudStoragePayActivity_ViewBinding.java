/*
 * Connects CloudStoragePayActivity's @BindView fields to the views of its layout and routes clicks
 * on the back, pay and terms views to its onViewClicked. The constructor looks up each view by id
 * in source and casts it to the field's type. It keeps the three clickable views so unbind can
 * detach their listeners. unbind sets every bound field to null, clears those listeners and drops
 * the target, so a second call throws.
 */
package vstc.HTDFD.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.HTDFD.client.R;
import vstc.HTDFD.widgets.waterwave_progress.DynamicWave;

public class CloudStoragePayActivity_ViewBinding<T extends CloudStoragePayActivity> implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Back button view, kept only so unbind can remove its click listener; the next two fields do
   * the same for the pay button and the terms text.
   */
  private View view2131232571;

  private View view2131231390;

  private View view2131233930;

  @UiThread
  public CloudStoragePayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, if the id is absent or the view has a different type.
    target.wvPurchase = Utils.findRequiredViewAsType(source, R.id.wv_purchase, "field 'wvPurchase'", DynamicWave.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener share the same View.
    view = Utils.findRequiredView(source, R.id.iv_pay_back, "field 'ivPayBack' and method 'onViewClicked'");
    target.ivPayBack = Utils.castView(view, R.id.iv_pay_back, "field 'ivPayBack'", ImageView.class);
    view2131232571 = view;
    // DebouncingOnClickListener lets one click through and ignores the rest until it re-enables
    // itself on the next main-thread pass, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.purchaseTitle = Utils.findRequiredViewAsType(source, R.id.purchase_title, "field 'purchaseTitle'", RelativeLayout.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvPayFee = Utils.findRequiredViewAsType(source, R.id.tv_pay_fee, "field 'tvPayFee'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.ivPayway1 = Utils.findRequiredViewAsType(source, R.id.iv_payway1, "field 'ivPayway1'", ImageView.class);
    target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
    target.ivPayway2 = Utils.findRequiredViewAsType(source, R.id.iv_payway2, "field 'ivPayway2'", ImageView.class);
    target.rbPayWeixin = Utils.findRequiredViewAsType(source, R.id.rb_pay_weixin, "field 'rbPayWeixin'", RadioButton.class);
    target.ivPayway3 = Utils.findRequiredViewAsType(source, R.id.iv_payway3, "field 'ivPayway3'", ImageView.class);
    target.rbPayApple = Utils.findRequiredViewAsType(source, R.id.rb_pay_apple, "field 'rbPayApple'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_topay, "field 'btnTopay' and method 'onViewClicked'");
    target.btnTopay = Utils.castView(view, R.id.btn_topay, "field 'btnTopay'", Button.class);
    view2131231390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_terms, "field 'tvTerms' and method 'onViewClicked'");
    target.tvTerms = Utils.castView(view, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    view2131233930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlPaylayout1 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout1, "field 'rlPaylayout1'", RelativeLayout.class);
    target.rlPaylayout2 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout2, "field 'rlPaylayout2'", RelativeLayout.class);
    target.rlPaylayout3 = Utils.findRequiredViewAsType(source, R.id.rl_paylayout3, "field 'rlPaylayout3'", RelativeLayout.class);
    target.tvMoneySign = Utils.findRequiredViewAsType(source, R.id.tv_money_sign, "field 'tvMoneySign'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvPurchase = null;
    target.ivPayBack = null;
    target.purchaseTitle = null;
    target.tvPayType = null;
    target.tvPayFee = null;
    target.tvPayTime = null;
    target.textView7 = null;
    target.ivPayway1 = null;
    target.rbPayAli = null;
    target.ivPayway2 = null;
    target.rbPayWeixin = null;
    target.ivPayway3 = null;
    target.rbPayApple = null;
    target.btnTopay = null;
    target.tvTerms = null;
    target.rlPaylayout1 = null;
    target.rlPaylayout2 = null;
    target.rlPaylayout3 = null;
    target.tvMoneySign = null;

    // Listeners are removed so the views stop holding the anonymous classes, which capture the
    // target.
    view2131232571.setOnClickListener(null);
    view2131232571 = null;
    view2131231390.setOnClickListener(null);
    view2131231390 = null;
    view2131233930.setOnClickListener(null);
    view2131233930 = null;

    // Clearing target last arms the guard above for any later unbind call.
    this.target = null;
  }
}
