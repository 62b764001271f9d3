package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.sdvideo.PlayVideoFragment;
import vstc.HTDFD.sdvideo.PlayVideoImageFragment;
import vstc.HTDFD.sdvideo.PlayViewHolder;
import vstc.HTDFD.sdvideo.PlayViewImageHolder;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.ScreenUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.CalendarView;
import vstc.HTDFD.widgets.SurfaceViewLayout;
import vstc.HTDFD.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;

public class ITFPlayActivity extends Activity implements View.OnClickListener,CustomProgressDialog.OnTimeOutListener,BridgeService.PlayBackTFInterface,SurfaceViewLayout.MediaPlayViewCallBack,MediaPlayerModel.MediaPlayCallBack{
	private boolean h264Orh265=false;
	//控件
	public RelativeLayout atp_playbottom_relative;
	public ImageView atp_back_iv;
	public TextView atp_cameraname_tv;
	private TextView atp_play_time_tv;
	private LinearLayout atp_loading_linear;//加载缓冲
	private ImageView fpv_pause_iv;// 暂停按钮
	
	private SeekBar atp_seekbar;
	private BridgeService mBridgeService;
	private Context mContext;
    private ServiceConnection connection;
    private int densityDpi;
    private Handler mHandler;
    private MainHandler mMainHandler;
    private PlayVideoFragment atp_play_fragment;
    private CalendarView dc_calendar;
    private TextView dc_month_tv,dc_year_tv;
    
    private PlayViewHolder mViewHolder;
    private PlayViewImageHolder mPlayViewImageHolder;
    private PlayVideoImageFragment mPlayVideoImageFragment;
    private FrameLayout videoWrapper;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
	private MediaPlayerModel mediaPlayerModel;//播放sd卡视频用的
	private ExitLoginDialog exitTFRecordDialog;//取消录像下载的提示框
	private String strDid;
	private boolean notitionCall;
    
    //计时结束后重新启用录像列表
    private MyCountDownTimer timer;
	private FrameLayout atp_topwhole_frame;
	private Handler mFileHandler;
	private Handler mPlayHandler;
	private TFPlayListViewAdapter tfPlayListViewAdapter;
	private TFPlayRecoderCache mTFPlayRecoderCache;
	public boolean requestVisi;
	private boolean sendMainHandleStatus;
	
	/**
	 * Restarts the 1500 ms countdown, reusing the existing timer if one is alive.
	 */
	private void startTimer(){
       	if (timer == null) {
       		timer = new MyCountDownTimer(1500,500);
       	}
       	timer.start();
	}
	
    private void cancelTimer(){
       	if (timer!=null) {
			timer.cancel();
			timer=null;
		}
    }
    
    /**
     * Countdown whose only effect is to enable the recording list again when it finishes; onTick
     * does nothing visible.
     */
    class MyCountDownTimer extends CountDownTimer {
		/**
		 * 
		 * @param millisInFuture The number of millis in the future from the call
		 *   to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *   is called.
		 * @param countDownInterval The interval along the way to receive
		 *   {@link #onTick(long)} callbacks.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			//计时过程
			long l = millisUntilFinished / 1000L;
		}
		@Override
		public void onFinish() {
			//计时完毕时触发
			atp_listview.setEnabled(true);
		}
	};

    /**
     * 录像下载
     */
    private void tfRecorderToFile() {
		// Downloads land in DCIM/RCC Viewer on external storage; the folder is created on first
		// use.
		File destDir = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
		if (!destDir.exists()) {
		    destDir.mkdirs();
		}
    	String sdFileName = mTFPlayRecoderCache.recoderName;
    	// File name is the device id, an underscore and the recording name plus ".mp4", e.g. did
    	// "A1" and recording "0101" give "A1_0101.mp4".
    	String name=strDid+"_"+sdFileName;
    	File videofile = new File(destDir, name);
		String filepath =videofile.getAbsolutePath()+".mp4";
		NativeCaller.StrarRecordPlayBack(strDid, filepath);
    }
    
