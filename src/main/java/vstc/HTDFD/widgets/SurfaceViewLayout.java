/*
 * Wraps a SurfaceView for local playback and builds its overlay in code rather than from a layout
 * file. Surface lifecycle, taps on the icons and the surface, and seek-bar events are forwarded to
 * one MediaPlayViewCallBack. The owner drives the display back through the setters: icon,
 * progress, title, wait spinner and bar colour. Every event is dropped while no callback is set.
 */
package vstc.HTDFD.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import vstc.HTDFD.client.R;

/**
 * Player view for a recording already downloaded to the phone: a surface for the media player
 * with a bottom bar (play/pause, title and time, seek bar, full screen) and a wait indicator.
 * Tapping the surface shows or hides the bar. What the user does goes to MediaPlayViewCallBack.
 */
public class SurfaceViewLayout extends RelativeLayout implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Every method is called on the UI thread, either from a view listener or from the
     * SurfaceHolder callbacks.
     */
    public interface MediaPlayViewCallBack {
        void backSurfaceCreated(SurfaceHolder holder);

        void backSurfaceChanged();

        void backSurfaceDestroyed();

        void backPauseBtn();

        void backFullScress();

        void backOnStartTrackingTouch();

        void backOnProgressChanged();

        void backOnStopTrackingTouch(int progress);

        void backIsVisi(boolean visible);

        void onVideoViewTaped();
    }

    /**
     * Null until setMediaPlayViewCallBack; each forwarding method checks it, so events raised
     * before then, including an early surfaceCreated, are lost.
     */
    private MediaPlayViewCallBack mCallBack;
    private final SurfaceView surfaceView;
    private final LinearLayout bottomLayout;
    private final ImageView playIv;
    private final ImageView fullIv;
    private final TextView titleTv;
    private final SeekBar seekBar;
    private final ProgressBar progressBar;

    public SurfaceViewLayout(Context context) {
        this(context, null);
    }

    public SurfaceViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // Registering here routes the surface's create, change and destroy events to this view's
        // callback methods below.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(this);
        // Children added later draw on top, so the spinner and the bottom bar, added after this,
        // sit over the video.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        center.addRule(CENTER_IN_PARENT);
        addView(progressBar, center);

        bottomLayout = new LinearLayout(context);
        bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
        playIv = new ImageView(context);
        playIv.setImageResource(R.drawable.ic_small_pause);
        playIv.setOnClickListener(this);
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.WHITE);
        seekBar = new SeekBar(context);
        fullIv = new ImageView(context);
        fullIv.setImageResource(android.R.drawable.ic_menu_zoom);
        fullIv.setOnClickListener(this);
        bottomLayout.addView(playIv);
        bottomLayout.addView(titleTv);
        // A width of 0 with weight 1 gives the seek bar all the row's width left after the two
        // icons and the title.
        bottomLayout.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottomLayout.addView(fullIv);
        LayoutParams bottom = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottom.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomLayout, bottom);
        // The bar starts translucent; the owner switches it to black while waiting.
        setRelativeLayoutBottomColor(false);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // This fires for setProgress calls from setSeekBar and setPlayCompale as well as
                // for drags, since fromUser is not checked.
                if (mCallBack != null) mCallBack.backOnProgressChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (mCallBack != null) mCallBack.backOnStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only the release reports a position, so the owner seeks once per drag rather
                // than on every step.
                if (mCallBack != null) mCallBack.backOnStopTrackingTouch(bar.getProgress());
            }
        });
    }

    public void setMediaPlayViewCallBack(MediaPlayViewCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onClick(View v) {
        if (mCallBack == null) {
            return;
        }
        if (v == playIv) {
            mCallBack.backPauseBtn();
        } else if (v == fullIv) {
            mCallBack.backFullScress();
        } else if (v == surfaceView) {
            // Anything other than VISIBLE counts as hidden, so the first tap after GONE shows the
            // bar; the owner learns the new state through backIsVisi.
            boolean show = bottomLayout.getVisibility() != View.VISIBLE;
            bottomLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            mCallBack.backIsVisi(show);
        }
    }

    /** true: the bar gets a dark background while waiting; false: translucent over the video. */
    public void setRelativeLayoutBottomColor(boolean dark) {
        bottomLayout.setBackgroundColor(dark ? Color.BLACK : Color.parseColor("#80000000"));
    }

    public void setProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** true shows the play icon while playing, false the pause icon, as ITFPlayActivity's calls name them. */
    public void setPlayOrPause(boolean playing) {
        playIv.setImageResource(playing ? R.drawable.ic_small_play : R.drawable.ic_small_pause);
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    public void setSeekBar(int progress) {
        seekBar.setProgress(progress);
    }

    public void setTitleTime(String name, String time) {
        titleTv.setText(name + " " + time);
    }

    /**
     * Fills the bar to its maximum, which calls backOnProgressChanged if the position moves, then
     * shows the pause icon and hides the spinner.
     */
    public void setPlayCompale() {
        seekBar.setProgress(seekBar.getMax());
        setPlayOrPause(false);
        setProgressBar(false);
    }

    public void setSurfaceVisible(boolean visible) {
        // Hiding a SurfaceView destroys its surface, so this leads to surfaceDestroyed and later
        // surfaceCreated again.
        surfaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is passed on so the owner can give it to its player as the display.
        if (mCallBack != null) mCallBack.backSurfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCallBack != null) mCallBack.backSurfaceChanged();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCallBack != null) mCallBack.backSurfaceDestroyed();
    }
}
