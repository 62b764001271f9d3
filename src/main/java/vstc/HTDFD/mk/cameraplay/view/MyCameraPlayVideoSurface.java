/*
 * Shows a decoded video stream on an OpenGL ES 2 surface and turns touch gestures into zoom, pan
 * and control messages. Frame bytes passed to update are queued in a VideoFramePool, which each
 * constructor starts at 15 frames per second with the shared GLFrameRenderer and which is stopped
 * when the view leaves its window. onTouchEvent tracks whether several pointers are down, then
 * sends two-pointer events to the scale detector and one-pointer events to the gesture detector.
 * Flings either pan the zoomed image inside the renderer or post numbered messages to the handler
 * given through setControlHandler, which must be set before taps or flings arrive.
 */
package vstc.HTDFD.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;
import com.meldelix.decode.VideoFramePool;
import com.tencent.mm.sdk.platformtools.Log;

public class MyCameraPlayVideoSurface extends GLFrameSurface{

	private ScaleGestureDetector mScaleGestureDetector ;
	private Handler mControlHandler;
	private GLFrameRenderer mGLFRenderer;
	private GestureDetector gestureDetector;
	/**
	 * Set by pointer-down and pointer-up actions, and cleared by ACTION_DOWN and by anything
	 * reaching the default case, ACTION_MOVE included; taps and flings are skipped while it is
	 * true.
	 */
	private boolean isMutiPoint = false;
	private VideoFramePool framePool;
	
	public MyCameraPlayVideoSurface(Context context) {
		super(context);
		initRender(context);
		// Built after initRender because it needs the renderer that method creates.
		framePool = new VideoFramePool(this,mGLFRenderer);
		framePool.setFrameRate(15);
		framePool.start();
	}

