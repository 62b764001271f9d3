package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.List;
import vstc.HTDFD.bean.PlayBackBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.mk.utils.Tools;
import vstc.HTDFD.sdvideo.PlayVideoFragment;
import vstc.HTDFD.sdvideo.PlayVideoImageFragment;
import vstc.HTDFD.sdvideo.PlayViewImageHolder;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.PPPManager;

/**
 * TF回放界面
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
		BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack{
    private TFPlayRecoderCache mTFPlayRecoderCache;

	private PlayVideoFragment atp_play_fragment;
	private LinearLayout atp_loading_linear;
	private TextView atp_play_time_tv;// 时间
	public RelativeLayout atp_playbottom_relative;// 底部的布局
	private ImageView fpv_pause_iv;// 播放暂停的按钮
	private SeekBar atp_seekbar;// seekbar	
	private BridgeService mBridgeService;

	private MainHandler mMainHandler;
    private List<PlayBackBean> lists;
    private PlayViewImageHolder mPlayViewImageHolder;	
    private FrameLayout videoWrapper;// 播放的视频的布局
    private PlayVideoImageFragment mPlayVideoImageFragment;
    private int isHD = 1;
    private Bitmap bitmap = null;
    private final int requestNum = 500;
    private final int PARAMS=1;
    private String strDid;
    private String strPwd;
	private int remove_num=10;
	private int sdkVersion=0;
	private int densityDpi=480;
	private int whVedioView=0,heightVedioView=0;
    private int currentIndex = 0, currentIndexResult = -1;
	public boolean requestVisi=false;
	private boolean notitionCall;
	private boolean sendMainHandleStatus=false;
	private boolean audioStart=false;
	
	private final long TIME = 1500, INTERVAL = 500;
	private MediaPlayerModel mediaPlayerModel;
	private SurfaceViewLayout mediaPlayerSurfaceViewLayout;

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers this activity for playback callbacks as soon as the service is bound;
            // frames cannot arrive before this.
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.getPlayBackVideo(ITFPlayActivity.this);
            // Low-power devices are woken before playback when the DB1 extra is set.
            if (getIntent().getBooleanExtra("DB1", false)) {
            	NativeCaller.MagLowpowerAwakenDevice(strDid);
            }
            if(notitionCall){
            	
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private int size=0;
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Records the list size before loading more, so the new entries can be told apart.
				size = lists.size();
				LoadMoreData();
			}
		}
	};

	private long startTimeM = 0, VrSleepTimeM = 0;
	private boolean startfLAGM = false;
	
	private long startTime = 0, VrSleepTime = 0;
	private boolean startfLAG = false;
	// 播放 音频视频 总控制
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			
			// The frame buffer and its length are kept in the cache so other code can reuse the
			// last frame.
			mTFPlayRecoderCache.videodata = (byte[]) msg.obj;// H264数据
			
			int width = bd.getInt("width");
			int height = bd.getInt("height");
			mTFPlayRecoderCache.videoDataLen = bd.getInt("len");
			int times = bd.getInt("time");
			float pos=bd.getFloat("pos");
			float cachePOS=bd.getFloat("cachePOS");
			
			
			// While the user drags the seek bar (trackPos true), incoming frames must not move the
			// thumb, or it would jump under the finger.
			if(!mTFPlayRecoderCache.trackPos){
				// Progress values are fractions scaled by 10000, so pos 0.25 gives 2500; the bar's
				// max is assumed to be progressTotal on the same scale.
				mTFPlayRecoderCache.receiveSize=(int)(pos*10000);
				if(mTFPlayRecoderCache.receiveSize<=mTFPlayRecoderCache.progressTotal){
					// After a seek, setProgress differs from its backup until playback reaches the
					// target; until then the bar is only advanced once received position catches
					// up, so it does not snap back to the old position.
					if(mTFPlayRecoderCache.setProgress!=mTFPlayRecoderCache.setProgressBackup){
						if(mTFPlayRecoderCache.setProgress<=mTFPlayRecoderCache.receiveSize){
							atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
							mTFPlayRecoderCache.setProgressBackup=mTFPlayRecoderCache.setProgress;
						}
					}else{
						atp_seekbar.setProgress(mTFPlayRecoderCache.receiveSize);
					}
				}
			}
			mTFPlayRecoderCache.isRefPro = true;

			// Buffered position uses the same 10000 scale as playback position and is drawn as
			// secondary progress.
			mTFPlayRecoderCache.cacheReceive=(int)(cachePOS*10000);//缓冲
			if(mTFPlayRecoderCache.cacheReceive<=mTFPlayRecoderCache.progressTotal){
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
			}

			// The first non-zero timestamp becomes the zero point, so the displayed time is
			// relative to the start of the recording.
			if (mTFPlayRecoderCache.firstTime == 0 && times != 0) {
				mTFPlayRecoderCache. firstTime = times;
			}
			if (times > 0 && times - mTFPlayRecoderCache.firstTime > 0
					&& mTFPlayRecoderCache.firstTime > 0) {
				String str =showTimeShort(times-mTFPlayRecoderCache.firstTime);
				// The text is only set when it changes, to avoid relayouts on every frame.
				if (!str.equals(atp_play_time_tv.getText().toString())) {
					atp_play_time_tv.setText(str);
				}
			} else if (times > 0 && times - mTFPlayRecoderCache.firstTime < 0&& mTFPlayRecoderCache.firstTime > 0) {
				mTFPlayRecoderCache.firstTime = times;
			}


			if(mPlayViewImageHolder==null){
				mPlayViewImageHolder=new PlayViewImageHolder(ITFPlayActivity.this);
			}
			if(mPlayViewImageHolder!=null)mPlayViewImageHolder.onReLayout();
			// Frame length assumes YUV 4:2:0 layout, 1.5 bytes per pixel: 1280x720 gives 1382400.
			int len = width*height * 3 / 2;
			// what selects the renderer: 1 is a normal video frame, 2 a still image decoded as a
			// bitmap, 3 a frame for the VR view.
			switch (msg.what) {
			case 1:{
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag,false,false);
				PPPManager.VideoFrame yuv=new PPPManager.VideoFrame();
				yuv.videoBuffer=mTFPlayRecoderCache.videodata;
				yuv.width=width;
				yuv.height=height;
				yuv.h264Data=1;
				yuv.length=len;
				yuv.sampleTime=times;
				atp_play_fragment.displayVideoFrame(yuv);
				
				// While dragging, the play icon is not switched, so the control does not show
				// playing mid-seek.
				if(!mTFPlayRecoderCache.trackPlay){//状态拖动不显示为播放
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
				}
				
				break;
			}
			case 2:{
				requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag,false, false);
				mPlayVideoImageFragment.setViewVisible(true);
				Bitmap img = BitmapFactory.decodeByteArray(mTFPlayRecoderCache.videodata, 0, mTFPlayRecoderCache.videoDataLen);
				// Undecodable image data is dropped without changing the display.
				if (img == null) return;
				int w=getWindowManager().getDefaultDisplay().getWidth();
				int h=getWindowManager().getDefaultDisplay().getHeight();
				// Portrait scales to full width at 4:3, so a 1080-wide screen gives 1080x810;
				// landscape fills the whole screen. In any other orientation the previous bitmap
				// is shown again.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					bitmap = Bitmap.createScaledBitmap(img, w, w*3/4, true);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					bitmap = Bitmap.createScaledBitmap(img, w, h, true);
				}
				mPlayVideoImageFragment.displayVideoBitmap(bitmap);
				break;
			}
			case 3:{
				requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag,false, false);
				PPPManager.VideoFrame FramejVideoFrame=new PPPManager.VideoFrame();
				FramejVideoFrame.videoBuffer=mTFPlayRecoderCache.videodata;
				FramejVideoFrame.width=width;
				FramejVideoFrame.height=height;
				FramejVideoFrame.h264Data=1;
				FramejVideoFrame.length=len;
				FramejVideoFrame.sampleTime=times;
				atp_play_fragment.displayVrFrame(FramejVideoFrame);
				if(!mTFPlayRecoderCache.trackPlay){
					mTFPlayRecoderCache.isPlaying = true;
					fpv_pause_iv.setImageResource(R.drawable.ic_small_play);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private Handler setHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogTools.print("msg.what=" + msg.what);
			switch (msg.what) {
			case 1:// seek stop tracking touch
				mTFPlayRecoderCache.trackPos = false;
				break;
			// End of playback; when showRecoderStatusDownload is 3, the main handler is also told
			// after one second.
			case 3: {// 播放结束
				if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
					Message mMessage=new Message();
					mMessage.what=5;
					mMainHandler.sendMessageDelayed(mMessage, 1000);
				}
				
				// Progress is forced to the end so the bar is full even if the last reported
				// position fell short of it.
				mTFPlayRecoderCache.audioLock=false;
				mTFPlayRecoderCache.playReceive = true;
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);// 进度条达到最终位置
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();// 关闭播放声音
				// 当全屏的时候，播放结束，恢复竖屏
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			case 4: {
				// Drops any queued duplicates so the stop and record-schedule request run only
				// once.
				setHandler.removeMessages(4);
				NativeCaller.StopPlayBack(strDid);
				// Playback is stopped before the record-schedule command is sent to the device.
				NativeCaller.TransferMessage(strDid, "set_recordsch.cgi?record_chnl=1&loginuse=admin&loginpas="
						+ strPwd + "&user=admin&pwd=" + strPwd, 1);
				
				StopAudio();// 关闭播放声音
				atp_playbottom_relative.setVisibility(View.GONE);// 隐藏底部的布局
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false,strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if(mPlayViewImageHolder!=null){
					mPlayViewImageHolder.hideImageView();
				}
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				// All playback views are hidden and a low-configuration notice is shown in their
				// place.
				setVisiHd(true,false,getResources().getString(R.string.DVlowConfigureRemind));
				break;
			}
			// Same end-of-playback handling as case 3, but without resetting audioLock or
			// playReceive.
			case 5:{
				if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
					Message mMessage=new Message();
					mMessage.what=5;
					mMainHandler.sendMessageDelayed(mMessage, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);// 进度条达到最终位置
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();// 关闭播放声音
				// 当全屏的时候，播放结束，恢复竖屏
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			// Connection failure: ends playback like case 5, hides the player views and shows the
			// connect-failed text.
			case 6:{
				if(mTFPlayRecoderCache.showRecoderStatusDownload==3){
					Message mMessage=new Message();
					mMessage.what=5;
					mMainHandler.sendMessageDelayed(mMessage, 1000);
				}
				atp_seekbar.setProgress(mTFPlayRecoderCache.progressTotal);// 进度条达到最终位置
				atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.progressTotal);
				mTFPlayRecoderCache.isPlaying = false;
				fpv_pause_iv.setImageResource(R.drawable.ic_small_pause);
				StopAudio();// 关闭播放声音
				atp_playbottom_relative.setVisibility(View.GONE);// 隐藏底部的布局
				atp_play_time_tv.setVisibility(View.GONE);
				videoWrapper.setVisibility(View.GONE);
				atp_play_fragment.setViewVisible(false,strDid);
				mPlayVideoImageFragment.setViewVisible(false);
				if(mPlayViewImageHolder!=null){
					mPlayViewImageHolder.hideImageView();
				}
				
				atp_loading_linear.setVisibility(View.GONE);
				mediaPlayerSurfaceViewLayout.setVisibility(View.GONE);
				setVisiHd(true,false,getResources().getString(R.string.connect_failed));
				// 当全屏的时候，播放结束，恢复竖屏
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					onOptionsFullScreen();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	private Handler p2pHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Restarts playback from offset 0 of the current file; the stop comes first so two
			// playback sessions are never open at once.
			if (msg.what == 1) {
					NativeCaller.StopPlayBack(strDid);
					NativeCaller.StartPlayBack(strDid,mTFPlayRecoderCache.filepath, 0,
							mTFPlayRecoderCache.totalSize, mTFPlayRecoderCache.CachePath,Tools.getPhoneSDKIntForPlayBack(), isHD);
			}
		}
	};
	private Handler cacheHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle mBundle=msg.getData();
			int oneFramesize=mBundle.getInt("oneFramesize");
			// Adds one frame's size to the buffered amount; this uses a different unit from the
			// 10000-scaled value set in mHandler.
			mTFPlayRecoderCache.cacheReceive+=oneFramesize;
		};
	};
	private Handler mPlayHandler = new Handler(){
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		// Switching files stops the media player first, then opens the local mp4 named by device
		// id and file name, starting at the given time.
		case 7: // 切换
			if (mTFPlayRecoderCache.mediaPlayerDescory) {
				mTFPlayRecoderCache.mediaPlayerDescory = false;
			}
			mediaPlayerModel.playStop();
			bundle = msg.getData();
			String name = bundle.getString("name");
			int time = bundle.getInt("time");
			// Both branches pass the same value, so a time of 0 simply starts from the beginning.
			if (time == 0) {
				goToMediaPlay(strDid + "_" + name + ".mp4", 0);
			} else {
				goToMediaPlay(strDid + "_" + name + ".mp4", time);
			}
			break;
		// Starts native playback of a device file with its total size and a local cache path;
		// parameters are logged first for tracing.
		case 8://本地文件
			mediaPlayerModel.playStop();
			bundle = msg.getData();
			String path = bundle.getString("path");
			int totalSize = bundle.getInt("totalSize");
			String cachePath = bundle.getString("cachePath");
			
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--------------------------------------------");
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--strDid="+strDid);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--path="+path);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--totalSize="+totalSize);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--cachePath="+cachePath);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--sdk="+Tools.getPhoneSDKIntForPlayBack());
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--isHD="+isHD);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--mTFPlayRecoderCache.playStatus="+mTFPlayRecoderCache.playStatus);
			LogTools.saveLog("media_TFPlayActivity", "NATIVEPLAY---NativeCaller.StartPlayBack--------------------------------------------");
			
			NativeCaller.StartPlayBack(strDid, path, 0, totalSize, cachePath,Tools.getPhoneSDKIntForPlayBack(),isHD);
			break;
		// Pause stops both players and audio and drops queued frames, so no stale frame is drawn
		// after stopping.
		case 9:// 暂停
			mediaPlayerModel.playStop();
			StopAudio();
			NativeCaller.StopPlayBack(strDid);
			mHandler.removeCallbacksAndMessages(null);
			break;
		// Hides the media player's loading state and clears the pause flag.
		case 11:
			mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(false);
			mediaPlayerSurfaceViewLayout.setProgressBar(false);
			mTFPlayRecoderCache.pause=false;
			break;
		default:
			break;
		}
	};
};
}
