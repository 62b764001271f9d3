/*
 * Loads a saved snapshot for a device id from ContentCommon.BASE_SDCARD_IMAGE_PATH + id + ".jpg",
 * either as a half-scale Bitmap or as a Drawable, and returns null when the file does not exist.
 */
package vstc.HTDFD.utilss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;

import vstc.HTDFD.content.ContentCommon;

public class GetSnapshotImage {
	public static Bitmap getBitmap(String ID){
		String imageFullName = getImageFullName(ID);
		if(judgeExists(imageFullName)){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// inSampleSize 2 halves width and height, so a 1280x720 file decodes to 640x360, a
			// quarter of the pixels.
			opt.inSampleSize = 2;
			return BitmapFactory.decodeFile(imageFullName, opt);
		}
		return null;
	}
	public static Drawable getDrawableFromPath(String ID){
		Drawable drawable = null;
		String imageFullName = getImageFullName(ID);
		boolean judgeExists = judgeExists(imageFullName);
		if(judgeExists){
			try{
				// An Exception here is logged and the method returns null, the same result as a
				// missing file.
				drawable = Drawable.createFromPath(imageFullName);
			}catch (Exception e) {
				LogTools.LogWe("获取图片时 out of memory ..........");
			}
		}else{
			return null;
		}
		return drawable;
	}
	private static String getImageFullName(String ID){
		return ContentCommon.BASE_SDCARD_IMAGE_PATH + (ID) +".jpg";
	}
	private static boolean judgeExists( String fullName){
		return new File(fullName).exists();
	}
}