	public MyCameraPlayVideoSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRender(context);
		framePool = new VideoFramePool(this,mGLFRenderer);
		framePool.setFrameRate(15);
		framePool.start();
    }

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();	
		// Only the constructors call start, so a view that is attached again later does not
		// restart the pool.
		framePool.exit();
	}

	void initRender(Context context){
        setEGLContextClientVersion(2);
        mGLFRenderer = new GLFrameRenderer(this);
        setRenderer(mGLFRenderer);
        mScaleGestureDetector = new ScaleGestureDetector(context, scalegesturelistener);  
        gestureDetector  = new GestureDetector(mOnGestureListener);
        gestureDetector.setIsLongpressEnabled(true);   
	}
	public void setControlHandler(Handler handler){
		this.mControlHandler = handler;
		// The renderer gets the same handler, so both the fling code here and the renderer can
		// reach it.
		mGLFRenderer.setMoveHandler(handler);
	}
	public void setViewSize(int surceWidth,int surceHeight){
		mGLFRenderer.setViewSize(surceWidth,surceHeight);
		mGLFRenderer.update(surceWidth,surceHeight);

		// Frames already queued are discarded after a size change; an empty pool is left alone.
		if(framePool.getFramePoolSize() > 0){
			framePool.clearBuffer();
		}
	}
	public void update(byte[] buffer,int size){
		// Only queues the bytes; drawing goes through the pool started in the constructor.
		framePool.pushBytes(buffer,size);
	}
	 ScaleGestureDetector.OnScaleGestureListener scalegesturelistener = new ScaleGestureDetector.OnScaleGestureListener() {  
	        @Override  
	        public boolean onScale(ScaleGestureDetector detector) {  
	             // The factor is relative to the previous scale event, such as 1.05 while the
	             // fingers spread, so the renderer receives step-by-step factors rather than a
	             // total zoom.
	             float value = detector.getScaleFactor();
	             mGLFRenderer.setScaleOffset(value);
	            return true;  
	        }  
	        @Override  
	        public boolean onScaleBegin(ScaleGestureDetector detector) {  
	            return true;  
	        }  
	        @Override  
	        public void onScaleEnd(ScaleGestureDetector detector) {  
	        }  
	    }; 
	/**
	 * MINLEN is the least distance in pixels along the main axis for a fling to count; MOVELEN is
	 * the cross-axis distance above which a diagonal code is sent instead of a straight one.
	 */
	private final int MINLEN = 50;
	private final int MOVELEN = 100;

	 GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			if(!isMutiPoint) //多指触控也会调这里怎么办？
				mControlHandler.sendEmptyMessage(21);
			return true;
		}
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1,  float X, float Y) {	
			if(isMutiPoint){
				return true;
			}
			float vstartX = arg0.getX();  
			float vendX = arg1.getX();  
			float vstartY = arg0.getY();  
			float vendY = arg1.getY();  
			float mincX = vstartX > vendX ?vstartX - vendX : vendX - vstartX ;
			float mincY = vstartY > vendY ?vstartY - vendY: vendY - vstartY;
			// A tie goes to the vertical branch, and a main-axis distance of MINLEN or less sends
			// nothing.
			if(mincX > mincY ){  
				if(vstartX > vendX && mincX > MINLEN){ //向右拖动   								
					Log.d("tag", "向右");
					// When zoomed but getOffset is false, the image is panned in the renderer by a
					// quarter of the distance, so mincX 200 becomes screenMove(50, 1), and no
					// message is sent.
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) > 0)
								mControlHandler.sendEmptyMessage(5);//往右并向下拖动
							else if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) < 0)
								mControlHandler.sendEmptyMessage(6);//往右并向上拖动
							else//对角移动可能进来，直接水平移动吧
								mControlHandler.sendEmptyMessage(1);//往右移动
						}else{
							Log.d("tag", "向右 move xx ==" + mincX);
							mGLFRenderer.screenMove((int)(mincX/4), 1);
						}
					}else{
						if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) > 0) 
							mControlHandler.sendEmptyMessage(5);
						else if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) < 0)
							mControlHandler.sendEmptyMessage(6);//往右并向上拖动
						else//对角移动可能进来
							mControlHandler.sendEmptyMessage(1); //向右移动
					}						
				}else if(vstartX < vendX && mincX > MINLEN){ //向左拖动
					Log.d("tag", "向左");
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) > 0)
								mControlHandler.sendEmptyMessage(7);//往左并向下拖动
							else if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) < 0)
								mControlHandler.sendEmptyMessage(8);//往左并向上拖动
							else//对角移动可能进来，直接水平移动吧
								mControlHandler.sendEmptyMessage(2);//往左移动
						}else{
							Log.d("tag", "向左 move xx ==" + mincX);
							mGLFRenderer.screenMove((int)(mincX/4), 2);
						}
					}else{
						if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) > 0) 
							mControlHandler.sendEmptyMessage(7);//往左并向下拖动
						else if(Math.abs(mincY) > MOVELEN && (vendY - vstartY) < 0)
							mControlHandler.sendEmptyMessage(8);//往左并向上拖动
						else//对角移动可能进来
							mControlHandler.sendEmptyMessage(2);//往左移动
					}								
				}					
			}else{					
				// Taken when the finger ends higher than it started (startY > endY): code 3, or 6
				// or 8 when the horizontal distance is over MOVELEN.
				if(vstartY > vendY && mincY > MINLEN){ //                             
					Log.d("tag", "向下");
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) > 0)
								mControlHandler.sendEmptyMessage(6);//往右按
							else if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) < 0)
								mControlHandler.sendEmptyMessage(8);//往左并向上拖动
							else//对角移动可能进来，直接垂直移动吧
								mControlHandler.sendEmptyMessage(3);//往下移动
						}else{
							mGLFRenderer.screenMove((int)(mincY/4), 3);
						}
					}else{
						if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) > 0) 
							mControlHandler.sendEmptyMessage(6);//往右按
						else if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) < 0)
							mControlHandler.sendEmptyMessage(8);//往左并向上拖动
						else//对角移动可能进来
							mControlHandler.sendEmptyMessage(3);//往下移动
					}						
				}else if(vstartY < vendY && mincY > MINLEN){ 
					// Finger ends lower (startY < endY): code 4, 5 or 7 for a diagonal, and
					// direction 4 for a local pan.
					Log.d("tag", "向上");
					if(mGLFRenderer.getZoom()){
						if(mGLFRenderer.getOffset()){
							if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) > 0)
								mControlHandler.sendEmptyMessage(5);//往右并向上拖动
							else if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) < 0)
								mControlHandler.sendEmptyMessage(7);//往左并向下拖动
							else//对角移动可能进来，直接垂直移动吧
								mControlHandler.sendEmptyMessage(4);
						}else{
							mGLFRenderer.screenMove((int)(mincY/4), 4);	
						}
					}else{
						if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) > 0)
							mControlHandler.sendEmptyMessage(5);
						else if(Math.abs(mincX) > MOVELEN && (vendX - vstartX) < 0)
							mControlHandler.sendEmptyMessage(7);
						else//对角移动可能进来
							mControlHandler.sendEmptyMessage(4);
					}						
				}
			}	
			return true;
		}
		@Override  
		public boolean onDown(MotionEvent arg0) {  
			// onTouchEvent returns the detector's result, so returning true on the down event
			// keeps the rest of the gesture coming to this view.
			return true;  
		}							
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {			
			return true;  
		}
		@Override
		public void onLongPress(MotionEvent arg0) {	
		}
		@Override  
		public void onShowPress(MotionEvent arg0) {	
		} 
	 };
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index, so pointer-down and pointer-up match whichever finger
		// caused them.
		int action = event.getAction() & MotionEvent.ACTION_MASK; 
		switch (action) { 
		case MotionEvent.ACTION_DOWN : { 
			isMutiPoint = false;
			break; 
		} 
		case MotionEvent.ACTION_UP : { 
			if(isMutiPoint){
				
			}else{
				
			}
			break; 
		} 
		case MotionEvent.ACTION_POINTER_DOWN : { 
			isMutiPoint = true;
			break;
		} 
		case MotionEvent.ACTION_POINTER_UP : { 
			isMutiPoint = true;
			break;
		} 
		default : { 
			isMutiPoint = false;
			break;
		}
		}   
		// Three or more pointers are consumed without reaching either detector, so the scale
		// detector only sees events while exactly two pointers are down.
		if(event.getPointerCount() > 1){
			if(event.getPointerCount() == 2){ //2指操作屏幕时才放大
				return mScaleGestureDetector.onTouchEvent(event);
			}
			return true;
		}else{
			return gestureDetector.onTouchEvent(event);
		}
	}

}