    /**
     * 播放本地已下载的录像文件
     */
    private void goToMediaPlay(String datainfo,int selectPos){
    	// Must match the download folder used in tfRecorderToFile, or downloaded files will not be
    	// found.
    	String dir = Environment.getExternalStorageDirectory() + "/DCIM/RCC Viewer";
    	File videofile = new File(dir, datainfo);
    	String filepath=videofile.getAbsolutePath();
    	mediaPlayerModel.playMedia(filepath,selectPos);
    }
    
    /**
     * ITF录像回放
     * @param filepath
     * @param videotime
     * @param totalSize
     */
    private void goToPlay(String filepath,String videotime,int totalSize,int selectPos, String clickData, String selectTime){
		// Starts playback of one recording: resets the cached progress and flags, halts whatever
		// is running, then plays either a file already on the device (message 7) or the remote
		// stream (message 8).
		mTFPlayRecoderCache.trackPos = false;
		mTFPlayRecoderCache.setProgressBackup = -1;
		mTFPlayRecoderCache.setProgress = -1;
		
	      Message msg = new Message();
	      Bundle b = new Bundle();
	      // When this call comes from a notification, the main-handler status message is
	      // suppressed for this run.
	      if(notitionCall){
    		sendMainHandleStatus=false;
	      }else{
	    	  sendMainHandleStatus=true;
	      }
	      mTFPlayRecoderCache.selectPos = selectPos;
	      mTFPlayRecoderCache.currentClickData = clickData;
	      mTFPlayRecoderCache.selectTime = selectTime;
	      mTFPlayRecoderCache.showBlueFlag= true;
	      tfPlayListViewAdapter.notifyDataSetChanged();
	      mTFPlayRecoderCache.filepath = filepath;	      
	      mTFPlayRecoderCache.videotime = videotime;
	      mTFPlayRecoderCache.totalSize = totalSize;
	      mTFPlayRecoderCache.receiveSize = 0;
	      mTFPlayRecoderCache.cacheReceive = 0;		      
	      mTFPlayRecoderCache.isPlaying = false;
	      mTFPlayRecoderCache.playReceive = false;
	      mTFPlayRecoderCache.isRefPro = false;
           
	      mTFPlayRecoderCache.firstTime = 0;
	      // Integer.parseInt throws NumberFormatException if the converted timestamp is not a
	      // plain decimal integer, so videotime must be in a format getTime and Date2TimeStamp
	      // accept.
	      mTFPlayRecoderCache.unixTime = Integer.parseInt(Date2TimeStamp(getTime(videotime)));
	      atp_play_time_tv.setText(getShortTime(videotime));
	      atp_seekbar.setProgress(0);
	      atp_seekbar.setSecondaryProgress(0);
	      atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
	      atp_seekbar.invalidate();
	      fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);

	      mTFPlayRecoderCache.trackPlay = false;
	      
