package vstc.HTDFD.fisheye;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the C61S ("blinds") fisheye camera's OpenGL renderer (a renderer, not rebuilt):
 * it draws nothing; it keeps the last frame and the view state the screens ask about: draw type
 * 0 (one view) or 4 (four views), the selected view (-1 for all), expanded, cruising.
 */
public class FisheyeC61SRenderer implements GLSurfaceView.Renderer {

	private final GLSurfaceView surface;
	private byte[] lastFrame;
	private int drawViewType = 0;
	private int drawPosition = -1;
	private boolean expandView;
	private boolean cruising;

	public FisheyeC61SRenderer(GLSurfaceView surface) {
		this.surface = surface;
	}

	public void update(byte[] data, int width, int height, int length) {
		synchronized (this) {
			lastFrame = new byte[Math.min(length, data.length)];
			System.arraycopy(data, 0, lastFrame, 0, lastFrame.length);
		}
		surface.requestRender();
	}

	public int getDrawViewType() {
		return drawViewType;
	}

	public void SetDrawViewType(int type) {
		drawViewType = type;
		drawPosition = -1;
	}

	public int GetDrawPosition() {
		return drawPosition;
	}

	public void SetDrawPosition(int position) {
		drawPosition = position;
	}

	/** In the four-view layout, the quarter (0 to 3, row by row) that holds the point; else -1. */
	public int HitPointLocation(int width, int height, int x, int y) {
		if (drawViewType != 4 || x < 0 || y < 0 || x >= width || y >= height) {
			return -1;
		}
		return (x < width / 2 ? 0 : 1) + (y < height / 2 ? 0 : 2);
	}

	public boolean IsExpandView() {
		return expandView;
	}

	public void setExpandView(boolean expand) {
		expandView = expand;
	}

	public void setExpandViewIng(boolean expand) {
		expandView = expand;
	}

	public void scaleExpandView(float step) {
		surface.requestRender();
	}

	public void transByPointF(float dx, float dy) {
		surface.requestRender();
	}

	public void transByPointF(float dx, float dy, int location) {
		surface.requestRender();
	}

	public void StartCruise() {
		cruising = true;
	}

	public void StopCruise() {
		cruising = false;
	}

	public boolean getCruiseStatus() {
		return cruising;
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
