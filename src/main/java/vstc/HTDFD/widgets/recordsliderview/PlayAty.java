/*
 * Shows one alarm record: it fetches the record's preview image and clip from cloud resource URLs,
 * plays a framed H.264 file from external storage through NativeCaller's decoder into a GL
 * renderer, and offers arming control, an emergency call and a jump to live view. A polling
 * runnable asks WebData.getCloudResources for results and posts them to refresActionHandler.
 * ResolveCloudDataAsyncTask parses them into resources, and HAS_DATAREBACK then picks the image
 * and video URLs and starts DownloadImageTask and, on Wi-Fi, DownloadVideoTask. The playback
 * thread and the pause control share isPlaying and flag and meet on the activity's monitor: a
 * pause clears isPlaying and pVideo wakes the thread. Orientation changes switch between a
 * portrait detail layout and landscape full-screen controls, and click listeners are bound again
 * on each switch.
 */
package vstc.HTDFD.widgets.recordsliderview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.activity.YAlarmLogSetCall;
import vstc.HTDFD.bean.CaremaDes;
import vstc.HTDFD.bean.CloudRecourceBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.history.MyRender;
import vstc.HTDFD.mk.cameraplay.CameraPlayActivity;
import vstc.HTDFD.net.WebData;

import vstc2.nativecaller.NativeCaller;

