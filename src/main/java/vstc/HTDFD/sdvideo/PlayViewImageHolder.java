/*
 * Keeps no state but the activity and looks its views up by id on each call. onReLayout copies the
 * video wrapper's height onto the picture wrapper, and hideImageView empties the picture fragment.
 */
package vstc.HTDFD.sdvideo;

import android.view.View;
import android.view.ViewGroup;

import vstc.HTDFD.activity.ITFPlayActivity;
import vstc.HTDFD.client.R;

/**
 * The TF card playback screen's picture area: sized like the video area, and cleared when the
 * screen leaves pictures.
 */
public class PlayViewImageHolder {

    private final ITFPlayActivity activity;

    public PlayViewImageHolder(ITFPlayActivity activity) {
        this.activity = activity;
    }

    public void onReLayout() {
        View video = activity.findViewById(R.id.videoWrapper);
        View image = activity.findViewById(R.id.videoWrapperimage);
        // A height of 0 means the video area has not been laid out yet, and copying it would
        // collapse the picture area.
        if (video == null || image == null || video.getHeight() == 0) {
            return;
        }
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The params are set only when the height differs, because setLayoutParams asks for
        // another layout pass.
        if (params.height != video.getHeight()) {
            params.height = video.getHeight();
            image.setLayoutParams(params);
        }
    }

    public void hideImageView() {
        PlayVideoImageFragment fragment = (PlayVideoImageFragment) activity.getFragmentManager()
                .findFragmentById(R.id.videoFragmentimage);
        if (fragment != null) {
            fragment.clearImage();
        }
    }
}
