/*
 * Builds the view bindings of a CloudStorageActivity from a source view. The constructor looks up
 * each required view by id, casts it to its field type and stores it on the target, and gives the
 * three clickable views one shared debouncing listener. unbind reverses this by nulling every
 * target field and removing the listeners, and it may run only once. The constructor must run
 * after the layout holding these ids is in source.
 */
package vstc.HTDFD.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.decode.GLFrameSurface;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vstc.HTDFD.client.R;
import vstc.HTDFD.mk.cameraplay.view.MyPictureCameraSurface;
import vstc.HTDFD.widgets.CloudCalendarView;

/**
 * Binds the annotated views of the cloud storage screen and connects back, no-video and buy to
 * onViewClicked.
 */
public class CloudStorageActivity_ViewBinding<T extends CloudStorageActivity> implements Unbinder {
  /**
   * Held until unbind, whose null check on it makes a second call throw.
   */
  protected T target;

  /**
   * The three click views are kept here so that unbind can clear their listeners after the
   * target's fields are nulled.
   */
  private View viewBack;

  private View viewNoVideo;

  private View viewBuyservice;

  @UiThread
  public CloudStorageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One listener instance serves back, no-video and buy; onViewClicked tells them apart by the
    // view passed in, and the debouncing ignores a click that arrives while an earlier one is
    // still being handled.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    viewBack = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // castView is used here instead of findRequiredViewAsType because the same view is also kept
    // in viewBack for its listener.
    target.btnBack = Utils.castView(viewBack, R.id.btn_back, "field 'btnBack'", Button.class);
    viewBack.setOnClickListener(click);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.rlTobar = Utils.findRequiredViewAsType(source, R.id.rl_tobar, "field 'rlTobar'", RelativeLayout.class);
    target.rlTimeDialog = Utils.findRequiredViewAsType(source, R.id.rl_time_dialog, "field 'rlTimeDialog'", RelativeLayout.class);
    target.tvDateText = Utils.findRequiredViewAsType(source, R.id.tv_date_text, "field 'tvDateText'", TextView.class);
    target.activityCloud = Utils.findRequiredViewAsType(source, R.id.activity_cloud, "field 'activityCloud'", LinearLayout.class);
    target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
    target.tvTopTime = Utils.findRequiredViewAsType(source, R.id.tv_top_time, "field 'tvTopTime'", TextView.class);
    viewNoVideo = Utils.findRequiredView(source, R.id.iv_no_video, "field 'ivNoVideo' and method 'onViewClicked'");
    target.ivNoVideo = Utils.castView(viewNoVideo, R.id.iv_no_video, "field 'ivNoVideo'", LinearLayout.class);
    viewNoVideo.setOnClickListener(click);
    viewBuyservice = Utils.findRequiredView(source, R.id.btn_buyservice, "field 'btnBuyservice' and method 'onViewClicked'");
    target.btnBuyservice = Utils.castView(viewBuyservice, R.id.btn_buyservice, "field 'btnBuyservice'", Button.class);
    viewBuyservice.setOnClickListener(click);
    // Each type in these lookups must match the layout's actual view, or the cast throws when the
    // screen opens.
    target.rlCalendarView = Utils.findRequiredViewAsType(source, R.id.rl_calendar_view, "field 'rlCalendarView'", CloudCalendarView.class);
    target.glsurfaceview = Utils.findRequiredViewAsType(source, R.id.glsurfaceview, "field 'glsurfaceview'", GLSurfaceView.class);
    target.vrSurface = Utils.findRequiredViewAsType(source, R.id.vrSurface, "field 'vrSurface'", GLFrameSurface.class);
    target.flVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'flVideo'", FrameLayout.class);
    target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
    target.zooinImage = Utils.findRequiredViewAsType(source, R.id.zooin_image, "field 'zooinImage'", ImageView.class);
    target.zoooutImage = Utils.findRequiredViewAsType(source, R.id.zooout_image, "field 'zoooutImage'", ImageView.class);
    target.c61sView = Utils.findRequiredViewAsType(source, R.id.c61sView, "field 'c61sView'", MyPictureCameraSurface.class);
    target.llPlayLayout = Utils.findRequiredViewAsType(source, R.id.ll_play_layout, "field 'llPlayLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of touching the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.content = null;
    target.rlTobar = null;
    target.rlTimeDialog = null;
    target.tvDateText = null;
    target.activityCloud = null;
    target.imIcon = null;
    target.tvTopTime = null;
    target.ivNoVideo = null;
    target.btnBuyservice = null;
    target.rlCalendarView = null;
    target.glsurfaceview = null;
    target.vrSurface = null;
    target.flVideo = null;
    target.ivBlur = null;
    target.zooinImage = null;
    target.zoooutImage = null;
    target.c61sView = null;
    target.llPlayLayout = null;

    // The listeners are removed so the views no longer call into the target once it is released.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNoVideo.setOnClickListener(null);
    viewNoVideo = null;
    viewBuyservice.setOnClickListener(null);
    viewBuyservice = null;

    // Cleared last, so the check at the top catches any later call.
    this.target = null;
  }
}
