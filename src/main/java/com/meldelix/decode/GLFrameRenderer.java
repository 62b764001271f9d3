/*
 * Draws YUV 4:2:0 video frames on a GLSurfaceView through GLFrameProgram, and zooms and pans them
 * by enlarging and shifting the GL viewport. Callers first give the view size with setViewSize,
 * then call update(w, h) to fit the vertices to the aspect ratio and allocate the three plane
 * buffers. After that the byte-array update methods fill the planes under this object's lock and
 * request a render. onDrawFrame runs on the GL thread: it uploads and draws the planes, then
 * applies the zoom and pan state that setScaleOffset, screenDoubleClick and screenMove set under
 * the same lock.
 */
package com.meldelix.decode;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vstc.HTDFD.utilss.LogTools;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
	
	private final static String TAG = null;
	private final static int chromaDivisor = 4;			// YUV 4:2:0
	
	private GLSurfaceView 	mTargetSurface;
	private GLFrameProgram 	mFrameProgram;
	private int 			mVideoWidth, mVideoHeight;
	private int 			mScreenWidth, mScreenHeight;
	private ByteBuffer 		yPlane, uPlane, vPlane;

	private Handler mHandler;
	private int maxOffset = 0;

	public GLFrameRenderer(GLSurfaceView surface) {
        this.mFrameProgram = new GLFrameProgram(0);
		this.mTargetSurface = surface;
	}

	public GLFrameRenderer(GLSurfaceView surface ,Handler mHandler) {
		this.mFrameProgram = new GLFrameProgram(0);
		this.mTargetSurface = surface;
		this.mHandler = mHandler;
	}


	public boolean getZoom(){
		// True while zoomed and not yet capped by changeGLViewport, which clears isZoomIn once
		// offset reaches its limit.
		return zoom != 0&&isZoomIn;
	}
	public boolean getOffset(){
		return offset == 0;
	}
	/**
	 * Panning to an edge sends messages 1 to 4 to this handler, so one must be set here or through
	 * the second constructor before screenMove is used.
	 */
	public void setMoveHandler(Handler mHandler){
		this.mHandler = mHandler;
	}
	public void setViewSize(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
	}
	private int direct = 0;
	private int xy = 0;
	private int oldX = 0;
	private int oldY = 0;

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			if(yPlane != null){
				// reset position, have to be done
				yPlane.position(0);
				uPlane.position(0);
				vPlane.position(0);
				// Needs update(w, h) to have set the video size that matches these buffers.
				mFrameProgram.buildTextures(yPlane, uPlane, vPlane, mVideoWidth, mVideoHeight);
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear (GLES20.GL_COLOR_BUFFER_BIT);
				mFrameProgram.drawFrame();
			    // The viewport is set after drawFrame, so it takes effect on the next frame's
			    // draw.
			    changeGLViewport(gl);
			}
		}
	}


	private int offset = 0;
	private int zoom =0 ;
	private int screenW =0,screenH=0;
	private boolean bRight = false;
	private boolean bLeft = false;
	private boolean bTop = false;
	private boolean bBottom = false;
    private boolean isZoomIn = true;
    private boolean isZoomOut  = false;

	private int viewX=0,viewY=0,viewWidth=0,viewHeight=0;
    private int newxx =0 ,newyy = 0;
    boolean isbig = false;
	private void changeGLViewport(GL10 gl){
		switch(zoom){
			case -1:
				// Zooming out stops once offset falls to maxOffset/4; offset is then pinned and
				// any pan is dropped.
				if(offset*4>maxOffset){
                    isZoomOut = true;
				}else{
                    isZoomOut = false;
                    offset=-maxOffset/4;
					xy = 0;
				}
				break;
			case 1:
                // Caps growth so the enlarged viewport stays within limits. For example, with a
                // 1080x1920 view and maxOffset 0, change1 is 405 and change2 is 720, so offset is
                // capped at 405.
                int change1 = (3*mScreenWidth-2*maxOffset)/8;
                int change2 = (3*mScreenHeight-2*maxOffset)/8;
				if(change1<offset||change2<offset){
                    isZoomIn = false;
					xy = 0;
					offset=Math.min(change1,change2);
				}else{
                    isZoomIn = true;
				}
				break;
			default:
				// no zoom: reset state and restore the viewport to the full surface
				zoom=0;
				offset=0;
				gl.glViewport(0, 0, screenW, screenH);
				return;
		}

		// isbig is set by screenMove, so the position from earlier pans is kept rather than
		// recentred.
		if(!isbig){
            // The viewport grows by 4*offset on each side and shifts left and down by the same
            // amount so it stays centred. For example, screenW 1080 with offset 10 gives viewX -40
            // and viewWidth 1160. The y terms scale offset by the view's aspect in integer steps:
            // 10*1920/1080 is 17, so viewY is -68.
            int tempMaxOffset = maxOffset - offset*4;
            viewX=tempMaxOffset ;
            viewY=maxOffset- offset * mScreenHeight / mScreenWidth*4 ;
            viewWidth =screenW+offset*2*4+maxOffset*2;
            viewHeight=screenH+offset*mScreenHeight/mScreenWidth*2*4+maxOffset*2;
            // newxx and newyy hold the centred shift; panning is limited to twice this, which is
            // the whole overflow.
            newxx =viewX;
            newyy = viewY;
        }
		switch(direct){
			case 1:
				LogTools.api(" 向右====xx ==="+viewX+" xy==="+xy+"== newxx  "+newxx);
				if(Math.abs(viewX)>=Math.abs(newxx)*2||viewX>0){
					LogTools.api("向右 handle");
					// Already at the edge: the view is not moved and the handler is told instead.
					mHandler.sendEmptyMessage(1);
				}else{
					viewX=-(Math.abs(viewX) + Math.abs(xy));
					if(Math.abs(viewX)>Math.abs(newxx)*2){
						viewX = newxx*2;
					}
					LogTools.api(" 向右====xx ==="+viewX+" xy==="+xy);
				}
				break;
			case 2:
				LogTools.api(" 向左====xx ==="+viewX+" xy==="+xy+"== newxx  "+newxx);
			 	if(Math.abs(viewX)>Math.abs(newxx)*2||viewX>=0){
			 		LogTools.api("向左 handle");
					mHandler.sendEmptyMessage(2);
				}else{
					// Moves back toward the centre-left edge; viewX is clamped at 0 so the left
					// edge of the image never leaves the screen.
					viewX=-(Math.abs(viewX)  - Math.abs(xy));
					if(viewX>0)viewX=0;
					LogTools.api(" 向左====xx ==="+viewX+" xy==="+xy);
				}
				break;
			case 3:
				LogTools.api(" 向上====yy ==="+viewY+" xy==="+xy+" newyy"+newyy);
				if(Math.abs(viewY)>Math.abs(newyy)*2||viewY>=0){
					LogTools.api("向上 handle");
					mHandler.sendEmptyMessage(3);
				}else{
					viewY=-(Math.abs(viewY)  - Math.abs(xy));
					if(viewY>0)viewY=0;
                    LogTools.api(" 向上====yy ==="+viewY+" xy==="+xy);
				}
				break;
			case 4:
                LogTools.api(" 向xia====yy ==="+viewY+" xy==="+xy+" newyy"+newyy);
				if(Math.abs(viewY)>=Math.abs(newyy)*2||viewY>0){
					LogTools.api("向下 handle");
					mHandler.sendEmptyMessage(4);
				}else{
                    viewY=-(Math.abs(viewY)  + Math.abs(xy));
                    if(Math.abs(viewY)>Math.abs(newyy)*2){
                        viewY = newyy*2;
                    }
                    LogTools.api(" 向下====xx ==="+viewX+" xy==="+xy);
                }
				break;
		}
		// Cleared so that each screenMove shifts the view only once, however many frames are
		// drawn.
		direct = 0;
		LogTools.api("imageframe: x = " + viewX + " y = " + viewY + " ww = " + viewWidth + " hh = " + viewHeight + " offset = " + offset
				+ ";hhh" + Math.round(viewWidth * mScreenHeight/mScreenWidth));
		gl.glViewport(viewX, viewY, viewWidth, viewHeight);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(TAG, "GLFrameRenderer :: onSurfaceChanged");
		// Keeps screenH above zero for the full-surface viewport.
		if (height == 0) height = 1;
		screenW = width;
		screenH = height;
		// A size change recentres the view; zoom itself is kept.
		offset=0;
		isbig = false;
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(TAG, "GLFrameRenderer :: onSurfaceCreated");
		if ( !mFrameProgram.isProgramBuilt() ) {
			mFrameProgram.buildProgram();
			Log.d(TAG, "GLFrameRenderer :: buildProgram done");
		}
	}
	
	public void update(byte[] ydata, byte[] udata, byte[] vdata) {
		synchronized (this) {
			yPlane.clear();
			uPlane.clear();
			vPlane.clear();
			
			// put throws if an array is larger than the capacity allocated by update(w, h).
			yPlane.put(ydata, 0, ydata.length);
			uPlane.put(udata, 0, udata.length);
			vPlane.put(vdata, 0, vdata.length);
		}
		mTargetSurface.requestRender();
	}

	@SuppressLint("NewApi")
	public void update(byte[] data, int width) { 	// width = I420_y_size
		synchronized (this) {
			int size = width/chromaDivisor;
			if (yPlane != null) {
				yPlane.clear();
				yPlane.put(data, 0, width);
			}
			if (uPlane != null) {
				uPlane.clear();
				uPlane.put(data, width, size);
			}
			if(vPlane != null) {
				vPlane.clear();
				vPlane.put(data, width+size, size);
			}
		}
		mTargetSurface.requestRender();
	}
	
	public void update(int w, int h) {
		if (w>0 && h>0) {
			if (mScreenWidth > 0 && mScreenHeight > 0) {
		        float texRatio = (float)h / (float)w;
		        float screenRatio = (float)mScreenHeight / (float)mScreenWidth;

                // fill out parent
		        if (screenRatio == texRatio) {
			        mFrameProgram.createBuffers(GLFrameProgram.squareVertices);
		        }
		        // base on width
		        else if (screenRatio < texRatio) {
		        	float fillHeight = screenRatio / texRatio;
			        float newVertices[] = {-fillHeight, -1.0f,
                                           fillHeight, -1.0f,
		        		                   -fillHeight, 1.0f,  
		        		                   fillHeight, 1.0f,};
                    mFrameProgram.createBuffers(newVertices);
		        }
		        // base on height
		        else {
		        	float fillWidth = texRatio / screenRatio;
		        	float newVertices[] = {-1.0f, -fillWidth,
		        			               1.0f, -fillWidth,
  		        		                   -1.0f, fillWidth,
		        			               1.0f, fillWidth,};
                    mFrameProgram.createBuffers(newVertices);
		        }
			}
			
			// Buffers are reallocated only when the video size changes, and the swap is done under
			// the lock so onDrawFrame never sees a mix of old and new planes.
			if (w != mVideoWidth || h != mVideoHeight) {
				this.mVideoWidth = w;
				this.mVideoHeight = h;
				int yarraySize = w * h; 
				int uvarraySize = yarraySize/chromaDivisor;
				synchronized (this) {
					yPlane = ByteBuffer.allocate(yarraySize);
					uPlane = ByteBuffer.allocate(uvarraySize);
					vPlane = ByteBuffer.allocate(uvarraySize);
				}
			}
		}
	}

	/**
	 * 设置GLView背景
	 */
	public void updateState(Drawable drawable){
	    mTargetSurface.setBackgroundDrawable(drawable);
	}

	/**
	 * 缩放实现
	 * @param offset
	 */
	public void setScaleOffset(float offset){
		synchronized (this) {
				// offset here is a scale factor. Values above 3 and exactly 1 are ignored; above 1
				// grows the zoom by 5 steps while isZoomIn allows it, and below 1 shrinks it.
				if(offset>3.0f||offset ==1.0f ) return;
			if(offset>1.0f){
				zoom = 1;
                isZoomOut = true;
                if(isZoomIn){
                    this.offset+=5;
                }
				direct = 0;
			}else if(offset<1.0f && isZoomOut){
				zoom = -1;
				this.offset-=5;
                // Falling below zero ends zooming out and returns the view to unzoomed.
                if(this.offset<0) {
                    isZoomOut = false;
                    this.offset = 0;
                    zoom= 0;
                }
				direct = 0;

			}
			// Recentres the view on the next draw, so any pan is dropped after a scale change.
			isbig = false;
		}
		mTargetSurface.requestRender();
	}

	/**
	 * 双击放大或回复原始值
	 */
	public void screenDoubleClick() {
		synchronized (this) {
			if(offset==0){
                // Jumps to a fixed zoom. For example, with a 1080x1920 view and maxOffset 0, this
                // is min(40, 72), which is 40.
                offset =Math.min((int)((mScreenWidth*0.3-2*maxOffset)/8.0),(int)((mScreenHeight*0.3-2*maxOffset)/8.0));
                zoom = 1;
                isZoomIn = true;
                isZoomOut = true;
			}else{
			    zoom = 0;
				offset = 0;
				isZoomIn = true;
                isZoomOut = false;
			}
		}
		mTargetSurface.requestRender();
	}
	/**
	 *  移动
	 */
	public void screenMove(int lenght, int ddirect){
		synchronized (this) {
			// Unzoomed views cannot pan, so the movement is discarded.
			if(offset==0){
				xy = 0;
				direct = 0;
			}else{
				bBottom = true;
				bLeft = true;
				bRight = true;
				bTop = true;
                xy = lenght;
                direct = ddirect;
				// lenght is the step used by changeGLViewport in the given direction, 1 to 4.
				isbig = true;
			}
		}
		mTargetSurface.requestRender();
	}

}
