/*
 * Writes an image or raw bytes to a file and returns the file's path, or an empty string on any
 * failure. The Bitmap overloads compress to JPEG through bitmapToBytes and then pass the bytes to
 * the byte-array version. When no directory is given, that version creates a timestamped folder
 * under external storage.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtilcll
{
    public static String saveFile(Context context, String fileName, Bitmap bitmap)
    {
        return saveFile(context, "", fileName, bitmap);
    }

    public static String saveFile(android.content.Context context, String dirPath, String fileName, Bitmap bitmap)
    {
        return saveFile(context, dirPath, fileName, bitmapToBytes(bitmap));
    }

    public static String saveFile(Context context, String dirPath, String fileName, byte[] data)
    {
    	FileOutputStream outputStream = null;
    	try{
    	    String pathPart = "yyyyMMddHHmmss";
        	SimpleDateFormat dateFormat = new SimpleDateFormat((String)pathPart, Locale.CHINA);
     	    // t is fourteen digits, from the year down to the second, so two saves in the same
     	    // second with a blank dirPath share one folder.
     	    String t = dateFormat.format(new Date());                                
     	  
     		 // A null, empty or whitespace-only dirPath selects <external storage>/cxs/<t>/.
     		 if ((dirPath == null) || (dirPath.trim().length() == 0)) {
     	        pathPart = "/cxs/" + t + "/";
     	        //获取SD卡的路径
     	        dirPath = Environment.getExternalStorageDirectory() + (String)pathPart;
     		 }
     		 File fileFolder = new File(dirPath);
	         // The mkdirs result is not checked; if the folder can't be made, the FileOutputStream
	         // below throws and the catch returns an empty string.
	         if (!fileFolder.exists()) {
	           //如果目录不存在，则创建一个目录 
	           fileFolder.mkdirs();
	         } 
	         //设置文件路径
	        
	         String saveFile = new File(dirPath, "" + fileName).getPath();
	         outputStream = new FileOutputStream(new File(dirPath, "" + fileName));
	         outputStream.write(data);
	         // A failure in close replaces this path with an empty string, because a return inside
	         // finally overrides the earlier one.
	         return saveFile;
    	} catch (Exception e) {
    	      return "";
    	} finally {
    		if(outputStream != null) {
    			try {
					outputStream.close();
				} catch (IOException e) {
					return "";
				}
    		}
    	}
    }
    
    public static byte[] bitmapToBytes(Bitmap bitmap)
    {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      // Quality 100 is the highest JPEG setting, but the format stays lossy.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
      return byteStream.toByteArray();
    }

   
}
