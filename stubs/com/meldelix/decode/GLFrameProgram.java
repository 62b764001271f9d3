package com.meldelix.decode;

import java.nio.ByteBuffer;

/**
 * Stand-in for the decoder library's YUV shader program (a renderer, not rebuilt): it compiles
 * no shader and draws nothing, so that GLFrameRenderer runs as it is.
 */
public class GLFrameProgram {

	public static final float[] squareVertices = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f,};

	private boolean built;

	public GLFrameProgram(int id) {
	}

	public boolean isProgramBuilt() {
		return built;
	}

	public void buildProgram() {
		built = true;
	}

	public void createBuffers(float[] vertices) {
	}

	public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
	}

	public void drawFrame() {
	}
}