	      // On the very first play the status starts at 1; afterwards 1 and 2 are kept and any
	      // other value falls back to 0.
	      if(!mTFPlayRecoderCache.playFlag){
	    	  mTFPlayRecoderCache.playStatus=1;
	      }else{	    
	    	  if(mTFPlayRecoderCache.playStatus==1){
	    		  mTFPlayRecoderCache.playStatus=1;
	    	  }else if(mTFPlayRecoderCache.playStatus==2){
	    		  mTFPlayRecoderCache.playStatus=2;
	    	  }else{
	    		  mTFPlayRecoderCache.playStatus=0;
	    	  }
	      }
	      // Audio is locked and stopped before the native session is touched, so no audio from the
	      // previous recording keeps playing.
	      mTFPlayRecoderCache.audioLock=true;
	      StopAudio();
		  // A notification-driven call only pauses the current native playback (mode 3); otherwise
		  // the session is stopped outright.
		  if(notitionCall){
			  NativeCaller.PausePlayBack(strDid,3);
		  }else{
			  NativeCaller.StopPlayBack(strDid);
		  }
		  // Pending callbacks and queued play messages are dropped, so a message sent for the
		  // previous recording cannot start after the new one.
		  mHandler.removeCallbacksAndMessages(null);
		  if(!notitionCall){
			  mTFPlayRecoderCache.showRecoderStatusDownload=0;
		  }
		  mMainHandler.removeMessages(1);
		  // Message 6 on the main handler is kept for notification-driven calls and cleared
		  // otherwise.
		  if(!notitionCall)mMainHandler.removeMessages(6);
		  mFileHandler.removeMessages(6);
		  mPlayHandler.removeMessages(7);
		  mPlayHandler.removeMessages(8);
		  // The notification flag applies to a single call and is cleared here, after every branch
		  // that reads it.
		  notitionCall=false;
		  tfRecorderCheck(strDid,videotime);
		  LogTools.saveLog("goplayer","goToPlay---mTFPlayRecoderCache.videotime="+mTFPlayRecoderCache.videotime);
		  LogTools.saveLog("goplayer","goToPlay---result="+checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok"));
		  setVisiHd(false,true,"");
			if(!mTFPlayRecoderCache.playFlag){
				   // "ok" from the database check means the recording exists as a local file; it
				   // is then played through the media player surface instead of the stream.
				   if(checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok"))
				   {
					   mTFPlayRecoderCache.playStatus=1;
					   mTFPlayRecoderCache.playChoiceFlag=true;
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,false,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
					   b.putString("name",mTFPlayRecoderCache.videotime);
					   b.putInt("time",0);
					   msg.setData(b);
					   msg.what = 7;
					   // If the media player was torn down, the play message waits 1000 ms so the
					   // player can be recreated first.
					   if(mTFPlayRecoderCache.mediaPlayerDescory){
						   mPlayHandler.sendMessageDelayed(msg, 1000);
					   }else{
						   mPlayHandler.sendMessage(msg);
					   }
				   }else{
					   mTFPlayRecoderCache.playChoiceFlag=false;
					   // Only on the first play does the stream path show the loading indicator;
					   // later switches pass loading=false.
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,true,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
					   b.putString("path",mTFPlayRecoderCache.filepath);
					   b.putInt("totalSize",mTFPlayRecoderCache.totalSize);
					   b.putString("cachePath",mTFPlayRecoderCache.CachePath);
					   msg.setData(b);
					   msg.what = 8;
					   mPlayHandler.sendMessage(msg);
				   }
				// From here on, later calls take the else branch and do not force the status or
				// the loading indicator.
				mTFPlayRecoderCache.playFlag=true;
			}else{
				   if(checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok"))
				   {
					   mTFPlayRecoderCache.playStatus=1;
					   mTFPlayRecoderCache.playChoiceFlag=true;
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,false,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
					   b.putString("name",mTFPlayRecoderCache.videotime);
					   b.putInt("time",0);
					   msg.setData(b);
					   msg.what = 7;
					   mPlayHandler.sendMessage(msg);
				   }else{
					   mTFPlayRecoderCache.playChoiceFlag=false;
					   requestUpdate(true,mTFPlayRecoderCache.playChoiceFlag,false,false);
					   mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
					   b.putString("path",mTFPlayRecoderCache.filepath);
					   b.putInt("totalSize",mTFPlayRecoderCache.totalSize);
					   b.putString("cachePath",mTFPlayRecoderCache.CachePath);
					   msg.setData(b);
					   msg.what = 8;
					   mPlayHandler.sendMessage(msg);
				   }
			}
    }
    
    /**
     * 根据播放方式切换回放界面各控件的显示
     */
    private void requestUpdate(boolean back, boolean isPlayChoice, boolean loading,boolean date) {
    	if(date){
    		atp_playbottom_relative.setVisibility(View.GONE);
    	  	atp_play_time_tv.setVisibility(View.GONE);
        	atp_loading_linear.setVisibility(View.GONE);
        	atp_back_iv.setVisibility(View.VISIBLE);
        	atp_cameraname_tv.setVisibility(View.VISIBLE);
            videoWrapper.setVisibility(View.GONE);
            mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
    	}else if(isPlayChoice){//sd卡播放界面
    		if(back){
            	atp_playbottom_relative.setVisibility(View.GONE);
            	atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false,strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
            	atp_loading_linear.setVisibility(View.VISIBLE);
              	mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
    		}else{
    			atp_playbottom_relative.setVisibility(View.GONE);
            	atp_play_time_tv.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                atp_play_fragment.setViewVisible(false,strDid);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
                atp_loading_linear.setVisibility(View.GONE);
              	mediaPlayerSurfaceViewLayout.setVisibility(View.VISIBLE);
    		}
    	}else{//itf录像回放界面
    		if(back){
    			atp_playbottom_relative.setVisibility(View.GONE);
            	atp_play_time_tv.setVisibility(View.GONE);
            	mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(false,strDid);
                if(loading){
                	atp_loading_linear.setVisibility(View.VISIBLE);
                }else{
                	atp_loading_linear.setVisibility(View.GONE);
                }
    		}else{
    			// Stream is playing: the bottom bar and time label reappear unless requestVisi is
    			// set.
    			sendMainHandleMessage();
            	if(!requestVisi){
            		atp_playbottom_relative.setVisibility(View.VISIBLE);
            		atp_play_time_tv.setVisibility(View.VISIBLE);	
            	}    	
            	atp_loading_linear.setVisibility(View.GONE);
            	mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
                mPlayVideoImageFragment.setViewVisible(false);
                if(mPlayViewImageHolder!=null)mPlayViewImageHolder.hideImageView();
                videoWrapper.setVisibility(View.VISIBLE);
                atp_play_fragment.setViewVisible(true,strDid);
    		}
    	}
	}
    
    @Override
    protected void onDestroy() {
    	// The timers are cancelled and the service unbound before the media player is released;
    	// the player is nulled so later callbacks see it gone.
    	super.onDestroy();
    	cancelTimer();
    	if(dc_calendar!=null)dc_calendar.cancelTimer();
    	if(connection!=null){
    		// Unbinding is skipped when the service never connected, since mBridgeService is then
    		// null.
    		if(mBridgeService!=null){
    			mBridgeService.stopSaveLogcat();
    			unbindService(connection);
    			mBridgeService.unbindSetNull("ITFPlayActivity");
    		}
    	}
    	if(mediaPlayerModel!=null){
    		mediaPlayerModel.playStop();
    		mediaPlayerModel.playReset();
    		mediaPlayerModel.playRelease();
    		mediaPlayerModel=null;
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed here; while a download is in progress (status 3) a confirmation
    	// dialog appears instead of leaving.
    	if(keyCode==KeyEvent.KEYCODE_BACK){
    		//录像下载中时先提示是否取消下载
    		if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
    			if(!h264Orh265){
    				// Dialog variant 8 or 9 is chosen by the h264Orh265 flag.
    				exitTFRecordDialog.showDialog(8);
    			}else{
    				exitTFRecordDialog.showDialog(9);
    			}
    		}else{
    			FinalConstants.doSdFlag=false;
    			exit(true,false);
    		}
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.atp_back_iv:
    		// In landscape the back arrow first returns to portrait instead of leaving.
    		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
    			onOptionsFullScreen();
    			break;
    		}
    		if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
    			if(!h264Orh265){
    				exitTFRecordDialog.showDialog(8);
    				break;
    			}
    			exitTFRecordDialog.showDialog(9);
    			break;
    		}
    		FinalConstants.doSdFlag=false;
    		exit(true,false);
    		break;
    	case R.id.atp_leftarrow_data:
    		onSwitchCalender(false,true);
    		break;
    	case R.id.atp_leftarrow_iv:
    	case R.id.atp_leftarrow_tv:
    		refreshArrowLeft();
    		break;
    	case R.id.atp_rightarrow_iv:
    	case R.id.atp_rightarrow_tv:
    		refreshArrowRight();
    		break;
    	case R.id.atp_title_center_tv:
    		refreshArrowCent();
    		break;
    	case R.id.dc_left_arrow_iv:
    	case R.id.dc_left_arrow_layout:{
    		// clickLeftMonth is expected to return "year-month"; a value without "-" would make
    		// yearMonth[1] throw.
    		String[] yearMonth = dc_calendar.clickLeftMonth().split("-");
    		dc_year_tv.setText(""+yearMonth[0]);
    		if(isZh()){
    			dc_month_tv.setText(yearMonth[1]+getResources().getString(R.string.cameraplay_text_mouth));
    		}else{
    			dc_month_tv.setText(yearMonth[1]);
    		}
    		dc_calendar.setCurrentMonth(yearMonth[1]);
    		break;
    	}
    	case R.id.dc_right_arrow_iv:
    	case R.id.dc_right_arrow_layout:{
    		String[] yearMonth = dc_calendar.clickRightMonth().split("-");
    		dc_year_tv.setText(""+yearMonth[0]);
    		if(isZh()){
    			dc_month_tv.setText(yearMonth[1]+getResources().getString(R.string.cameraplay_text_mouth));
    		}else{
    			dc_month_tv.setText(yearMonth[1]);
    		}
    		dc_calendar.setCurrentMonth(yearMonth[1]);
    		break;
    	}
    	case R.id.fpv_pause_iv:{
    		// trackPlay marks that the user toggled playback by hand.
    		mTFPlayRecoderCache.trackPlay=true;
    		mHandler.removeCallbacksAndMessages(null);
    		// isPlaying false means the pause icon is shown; this branch resumes.
    		if(!mTFPlayRecoderCache.isPlaying){
    			mTFPlayRecoderCache.isPlaying=true;
    			// If a recording was received while paused, resuming restarts it from the cached
    			// arguments instead of resuming the old session.
    			if(mTFPlayRecoderCache.playReceive){
    				goToPlay(mTFPlayRecoderCache.cachePath,mTFPlayRecoderCache.cacheMess,
    						mTFPlayRecoderCache.cacheSize,mTFPlayRecoderCache.cachePos,
    						mTFPlayRecoderCache.cacheName,mTFPlayRecoderCache.cacheTime);
    				break;
    			}
    			StartAudio();
    			// Mode 3 resumes the native playback and mode 2 below pauses it; the icon shows
    			// the next possible action.
    			NativeCaller.PausePlayBack(strDid,3);
    			fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
    			break;
    		}
    		StopAudio();
    		mHandler.removeCallbacksAndMessages(null);
    		mTFPlayRecoderCache.isPlaying=false;
    		NativeCaller.PausePlayBack(strDid,2);
    		fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
    		break;
    	}
    	case R.id.imageFullScreen:
    		onOptionsFullScreen();
    		break;
    	default:
    		break;
    	}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Portrait gives the video frame a fixed height, 180 dp up to 240 dpi and 200 dp above;
    	// landscape makes it fill the screen (-1 is MATCH_PARENT).
    	if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
    		onSwitchCalenderForFull(false);
    		if(densityDpi<=240){
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
    					ScreenUtils.dipConvertPx(mContext,180.0F));
    			atp_topwhole_frame.setLayoutParams(params);
    		}else{
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
    					ScreenUtils.dipConvertPx(mContext,200.0F));
    			atp_topwhole_frame.setLayoutParams(params);
    		}
    	}else{
    		onSwitchCalenderForFull(false);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
    		atp_topwhole_frame.setLayoutParams(params);
    	}
    	// The player views are relaid out after the frame size changes, before the framework
    	// handles the change.
    	mViewHolder.onReLayout();
    	super.onConfigurationChanged(newConfig);
    }
    
    /**
     * 横竖屏切换
     */
    protected void onOptionsFullScreen() {
    	if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
    		// 1 is SCREEN_ORIENTATION_PORTRAIT and 0 below is SCREEN_ORIENTATION_LANDSCAPE;
    		// fullscreen is dropped in portrait and set in landscape.
    		setRequestedOrientation(1);
    		WindowManager.LayoutParams attributes = getWindow().getAttributes();
    		attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
    		getWindow().setAttributes(attributes);
    		full(false);
    	}else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
    		setRequestedOrientation(0);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    		full(true);
    	}
    }
}
