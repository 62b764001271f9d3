/*
 * The fragment's whole view is one ImageView, created hidden. The activity shows it with
 * setViewVisible, feeds it through displayVideoBitmap and empties it with clearImage. Each call
 * does nothing before onCreateView has run.
 */
package vstc.HTDFD.sdvideo;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the still pictures (JPEG frames) of a TF card recording.
 */
public class PlayVideoImageFragment extends Fragment {

    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        // FIT_CENTER scales the picture to fit inside the view and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The view starts hidden, so nothing shows until setViewVisible(true).
        imageView.setVisibility(View.GONE);
        return imageView;
    }

    public void setViewVisible(boolean visible) {
        if (imageView != null) {
            imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void displayVideoBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    void clearImage() {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
