package com.meldelix.decode;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Stand-in for the decoder library's video surface (a renderer, not rebuilt): a plain
 * GLSurfaceView that keeps the last frame handed to it.
 */
public class GLFrameSurface extends GLSurfaceView {

	private byte[] lastFrame;

	public GLFrameSurface(Context context) {
		super(context);
	}

	public GLFrameSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setLastFrame(byte[] frame) {
		lastFrame = frame;
	}
}
