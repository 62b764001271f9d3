package vstc.HTDFD.fisheye;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the panorama (fisheye) camera's OpenGL renderer (a renderer, not rebuilt): it
 * draws nothing; it keeps the last frame, the cruise state and the 180-degree view flag.
 */
public class FisheyeRenderer implements GLSurfaceView.Renderer {

	private final GLSurfaceView surface;
	private byte[] lastFrame;
	private int frameWidth, frameHeight;
	private boolean cruising;
	private int open180;

	public FisheyeRenderer(Context context, GLSurfaceView surface, int mode) {
		this.surface = surface;
	}

	public void update(byte[] data, int width, int height, int length) {
		synchronized (this) {
			lastFrame = new byte[Math.min(length, data.length)];
			System.arraycopy(data, 0, lastFrame, 0, lastFrame.length);
			frameWidth = width;
			frameHeight = height;
		}
		surface.requestRender();
	}

	public void StartCruise() {
		cruising = true;
	}

	public void StopCruise() {
		cruising = false;
	}

	/** Non-zero while the half-sphere (180 degree) view is open. */
	public int get180Open() {
		return open180;
	}

	/** A double tap switches between the whole and the half-sphere view. */
	public void switch180() {
		open180 = open180 == 0 ? 1 : 0;
		surface.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
