/*
 * Binds MessAgeFragment's layout views into its fields and routes clicks on both tab labels to
 * onViewClicked; unbind reverses all of it. ivFiltrate is not bound here, because the fragment
 * looks it up itself.
 */
package vstc.HTDFD.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.HTDFD.client.R;

public class MessAgeFragment_ViewBinding<T extends MessAgeFragment> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131233799;

  private View view2131233814;

  @UiThread
  public MessAgeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup that fails with an exception naming the field and method if the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_alarmmsg, "field 'tvAlarmmsg' and method 'onViewClicked'");
    target.tvAlarmmsg = Utils.castView(view, R.id.tv_alarmmsg, "field 'tvAlarmmsg'", TextView.class);
    view2131233799 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, then calls onViewClicked with the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consultation, "field 'tvConsultation' and method 'onViewClicked'");
    target.tvConsultation = Utils.castView(view, R.id.tv_consultation, "field 'tvConsultation'", TextView.class);
    view2131233814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    // Bound as a plain View, since the fragment only toggles its visibility.
    target.noNetLayout = Utils.findRequiredView(source, R.id.no_net_tip, "field 'noNetLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAlarmmsg = null;
    target.tvConsultation = null;
    target.rlContent = null;
    target.llAll = null;
    target.noNetLayout = null;

    // Clearing the listeners releases the anonymous classes that hold the fragment.
    view2131233799.setOnClickListener(null);
    view2131233799 = null;
    view2131233814.setOnClickListener(null);
    view2131233814 = null;

    this.target = null;
  }
}
