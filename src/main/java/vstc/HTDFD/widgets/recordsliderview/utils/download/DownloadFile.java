/*
 * Describes one byte range of an HTTP download and opens a buffered stream for it.
 * getInputStreamByThreadNum first requests the whole resource to learn its length and splits that
 * length into threadNumTotal equal parts. It stores this part's range in startPos and endPos, then
 * opens a second request with a Range header. getInputStreamByPos opens the stored range directly.
 * Failures are printed and yield 0 or null.
 */
package vstc.HTDFD.widgets.recordsliderview.utils.download;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件用辅助类
 *
 */
public class DownloadFile { 
  private String fileName;
  private File file;
  private String url;
  /**
   * Inclusive byte offsets, sent as the Range header bytes=startPos-endPos.
   */
  private int startPos;
  private int endPos;
  /**
   * 80 * 1024 = 81920 bytes, used for the buffered streams and by callers for their read buffers.
   */
  private static  int BUFFER_SIZE = 80 * 1024;
  private long totalSize;
  
  // 默认下载为1个线程下载，所有为1
  private int threadNumTotal = 1;
  /**
   * One-based index of this part among threadNumTotal parts.
   */
  private int currentThread = 1;

  
  public int getBUFFER_SIZE() {
	return BUFFER_SIZE;
}

public int getThreadNumTotal() {
	return threadNumTotal;
}

public void setThreadNumTotal(int threadNumTotal) {
	this.threadNumTotal = threadNumTotal;
}

public int getCurrentThread() {
	return currentThread;
}

public void setCurrentThread(int currentThread) {
	this.currentThread = currentThread;
}

public File getFile() {
	return file;
}

public void setFile(File file) {
	this.file = file;
}

public String getUrl() {
	return url;
}

public void setUrl(String url) {
	this.url = url;
}

public String getFileName() {
	return fileName;
}

public void setFileName(String fileName) {
	this.fileName = fileName;
}

public int getStartPos() {
	return startPos;
}

public void setStartPos(int startPos) {
	this.startPos = startPos;
}

public int getEndPos() {
	return endPos;
}

public void setEndPos(int endPos) {
	this.endPos = endPos;
}

  public long getTotalSize() {
	return totalSize;
}
public void setTotalSize(long totalSize) {
	this.totalSize = totalSize;
}

/** 获取URL的文件大小 */
public long getURLTotalSize() {
	  try {
	    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
	    con.setRequestMethod("GET");
	    if (200 == con.getResponseCode()) {
	   return con.getContentLength();
	   }
	  } catch (Exception e) {
	    e.printStackTrace();
	  }
	  return 0;
  }
  
  public InputStream getInputStreamByThreadNum() {
    try {
      if (url == null || "".equals(url)) {
        return null;
      }else {
    	 long totalSize = getURLTotalSize();
    	 
    	 // 下载的文件大小除以线程数 ，向上取整得到每个线程平均下载的字节数
    	 Log.d("mydebug", "threadNumTotal         "+threadNumTotal);
    	 // Ceiling division; for example, 1000 bytes over 3 parts gives (1000 + 2) / 3 = 334, so
    	 // part 2 covers bytes 334 to 667.
    	 long perThreadSize = (totalSize + threadNumTotal - 1) / threadNumTotal;
    	 Log.d("mydebug", "spanSize         "+perThreadSize);
    	 // 获取每个线程的下载文件开始位置
    	 setStartPos((int)((currentThread -1)* perThreadSize));
    	 
    	// 获取每个线程的下载文件结束位置

			int tmp = (int) (currentThread * perThreadSize -1);
			// Only the last part can run past the end; in the 1000-byte example, part 3 starts at
			// 668, computes an end of 1001 and is cut to 999.
			if (tmp > totalSize) {
				setEndPos((int) totalSize - 1);
			}
			else{
				setEndPos(tmp);
			}
    	 
    	 HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();   
         con.setRequestMethod("GET");
         con.setRequestProperty("Connection", "Keep-Alive");
         // 300000 ms, a five-minute connect timeout.
         con.setConnectTimeout(300000);
         con.setAllowUserInteraction(true);

         // 设置下载文件的开始和结束位置
         con.setRequestProperty("Range", "bytes=" + getStartPos() + "-" + getEndPos());
        Log.d("mydebug", "         "+ getStartPos() + "            " + getEndPos());        
        return new BufferedInputStream(con.getInputStream(),BUFFER_SIZE); 
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Opens the range already stored through the setters; positions 0 and 0 are treated as unset and
   * return null without any request.
   */
  public InputStream getInputStreamByPos() {
    try {
      if (url == null || "".equals(url)) {
        return null;
      }else if(startPos == 0 && endPos == 0) {
        return null;
      }else {
    	 
         HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();   
         con.setRequestMethod("GET");
         con.setRequestProperty("Connection", "Keep-Alive");
         con.setConnectTimeout(300000);
         con.setAllowUserInteraction(true);
         con.setRequestProperty("Range", "bytes=" + getStartPos() + "-" + getEndPos());
        Log.d("mydebug", "readding....6           "+con.getResponseCode());
        Log.d("mydebug", "readding....8           "+startPos+"````````````````````````"+endPos);
        Log.d("mydebug", "hello world");
        Log.d("mydebug", "start ------>"+startPos+"  endPos"+endPos);
        Log.d("mydebug", "readding....7");
        return new BufferedInputStream(con.getInputStream(),BUFFER_SIZE); 
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
  
  
  /**
   * Sample run with only a URL set, so both positions are 0 and getInputStreamByPos returns null.
   */
  public static void main(String[] args) throws Exception {
    DownloadFile x = new DownloadFile();
    x.setUrl("http://www.baidu.com/index.html");
    x.getInputStreamByPos();
  }
}
