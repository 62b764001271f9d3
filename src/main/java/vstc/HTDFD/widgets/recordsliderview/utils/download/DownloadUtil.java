/*
 * Saves a URL under external storage by splitting it into threadNum ranged parts. Save2SDCard
 * gives each part its own DownloadFile and its own RandomAccessFile on the same target file, then
 * runs them as SaveFileThread tasks. It blocks on a CountDownLatch until every task has counted
 * down, and returns 0, or -1 if setup or waiting throws. MyRunnable is separate: it adds 10 to the
 * shared sign and posts it to a Handler after two seconds.
 */
package vstc.HTDFD.widgets.recordsliderview.utils.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadUtil {
	/**
	 * Static, so setThreadNum changes the part count for every later download in the process.
	 */
	private static int threadNum = 10;
  /**
   * External storage root with a trailing slash, prefixed to each dirPath.
   */
  private static final String SDPATH = Environment.getExternalStorageDirectory().getPath()+"/";
  private int sign = 0;
  
   
  public static int getThreadNum() {
  	return threadNum;
	}

	public static void setThreadNum(int threadNum) {
		DownloadUtil.threadNum = threadNum;
	}


  /**
   * 
   * @param localFilePath 本地路径
   */
  public boolean isExistFile(String localFilePath) {
    File file=new File(localFilePath);
    return file.exists();
  }
  
  /**
   * 创建目录
   */
  public void createDir(String dirName) {
    // Null or empty names are ignored; mkdirs also creates any missing parent directories.
    if (dirName != null && !"".equals(dirName)) {
      File dir = new File(dirName);
      if (!dir.isDirectory()) {
        dir.mkdirs();
      }
    }
  }

  /**
   * 下载文件并保持到SD卡中
   * @param urlStr 
   * @param dirPath 输出路径
   * @param fileName 输出文件名
   */
  public int Save2SDCard(String urlStr, String dirPath, String fileName) {
    int retVal = 0;
    
    createDir(SDPATH + dirPath);
    
    try {
    File file = new File(SDPATH + dirPath, fileName);
    Log.d("mydebug", "fileName....1"+SDPATH+ dirPath+fileName);
	// Removes an earlier copy so that no bytes beyond the new content can remain from it.
	if (file.exists()) {
			file.delete();
		}

	// The pool always has 10 threads; when threadNum is above 10, the remaining parts wait in its
	// queue.
	ExecutorService executor = Executors.newFixedThreadPool(10);

	// Sized to threadNum so that await returns only after every part task has finished.
	final CountDownLatch countDownLatch = new CountDownLatch(threadNum);
	Log.d("mydebug", "readding....1");
	for (int currentThread = 1; currentThread <= threadNum; currentThread++) {

	    Log.d("mydebug", "readding....2");
	    DownloadFile downloadFileThread = new DownloadFile();
	    downloadFileThread.setUrl(urlStr);
	    downloadFileThread.setThreadNumTotal(threadNum);
	    downloadFileThread.setCurrentThread(currentThread);
	    // 使用随机文件来存放下载好的数据，这样的话，输出数据就方便快速了
	    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");

	    // Each part writes through its own RandomAccessFile opened in rwd mode, which writes
	    // content updates to storage synchronously.
	    executor.execute(new SaveFileThread(randomAccessFile, downloadFileThread, countDownLatch));
	}
      
      countDownLatch.await();
      executor.shutdown();
      Log.d("mydebug", "download is finish!");
    } catch (Exception e) {
      e.printStackTrace();
      // Failures inside a part are caught in SaveFileThread, so they never change this result.
      retVal = -1;
    }
    
    return retVal;
  }
  
  class MyRunnable implements Runnable{
    private Handler handler;

    public MyRunnable() {
    }

    public MyRunnable(Handler handler) {
      this.handler = handler;
    }

    public void run() {
      // sign is shared by all MyRunnable runs of this DownloadUtil; for example, the third run
      // sends 30.
      sign = sign+10;
      Message message = handler.obtainMessage();
      message.arg1 = sign;
      try {
        Thread.sleep(2000);
      } catch (Exception e) {
        e.printStackTrace();
      }
      handler.sendMessage(message);
    }
  }
  
  class SaveFileThread implements Runnable {
    private RandomAccessFile randomAccessFile ;
    private DownloadFile downloadFile;
    private CountDownLatch countDownLatch;
   
    public SaveFileThread() {
    }
   
    public SaveFileThread(RandomAccessFile randomAccessFile, DownloadFile downloadFileThread, CountDownLatch countDownLatch) {
      this.randomAccessFile = randomAccessFile;
      this.downloadFile = downloadFileThread;
      this.countDownLatch = countDownLatch;
    }
    public void run() {
      try {
        // Computes this part's range and opens its stream; the range has to be set before the seek
        // below.
        InputStream in = downloadFile.getInputStreamByThreadNum();         
        // 将RandomAccessFile的起始位置移动到该线程开始写数据的位置
        randomAccessFile.seek(downloadFile.getStartPos());
        byte[] buffer = new byte[downloadFile.getBUFFER_SIZE()];
        int len = 0;
        // Copies until end of stream, with each write advancing the file position past the chunk.
        while(-1 != (len = in.read(buffer))){
          randomAccessFile.write(buffer,0,len);
        }
        in.close();
        randomAccessFile.close();
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Counted down whether the part succeeds or fails, so the latch always completes.
        countDownLatch.countDown();
      }
    }
  }
  

 
}
