/*
 * Searches the local network for cameras that LocalCameraData.CheckCameraInfo accepts, probes each
 * one over HTTP, and hands the ones that answer on to CardSonicActivity. A timer runnable polls
 * LANCamera.localCameraIp every three seconds, up to six times. It fills listItems and sends
 * message 6, which queues a checkLine task per camera on a ten-thread pool. The worker tasks
 * report back through restartHandler and updateVerHandler, which rewrite the camera_new,
 * camera_type and camera_version entries of the shared listItems maps. Message 5 waits until no
 * camera is still being retried, drops the cameras that never answered and opens CardSonicActivity
 * with the rest, while the isFinish flag gates every worker task and that hand-off.
 */
package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.HTDFD.BaseApplication;
import vstc.HTDFD.activity.addcamera.ScanAddInstructionActivity;
import vstc.HTDFD.client.R;
import vstc.HTDFD.content.ContentCommon;
import vstc.HTDFD.data.LANCamera;
import vstc.HTDFD.data.LocalCameraData;
import vstc.HTDFD.smart.CardSonicActivity;
import vstc.HTDFD.utils.StringUtils;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.common.SwitchOperateDialog;

public class ALanNetSearchCameraDurationActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private TextView tv_back;
	private ImageView netView,refreshView;
	private TextView tvRefreshView;
	private static final String TAG = "addCamera-ALanNetSearchCameraDurationActivity";
	/**
	 * Frame animation taken from netView's background in findview; it loops while searching and is
	 * stopped when nothing is found.
	 */
	private AnimationDrawable _animaition;
	
	/**
	 * 自定义提示框界面
	 */
	private SwitchOperateDialog exitLoginDialog;
	/**
	 * Delay in milliseconds between starting a LAN search and each poll of its results by run.
	 */
	private static final int SEARCH_TIME = 3000;
	/**
	 * 模拟线程，延时关闭搜索
	 */
	private Handler stopSearchHandler = new Handler();
	/**
	 * 保存搜索到的设备
	 */
	private List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>(); 
	
	
	/**
	 * True while this screen is active; worker tasks return at once when it is false, and message
	 * 5 clears it before starting CardSonicActivity so the hand-off happens only once.
	 */
	private boolean isFinish = false;
	/**
	 * Counts extra polls of run that found no camera; after 5 of them message 2 shows the
	 * not-found dialog, and the dialog's retry resets it to 0.
	 */
	private int refresh_num=0;	//用于搜索摄像机
	
	/*
	* 获取文件数据
	* @param inSream
	* @return String
	* @throws Exception
	*/
    public static String readData(InputStream inSream , String charsetName) throws Exception{
      // Copies the stream in 1 KB chunks until read returns -1, then closes both streams and
      // decodes the whole byte array at once, so a multi-byte character split across chunks still
      // decodes correctly.
      ByteArrayOutputStream outStream = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int len = -1;
      while((len = inSream.read(buffer)) !=-1){
           outStream.write(buffer, 0, len);
      }
      byte[] data = outStream.toByteArray();
      outStream.close();
      inSream.close();
	  return new String(data, charsetName);
    }

    /**
     * True only for a non-empty name with no directory part: "abc.jpg" passes, but "x/abc.jpg"
     * fails because getName returns "abc.jpg"; used before a camera id becomes part of a file
     * path.
     */
    private static boolean isPlainFileName(String name) {
        return name.length() > 0 && new File(name).getName().equals(name);
    }
    
    /**
     * Joins all lines with their line breaks removed; returns null for a null stream or when
     * reading throws.
     */
    public static String getStreamString(InputStream tInputStream){
        if (tInputStream != null){
            try{
                BufferedReader tBufferedReader = new BufferedReader(new InputStreamReader(tInputStream));
                StringBuffer tStringBuffer = new StringBuffer();
                String sTempOneLine = new String("");
                while ((sTempOneLine = tBufferedReader.readLine()) != null){
                    tStringBuffer.append(sTempOneLine);
                }
                return tStringBuffer.toString();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return null;
    }
	
	/**
	 * Shared by checkLine, GetVersion and checkSnapshot, so at most ten probes run at once and
	 * further tasks wait in the pool's queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10); // 固定十个线程来执行任务  
    /**
     * Password sent with every camera probe; nothing in this class changes it.
     */
    private String caremaPwd = "888888";
  	/**
  	 * Probes one camera's get_camera_params.cgi and reports to restartHandler with a type: 2 for a
  	 * 200 reply without Auth Failed, 8 for an Auth Failed reply, 0 for any other code or an
  	 * exception.
  	 */
  	class checkLine implements Runnable{
  		
  		/**
  		 * Attempts so far for this camera; run increments it before probing, so the first attempt
  		 * reports 1.
  		 */
  		private int num;
  		private String did;
  		private String ip;
  		private int port;
  		private String pwd;
  		
  		public checkLine(String did,String ip,int port,String pwd,int num) {
  			this.did=did;
  			this.ip=ip;
  			this.port=port;
  			this.pwd=pwd;
  			this.num=num;
		}
  		
  		@Override
  		public void run() {
  			//判断结束才去进行
  			String snapshotPath = ContentCommon.BASE_SDCARD_TEMP+did+".jpg";
  			// Deletes any previous snapshot of this camera before probing, so a new download is
  			// not confused with an old file; the plain-name check stops did from reaching outside
  			// the temp folder.
  			File file = new File(snapshotPath.replace("file://", ""));
  			if (isPlainFileName(did+".jpg") && file.exists()) {
  				file.delete();
  			}
  			// Checked after the delete, so the old snapshot is removed even when the screen has
  			// already closed.
  			if (!isFinish) {
  				return;
  			}
  			num++;

  			//测试摄像机用户名密码是否有误
           	String path = "http://" + ip + ":" + port + "/get_camera_params.cgi/?user=admin&pwd=" + pwd;
			try {
            	URL url = new URL(path);
    	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    			// Two-second read and connect timeouts stop a silent camera from holding a pool
    			// thread for long; a timeout lands in the catch and counts as a failed attempt.
    			conn.setReadTimeout(2000);
    	        conn.setDoInput(true);
    	        conn.setRequestMethod("GET");
    	        conn.setRequestProperty("Accept-Charset", "utf-8"); 
    	        conn.setConnectTimeout(2000);
            	if (conn.getResponseCode() == 200){
            		//读取返回的信息
               		InputStream inStream = conn.getInputStream();
    				String rPwd = readData(inStream,"ascii");
    				// Both answered cases send num 10 instead of the attempt count, so message 5
    				// never counts an answered camera as pending.
    				if (rPwd.contains("Auth Failed")) {
    					//反复查摄像机 
    					Message msg = new Message();
    					Bundle b = new Bundle();// 存放数据
    					b.putString("did", did);
    					b.putString("ip", ip);
    					b.putInt("port", port);
    					b.putInt("type", 8);
    					b.putInt("num", 10);
    			    	msg.setData(b);
    					restartHandler.sendMessageDelayed(msg, 500);
					}else {
						//密码正确，下载图片
						Message msg = new Message();
    					Bundle b = new Bundle();// 存放数据
    					b.putString("did", did);
    					b.putString("ip", ip);
    					b.putInt("port", port);
    					b.putInt("type", 2);
    					b.putInt("num", 10);
    			    	msg.setData(b);
    			    	// GetVersion is queued now, while the snapshot is fetched only when
    			    	// restartHandler handles this type 2 message 500 ms later.
    			    	executorService.execute(new GetVersion(did,ip,port,caremaPwd));
    					restartHandler.sendMessageDelayed(msg, 500);
					}
				}else {
					LogTools.LogWe("checkLine400"+did);
					//用户名密码错误,搜索不到摄像机
					for(Map<String, Object> item:LANCamera.localCameraIp){
						if (did.equals((String)item.get("cameraid"))) {
							ip = (String) item.get("camera_addr");
							port = (Integer) item.get("camera_port");
						}
					}
					Message msg = new Message();
					Bundle b = new Bundle();// 存放数据
					b.putString("did", did);
					b.putString("ip", ip);
					b.putInt("port", port);
					b.putInt("type", 0);
					// The incremented count goes back so restartHandler can decide whether to
					// retry.
					b.putInt("num", num);
			    	msg.setData(b);
					restartHandler.sendMessageDelayed(msg, 500);
				}
            } catch (Exception e) {
            	LogTools.LogWe("inSream  400"+did+ip);
					//用户名密码错误,搜索不到摄像机
					for(Map<String, Object> item:LANCamera.localCameraIp){
						if (did.equals((String)item.get("cameraid"))) {
							ip = (String) item.get("camera_addr");
							port = (Integer) item.get("camera_port");
						}
					}
					Message msg = new Message();
					Bundle b = new Bundle();// 存放数据
					b.putString("did", did);
					b.putString("ip", ip);
					b.putInt("port", port);
					b.putInt("type", 0);
					b.putInt("num", num);
			    	msg.setData(b);
					restartHandler.sendMessageDelayed(msg, 500);
            }

  		}
  	}
  	
  	/**
  	 * Reads get_status.cgi and sends sys_ver, "-1" on a non-200 code or "-2" on an exception, to
  	 * updateVerHandler; nothing is sent when the reply parses but has no sys_ver.
  	 */
  	class GetVersion implements Runnable{
  		
  		private String did;
  		private String ip;
  		private int port;
  		private String pwd;
  		
  		public GetVersion(String did,String ip,int port,String pwd) {
  			this.did=did;
  			this.ip=ip;
  			this.port=port;
  			this.pwd=pwd;
		}
  		
  		@Override
  		public void run() {
  			//判断结束才去进行
  			if (!isFinish) {
  				return;
  			}
  			String path;
  			try {
           	path = "http://" + ip + ":" + port + "/get_status.cgi?user=admin&pwd=" + pwd;
           	URL url = new URL(path);
   	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
   			conn.setConnectTimeout(3000);
           	if (conn.getResponseCode() == 200){
           		//读取返回的信息
              		InputStream inStream = conn.getInputStream();
   				String info = readData(inStream,"ascii");
   				// Turns JavaScript-style assignments into key/value pairs: var sys_ver="1.2.3";
   				// becomes sys_ver=1.2.3, split at the last '=' into key sys_ver and value 1.2.3;
   				// spaces are removed everywhere, inside values too.
   				String[] infoAry = info.replaceAll("[\n\r]", "").replace("var ", "").replace(" ", "").replace("\"", "").split(";");
  				Map<String,String> map = new HashMap<String, String>();
   				for (String element: infoAry) {
   					int index = element.lastIndexOf("=");
   					map.put(element.substring(0, index).toString(), element.substring(index+1).toString());
				}
				if (map.get("sys_ver") != null) {
					 Message msg = new Message();
					 Bundle b = new Bundle();// 存放数据
					 b.putString("did", did);
					 b.putString("ver", map.get("sys_ver"));
					 msg.setData(b);
					 updateVerHandler.sendMessage(msg);
				}
			}else{
				//获取信息失败，版本设置为-1
				 Message msg = new Message();
				 Bundle b = new Bundle();// 存放数据
				 b.putString("did", did);
				 b.putString("ver", "-1");
				 msg.setData(b);
				 updateVerHandler.sendMessage(msg);
			}
            } catch (Exception e) {
            	//获取信息失败，版本设置为-2
            	Message msg = new Message();
            	Bundle b = new Bundle();// 存放数据
            	b.putString("did", did);
            	b.putString("ver", "-2");
            	msg.setData(b);
            	updateVerHandler.sendMessage(msg);
            }
  		}
  	}
  	
  	/**
  	 * Built with the no-argument constructor while the activity is constructed, so it runs on the
  	 * main thread and writes the version into listItems there, not on a pool thread.
  	 */
  	public Handler updateVerHandler = new Handler(){
		public void handleMessage(Message msg) {
				Bundle b = msg.getData();
				String did = b.getString("did");
				String ver = b.getString("ver");
				updateCameraVersion(did, ver);
		};
	};
	
  	/**
  	 * Downloads the camera's snapshot.cgi image to did.jpg; nothing is written for a non-200 reply
  	 * or a name that is not plain, and errors are only logged.
  	 */
  	class checkSnapshot implements Runnable{
  		private String did;
  		private String ip;
  		private int port;
  		private String pwd;
  		
  		public checkSnapshot(String did,String ip,int port,String pwd) {
  			this.did=did;
  			this.ip=ip;
  			this.port=port;
  			this.pwd=pwd;
		}
  		
  		@Override
  		public void run() {
  			//判断结束才去进行
  			if (!isFinish) {
  				return;
  			}
  			String path;
  			HttpURLConnection conn;
  			try {
           	path = "http://" + ip + ":" + port + "/snapshot.cgi?user=admin&pwd=" + pwd;
           	URL url = new URL(path);
           	conn = (HttpURLConnection) url.openConnection();
           	conn.setConnectTimeout(3000);
           	if (conn.getResponseCode() == 200){
           		LogTools.LogWe("pic 200");
           		InputStream inStream = conn.getInputStream();
           		File destDir = null;
           		// isSd is true when external storage is not mounted, so the app cache directory
           		// replaces the external temp folder.
           		if (isSd) {
           				destDir = new File(getApplication().getCacheDir().getPath());
        		}else {
        			destDir = new File(Environment.getExternalStorageDirectory(),"RCC Viewer/temp");
        		}
					if (!destDir.exists()) {
					    destDir.mkdirs();
					}
           		String fileName = did+".jpg";
           		// The input stream is closed before the early return.
           		if (!isPlainFileName(fileName)) {
           			inStream.close();
           			return;
           		}
           		File pcFile =new File(destDir, fileName);  
           		FileOutputStream outStream = new FileOutputStream(pcFile);
				byte[] buffer = new byte[1024];
      			int len = -1;
      			while((len = inStream.read(buffer)) !=-1){
			        outStream.write(buffer, 0, len);
      			}
      			outStream.close();
      			inStream.close();
           	}
            } catch (Exception e) {
            	LogTools.LogWe("pic 404");
            }
  		}
  	}
	
	
	/**
	 * Camera id from the starting intent; when set, run keeps only the search result with that id.
	 */
	private String jsonUid;
	/**
	 * Set in onCreate when external storage is not mounted; selects the folder checkSnapshot
	 * writes to.
	 */
	private boolean isSd = false;
	/**
	 * Camera type from the starting intent, passed on unchanged to CardSonicActivity.
	 */
	private int mCmeratype =0 ;
	/**
	 * Main-thread dispatcher: 1 restarts the LAN search and schedules run, 2 reports that nothing
	 * was found, 3 restarts the animation, 5 decides on the hand-off, 6 starts one probe per
	 * listed camera.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:			
					// Message 1 also comes from the dialog retry and from onActivityResult, so the
					// search is stopped before being started again.
					LANCamera.stopSearchLanCamera();	
					LANCamera.startSearchLANCamera();
					//搜索局域网摄像机
					LogTools.saveLog(TAG, "handler---handleMessage---1---stopSearchHandler.postDelayed(run)");
					// run polls the results after SEARCH_TIME ms.
					stopSearchHandler.postDelayed(run, SEARCH_TIME);
				break;
			case 2:
				LogTools.saveLog(TAG, "handler---handleMessage---2");
				if(_animaition.isRunning()) {
					_animaition.stop();
					// Frame 0 is selected so the stopped animation shows its first image.
					_animaition.selectDrawable(0);
				}
				//为防止快速关闭连接摄像机崩溃,添加一个false条件
				if(!isFinishing()){
					//提示没有找到摄像机
					exitLoginDialog.showDialog(7, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The retry resets the poll count, restores the search view, restarts
							// the animation through 3 and the search through 1.
							refresh_num = 0;
							netView.setVisibility(View.VISIBLE);
							refreshView.setVisibility(View.GONE);
							tvRefreshView.setVisibility(View.GONE);
							handler.sendEmptyMessage(3);
							handler.sendEmptyMessage(1);
						}
					});
				}
				break;
			case 3:
				LogTools.saveLog(TAG, "handler---handleMessage---3");
				// Dropping a queued 2 keeps a late not-found report from stopping the animation
				// that is about to restart.
				handler.removeMessages(2);
				if(_animaition.isRunning())
					_animaition.stop();
				
				_animaition.start();
				
				break;
			case 5:
				LogTools.saveLog(TAG, "handler---handleMessage---5");
				//查看当前是否有数据没有请求完
				boolean isStart=false;
	    		// A camera is pending while its last report was a failure (type 0) with fewer than
	    		// 2 failures; after one failed attempt camera_new is 1, so the hand-off waits for
	    		// the retry.
	    		for (int i = 0; i < listItems.size(); i++) {
					Map<String,Object> map = listItems.get(i);
					int type = (Integer) map.get("camera_type");
					int num = (Integer) map.get("camera_new");
					if (type == 0 && num < 2) {
						isStart = true;
					}
				}
	    		
	    		LogTools.LogWe("isStart"+isStart);
	    	
	    		if (isStart) {
					return;
				}
	    		
	    		// With nothing pending, cameras whose last report was a failure are dropped; those
	    		// that answered (type 2) or refused the password (type 8) stay.
	    		for (int i = 0; i < listItems.size(); i++) {
					Map<String,Object> map = listItems.get(i);
					int type = (Integer) map.get("camera_type");
					if (type == 0) {
						//移除摄像机，加入提醒另一台摄像机
						listItems.remove(map);
					}
				}
	    		
	    		// Only while the screen is active: the polling timer is cancelled so run cannot
	    		// rebuild listItems.
	    		if(isFinish) {
					stopSearchHandler.removeCallbacks(run);
					LogTools.e("startActivity-num--"+listItems.size());
	    		if (listItems.size() > 0) {
					for (int i = 0; i < listItems.size(); i++) {
						Map<String,Object> map = listItems.get(i);
						int type = (Integer) map.get("camera_type");
						if (type == 0) {
							//移除摄像机，加入提醒另一台摄像机
							listItems.remove(map);
						}
					}
				}
	    		
	    		// CardSonicActivity.isFinish is a static flag of that screen; the hand-off happens
	    		// only while it is false.
	    		if (!CardSonicActivity.isFinish) {
	    			if(listItems.size() > 0) {
	    				if (isFinish) {
	    					// Clearing isFinish first makes later 5 messages skip the hand-off and
	    					// stops queued worker tasks at their start check; the handler is
	    					// emptied and the search stopped before the next screen opens.
	    					isFinish = false;
	    					handler.removeMessages(5);
	    					handler.removeCallbacksAndMessages(null);
	    					LANCamera.stopSearchLanCamera();
	    					LANCamera.cleanIp();
	    					LogTools.e("startActivity");
			    			// Request code 100 routes that screen's result back to
			    			// onActivityResult.
			    			Intent intent = new Intent(ALanNetSearchCameraDurationActivity.this, CardSonicActivity.class);
							intent.putExtra("listobj",(Serializable)listItems);//传递listObj对象
							intent.putExtra("background", 0);
							intent.putExtra("camera_type", mCmeratype);
							startActivityForResult(intent,100);
						}
					}
				}
				}
				break;
			case 6:
				LogTools.saveLog(TAG, "handler---handleMessage---6");
				String did,caremaIp;
				int caremaPort;
				// Each listed camera gets its own checkLine starting from attempt 0; results
				// arrive one by one through restartHandler.
				int size = listItems.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						caremaIp = (String) listItems.get(i).get("camera_addr");
						caremaPort = (Integer) listItems.get(i).get("camera_port");
						did = (String) listItems.get(i).get("cameraid");
						executorService.execute(new checkLine(did,caremaIp,caremaPort,caremaPwd,0));
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Takes each probe result on the main thread, queues the follow-up task, records the attempt
	 * count and outcome in listItems, then re-runs message 5.
	 */
	public Handler restartHandler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
	  		String did = b.getString("did");
	  		String ip = b.getString("ip");
	  		int port = b.getInt("port");
	  		int type = b.getInt("type");
	  		int num = b.getInt("num");
	  		// Type 2 fetches the snapshot; type 8 queues nothing more but is still recorded below.
	  		if (type == 2) {
	  			executorService.execute(new checkSnapshot(did,ip,port,caremaPwd));
			}else if (type == 8) {
				
			}else {
				//type:0：摄像机名称密码不对发送的广播
				if (type == 0) {
					//继续循环去查
					if (num<=2) {
			  			// Retries while the reported count is at most 2, so a camera that never
			  			// answers is probed 3 times: counts 1 and 2 trigger retries, count 3
			  			// stops.
			  			executorService.execute(new checkLine(did,ip,port,caremaPwd,num));
					}
				}
			}
			updateCameraNum(did, num);
			updateCameraType(did, type);
			// Removing before sending keeps at most one message 5 queued when several results
			// arrive together.
			handler.removeMessages(5);
			handler.sendEmptyMessage(5);
	  	}
  	};
	
	/**
	 * Replaces camera_new in the first item whose cameraid equals uid; returns false when no item
	 * matches, as after message 5 removed it.
	 */
	private boolean updateCameraNum(String uid, int Num) {
		final int len = listItems.size();
		boolean ret = false;
		for (int i = 0; i < len; i++) {
			Map<String, Object> item = listItems.get(i);
			String did = (String) item.get("cameraid");
			if (uid.equals(did)) {
				item.remove("camera_new");
				item.put("camera_new", Num);
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	private boolean updateCameraType(String uid, int type) {
		// Locks on the activity while rewriting camera_type; the other update methods take no
		// lock.
		synchronized (ALanNetSearchCameraDurationActivity.this) {
			final int len = listItems.size();
			boolean ret = false;
			for (int i = 0; i < len; i++) {
				Map<String, Object> item = listItems.get(i);
				String did = (String) item.get("cameraid");
				if (uid.equals(did)) {
					item.remove("camera_type");
					item.put("camera_type", type);
					ret = true;
					break;
				}
			}
			return ret;
		}
	}
	
	/**
	 * Stores the version string, including the "-1" and "-2" failure markers, in the first
	 * matching item.
	 */
	private boolean updateCameraVersion(String did, String caremaVersion) {
		final int len = listItems.size();
		boolean ret = false;
		
		for (int i = 0; i < len; i++) {
			Map<String, Object> item = listItems.get(i);
			String itemId = (String) item.get("cameraid");
			if (did.equals(itemId)) {
				item.remove("camera_version");
				item.put("camera_version", caremaVersion);
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Polls the search results: builds listItems, then starts probing with 6, polls again after
	 * SEARCH_TIME, or sends 2 once 5 extra polls found nothing.
	 */
	Runnable run = new Runnable() { //搜索定时器
		public void run() {
			
			LogTools.saveLog(TAG, "run---run---localCameraIp:" + LANCamera.localCameraIp + ",长度：" + LANCamera.localCameraIp.size());
			// listItems is rebuilt from scratch on each poll, so it holds only cameras in the
			// current results.
			if (LANCamera.localCameraIp != null && LANCamera.localCameraIp.size() > 0){				
				if (listItems != null){
					listItems.clear();
				}
				Iterator<?> iterator = LANCamera.localCameraIp.iterator();		
				LogTools.saveLog(TAG, "run---run---jsonUid="+jsonUid);	
				while ( iterator.hasNext() ){
					Map<?, ?> item = (Map<?, ?>) iterator.next();	
					LogTools.saveLog(TAG, "run---run---局域网内的摄像机---uid="+ (String) item.get("cameraid"));		
					// Only entries for which CheckCameraInfo returns true are considered.
					boolean isAdd = LocalCameraData.CheckCameraInfo((String) item.get("cameraid"));
					//只加入没有添加的摄像机
					if (isAdd) {
						// With a jsonUid only that camera is kept; otherwise each entry is added
						// once.
						if (!StringUtils.isEmpty(jsonUid)) {
							String did = (String) item.get("cameraid");					
							//当局域网内的摄像机存在时显示
							if (jsonUid.equals(did)){
								String versionMsg = (String) item.get("camera_version");	
								if (!listItems.contains(item)){
									listItems.add((Map<String, Object>) item);
								}
							}
						} else if (!listItems.contains(item)){
							String did = (String) item.get("cameraid");	
							String versionMsg = (String) item.get("camera_version");					
							LogTools.saveLog(TAG, "run---run---didMsg="+did);
							LogTools.saveLog(TAG, "run---run---versionMsg="+versionMsg);
							listItems.add((Map<String, Object>) item);
						}
					}
				}
				if ((listItems != null) && (listItems.size() > 0)){	
					Message message = new Message();
					message.what = 6;
					LogTools.saveLog(TAG, "run---run---handler.sendMessage(6)");
					handler.sendMessage(message);
				} else if (refresh_num < 5){
					refresh_num++;
					LogTools.saveLog(TAG, "run---run---stopSearchHandler.postDelayed(run)");
					stopSearchHandler.postDelayed(run, SEARCH_TIME);
				} else {
					LogTools.saveLog(TAG, "run---run---handler.sendMessage(2)");
					handler.sendEmptyMessage(2);
				}
			} else if (refresh_num < 5){
				refresh_num++;
				LogTools.saveLog(TAG, "run---run---stopSearchHandler.postDelayed(run)");
				stopSearchHandler.postDelayed(run, SEARCH_TIME);
			} else {
				LogTools.saveLog(TAG, "run---run---handler.sendMessage(2)");
				handler.sendEmptyMessage(2);
			}
	    }
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the screen on for the whole search.
		this.getWindow().setFlags (          
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,           
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);   
		setContentView(R.layout.activity_lannetearch_camera_duration);
		BaseApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		jsonUid = intent.getStringExtra("jsonUid");
		mCmeratype = intent.getIntExtra("camera_type", 0);
		LogTools.saveLog(TAG, "onClick---onCreate---jsonUid="+jsonUid);
		LogTools.saveLog(TAG, "onClick---onCreate---mCmeratype="+mCmeratype);
		
		// isFinish must be true before message 1, or every worker task would return at once.
		isFinish = true;
		findview();
		handler.sendEmptyMessageDelayed(1, 500);
		if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
			isSd = true;
        }
	}

	private void findview() {
		back = (LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		refreshView = (ImageView)findViewById(R.id.search_refresh);
		tvRefreshView = (TextView)findViewById(R.id.tv_search_refresh);
		refreshView.setOnClickListener(this);
		
		netView = (ImageView)findViewById(R.id.search_net);
			netView.setBackgroundResource(R.drawable.takepic_search);
		netView.setOnClickListener(this);
		netView.setClickable(false);
		
		// The animation is the takepic_search drawable set above; the cast needs that drawable to
		// be an animation list.
		_animaition = (AnimationDrawable)netView.getBackground();
		_animaition.setOneShot(false);
		
		if(_animaition.isRunning())
			_animaition.stop();
		_animaition.start();
		
		exitLoginDialog = new SwitchOperateDialog(this);
		// Back on the not-found dialog closes it and leaves this screen; repeats of a held key are
		// ignored.
		exitLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					exitLoginDialog.cancelDialog();
					  goBackActivity();
				}
				return false;
			}
		});
	}

	/**
	 * Returns to ScanAddInstructionActivity with startTask 1, clearing the activities above it,
	 * and finishes this screen.
	 */
	private void goBackActivity() {
		Intent intent = new Intent(this, ScanAddInstructionActivity.class);
		intent.putExtra("startTask", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.finish();
	}
	@Override
	public void finish() {
		// Clearing isFinish stops queued probes and the hand-off; the list is emptied, the LAN
		// search stopped and its results cleared before the activity closes.
		isFinish = false;
		if (listItems != null){
			listItems.clear();
		}
		LANCamera.stopSearchLanCamera();
		LANCamera.cleanIp();
		super.finish();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    // 4 is KeyEvent.KEYCODE_BACK; the event still goes on to the superclass afterwards.
	    if (keyCode == 4)
	    {
	    	goBackActivity();
	    }
	    return super.onKeyDown(keyCode, event);
	  }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBackActivity();
			break;
		case R.id.tv_back:
			goBackActivity();
			break;
		case R.id.search_refresh:			
			break;
		}
	}
	
	 @Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
		 	// Result code 20 closes this screen; any other result marks it active again and
		 	// restarts the search through message 1.
		 	if (20 == resultCode) {
		 		finish();
			}else {
				isFinish = true;
				handler.sendEmptyMessage(1);
				
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	@Override 
	  protected void onDestroy() { 
	   super.onDestroy();  
	  } 
	
	
}
