package vstc.HTDFD.history;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the YUV420 OpenGL renderer of the playback screens (a renderer, not rebuilt): it
 * draws nothing and keeps the last frame written to it.
 */
public class MyRender implements GLSurfaceView.Renderer {

	private final GLSurfaceView surface;
	private byte[] lastFrame;
	private int width, height;

	public MyRender(GLSurfaceView surface) {
		this.surface = surface;
	}

	public void writeSample(byte[] data, int width, int height) {
		synchronized (this) {
			lastFrame = data;
			this.width = width;
			this.height = height;
		}
		surface.requestRender();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
