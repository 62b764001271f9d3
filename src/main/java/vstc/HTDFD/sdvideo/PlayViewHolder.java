package vstc.HTDFD.sdvideo;

import android.view.View;

import vstc.HTDFD.activity.ITFPlayActivity;
import vstc.HTDFD.client.R;

/**
 * The TF card playback screen's video area: keeps it laid out in the frame the activity sizes,
 * and a tap on the video shows or hides the bottom bar (requestVisi keeps it hidden).
 */
public class PlayViewHolder {

    private final ITFPlayActivity activity;
    private String cameraId;

    public PlayViewHolder(ITFPlayActivity activity) {
        this.activity = activity;
    }

    public void setCameraId(String did) {
        cameraId = did;
    }

    public void onReLayout() {
        // If the layout has no videoWrapper, nothing happens.
        View wrapper = activity.findViewById(R.id.videoWrapper);
        if (wrapper != null) {
            wrapper.requestLayout();
        }
    }

    public void onVideoViewTaped() {
        // A visible bar is hidden and a hidden one is shown. requestVisi is true while a tap keeps
        // the bar hidden.
        boolean hide = activity.atp_playbottom_relative.getVisibility() == View.VISIBLE;
        activity.requestVisi = hide;
        activity.atp_playbottom_relative.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
