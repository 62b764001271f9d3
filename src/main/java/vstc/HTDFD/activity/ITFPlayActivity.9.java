package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import vstc.HTDFD.bean.PlayBackBean;
import vstc.HTDFD.data.RecoderDownInfo;
import vstc.HTDFD.db.RecoderDownDBManager;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener,BridgeService.PlayBackTFInterface,SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack{

    private String strDid;

    private List<PlayBackBean> lists;
    private boolean sendMainHandleStatus;

    private MainHandler mMainHandler;

    private Handler mFileHandler;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private RecoderDownDBManager dbManager ;

    /**
     * 描述：延时发送重新开始的消息
     */
    private void sendMainHandleMessageRestart(long time )
    {
        // The restart is scheduled only while showBlueFlag is set and no earlier message has been
        // marked as sent; message 6 goes to mMainHandler.
        if(mTFPlayRecoderCache.showBlueFlag && !sendMainHandleStatus)
        {
            mMainHandler.sendEmptyMessageDelayed(6, time);
        }
    }

    private void sendProgressMainHandleMessage()
    {
        Message message = new Message();
        // Message code 4 on the main handler carries the progress update.
        message.what = 4;
        mMainHandler.sendMessage(message);
    }


    /**
     * Returns "ok" when any row for this uid and name has status "ok", otherwise "no". The open
     * and close calls assume dbManager is not null; only the open is guarded.
     */
    private String checkDBFileStautsForName(String name)
    {
        //查询DB文件
        if(dbManager != null)
            dbManager.open();
        List<RecoderDownInfo> listInfo = new ArrayList<RecoderDownInfo>();
        // The result of this first query is only iterated and not used.
        listInfo = dbManager.searchDataForUid(strDid);
        if(!listInfo.isEmpty())
        {
            for(RecoderDownInfo downInfoItem : listInfo)
            {
            }
        }
        listInfo = new ArrayList<RecoderDownInfo>();
        listInfo = dbManager.searchDataForUidAndName(strDid,name);
        if(!listInfo.isEmpty())
        {
            for(RecoderDownInfo downInfoItem : listInfo)
            {
                if(downInfoItem.status.equals("ok"))
                {
                    dbManager.close();
                    return "ok" ;
                }
            }
        }
        dbManager.close();
        return "no";
    }

    /**
     * 描述：第一次依据本地文件更新数据库
     */
    private int firstUpdataDB()
    {
        try
        {
            //依据本地文件进行更新
            File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
            LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager="+dbManager);
            if(dbManager != null)
                dbManager.open();
            else
                return 0 ;
            // A missing media directory wipes the whole table, not only this device's rows, since
            // nothing on disk can back any record.
            if(dirFile == null || !dirFile.exists())
            {
                LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.clearData");
                dbManager.clearData();
                dbManager.close();
                return 0 ;
            }

            File[] files = dirFile.listFiles();
            if(files == null)
            {
                LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.clearData");
                dbManager.clearData();
                dbManager.close();
                return 0 ;
            }
            ArrayList<RecoderDownInfo> listAddInfo = new ArrayList<RecoderDownInfo>();
            //遍历文件
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileName = file.getName();
                    if(fileName.endsWith(".mp4"))
                    {
                        try
                        {
                            // File names are read as "<uid>_<name>.mp4": the uid is everything
                            // before the first underscore and the name runs to the first dot. For
                            // "ABC_20200101120000.mp4" this gives uid "ABC" and name
                            // "20200101120000". A name without an underscore throws here and is
                            // skipped by the catch below.
                            String name = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                            String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                            if(name != null && uid != null)
                            {
                                RecoderDownInfo recoderDownInfo = new RecoderDownInfo();
                                recoderDownInfo.uid = uid ;
                                recoderDownInfo.name = name ;
                                // Records built from files are stored with format "mp3" and status
                                // "ok", the same values the other update paths write.
                                recoderDownInfo.format = "mp3" ;
                                recoderDownInfo.status = "ok" ;
                                listAddInfo.add(recoderDownInfo) ;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //写入DB文件
            LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.addRow");
            // All rows found on disk are added in one call before the check query below runs.
            dbManager.addRow(listAddInfo);

            //验证一下是否成功
            List<RecoderDownInfo> listInfo = new ArrayList<RecoderDownInfo>();
            LogTools.saveLog("tf_play","sqlite---firstUpdataDB---dbManager.searchDataForUid");
            listInfo = dbManager.searchDataForUid(strDid);
            if(!listInfo.isEmpty())
            {
                for(RecoderDownInfo downInfo : listInfo)
                {
                }
            }
            dbManager.close();
            return 0;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 0 ;
        }
        finally
        {
            // The return in finally overrides both the try and catch returns and swallows any
            // exception, so this method always returns 0 whatever happens above.
            return 0 ;
        }
    }

    /**
     * 描述：删除指定录像的本地文件
     */
    private int cacleUpdataFile(String name)
    {
        //依据本地文件进行更新
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
        LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager="+dbManager);
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;
        if(dirFile == null || !dirFile.exists())
        {
            LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }

        File[] files = dirFile.listFiles();
        if(files == null)
        {
            LogTools.saveLog("tf_play","sqlite---cacleUpdataFile---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        //遍历文件
        for(File file : files)
        {
            if(!file.isDirectory())
            {
                String fileName = file.getName();
                if(fileName.endsWith(".mp4"))
                {
                    try
                    {
                        String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                        String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                        if(uid.equals(strDid) && fileRecord.equals(name))
                        {
                            file.delete();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        dbManager.close();
        return 0;
    }


    /**
     * 描述：按本地文件检测并更新数据库
     */
    private int tfRecorderFileCheckUpdataDB()
    {
        LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager="+dbManager);
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
        if(dirFile == null || !dirFile.exists())
        {
            LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        File[] files = dirFile.listFiles();
        if(files == null)
        {
            LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.clearData");
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        ArrayList<String> localFileList = new ArrayList<String>();
        //遍历 mp4 文件
        for(File file : files)
        {
            if(!file.isDirectory())
            {
                String fileName = file.getName();
                if(fileName.endsWith(".mp4"))
                {
                    LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---fileName="+fileName);
                    try
                    {
                        if(fileName.contains("_"))
                        {
                            String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                            if(uid.equals(strDid))
                            {
                                localFileList.add(fileName);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        LogTools.saveLog("tf_play","ITFPlayActivity---tfRecorderFileCheckUpdataDB---e="+e);
                        e.printStackTrace();
                    }
                }
            }
        }
        // With no local recordings for this device, every database row for the uid is dropped so
        // the table cannot point at files that are gone.
        if(localFileList.isEmpty())
        {
            LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.delDataForUid");
            dbManager.delDataForUid(strDid);
            dbManager.close();
            return -1 ;
        }
        List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
        infoList = new ArrayList<RecoderDownInfo>();
        LogTools.saveLog("tf_play","sqlite---tfRecorderFileCheckUpdataDB---dbManager.searchDataForUid");
        infoList = dbManager.searchDataForUid(strDid);
        // An empty table for this uid means every local file of this device is treated as orphaned
        // and deleted, even though localFileList is non-empty.
        if(infoList.isEmpty())
        {
            //清理所有的文件
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileName = file.getName();
                    if(fileName.endsWith(".mp4"))
                    {
                        try
                        {
                            String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                            String uid = fileName.substring(0,fileName.indexOf("_"))   ;
                            if(uid.equals(strDid))
                            {
                                file.delete();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            dbManager.close();
            return -1;
        }
        //遍历更新一下指定的数据
        for(RecoderDownInfo downInfo : infoList)
        {
            //检测文件是否匹配
            boolean isFind = false ;
            for(String fileName : localFileList)
            {
                try
                {
                    String fileRecordName = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                    if(!downInfo.name.equals(fileRecordName))
                        continue;
                    isFind  = true ;
                    //匹配名字成功以后，更新数据
                    RecoderDownInfo downInfoNew = new RecoderDownInfo();
                    downInfoNew.uid = strDid;
                    downInfoNew.name = downInfo.name ;
                    downInfoNew.format = "mp3" ;
                    downInfoNew.status = "ok" ;
                    dbManager.updateDataForUidAndName(strDid, downInfo.name, downInfoNew);
                    break ;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            if(!isFind)
            {
                //数据无效，删除数据库数据
                dbManager.deleteDataForUidAndName(strDid, downInfo.name);
            }
        }
        //删除数据库中没有记录的本地文件
        for(String fileName : localFileList)
        {
            //检测文件是否匹配
            boolean isFind = false ;
            try
            {
                String fileRecordName = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                for(RecoderDownInfo downInfo : infoList)
                {
                    if(!downInfo.name.equals(fileRecordName))
                        continue;
                    isFind  = true ;
                    break ;

                }
                if(!isFind)
                {
                    //无效数据，删除本地文件
                    clearFileForDcim(strDid, fileRecordName);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        // Re-reading after the updates gives the current rows; the loop below does nothing with
        // them.
        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUid(strDid);
        for(RecoderDownInfo downInfoItem : infoList)
        {

        }

        dbManager.close();
        return 0 ;
    }

    private void tfRecorderCheck(String uid,String time)
    {
        if(dbManager != null)
            dbManager.open();
        else
            return  ;
        boolean all_del_flag = true ;
        try
        {
            //先按照文件对齐，在更新数据库文件
            File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
            dirFile.exists();
            File[] files = dirFile.listFiles();
            // listFiles returns null when the directory does not exist or cannot be read; the
            // outer catch then treats that like "no matching file", and the database row is
            // deleted.
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileName = file.getName();
                    if(fileName.endsWith(".mp4"))
                    {
                        try
                        {
                            String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                            String fileUid = fileName.substring(0,fileName.indexOf("_"))   ;
                            //检测文件是否匹配
                            if(fileUid.equals(uid) && fileRecord.equals(time))
                            {
                                all_del_flag  = false ;
                                break ;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            all_del_flag = true ;
        }
        //再看更新数据库文件
        if(all_del_flag )
        {
            List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
            infoList = new ArrayList<RecoderDownInfo>();
            infoList = dbManager.searchDataForUidAndName(uid,time);
            if(!infoList.isEmpty())
            {
                //无效数据，删除数据库数据
                dbManager.deleteDataForUidAndName(uid, time);
            }

        }
        dbManager.close() ;
    }

    /**
     * Matches stored rows against the device's playback list; rows with no entry there lose both
     * their database row and their local file.
     */
    private int tfRecorderListCheckUpdataDB()
    {
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;

        List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUid(strDid);
        if(infoList.isEmpty())
        {
            dbManager.close();
            return -1 ;
        }
        //遍历更新一下指定的数据
        for(RecoderDownInfo downInfo : infoList)
        {
            //检测文件是否匹配
            boolean isFind = false ;
            for(PlayBackBean tfInfo : lists)
            {
                // Only the first 14 characters of the device path are compared with the stored
                // name, so a path shorter than 14 characters throws
                // StringIndexOutOfBoundsException and, with no catch here, ends the whole check.
                String fileRecordName = tfInfo.getPath().substring(0,14) ;
                if(!downInfo.name.equals(fileRecordName))
                    continue;
                isFind  = true ;
                //匹配名字成功以后，更新数据
                RecoderDownInfo downInfoNew = new RecoderDownInfo();
                downInfoNew.uid = strDid;
                downInfoNew.name = downInfo.name ;
                downInfoNew.format = "mp3" ;
                downInfoNew.status = "ok" ;
                dbManager.updateDataForUidAndName(strDid, downInfo.name, downInfoNew);
                break ;
            }
            if(!isFind)
            {
                //数据无效，删除本地文件以及数据库数据
                dbManager.deleteDataForUidAndName(strDid, downInfo.name);
                //删除文件
                clearFileForDcim(strDid, downInfo.name);
            }
        }

        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUid(strDid);
        for(RecoderDownInfo downInfoItem : infoList)
        {

        }
        dbManager.close();
        return 0 ;
    }

    /**
     * Deletes every .mp4 whose uid and name part both match; files not in "<uid>_<name>.mp4" form
     * are skipped.
     */
    private int clearFileForDcim(String uid,String fileName)
    {
        try
        {
            File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
            if(dirFile == null || !dirFile.exists())
            {
                return 0 ;
            }

            File[] files = dirFile.listFiles();
            if(files == null)
            {
                return 0 ;
            }
            //遍历文件
            for(File file : files)
            {
                if(!file.isDirectory())
                {
                    String fileNameTemp = file.getName();
                    if(fileNameTemp.endsWith(".mp4"))
                    {
                        try
                        {
                            String name = fileNameTemp.substring(fileNameTemp.indexOf("_")+1,fileNameTemp.indexOf("."))   ;
                            String fileUid = fileNameTemp.substring(0,fileNameTemp.indexOf("_"))   ;
                            if(fileUid.equals(uid) && name.equals(fileName))
                            {
                                file.delete();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return  0 ;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return 0 ;
        }
        finally
        {
            // Returning from finally means callers always get 0, even when the directory is
            // missing or an exception was thrown; the result carries no status.
            return 0 ;
        }
    }
    /**
     * Inserts a row with status "ok" when none exists for this uid and name, otherwise rewrites
     * the matching rows. dbManager is dereferenced even when the null check skips open.
     */
    private void updateCurentRecoderDBFile(String name)
    {
        //查询DB文件
        if(dbManager != null)
            dbManager.open();
        List<RecoderDownInfo> listInfo = new ArrayList<RecoderDownInfo>();
        listInfo = dbManager.searchDataForUidAndName(strDid, name);
        if(listInfo.isEmpty())
        {
            //添加数据
            RecoderDownInfo info = new RecoderDownInfo();
            info.name = name ;
            info.uid = strDid ;
            info.status = "ok" ;
            info.format = "mp3" ;
            dbManager.add(info);
        }
        else
        {
            for(RecoderDownInfo downInfoItem : listInfo)
            {
                if(downInfoItem.name.equals(name))
                {
                    //修改数据
                    RecoderDownInfo info = new RecoderDownInfo();
                    info.name = name ;
                    info.uid = strDid ;
                    info.status = "ok" ;
                    info.format = "mp3" ;
                    dbManager.updateDataForUidAndName(strDid, downInfoItem.name, info);
                }
            }

        }

        dbManager.close();
    }

    /**
     * Drops the database rows and the local .mp4 for one uid and time, and is used when that
     * recording failed. A missing directory clears the whole table instead.
     */
    private int tfRecorderFileCheckError(String uid,String time)
    {
        if(dbManager != null)
            dbManager.open();
        else
            return -1 ;
        File dirFile = new File(Environment.getExternalStorageDirectory(), "DCIM/RCC Viewer");
        if(dirFile == null || !dirFile.exists())
        {
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }
        File[] files = dirFile.listFiles();
        if(files == null)
        {
            dbManager.clearData();
            dbManager.close();
            return -1 ;
        }

        List<RecoderDownInfo> infoList = new ArrayList<RecoderDownInfo>();
        infoList = new ArrayList<RecoderDownInfo>();
        infoList = dbManager.searchDataForUidAndName(uid,time);
        if(!infoList.isEmpty())
        {
            for(RecoderDownInfo downInfo : infoList)
            {
                // One delete removes all rows for the pair, so further passes of this loop find
                // nothing left.
                dbManager.deleteDataForUidAndName(uid, time);
            }
        }
        //清理所有的文件,这里只清除当前录像文件
        for(File file : files)
        {
            if(!file.isDirectory())
            {
                String fileName = file.getName();
                if(fileName.endsWith(".mp4"))
                {
                    try
                    {
                        String fileRecord = fileName.substring(fileName.indexOf("_")+1,fileName.indexOf("."))   ;
                        String uidTemp = fileName.substring(0,fileName.indexOf("_"))   ;
                        if(uidTemp.equals(uid) && fileRecord.equals(time))
                        {
                            file.delete();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        dbManager.close();
        return 0 ;
    }

    private void cleanExternalCache(Context context)
    {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so the external cache is touched
        // only when storage is available.
        if(Environment.getExternalStorageState().equals("mounted"))
        {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private void cleanInternalCache(Context context)
    {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 描述：删除目录下的文件（不递归）
     */
    private void deleteFilesByDirectory(File directory)
    {
        if(directory != null && directory.exists() && directory.isDirectory())
        {
            File[] files = directory.listFiles();
            // listFiles can return null even after the isDirectory check, for example on an I/O
            // error, which would throw here. Subdirectories are not emptied, and their delete
            // fails if they hold files.
            for(File file : files)
            {
                file.delete();
            }
        }
    }

    public static void sendPtzControl(int command)
    {
    }

    public void CallBack_PlaybackVideoData(String did, byte[] data, int type, int len, int width, int height,
            int time, int frameNo, int reserve1, int reserve2)
    {
    }

    @Override
    public void backOnProgressChanged()
    {
    }

    @Override
    public void backOnStartTrackingTouch()
    {
    }

    @Override
    public void backSurfaceChanged()
    {
    }

    @Override
    public void backSurfaceDestroyed()
    {
    }

    @Override
    public void setStartTimeView(String time)
    {
    }

    /**
     * 描述：文件处理线程，在自己的 Looper 上处理数据库和本地文件的消息
     */
    private class MyFileThread extends Thread
    {
        @Override
        public void run()
        {
            // The Looper must be prepared before the Handler is created so the Handler binds to
            // this thread, and all database and file work stays off the UI thread.
            Looper.prepare();
            // mFileHandler stays null until this thread has run this line, so messages must not be
            // sent to it earlier.
            ITFPlayActivity.this.mFileHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    // Codes: 1 check files against the DB, 2 check the playback list, 3 mark one
                    // recording ok, 4 rebuild the DB from disk, 5 delete one file, 6 start audio,
                    // 7 drop a failed recording.
                    switch(msg.what)
                    {
                        case 1:
                        {
                            ITFPlayActivity.this.tfRecorderFileCheckUpdataDB();
                            break;
                        }
                        case 2:
                        {
                            ITFPlayActivity.this.tfRecorderListCheckUpdataDB();
                            break;
                        }
                        case 3:
                        {
                            // Codes 3 and 5 expect the recording name under the "name" key; code 7
                            // expects "uid" and "time".
                            String name = msg.getData().getString("name");
                            LogTools.e("goplayer", "MyFileThread---name=" + name);
                            ITFPlayActivity.this.updateCurentRecoderDBFile(name);
                            break;
                        }
                        case 4:
                        {
                            ITFPlayActivity.this.firstUpdataDB();
                            break;
                        }
                        case 5:
                        {
                            String name = msg.getData().getString("name");
                            ITFPlayActivity.this.cacleUpdataFile(name);
                            break;
                        }
                        case 6:
                            ITFPlayActivity.this.StartAudio();
                            break;
                        case 7:
                        {
                            Bundle data = msg.getData();
                            String uid = data.getString("uid");
                            String time = data.getString("time");
                            ITFPlayActivity.this.tfRecorderFileCheckError(uid, time);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            // loop() blocks for the life of the thread; it ends only if this Looper is quit.
            Looper.loop();
        }
    }
}
