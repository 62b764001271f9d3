/*
 * Binds MsgCenterFragment's layout views into its fields: the no-data and empty-alarm views, the
 * progress text, the header, and three "recently" groups, each with a label, a LoadMoreListView
 * and a container. It also binds the list content area, the outer layout and a SwipeRefreshLayout.
 * Clicks on the three labels all go to onViewClicked, so that method must tell them apart by view
 * id. unbind nulls every field and detaches the listeners, and a second unbind throws.
 */
package vstc.HTDFD.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.HTDFD.client.R;
import vstc.HTDFD.widgets.LoadMoreListView;

/**
 * The constructor must run on the UI thread; each required lookup fails with an exception if its
 * id is missing from the source view.
 */
public class MsgCenterFragment_ViewBinding<T extends MsgCenterFragment> implements Unbinder {
  protected T target;

  /**
   * These hold the three label views so that unbind can remove their click listeners.
   */
  private View view2131233886;

  private View view2131233887;

  private View view2131233888;

  @UiThread
  public MsgCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType checks the type as well, so a layout view of another class fails here
    // instead of at first use.
    target.rlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'rlNodata'", RelativeLayout.class);
    target.tvLoadProgress = Utils.findRequiredViewAsType(source, R.id.tv_load_progress, "field 'tvLoadProgress'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", LinearLayout.class);
    target.alarmEmpty = Utils.findRequiredViewAsType(source, R.id.alarm_empty, "field 'alarmEmpty'", RelativeLayout.class);
    // Each label is both assigned to a field and given a click listener, which is why its view is
    // also kept.
    view = Utils.findRequiredView(source, R.id.tv_recently_1, "field 'tvRecently1' and method 'onViewClicked'");
    target.tvRecently1 = Utils.castView(view, R.id.tv_recently_1, "field 'tvRecently1'", TextView.class);
    view2131233886 = view;
    // Clicks arriving before the previous one has been handled are dropped; the rest reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.elvListview1 = Utils.findRequiredViewAsType(source, R.id.elv_listview_1, "field 'elvListview1'", LoadMoreListView.class);
    target.llRecently1 = Utils.findRequiredViewAsType(source, R.id.ll_recently_1, "field 'llRecently1'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recently_2, "field 'tvRecently2' and method 'onViewClicked'");
    target.tvRecently2 = Utils.castView(view, R.id.tv_recently_2, "field 'tvRecently2'", TextView.class);
    view2131233887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.elvListview2 = Utils.findRequiredViewAsType(source, R.id.elv_listview_2, "field 'elvListview2'", LoadMoreListView.class);
    target.llRecently2 = Utils.findRequiredViewAsType(source, R.id.ll_recently_2, "field 'llRecently2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recently_3, "field 'tvRecently3' and method 'onViewClicked'");
    target.tvRecently3 = Utils.castView(view, R.id.tv_recently_3, "field 'tvRecently3'", TextView.class);
    view2131233888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.elvListview3 = Utils.findRequiredViewAsType(source, R.id.elv_listview_3, "field 'elvListview3'", LoadMoreListView.class);
    target.llRecently3 = Utils.findRequiredViewAsType(source, R.id.ll_recently_3, "field 'llRecently3'", LinearLayout.class);
    target.llListContent = Utils.findRequiredViewAsType(source, R.id.ll_list_content, "field 'llListContent'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    // The SwipeRefreshLayout is bound last.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All sixteen fields are nulled, so the fragment must not touch them after unbind.
    target.rlNodata = null;
    target.tvLoadProgress = null;
    target.headView = null;
    target.alarmEmpty = null;
    target.tvRecently1 = null;
    target.elvListview1 = null;
    target.llRecently1 = null;
    target.tvRecently2 = null;
    target.elvListview2 = null;
    target.llRecently2 = null;
    target.tvRecently3 = null;
    target.elvListview3 = null;
    target.llRecently3 = null;
    target.llListContent = null;
    target.llAll = null;
    target.srl = null;

    // Removing the listeners lets the three labels drop their reference to the fragment.
    view2131233886.setOnClickListener(null);
    view2131233886 = null;
    view2131233887.setOnClickListener(null);
    view2131233887 = null;
    view2131233888.setOnClickListener(null);
    view2131233888 = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
