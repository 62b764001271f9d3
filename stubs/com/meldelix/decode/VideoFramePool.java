package com.meldelix.decode;

import java.util.LinkedList;

/**
 * Stand-in for the decoder library's frame pacer: a thread that hands queued YUV420 frames to
 * the renderer at the frame rate set, and keeps the last one on the surface.
 */
public class VideoFramePool extends Thread {

	private final GLFrameSurface surface;
	private final GLFrameRenderer renderer;
	private final LinkedList<byte[]> frames = new LinkedList<byte[]>();
	private volatile boolean running = true;
	private int frameRate = 15;

	public VideoFramePool(GLFrameSurface surface, GLFrameRenderer renderer) {
		this.surface = surface;
		this.renderer = renderer;
		setDaemon(true);
	}

	public void setFrameRate(int rate) {
		frameRate = rate;
	}

	/** size is the Y plane's size; the frame is the whole YUV420 buffer, 3/2 of it. */
	public void pushBytes(byte[] buffer, int size) {
		byte[] frame = new byte[Math.min(buffer.length, size * 3 / 2)];
		System.arraycopy(buffer, 0, frame, 0, frame.length);
		synchronized (frames) {
			frames.add(frame);
		}
	}

	public int getFramePoolSize() {
		synchronized (frames) {
			return frames.size();
		}
	}

	public void clearBuffer() {
		synchronized (frames) {
			frames.clear();
		}
	}

	public void exit() {
		running = false;
		interrupt();
	}

	@Override
	public void run() {
		while (running) {
			byte[] frame;
			synchronized (frames) {
				frame = frames.poll();
			}
			if (frame != null) {
				surface.setLastFrame(frame);
				try {
					renderer.update(frame, frame.length * 2 / 3);
				} catch (RuntimeException e) {
					// a frame of another size than the renderer's planes is dropped
				}
			}
			try {
				Thread.sleep(1000 / frameRate);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
