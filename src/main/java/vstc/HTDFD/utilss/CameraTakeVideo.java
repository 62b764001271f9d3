/*
 * Records H.264 frames from one device into a file under external storage, then adds a database
 * entry for the finished file. startRecordVideo makes a fresh queue, stores the device id, sets
 * the recording flag and starts a writer thread. While the flag is set, getCameraVideoData queues
 * frames for that id only. The writer thread polls the queue, writes each frame as little-endian
 * fields around the payload, and sleeps 300 ms whenever the queue is empty. stopRecordVideo clears
 * the flag, which ends the thread's loop, writes the database entry and closes the stream.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import vstc.HTDFD.able.ConstantDividerDao;
import vstc.HTDFD.bean.VideoRecordBean;

public class CameraTakeVideo implements ConstantDividerDao {

	/**
	 * Shared by the calling threads and the writer thread. Volatile makes each loop check see the
	 * latest value.
	 */
	private volatile boolean startRecording = false;

	/**
	 * Replaced on every start. ConcurrentLinkedQueue lets the producer and the writer thread offer
	 * and poll without locking.
	 */
	private volatile Queue<VideoRecordBean> mVideoDates;
	private String videopath;
	private DatabaseUtil dbUtil;
	private String strDID;
	public CameraTakeVideo(Context context){
		dbUtil = new DatabaseUtil(context);
	}
	/**
	 * 录像存储文件夹
	 */
	public static File getFileRoot(){
		// Sits under the external storage root. mkdirs also creates missing parent directories,
		// and its result is not checked.
		File fileDir = new File(Environment.getExternalStorageDirectory(),"RCC Viewer/video");
		if (!fileDir.exists()){
			fileDir.mkdirs();
		}
		return fileDir;
	}
	public void startRecordVideo(String did,int width, String starttime) {
		// The queue is assigned before the flag is set, so getCameraVideoData cannot see the flag
		// as true while the queue is still unassigned.
		mVideoDates = new ConcurrentLinkedQueue<VideoRecordBean>();
		strDID = did;
		startRecording = true;
		new VideoRecordThread(did,starttime).start();
	}

	public void stopRecordVideo(String did) {
		synchronized (this) {
			this.startRecording = false;
		}
	}

	public void getCameraVideoData(String did,byte[] h264, int nDataLenght, int type,
			int timestamp, int keyFrameCount) {
		Log.i("info", "did:"+did+"---h264:"+h264);
		if (startRecording) {
			// Frames from any other device are dropped. The did argument must be non-null here.
			if (did.equals(strDID)) {
				addVideoRecordBean(h264, nDataLenght, type, timestamp, keyFrameCount);
			}
		}
	}

	private void addVideoRecordBean(byte[] h264, int nDataLenght, int type,
									int timestamp, int keyFrameCount) {
		VideoRecordBean VRBean = new VideoRecordBean(h264, nDataLenght, type, timestamp,
				keyFrameCount);
		mVideoDates.offer(VRBean);
	}

	/**
	 * Layout is size, type, payload, time, with each int as four low-byte-first bytes. A 100-byte
	 * payload gives 112 bytes. Unlike the writer thread, this adds no session id.
	 */
	private  byte[] composeByteArray(VideoRecordBean VRBean) {
		byte[] b1 = intToByte(VRBean.getSize());
		byte[] b2 = intToByte(VRBean.getType());
		byte[] b3 = VRBean.getByteH264();
		byte[] b4 = intToByte(VRBean.getTime());
		byte[] result = new byte[b1.length + b2.length + b3.length + b4.length];
		System.arraycopy(b1, 0, result, 0, b1.length);
		System.arraycopy(b2, 0, result, b1.length, b2.length);
		System.arraycopy(b3, 0, result, b1.length + b2.length, b3.length);
		System.arraycopy(b4, 0, result, b1.length + b2.length + b3.length,
				b4.length);
		return result;
	}

	class VideoRecordThread extends Thread {
		private FileOutputStream outStream;
		private String did;
		private String time;

		public VideoRecordThread(String did, String time) {
			this.did = did;
			this.time = time;
		}

		@Override
		public void run() {
			Log.d("tag", "outStream:"+outStream);
			// The name is the start time, an underscore and the device id, with no extension. The
			// stream opens in append mode, so a repeated time and id extends the existing file.
			String filename = time+"_"+strDID;
			File file = new File(getFileRoot(), filename);
			Log.d("tag", "start record video  fileName:" + file.getAbsolutePath());
			videopath = file.getAbsolutePath();
			try {
				outStream = new FileOutputStream(new File(videopath),true);
				while (startRecording) {
					if (mVideoDates.size() > 0) {
						Log.d("info", strDID+" 写入数据");
						VideoRecordBean VRBean = mVideoDates.poll();

						// Each record is size, type, payload, time and session id. Apart from the
						// payload, every field is 4 bytes.
						outStream.write(intToByte(VRBean.getSize()));
						outStream.write(intToByte(VRBean.getType()));
						outStream.write(VRBean.getByteH264());
						outStream.write(intToByte(VRBean.getTime()));
						outStream.write(intToByte(VRBean.getSessid()));
					} else {
						Log.d("info", "等数据" + did);
						sleep(300);
					}
				}
				// Reached only when the loop ends normally. An exception skips the database entry,
				// but the stream is still closed in finally.
				dbUtil.open();
				dbUtil.createVideoOrPic(strDID,videopath,"video" ,"aa");
				dbUtil.close();
				Log.d("tag", "向数据库中写入录像文件记录");
				Log.d("tag", "录像结束");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(outStream!=null){
						outStream.flush();
						outStream.close();
						Log.d("info", strDID+"录制完成");
					}
					outStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
	// 低位字节在前
	public static byte[] intToByte(int number) {
        // Stores the low byte first. For example, 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(number & 0xff).byteValue();
            number = number >> 8;
        }
        return b;
    }
	
	  public static int byteToInt(byte[] b) {  
		  
      int mask=0xff;  
      int temp=0;  
      int res=0;  
            
      // Starts at b[3] and shifts left each step, so b[0] ends up as the low byte, the inverse of
      // intToByte. The array needs at least four elements.
      for(int i=3;i >=0;i--){  
          res<<=8;    
          temp=b[i]&mask;    
          res|=temp;    
      }  
return res;  
  }  
}
