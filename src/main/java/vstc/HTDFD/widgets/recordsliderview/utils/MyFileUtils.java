/*
 * Finds and creates storage paths for cached video files and other app files on external storage.
 * FindFile maps a start-end file name to a per-user, per-date folder under SDPath and creates that
 * folder on first use. It reports through a FileType whether the video is already on disk. The
 * static helpers check mount state, create folders and empty files, close streams and test paths.
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import vstc.HTDFD.activity.CloudStorageActivity;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;
import vstc.HTDFD.widgets.recordsliderview.bean.FileType;

public class MyFileUtils {

    public static MyFileUtils instances;
    public static MyFileUtils getInstances(){

        if (instances==null){
            synchronized (MyFileUtils.class){
                if (instances==null){
                    instances = new MyFileUtils();
                }
            }
        }
        return instances;
    }
    public static String TYPE=".H264";

    /**
     * This is evaluated once, when the class is initialized, so it keeps whatever
     * CloudStorageActivity.userid held then; FindFile adds a second user folder below it.
     */
    public static String SDPath = Environment.getExternalStorageDirectory()+"/WSDK/VIDEO/"+"USER"+CloudStorageActivity.userid;

    /**
     * 根据文件名查找本地缓存的视频文件，日期目录不存在时创建
     */
    public FileType FindFile(String fileName, String userid) {
        // The part before the first dash must parse as a long start time, or parseLong throws
        // NumberFormatException; for example, "1000-2000" gives start 1000 and the file
        // 1000-2000.H264 in that day's folder.
        String[] fileSize = fileName.split("-");
        long lStartTime=Long.parseLong(fileSize[0]);
        String date = TimeStringUtils.getlong2StringDate(lStartTime);
        String path = SDPath + "/" + userid + "/" + date + "/";
        String fileNames = SDPath + "/" + userid + "/" + date + "/" + fileName+TYPE;
        File file = new File(SDPath + "/" + userid + "/" + date);
        if (!file.exists()) {
            file.mkdirs();
            // A folder that was just created cannot hold the video, so the full file path is left
            // empty here.
            return new FileType(false,path,fileName+TYPE,"");
        } else {
            File file1 = new File(fileNames);
            if (file1.exists()) {
                LogTools.print("文件存在="+fileNames);
                return new FileType(true,path,fileName+TYPE,file1.getPath());
            } else {
                return new FileType(false,path,fileName+TYPE,file1.getPath());
            }
        }
    }
    /** 是否存在sd卡 */
    public static boolean isExistSDcard() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /** 获取指定类型的文件 */
    public static File getAppointFile(String typeDirName, String fileName) {
        File file = getSaveFolder(typeDirName);
        File appointFile = new File(file.getAbsolutePath() + File.separator + fileName);
        try {
            // This creates an empty file only if none exists; on IOException the trace is printed
            // and the File is still returned.
            appointFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return appointFile;
    }

    /** 获取保存的文件夹 */
    public static File getSaveFolder(String typeDirName) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + typeDirName + File.separator);
        file.mkdirs();// 创建文件夹
        return file;
    }

    public static void close(Closeable... closeables) {
        if (closeables == null || closeables.length <= 0) {
            return;
        }

        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Each non-null stream is closed in turn, and an IOException is printed without
                // stopping the rest from closing.
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public static boolean isExit(String filePath) {
        //用来判断文件是否存在
        File file = new File(filePath);
        return file.exists();
    }
}
