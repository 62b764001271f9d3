/*
 * Binds CloudReNewsActivity's back icon and WebView fields to views found in a source view, and
 * routes clicks on the back icon to onViewClicked through a debouncing listener. unbind reverses
 * this by clearing both fields and the click listener.
 */
package vstc.HTDFD.activity.tools;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.HTDFD.client.R;

public class CloudReNewsActivity_ViewBinding<T extends CloudReNewsActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  @UiThread
  public CloudReNewsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive too close together, so a
    // quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.wbWebinfo = Utils.findRequiredViewAsType(source, R.id.wb_webinfo, "field 'wbWebinfo'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; target is set to null at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.wbWebinfo = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
