/*
 * Builds a FrameLayout around one GL frame surface when the view is created, and the activity then
 * pushes decoded frames into displayVideoFrame or displayVrFrame. The first VR frame adds a second
 * GL surface on top and hides the plain one, and nothing here shows the plain one again. Both
 * display methods return at once until onCreateView has made the views.
 */
package vstc.HTDFD.sdvideo;

import android.app.Fragment;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import vstc.HTDFD.fisheye.FisheyeRenderer;
import vstc.HTDFD.widgets.SurfaceViewLayout;
import vstc2.nativecaller.PPPManager;

/**
 * Shows the YUV420 frames of a recording played from the TF card: plain frames on a
 * GLFrameSurface, panorama (VR) frames through the fisheye renderer. A tap on the video goes to
 * the activity's onVideoViewTaped.
 */
public class PlayVideoFragment extends Fragment {

    private FrameLayout rootView;
    private GLFrameSurface videoSurface;
    private GLFrameRenderer videoRenderer;
    private GLSurfaceView vrSurface;
    private FisheyeRenderer vrRenderer;
    private String cameraId;
    /**
     * Both start at 0, so the first frame always counts as a size change: a 1280x720 frame resizes
     * the renderer, and later 1280x720 frames skip that step.
     */
    private int frameWidth, frameHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(getActivity());
        videoSurface = new GLFrameSurface(getActivity());
        // The GLES 2 context has to be requested before setRenderer, or the surface is created
        // without it.
        videoSurface.setEGLContextClientVersion(2);
        videoRenderer = new GLFrameRenderer(videoSurface);
        videoSurface.setRenderer(videoRenderer);
        // -1 is MATCH_PARENT for both sides, so the surface fills the frame.
        rootView.addView(videoSurface, new FrameLayout.LayoutParams(-1, -1));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an activity that implements the callback hears the tap; under any other
                // activity the tap is ignored.
                if (getActivity() instanceof SurfaceViewLayout.MediaPlayViewCallBack) {
                    ((SurfaceViewLayout.MediaPlayViewCallBack) getActivity()).onVideoViewTaped();
                }
            }
        });
        return rootView;
    }

    public void setCameraId(String did) {
        cameraId = did;
    }

    /**
     * The id is stored even before the view exists; only the visibility change waits for the view.
     */
    public void setViewVisible(boolean visible, String did) {
        cameraId = did;
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void displayVideoFrame(PPPManager.VideoFrame frame) {
        if (videoSurface == null) {
            return;
        }
        if (frame.width != frameWidth || frame.height != frameHeight) {
            frameWidth = frame.width;
            frameHeight = frame.height;
            videoRenderer.setViewSize(frame.width, frame.height);
            videoRenderer.update(frame.width, frame.height);
        }
        // The count passed is width times height, for example 1280 * 720 = 921600.
        videoSurface.setLastFrame(frame.videoBuffer);
        videoRenderer.update(frame.videoBuffer, frame.width * frame.height);
    }

    public void displayVrFrame(PPPManager.VideoFrame frame) {
        if (rootView == null) {
            return;
        }
        // The VR surface and renderer are made once, on the first VR frame, and reused for every
        // frame after it.
        if (vrSurface == null) {
            vrSurface = new GLSurfaceView(getActivity());
            vrSurface.setEGLContextClientVersion(2);
            vrRenderer = new FisheyeRenderer(getActivity(), vrSurface, 1);
            vrSurface.setRenderer(vrRenderer);
            rootView.addView(vrSurface, new FrameLayout.LayoutParams(-1, -1));
            videoSurface.setVisibility(View.GONE);
        }
        vrRenderer.update(frame.videoBuffer, frame.width, frame.height, frame.length);
    }
}