public class PlayAty extends GlobalActivity implements android.view.View.OnClickListener,
AdapterView.OnItemClickListener,LocalCameraData.LinkCameraStatusChangeInterfece{
	/**
	 * These views are static so that the static handlers waitHandler and mHandler can reach them;
	 * findView fills them from the most recently created activity.
	 */
	private static ImageView iv_alam_suspend,iv_call_urgency,iv_skip_rt,iv_disarming;//全屏暂停，电话，跳转，撤防
	private Button real_time_video;//跳转云台
	private ImageView reback;//返回
	private static ImageView iv_alamlog_full;// 播放视频的开始的暂停键
	private static ImageView iv_gray;//灰色背景，盖住控件
	private static TextView tv_reminder;//提示信息
	private LinearLayout ll_video;//视频框
	private LinearLayout ll_full_choose;//全屏选择框
	private LinearLayout ll_vinterval;//底部视频间隔
	private static LinearLayout ll_gray;//灰色背景
	private LinearLayout ll_skip;//副按钮跳转
	private LinearLayout ll_alam_message;//报警信息
	private LinearLayout ll_cut;//下栏按钮
	private FrameLayout fl_video;//全屏视频框
	private ImageView iv_set_call;//设置
	private Button emergency_call;//拨打
	private ProgressBar pb_whirl;//旋转进度
	
	private static ImageView imgPause;//暂停
	private ImageView imgPlay;//播放
	private static Button btn_playback;//手动播放

	private View leftview;	
	private View rightview;
	private ViewPager viewpager;
	/**
	 * Holds 0 or 1, the selected title tab, as set by MyOnClickListener and
	 * MyOnPageChangeListener.
	 */
	private int pageIndex = 0;
	private TextView title_1;
	private TextView title_2;
	private RelativeLayout view1,view2;
	private Context context;
	private ImageView title_bg_1,title_bg_2;
	private TextView tv_alam_type,tv_alam_equipment,tv_alarm_time,tv_alam_content;
	private TextView cloud_loding;//加载提示
	private RelativeLayout rl_alamlog_title;//标题
	private Button  cancel_defense;//撤防
	private GLSurfaceView myGLSurfaceView;
	private MyRender myRender;
	
	private ActionViewAdapter viewAdapter;
	/**
	 * setProtFuntion replaces this list object before the adapter is built, so the adapter sees
	 * the four-entry list.
	 */
	private List<CaremaDes> prot_CaremaDes = new ArrayList<CaremaDes>();
	/**
	 * An AsyncTask can execute only once, so isImgExe and isVideoExe guard these two instances
	 * against a second execute.
	 */
	private DownloadImageTask taskImg = new DownloadImageTask();
	private DownloadVideoTask taskVideo = new DownloadVideoTask();
	private String videoUrl;
	/**
	 * The background parser appends every entry of each parsed result here, and HAS_DATAREBACK
	 * reads the list on the main thread.
	 */
	private List<CloudRecourceBean> resources = new ArrayList<CloudRecourceBean>();
	private Bitmap mDownloadImage=null;
	private boolean isImgExe = false;
	private boolean isVideoExe = false;
	/**
	 * Becoming true ends the polling loop; onStop also sets it to end polling when the screen
	 * leaves view.
	 */
	private boolean hasVideoUrl = false;
	/**
	 * The playback loop runs while this is true; onStop clears it and the zero-length end frame
	 * clears it.
	 */
	private boolean flag = true;
	private String remind=null;
	private String equipment=null;
	private String ytime=null;
	private String ycontent=null;
	/**
	 * Holds the code from getAPNType: -1 none, 1 Wi-Fi, 2 or 3 mobile. Only 1 starts the video
	 * download without asking.
	 */
	private int netType = -1;//网络状态
	/**
	 * When true, checkdown runs the original taskVideo; afterwards it cancels that task and runs a
	 * fresh one.
	 */
	public boolean getfrist=true;//获取状态
	/**
	 * Cleared by the pause branch of alamplay; the resume branch only acts while it is false.
	 */
	private boolean isStart = true;
	/**
	 * Holds the last status from LinkCameraStatusChange. 0 and 1 pick the command the arm buttons
	 * send; at -1 the buttons send nothing.
	 */
	private int alamType=-1;//撤防
	/**
	 * Each pass requests resources for fileid, sleeps one second, then posts what=1 with the
	 * result or what=0 on null. The loop stops once hasVideoUrl is true or the counter reaches
	 * 300000 passes. The overtime message goes out on the pass that brings the counter to 300000.
	 */
	private Runnable getCloudResourcesRunnable =new Runnable(){  
        public void run () {  
        	int time = 0;
        	while (time < 300000 && !hasVideoUrl) {
        		Log.e("alarmLog++++++++", fileid + "******" + "tf"+tfcard);
				String result = WebData.getCloudResources(fileid);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				time++;
				Log.e("result:", "result=" + result + "," + time);
				// A null result is reported as a connection failure; the toast comes from case 0.
				if (result != null) {
					Message msg = refresActionHandler.obtainMessage();
					msg.what = 1;
					msg.obj = result;
					msg.sendToTarget();
				} else {
					Message msg = refresActionHandler.obtainMessage();
					msg.what = 0;
					msg.sendToTarget();
				}
				if (time == 300000) {
					Message msg = refresActionHandler.obtainMessage();
					msg.what = GET_OVERTIME;
					msg.sendToTarget();
				}
			}
        }
	};
    /**
     * Codes 2 and 3 share values with the refresActionHandler cases, but LOADIMG_SUCCESS is only
     * sent to mHandler, which ends playback.
     */
    private static final int LOADIMG_SUCCESS = 2;
    private static final int LOADIMG_ERROR = 3;
    //获取云资源成功回调
    private static final int HAS_DATAREBACK = 4;
    private static final int GET_OVERTIME = 5;
	/**
	 * Holds the id that the polling runnable passes to WebData.getCloudResources; tfcard is only
	 * logged.
	 */
	private String fileid = null;
	private String tfcard = null;
	/**
	 * 处理服务器返回值
	 */
   private Handler refresActionHandler = new Handler(){	
   @Override  
   public void handleMessage(Message msg) {  
       super.handleMessage(msg);  
       switch(msg.what)  
       {  
           case 0: {	   	    	   	    	   	
           	Toast.makeText(context,R.string.net_connection_faile, 1).show();  
            break;  
           }
           // JSON parsing runs off the main thread; the task appends beans to resources and sends
           // HAS_DATAREBACK back here.
           case 1:{// 获取资源的回调
        	    String result = (String)msg.obj;
        	   // 解析资源
                new ResolveCloudDataAsyncTask().execute(new String[] { result });
                
        	   break;  
           }
           // Codes 2, 3 and GET_OVERTIME all show the same uploading text.
           case 2:{
        	   cloud_loding.setText(R.string.alam_uploading);
        	   break;
            }
            case 3:{
         	   cloud_loding.setText(R.string.alam_uploading);
         	   break;
             }
            // Scans the resources parsed so far. Any entry whose type is not "video" counts as the
            // image; a video entry sets hasVideoUrl, which stops the polling loop. If there are several
            // entries of a kind, the last one wins.
            case HAS_DATAREBACK:{//得到视频、图片资源，进行路径解析
            	for(int i=0;i<resources.size();i++){
            		if(resources.get(i).getFileType().equals("video")){
                		videoUrl = resources.get(i).getUrl();
                		hasVideoUrl = true;
                		Log.e("返回视频地址：", "视频url="+videoUrl);
                	}else{
                		imgUrl = resources.get(i).getUrl();
                		Log.e("返回图片地址：", "图片url="+imgUrl);
                	}  
            	}
            	 //获取视频图片url后，通过异步网络请求获取
                if(imgUrl!=null && !imgUrl.equals("")  ){
                		 if (!isImgExe) {
     						 // taskImg and taskVideo are created with their field declarations;
     						 // checkdown replaces taskVideo with a new task when it runs again.
     						 taskImg.execute(new String[]{imgUrl});
     						 isImgExe = true;
     					 }
                }
                // On Wi-Fi the clip downloads at once. On mobile data it waits for the user to
                // confirm in checkdown. With no video URL yet, the uploading reminder is scheduled
                // after 300000 ms, which is five minutes.
                if(videoUrl!=null && !videoUrl.equals("")){
                	if (!isVideoExe && netType==1) {
  					  taskVideo.execute(new String[]{videoUrl});
  					  isVideoExe = true;
  					}
				}else{
						waitHandler.postDelayed(runnable, 300000);
				}           
                if(imgUrl == null && videoUrl == null){
                    waitHandler.postDelayed(runnable, 300000);
                }
              break;	
            }
            case GET_OVERTIME:{//获取资源超时回调
            	 cloud_loding.setText(R.string.alam_uploading);
              	break;
            }
       }
   } 
	};
    /**
     * Handles only message 1, which reveals tv_reminder with the uploading text. It is reached
     * through the delayed runnable below.
     */
    private static Handler waitHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				tv_reminder.setVisibility(View.VISIBLE);
				tv_reminder.setText(R.string.alam_uploading);
				break;
			}
		}
	};
	/**
	 * Each postDelayed queues a separate run; every run shows the same reminder, so repeated posts
	 * only repeat that text.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			waitHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Holds the last non-video URL chosen in HAS_DATAREBACK; DownloadImageTask loads it.
	 */
	private String imgUrl;
	/**
	 * The network type is read before findView and the handlers that depend on it. findView must
	 * run before startPlayerH264 because the playback thread writes into myRender.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while the record is shown or playing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.alarmlog_details_view);
		context = this;
		netType = getAPNType(this);
		getData();
		
		// The playback thread starts right after the views exist. It opens the static filePath,
		// which stays null until a download in this process sets it. With a null path it opens an
		// empty path, and the catch ends the thread quietly.
		findView();

        //播放本地H264文件
        startPlayerH264();
        
		//当前的屏幕方向是否为竖屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			// This sets the starting layout for the orientation the activity opens in;
			// onConfigurationChanged handles later rotations.
			Log.d("info","竖屏");
			isLandOrPort = false;
			rl_alamlog_title.setVisibility(View.VISIBLE);
			ll_cut.setVisibility(View.VISIBLE);
			ll_alam_message.setVisibility(View.VISIBLE);
			ll_skip.setVisibility(View.VISIBLE);
		}
		//当前的屏幕方向是否为横屏
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			Log.d("info","横屏");
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rl_alamlog_title.setVisibility(View.GONE);
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);	
			//全屏后，不显示重播
			imgPause.setVisibility(View.GONE);
			isLandOrPort = true;
		}
	}

	

	@Override
	protected void onStop() {
		super.onStop();
		// 取消异步任务
		if (isImgExe) {
			// Only tasks that were executed are cancelled; cancel(true) also interrupts a running
			// download.
			taskImg.cancel(true);
		}
		if (isVideoExe) {
			taskVideo.cancel(true);
		}
		// Setting hasVideoUrl ends the polling loop on its next check, and clearing flag stops the
		// playback loop.
		hasVideoUrl = true;
		flag = false;
		// The notify wakes a playback thread blocked in wait, so it sees flag false and leaves.
		pVideo();
	}



	/**
	 * Looks up every view and binds only the back button and the second tab here.
	 */
	private void findView() {
		reback = (ImageView) findViewById(R.id.rebackBtn);
		title_1 = (TextView)findViewById(R.id.tv_1);
		title_2 = (TextView)findViewById(R.id.tv_2);
		title_bg_1 = (ImageView)findViewById(R.id.title_1);
		title_bg_2 = (ImageView)findViewById(R.id.title_2);
		reback.setOnClickListener(this);
		view1 = (RelativeLayout) findViewById(R.id.view1);
		view2 = (RelativeLayout) findViewById(R.id.view2);
		// Index 1 makes the second tab show the "not supported" toast.
		view2.setOnClickListener(new MyOnClickListener(1));
		//视频播放控件
		myGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		// setRenderer must be called once, before the surface is used. This myRender is the object
		// that the playback thread fills through writeSample.
		myRender = new MyRender(myGLSurfaceView);
		myGLSurfaceView.setRenderer(myRender);
		//播放控件
		imgPlay = (ImageView) findViewById(R.id.img_playvideo);
		//暂停控件
		imgPause = (ImageView) findViewById(R.id.img_pause);
		// setProtFuntion must run before the adapter is created, because it swaps in a new list.
		setProtFuntion();
		viewAdapter = new ActionViewAdapter(this, prot_CaremaDes);
		tv_alam_type = (TextView)findViewById(R.id.tv_alam_type);
		tv_alam_equipment = (TextView)findViewById(R.id.tv_alam_equipment);
		tv_alarm_time = (TextView)findViewById(R.id.tv_alarm_time);
		tv_alam_content = (TextView)findViewById(R.id.tv_alam_content);
		cloud_loding = (TextView)findViewById(R.id.cloud_loding);
		real_time_video = (Button)findViewById(R.id.real_time_video);
		iv_alamlog_full = (ImageView) findViewById(R.id.iv_alamlog_full);
		rl_alamlog_title = (RelativeLayout) findViewById(R.id.rl_alamlog_title);
		ll_cut = (LinearLayout) findViewById(R.id.ll_cut);
		ll_alam_message = (LinearLayout) findViewById(R.id.ll_alam_message);
		ll_skip = (LinearLayout) findViewById(R.id.ll_skip);
		ll_full_choose = (LinearLayout) findViewById(R.id.ll_full_choose);
		fl_video = (FrameLayout) findViewById(R.id.fl_video);
		iv_set_call = (ImageView) findViewById(R.id.iv_set_call);
		emergency_call = (Button) findViewById(R.id.emergency_call);
		cancel_defense = (Button) findViewById(R.id.cancel_defense);
		iv_call_urgency = (ImageView) findViewById(R.id.iv_call_urgency);
		iv_skip_rt =  (ImageView) findViewById(R.id.iv_skip_rt);
		iv_disarming =  (ImageView) findViewById(R.id.iv_disarming);
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		btn_playback = (Button) findViewById(R.id.btn_playback);
		iv_gray = (ImageView) findViewById(R.id.iv_gray);
		iv_alam_suspend = (ImageView) findViewById(R.id.iv_alam_suspend);
		tv_reminder = (TextView) findViewById(R.id.tv_reminder);
		ll_vinterval = (LinearLayout) findViewById(R.id.ll_vinterval);
		ll_gray = (LinearLayout) findViewById(R.id.ll_gray);
		pb_whirl = (ProgressBar) findViewById(R.id.pb_whirl);
	}
	
	
	/**
	 * 点击正常播放
	 */
	public void click_uploading() {
		// Binds the full-screen start button to goPlayMode, which flips the orientation.
		iv_alamlog_full.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goPlayMode();
			}
		});
	}
	  
	/**
	 * 设置报警电话
	 */
	public void set_alamcall(){
		// Opens YAlarmLogSetCall, where the emergency number stored under "alarmlogcall" is set.
		iv_set_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PlayAty.this,YAlarmLogSetCall.class);
				startActivity(intent);			
			}
		});
	}
	
	
	/**
	 * 底部拨打电话
	 */
	public void dial() {
		// Binds the bottom call button to DialogCall.
		emergency_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     DialogCall();
			}
		});
	}
	
	/**
	 * 顶部按钮拨打电话
	 */
	public void RotatorCall() {
		// Binds the full-screen call icon to the same DialogCall confirmation.
		iv_call_urgency.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			     DialogCall();
			}
		});
	}
	
	/**
	 * Reads the stored password for adid and sends set_sensorstatus with cmd equal to alamType, 0
	 * or 1. It then switches the button's icon and label at once, without waiting for a status
	 * report.
	 */
	public void Disarming() {
		cancel_defense.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd3 = LocalCameraData.getCameraPwd(adid);
				if(alamType==0){
					NativeCaller.TransferMessage(adid,"set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd3+"&user=admin&pwd="+pwd3,1);
					Drawable drawable= getResources().getDrawable(R.drawable.unset_disarming);
					// setCompoundDrawables draws with the drawable's own bounds, so the bounds are
					// set to its minimum size first, or it would have no size.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
					cancel_defense.setCompoundDrawables(null, drawable, null, null);
					cancel_defense.setText(R.string.sensor_list_Arming);
				}else if(alamType==1){
					NativeCaller.TransferMessage(adid,"set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd3+"&user=admin&pwd="+pwd3,1);
					Drawable drawable= getResources().getDrawable(R.drawable.unset_condition);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
					cancel_defense.setCompoundDrawables(null, drawable, null, null);
					cancel_defense.setText(R.string.sensor_list_disArming);
				}
			}
		});
	}
	
	/**
	 * Same commands as Disarming, for the landscape icon; it changes only the image.
	 */
	public void RotatorDisarming() {
		iv_disarming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd3 = LocalCameraData.getCameraPwd(adid);
                if(alamType==0){
					NativeCaller.TransferMessage(adid,"set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+pwd3+"&user=admin&pwd="+pwd3,1);
					iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));
				}else if(alamType==1){
					NativeCaller.TransferMessage(adid,"set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+pwd3+"&user=admin&pwd="+pwd3,1);
					iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
				}
			}
		});
	}
	
	/**
	 * 跳转云台
	 */
	public void real_time() {
		
		// Passes the camera name, id, password and user to CameraPlayActivity with pppp_status 2.
		real_time_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("alamlog++++++++", aname+"asta:"+asta+"adid:"+adid+"auser:"+auser);
				Intent intent = new Intent(PlayAty.this, CameraPlayActivity.class);
				intent.putExtra("camera_name",aname);
				intent.putExtra("pppp_status", 2);
				intent.putExtra("cameraid", adid);
				intent.putExtra("camera_pwd",apwd);
				intent.putExtra("camera_user",auser);
				startActivity(intent);	
				// Finishing removes this screen, so going back from live view does not return
				// here.
				finish();
			}
		});
		
	}
	
	/**
	 * A copy of real_time's jump to live view, bound to the full-screen iv_skip_rt icon.
	 */
	public void Twitterlator() {
		
		iv_skip_rt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("alamlog++++++++", aname+"asta:"+asta+"adid:"+adid+"auser:"+auser);
				Intent intent = new Intent(PlayAty.this, CameraPlayActivity.class);
				intent.putExtra("camera_name",aname);
				intent.putExtra("pppp_status", 2);
				intent.putExtra("cameraid", adid);
				intent.putExtra("camera_pwd",apwd);
				intent.putExtra("camera_user",auser);
				startActivity(intent);							
				finish();
			}
		});
		
	}
	
	/**
	 * 全屏拨打电话
	 */
	public void DialogCall(){

	    // The number comes from the "alaemlog" preferences under "alarmlogcall", and an empty
	    // string means none is set. Then the dialog offers the settings screen instead of a call.
	    String phonenumber1 = this.getSharedPreferences("alaemlog",
				Context.MODE_PRIVATE).getString("alarmlogcall", "");
		if(phonenumber1.equals("")){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您还没设置紧急报警电话，现在去设置吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(PlayAty.this,YAlarmLogSetCall.class);
							startActivity(intent);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
						}
					});
			builder.create().show();
		 
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您确定要拨打"+phonenumber1+"紧急电话吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String phonenumber1 = PlayAty.this.getSharedPreferences("alaemlog",
									Context.MODE_PRIVATE).getString("alarmlogcall", "");
							// ACTION_CALL dials at once without the dialer, which needs the
							// CALL_PHONE permission; the activity finishes after the call starts.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonenumber1));
							startActivity(intent);
							finish();
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
	

	/**
	 * A pause clears isPlaying, so the playback thread blocks in wait before its next frame. The
	 * resume branch sets isPlaying and calls pVideo to wake it.
	 */
	public void alamplay() {
		
		iv_alam_suspend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isPlaying){
					iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_suspend));
					imgPause.setVisibility(View.GONE);
					iv_alamlog_full.setVisibility(View.VISIBLE);
					Log.d("tag", "暂停++++");
					isPlaying = false;
					isStart = false;
				}else{
					iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
					imgPause.setVisibility(View.GONE);
					iv_alamlog_full.setVisibility(View.GONE);
					// isStart is cleared when playback is paused, so this branch resumes the
					// playback thread.
					if(!isStart){
						Log.d("tag", "暂停+++開始+");
					isPlaying = true;
					pVideo();
					}
				}
			}
		});
		
	}
	
	 /**
	  * Wakes the H.264 playback thread, which waits on this activity's monitor while playback
	  * is paused.
	  */
	 private void pVideo(){
	        // notify needs the activity's monitor, the same object the playback thread waits on,
	        // so the call sits inside synchronized(this).
	        synchronized(this){
	            notify();
	        }
	    }
	 
	 
	/**
	 * Android calls this in place of recreating the activity only when the activity declares it
	 * handles orientation changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation  == Configuration.ORIENTATION_PORTRAIT ){
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		// In portrait the video box is two fifths of the display height; on a 1920-pixel-high
		// display that is 1920*2/5 = 768.
		ll_video = (LinearLayout) findViewById(R.id.ll_video);
		fl_video = (FrameLayout) findViewById(R.id.fl_video);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ll_video.getLayoutParams(); 
		linearParams.height = getWindowManager().getDefaultDisplay().getHeight()*2/5;
		linearParams.width = LinearLayout.LayoutParams.FILL_PARENT ;
		rl_alamlog_title.setVisibility(View.VISIBLE);
		ll_cut.setVisibility(View.VISIBLE);
		ll_alam_message.setVisibility(View.VISIBLE);
		ll_skip.setVisibility(View.VISIBLE);
		ll_full_choose.setVisibility(View.GONE);	
		iv_alamlog_full.setVisibility(View.GONE);
		btn_playback.setVisibility(View.GONE);
		ll_vinterval.setVisibility(View.VISIBLE);
		iv_gray.setVisibility(View.VISIBLE);
		ll_gray.setVisibility(View.VISIBLE);
		//竖屏下底部按钮的点击事件
        real_time();
        // Listeners are bound again on each rotation; setOnClickListener replaces the previous
        // listener, so they do not stack.
        set_alamcall();
        dial();
        Disarming();
		imgPause.setVisibility(View.VISIBLE);	
		imgPlay.setVisibility(View.VISIBLE);	
		}
		else {
			// In landscape the video box spans the whole display, and the title, message and
			// button rows are hidden.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Log.d("info","横屏");
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ll_video.getLayoutParams(); 
			linearParams.height = getWindowManager().getDefaultDisplay().getHeight();
			linearParams.width = getWindowManager().getDefaultDisplay().getWidth();
			rl_alamlog_title.setVisibility(View.GONE);
			ll_cut.setVisibility(View.GONE);
			ll_alam_message.setVisibility(View.GONE);
			ll_skip.setVisibility(View.GONE);
			ll_full_choose.setVisibility(View.VISIBLE);
			//网络模式为：WIFI
			if (netType == 1) {
				// The four full-screen controls appear here only on Wi-Fi; on other networks they
				// stay hidden until playback or a download reveals them.
				iv_alam_suspend.setVisibility(View.VISIBLE);	
				iv_skip_rt.setVisibility(View.VISIBLE);
				iv_disarming.setVisibility(View.VISIBLE);
				iv_call_urgency.setVisibility(View.VISIBLE);
			}
			iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
			iv_alamlog_full.setVisibility(View.GONE);
			iv_gray.setVisibility(View.GONE);
			ll_gray.setVisibility(View.GONE);
			imgPause.setVisibility(View.GONE);	
			//全屏后，不显示重播
			ll_vinterval.setVisibility(View.GONE);
            RotatorCall();
            RotatorDisarming();
            Twitterlator();
            alamplay();
		}
		// The superclass call comes after the layout changes.
		super.onConfigurationChanged(newConfig);
	}
	
	   /** 
	    * 返回当前网络类型 
	    * @param context 
	    * @return -1：没有网络 1：WIFI网络；2：wap网络 ； 3：net网络 
	    */  
	public int getAPNType(Context context){  
	    // Returns -1 when no network is active, and also for a mobile network with no extra info
	    // or any other network type.
	    int netType = -1;  
	      
	    ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	      
	    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();  
	      
	    if (networkInfo == null) {  
	          
	        return netType;  
	    }  
	      
	    int nType = networkInfo.getType();  
	      
	    if(nType == ConnectivityManager.TYPE_MOBILE){  
	        if(networkInfo.getExtraInfo() == null)  
	        {  
	            return netType;  
	        }  
	          
	        // The APN name is compared without case; "cmnet" gives 3 and any other mobile APN
	        // gives 2.
	        if(networkInfo.getExtraInfo().toLowerCase().equals("cmnet")){  
	            netType = 3;  
	        }else{  
	            netType = 2;  
	        }  
	    }else if(nType == ConnectivityManager.TYPE_WIFI){  
	        // Wi-Fi gives 1, the only value that starts the video download without asking.
	        netType = 1;  
	    }  
	    return netType;  
	} 

	
	/**
	 * Builds four entries in a fixed order, take picture, video, talk and listen;
	 * ActionViewAdapter picks the icons by matching these names.
	 */
	private void setProtFuntion() {

		prot_CaremaDes = new ArrayList<CaremaDes>();
		CaremaDes des = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_takepicture), getResources()
				.getDrawable(R.drawable.caremaplay_prot_pic));
		CaremaDes des1 = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_video), getResources()
				.getDrawable(R.drawable.caremaplay_prot_video));
		CaremaDes des2 = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_talk), getResources()
				.getDrawable(R.drawable.caremaplay_prot_talk));
		CaremaDes des3 = new CaremaDes(getResources().getString(
				R.string.cameraplay_team_operate_listen), getResources()
				.getDrawable(R.drawable.caremaplay_prot_listener));
		prot_CaremaDes.add(des);
		prot_CaremaDes.add(des1);
		prot_CaremaDes.add(des2);
		prot_CaremaDes.add(des3);
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only index 0 selects the first tab; any other index shows the "not supported" toast.
			if (index == 0) {
				pageIndex = 0;
				title_1.setTextColor(getResources().getColor(R.color.theme_color));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(R.color.black));
				title_bg_2.setVisibility(View.GONE);
			} else {
				Toast.makeText(context, R.string.camera_function_notsupport, 0).show();
			}
		}

	}
	// ViewPager页面切换的监听函数
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Holds the index given at construction; both branches of onPageSelected act the same
		 * whatever it holds.
		 */
		private int position;

		public MyOnPageChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int position) {
			if (this.position == 0) {
				viewpager.setCurrentItem(position);
			} else {
				viewpager.setCurrentItem(position);
			}
			// Position 0 highlights the first title and position 1 the second; other positions
			// leave pageIndex unchanged.
			if (position == 0) {
				pageIndex = 0;
				title_1.setTextColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
				title_bg_1.setVisibility(View.VISIBLE);
				title_2.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_2.setVisibility(View.GONE);
			} else if(position == 1) {
				pageIndex = 1;
				title_1.setTextColor(getResources().getColor(R.color.aawhite));
				title_bg_1.setVisibility(View.GONE);
				title_2.setTextColor(getResources().getColor(R.color.blue_btn_bg_pressed_color));
				title_bg_2.setVisibility(View.VISIBLE);
			}
		}
	}
	//播放视频
	public void dian() {
		// Binds the replay control on imgPause.
		imgPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloudRecourceBean rb=new CloudRecourceBean();
			String filetype1=rb.getFileType();
			// On Wi-Fi with a known video URL this flips to play mode; otherwise it asks for
			// confirmation through checkdown.
			if(netType==1){//WIFI下
				if(videoUrl!=null && !videoUrl.equals("")  ){
					goPlayMode();			
 					}
					
			}else{
				checkdown();
				}		
			}
	 	});
	}
	/**
	 * 处理手动获取资源
	 */
	public void click_playback() {
		// Reveals the full-screen controls and hides the gray cover and the replay button; both
		// network branches hide the same views.
		btn_playback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CloudRecourceBean rb=new CloudRecourceBean();
			String filetype1=rb.getFileType();
			iv_alam_suspend.setVisibility(View.VISIBLE);	
			iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
			iv_call_urgency.setVisibility(View.VISIBLE);	
			iv_skip_rt.setVisibility(View.VISIBLE);
			iv_disarming.setVisibility(View.VISIBLE);
			iv_alamlog_full.setVisibility(View.GONE);
			
			if(netType==1){//WIFI下
				imgPause.setVisibility(View.GONE);	
				iv_gray.setVisibility(View.GONE);
				ll_gray.setVisibility(View.GONE);
				btn_playback.setVisibility(View.GONE);	
					
			}else{
				imgPause.setVisibility(View.GONE);	
				iv_gray.setVisibility(View.GONE);
				ll_gray.setVisibility(View.GONE);
				btn_playback.setVisibility(View.GONE);	
				}		
			}
	 	});
	}
	/**
	 * 非WIFI下视频提示
	 */
	public void checkdown(){
		// On confirm it shows the loading reminder, downloads the clip when a URL is known, then
		// calls goPlayMode to flip the orientation.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您处于非WIFI模式下，是否确定下载视频？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
							imgPlay.setVisibility(View.VISIBLE);	
							imgPause.setVisibility(View.GONE);
							iv_gray.setVisibility(View.VISIBLE);
							ll_gray.setVisibility(View.VISIBLE);
							btn_playback.setVisibility(View.GONE);
							iv_alamlog_full.setVisibility(View.GONE);
							cloud_loding.setVisibility(View.GONE);		
							tv_reminder.setVisibility(View.VISIBLE);
							Log.e("zhuangtai+++++++", ""+getfrist );
							Log.e("shuju+++++++", ""+videoUrl );
							if(videoUrl!=null && !videoUrl.equals("") ){							
								 tv_reminder.setText(R.string.alam_uploding);
								 // The first download uses the task created with the field. Later
								 // ones cancel it and make a new task, since an AsyncTask cannot
								 // execute twice.
								 if(getfrist){
	 						 	taskVideo.execute(new String[]{videoUrl});
	 						 	isVideoExe = true;
	 						 	getfrist=false;
	 					      }else{
	 						 	taskVideo.cancel(true);
	 						 	taskVideo = new DownloadVideoTask();
	 							taskVideo.execute(new String[]{videoUrl});
								isVideoExe = true;
	 					      }
							}else
							{
						      tv_reminder.setText(R.string.alam_uploding);
							}		  				 	
						
						//进入播放
						goPlayMode();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	// 下载网络视频
	private static String firmPath = Environment.getExternalStorageDirectory()
			+ "/RCC Viewer/download";
	/**
	 * Shared by all instances: getNetWorkVideo sets it to the target file, while startPlayerH264
	 * and DownloadVideoTask read it.
	 */
	private static String filePath;
	/**
	 * The file name is the text from "alarm_" up to the first "?". For a URL ending in
	 * "/alarm_7.h264?t=1" that gives "alarm_7.h264". If either marker is missing, or "?" comes
	 * first, substring throws before the try block.
	 */
	@SuppressWarnings("finally")
	public  static void getNetWorkVideo(String url) {
		URL imgUrl = null;
		InputStream input = null;
         String back = "?";
         int cout=url.indexOf(back);//"?"的位置
         int cout1=url.indexOf("alarm_");//"alarm_"的开始位置
         String sub = url.substring(cout1,cout);//截取中间字符串
         Log.e("截取的新字符串：", sub);
		 String file = sub ;
		OutputStream fileOut = null;
		try {
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imgUrl
					.openConnection();
			String path = Environment.getExternalStorageDirectory() + "";
			filePath = path + "/RCC Viewer/download/" + file;
			File f = new File(filePath);
			String downloadDir = new File(path + "/RCC Viewer/download").getCanonicalPath();
			// If the resolved target falls outside the download folder, it returns before reading
			// any data.
			if (!f.getCanonicalPath().startsWith(downloadDir + File.separator)) {
				return;
			}
			// The connection is opened before the existence check. A file already present makes it
			// return, so the earlier copy is reused.
			input = conn.getInputStream();
			// createNewFile happens before the copy; a failed transfer deletes the partial file, so
			// a later attempt downloads it again.
			if (!f.exists()) {
				File dir = new File(path + "/RCC Viewer/download");
				// mkdirs also creates the parent "RCC Viewer" folder.
				dir.mkdirs();
				f.createNewFile();
			} else {
				// 文件已存在，不再下载
				System.out.println("exits");
				return ;

			}
			fileOut = new FileOutputStream(f);
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[4 * 1024];

			int byteread = 0;

			while ((byteread = input.read(buffer)) != -1) {
				fileOut.write(buffer, 0, byteread);
			}
			fileOut.flush();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// fileOut is non-null only once the file has been opened for writing, so only then is
			// the file deleted.
			if (fileOut != null) {
				new File(filePath).delete();
			}
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
				System.out.println("success");
			} catch (IOException e) {
				System.out.println("fail");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取网络图片
	 * 
	 * @param imgUrl 
	 *            图片网络地址 
	 * @return Bitmap 返回位图 
	 */
	public static Bitmap getNetWorkBitmap(String imgUrl) {
		// Returns null when the URL is malformed, the request fails, or BitmapFactory cannot
		// decode the stream.
		URL url;
		Bitmap bitmap = null;
		// 创建URL对象
		try {
			url = new URL(imgUrl);
			// 创建HttpURLConnection对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// 连接
			conn.connect();
			// 获得返回的输入流
			InputStream is = conn.getInputStream();
			// 根据输入流创建Bitmap对象
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			System.out.println("[getNetWorkBitmap->]"+"MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("[getNetWorkBitmap->]"+"IOException");
			e.printStackTrace();
		}
		// Callers receive null on any failure; DownloadImageTask passes it straight to
		// setImageBitmap.
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		if (v.getId() == R.id.rebackBtn) {
			finish();
		}
	}


	/**
	 * Downloads the preview into mDownloadImage on a worker thread; onPostExecute shows it on the
	 * main thread.
	 */
	class DownloadImageTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			System.out.println("[downloadImageTask->]"+"doInBackground "+params[0]);
			// 下载图片			
			mDownloadImage=getNetWorkBitmap(params[0]);
			return true;
		} 
		 @Override  
		    protected void onPostExecute(Boolean result) {  
			 pb_whirl.setVisibility(View.GONE);	
			 cloud_loding.setVisibility(View.GONE);	
				// 显示预览图
				imgPlay.setImageBitmap(mDownloadImage);		
				iv_gray.setVisibility(View.VISIBLE);
				ll_gray.setVisibility(View.VISIBLE);
			// On Wi-Fi the reminder text depends on whether a video URL is known. On other
			// networks imgPause appears, so the user can start the download through dian.
			if(netType==1){
				if(videoUrl!=null && !videoUrl.equals("") ){	
					tv_reminder.setVisibility(View.VISIBLE);	
					tv_reminder.setText(R.string.alam_download);
					System.out.println("result = " + result);
				}else{
					tv_reminder.setVisibility(View.VISIBLE);	
					tv_reminder.setText(R.string.alam_uploding);
				}
			}else{	
				// This replay control leads to checkdown, because on non-Wi-Fi networks the clip
				// only downloads after the user confirms.
				imgPause.setVisibility(View.VISIBLE); 
			}
		        super.onPostExecute(result);  
		    }  
		 @Override
			protected void onProgressUpdate(Integer... values) { 
				super.onProgressUpdate(values);
			}
		}

	class DownloadVideoTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// 下载视频			
			getNetWorkVideo(params[0]);
			// The result value is ignored in onPostExecute.
			return true;
			}  
		 @Override  
		    protected void onPostExecute(Boolean result) {  
			 Log.e("sd卡视频路径：", filePath);
     	   // After a non-Wi-Fi download the full-screen controls appear. On Wi-Fi imgPause appears
     	   // and those controls are hidden.
     	   if(netType!=1){
 		    cloud_loding.setVisibility(View.GONE);
 		    tv_reminder.setVisibility(View.GONE);
 		   imgPause.setVisibility(View.GONE);
 		   iv_alam_suspend.setVisibility(View.VISIBLE);	
 			iv_skip_rt.setVisibility(View.VISIBLE);
 			iv_disarming.setVisibility(View.VISIBLE);
 			iv_call_urgency.setVisibility(View.VISIBLE);
 		   }else{
 			tv_reminder.setVisibility(View.GONE);
 			imgPause.setVisibility(View.VISIBLE);		   
 	    	  iv_alam_suspend.setVisibility(View.GONE);	
  			iv_skip_rt.setVisibility(View.GONE);
  			iv_disarming.setVisibility(View.GONE);
  			iv_call_urgency.setVisibility(View.GONE);
 	       }
		    }  
		
	}

	/**
	 * 解析云资源返回的数据
	 */
	class ResolveCloudDataAsyncTask extends AsyncTask<String, Integer, String> {

		/**
		 * Expects an object with a "data" array whose elements hold "File_Type" and "url".
		 * optString gives "" for a missing key.
		 */
		@Override
		protected String doInBackground(String... params) {
			String result = params[0];
			if (result != null) {
				try {
					JSONArray array = new JSONObject(result).optJSONArray("data");
					if (array != null) {
						// Progress code 1 means entries were found, 2 an empty array, 3 no "data"
						// array and 4 a null input. This class does not override onProgressUpdate.
						if (array.length() > 0) {
							publishProgress(new Integer[] { 1 });
						} else {
							publishProgress(new Integer[] { 2 });
						}
						for (int i = 0; i < array.length(); i++) {
							CloudRecourceBean bean = new CloudRecourceBean();
							JSONObject object = array.optJSONObject(i);
							String fileType = object.optString("File_Type");
							String url = object.optString("url");
							bean.setFileType(fileType);
							bean.setUrl(url);
							resources.add(bean);
						}
						// HAS_DATAREBACK is sent even for an empty array; a JSONException skips it
						// and sends no message.
						refresActionHandler.sendEmptyMessage(HAS_DATAREBACK);
					} else {
						publishProgress(new Integer[] { 3 });
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				publishProgress(new Integer[] { 4 });
			}
			return null;
		}
	}

	/**
	 * Plays the raw framed H.264 file that the last download saved (filePath; none before any
	 * download) on a background thread. Each record is a
	 * 32-byte header followed by length bytes of payload. Setting flag to false stops the loop
	 * before its next frame.
	 */
	private void startPlayerH264() {// 读本地
		// Plays on a plain thread, so the file reads, decoding and sleeps stay off the main
		// thread.
		new Thread() {
			public void run() {
				// A null path becomes "", which fails to open and falls through to the catch.
				File videoFile = new File(filePath == null ? "" : filePath);
				if (videoFile.exists()) {
					Log.e("vst", "******* is ok");
				} else {
					Log.e("vst", "******* not exit");
				}
				FileInputStream fis = null;
				try {
					Log.e("vst", "*******3");
					fis = new FileInputStream(videoFile);
					sumTime = 0;
					flag = true;
					isPlaying = true;
					// available() is read once as the file size. A zero-length file skips the
					// loop; otherwise the loop ends on flag, on a zero-length frame, or on an
					// exception.
					int len = fis.available();
					Log.e("总长度：", "总长度是：" + len);
					long lastFrameTime = -1;
					while (len != 0 && flag) {
						// wait sits in a loop that rechecks isPlaying and flag, so a spurious
						// wakeup does not resume playback and onStop's notify still ends the loop.
						synchronized (PlayAty.this) {
							while (!isPlaying && flag) {
								PlayAty.this.wait();
							}
						}
						// A fresh zeroed header is made for each frame. At end of file read fills
						// nothing, so length reads 0 and the zero-length branch ends playback.
						byte[] headerBytes = new byte[32];
						fis.read(headerBytes);
						ByteBuffer headerBuffer = ByteBuffer.wrap(headerBytes,
								0, 32);
						headerBuffer.order(ByteOrder.LITTLE_ENDIAN);// 帧头按小端字节序读取
						FrameInfo frameInfo = getFrameInfo(headerBuffer);
						Log.e("帧长度：", "长度是：" + frameInfo.length);
						// 每一帧的长度为 frameInfo.length
						long currentTime = new Date().getTime();
						// The frame interval is this frame's time (seconds and milliseconds of its
						// header) less the last frame's; the first frame waits for none.
						long frameTime = frameInfo.secondTime * 1000 + frameInfo.miliTime;
						int interval = lastFrameTime < 0 ? 0 : (int) (frameTime - lastFrameTime);
						lastFrameTime = frameTime;
						// A zero length marks the end: flag is cleared and mHandler restores the
						// replay screen.
						if (frameInfo.length == 0) {
							Log.d("tag", "是否进来跳出去？");
							flag = false;
							mHandler.sendEmptyMessage(LOADIMG_SUCCESS);
							break;
						} else {
							// The 32-bit payload length is cast to int for the array size, and the
							// payload is read right after its header.
							byte[] frameBytes = new byte[(int) frameInfo.length];
							fis.read(frameBytes);
							int MAX_WIDTH=1280;
							int MAX_HEIGHT=720;
							// The output buffer fits one 1280x720 YUV 4:2:0 picture: 1280*720*3/2
							// = 1382400 bytes. The decoder reports the real width and height in
							// size.
							byte[] yuvArray = new byte[MAX_WIDTH * MAX_HEIGHT * 3 / 2];
							int[]size = new int[2];
							
							Log.e("参数：", headerBytes +","+ yuvArray +","+ frameInfo.length +","+ size);
							int h264Decode = NativeCaller.DecodeH264Frame(frameBytes, 0, yuvArray,(int)frameInfo.length, size);
							// A result of 0 or less means no picture; the frame is skipped without
							// rendering or waiting.
							if (h264Decode > 0) {
								myRender.writeSample(yuvArray,size[0], size[1]);		               
								// Only the part of the frame interval that decoding did not use is
								// slept. With a 40 ms interval and 13 ms of decoding, time is 27
								// ms: two 10 ms sleeps, then 7 ms.
								int useTime = (int) (new Date().getTime() - currentTime);									
								int time = interval - useTime;
									if (time > 0) {
										sumTime = sumTime + useTime;
										// sumTime adds the decode time plus each sleep; in that
										// example 13 + 10 + 10 + 7 = 40 ms, the frame's interval.
										int t = time/10;
										int m = time%10;
										for(int x=0; x<t; x++){
											sumTime = sumTime + 10;		
											Thread.sleep(10);
										}
											sumTime = sumTime + m;
											Thread.sleep(m);
								} else {
											// When decoding took at least the whole interval,
											// there is no sleep and the interval is added as is.
											sumTime = sumTime + interval;
										}
                                }
							
							
						}

					}

				} catch (Exception e) {

				} finally {
					// The stream is closed however the loop ends, including after an exception.
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
		}.start();
	}

	/**
	 * Reads the header in order: start code 4 bytes, type 1, stream id 1, milliseconds 2, seconds
	 * 4, frame number 4, length 4, version 1, session id 1. That is 22 of the 32 bytes. The
	 * buffer's byte order must be set before this call.
	 */
	public FrameInfo getFrameInfo(ByteBuffer buffer) {
		FrameInfo ret = new FrameInfo();

		// Each get advances the buffer position, so the field order must match the header layout.
		ret.startCode = 0 | (buffer.getInt() & 0xFFFFFFFF);
		ret.type = 0 | (buffer.get() & 0xFF);
		ret.streamId = 0 | (buffer.get() & 0xFF);
		ret.miliTime = 0 | (buffer.getShort() & 0xFFFF);
		ret.secondTime = 0 | (buffer.getInt() & 0xFFFFFFFF);
		ret.frameNo = 0 | (buffer.getInt() & 0xFFFFFFFF);
		ret.length = 0 | (buffer.getInt() & 0xFFFFFFFF);
		ret.version = 0 | (buffer.get() & 0xFF);
		ret.sessionId = 0 | (buffer.get() & 0xFF);
		return ret;
	}

	/**
	 * Holds one frame header as read by getFrameInfo; playback uses only secondTime, miliTime and
	 * length.
	 */
	public static class FrameInfo {
		public long startCode;
		public int type;
		public int streamId;
		public int miliTime;
		public long secondTime;
		public long frameNo;
		public long length;
		public int version;
		public int sessionId;

	}

	/**
	 * Joins four bytes with the least significant first; {0x01, 0x02, 0x00, 0x00} gives 0x0201 =
	 * 513. The array needs at least four elements.
	 */
	public static int byteToInt(byte[] b) {

		int a = (b[0] & 0xFF);
		int b1 = ((b[1] & 0xFF) << 8);
		int c = ((b[2] & 0xFF) << 16);
		int d = ((b[3] & 0xFF) << 24);

		return a | b1 | c | d;
	}

	// 播放结束后恢复灰色背景和重播按钮
	private static Handler mHandler = new Handler() {
		// LOADIMG_SUCCESS comes from the playback thread at the zero-length frame; it restores the
		// gray cover and replay button and hides the full-screen controls.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case LOADIMG_SUCCESS:
				iv_gray.setVisibility(View.VISIBLE);
				ll_gray.setVisibility(View.VISIBLE);
				imgPause.setVisibility(View.GONE);
				btn_playback.setVisibility(View.VISIBLE);
				iv_alamlog_full.setVisibility(View.VISIBLE);
				iv_alam_suspend.setVisibility(View.GONE);
				iv_call_urgency.setVisibility(View.GONE);
				iv_skip_rt.setVisibility(View.GONE);
				iv_disarming.setVisibility(View.GONE);
				break;
			}
		};
	};
	/**
	 * Flips the orientation: landscape requests portrait and portrait requests landscape. The
	 * resulting configuration change then applies the final layout.
	 */
	private void goPlayMode() {
		Log.i("info", "goPlayMode");
			//横屏切换竖屏
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				Log.i("info", "横屏切换");
				// Clearing the full-screen flag brings the status bar back before the switch to
				// portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attrs);
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ll_video.getLayoutParams(); 
				linearParams.height = getWindowManager().getDefaultDisplay().getHeight();// 控件的高设为屏幕高
				linearParams.width = getWindowManager().getDefaultDisplay().getWidth();
				imgPlay.setVisibility(View.VISIBLE);
					iv_gray.setVisibility(View.VISIBLE);
					ll_gray.setVisibility(View.VISIBLE);
					ll_vinterval.setVisibility(View.GONE);
					
				if (netType == 1) {
					iv_alam_suspend.setVisibility(View.VISIBLE);	
					iv_skip_rt.setVisibility(View.VISIBLE);
					iv_disarming.setVisibility(View.VISIBLE);
					iv_call_urgency.setVisibility(View.VISIBLE);
				}
				iv_alam_suspend.setImageDrawable(getResources().getDrawable(R.drawable.alam_paly));
				iv_alamlog_full.setVisibility(View.GONE);
			}
			//竖屏切换横屏
			else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				Log.i("info", "竖屏切换");
				// Requesting landscape here leads to onConfigurationChanged's landscape branch on
				// the next configuration change.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
				rl_alamlog_title.setVisibility(View.GONE);
				ll_cut.setVisibility(View.GONE);
				ll_alam_message.setVisibility(View.GONE);
				ll_skip.setVisibility(View.GONE);
				ll_full_choose.setVisibility(View.VISIBLE);		
				imgPlay.setVisibility(View.GONE);
				imgPause.setVisibility(View.VISIBLE);
				ll_video = (LinearLayout) findViewById(R.id.ll_video);
				fl_video = (FrameLayout) findViewById(R.id.fl_video);
				iv_gray.setVisibility(View.GONE);
				ll_gray.setVisibility(View.GONE);
				ll_vinterval.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ll_video.getLayoutParams(); 
				linearParams.height = getWindowManager().getDefaultDisplay().getHeight()*2/5;
				linearParams.width = LinearLayout.LayoutParams.FILL_PARENT ;
				// With no video URL yet, the uploading reminder is scheduled for five minutes
				// later.
				if(videoUrl == null || videoUrl.equals("")){
					waitHandler.postDelayed(runnable, 300000);
				}
				// Binds the full-screen pause button that matches the landscape layout.
				alamplay();
			}
		
	}
	/**
	 * Set to true in landscape and false in portrait by onCreate.
	 */
	private boolean isLandOrPort;
	/**
	 * sumTime collects the milliseconds of playback in startPlayerH264.
	 */
	private int sumTime,ht,wh;
	private int sumFrame;
	private int frameCout = 0;
	private int middleFrame;
	/**
	 * The playback thread sets this to true at start and waits while it is false; alamplay toggles
	 * it.
	 */
	private boolean isPlaying = false;
	/**
	 * While false, mPlayHandler hides the GL surface whenever it shows a bitmap.
	 */
	private boolean isView = false;

	
	
    /**
     * Case 2 closes the screen. Case 1 applies a reported arming status to both arm buttons.
     */
    private Handler mProgressHandler = new Handler(){
		public void handleMessage(Message msg) {
				switch(msg.what) {
				case 2:
					imgPause.setVisibility(View.GONE);
					PlayAty.this.finish();
					break;
				case 1:
					int update = msg.arg1;
					// Only a status whose device id contains adid updates the buttons. Status 0
					// shows the disarm controls and status 1 the arm controls.
					if(msg.obj.toString().contains(adid)){
					if(update == 0){//布防
						Log.e("alamisa", "0");
						Drawable drawable= getResources().getDrawable(R.drawable.unset_condition);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
						cancel_defense.setCompoundDrawables(null, drawable, null, null);
						cancel_defense.setText(R.string.sensor_list_disArming);
						iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_condition_full));
					}
					else if(update == 1){//撤防
                        Log.e("alamisa", "1");
						Drawable drawable= getResources().getDrawable(R.drawable.unset_disarming);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
						cancel_defense.setCompoundDrawables(null, drawable, null, null);
						cancel_defense.setText(R.string.sensor_list_Arming);
						iv_disarming.setImageDrawable(getResources().getDrawable(R.drawable.unset_disarming_full));
					}
					}
					break;
				default:
					break;
				}
			}
    };
    /**
     * Shows the Bitmap in msg.obj on imgPlay, making it visible first; a null bitmap is only
     * logged.
     */
    private Handler mPlayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	if(!isView) {
        		myGLSurfaceView.setVisibility(View.GONE);
        	}
        	Bitmap bitmap = (Bitmap)msg.obj;
        	if (bitmap != null) {
				if (imgPlay.getVisibility() == View.GONE) {
					imgPlay.setVisibility(View.VISIBLE);
				}
				imgPlay.setImageBitmap(bitmap);
			} else {// bitmap == null
				Log.d("tag", "play this picture failed");
			}
        };
    };
	
	/**
	 * Camera name, status, id, password and user, passed to CameraPlayActivity and used by the arm
	 * commands.
	 */
	private String aname,asta,adid,apwd,auser;
	
	private void getData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	/**
	 * Stores the status in alamType for the arm buttons and passes did and status to
	 * mProgressHandler, which changes the views.
	 */
	@Override
	public void LinkCameraStatusChange(String did, int status) {
		// 收到布防/撤防状态变化
		Log.e("alamLog", "link camera status change:" + did + "," + status);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = did;
		msg.arg1 = status;
		alamType = status;
		mProgressHandler.sendMessage(msg);
	
	}

	/**
	 * Builds one list row per CaremaDes, reusing rows through ViewHolder tags.
	 */
	class ActionViewAdapter extends BaseAdapter {
		private ViewHolder holder;
		private List<CaremaDes> list;
		private LayoutInflater inflater;

		public ActionViewAdapter(Context context, List<CaremaDes> list) {
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the CaremaDes entry.
			return position;
		}

		@Override
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is given; otherwise the holder
			// comes back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.prot_funtion_listitem, null);
				holder = new ViewHolder();
				holder.num = (TextView) convertView.findViewById(R.id.p_name);
				holder.pic = (ImageView) convertView.findViewById(R.id.p_icon);
				holder.point = (ImageView) convertView.findViewById(R.id.p_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.num.setText(list.get(position).getName());
			// The icon is chosen by comparing the entry name with string resources. Take picture
			// and video use the entry's drawable and talk and listen use fixed resources; take
			// picture also gets gray text.
			if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_takepicture))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
				holder.num.setTextColor(getResources().getColor(R.color.color_huise));
			} else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_video))) {
				holder.pic.setBackgroundDrawable(list.get(position).getBg());
			} else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_talk))) {
				holder.pic.setBackgroundResource(R.drawable.port_talk_nomel);
			} else if (list.get(position).getName().equals(getString(R.string.cameraplay_team_operate_listen))) {
				holder.pic.setBackgroundResource(R.drawable.port_listener_nomel);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView num;
			ImageView pic;
			ImageView point;
		}
	}
}
