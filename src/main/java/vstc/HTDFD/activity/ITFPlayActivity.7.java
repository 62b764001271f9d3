package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import vstc.HTDFD.bean.PlayBackBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.db.RecoderDownDBManager;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.CalendarView;
import vstc.HTDFD.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

/**
 * 录像回放的界面
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener,
        BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private Context mContext;
    private List<PlayBackBean> lists;
    private CalendarView dc_calendar;
    private ArrayList<String> groupList;
    private Map<String, ArrayList<PlayBackBean>> childMap;
    private TextView atp_leftarrow_tv, atp_rightarrow_tv,atp_title_center_tv;
    private ImageView atp_leftarrow_iv, atp_rightarrow_iv;
    private ListView atp_listview;
    private TFPlayListViewAdapter tfPlayListViewAdapter;
    private String strDid ;
    private int fileTFCount = 0;
    private int TotalPageSize = 0;
    private int currentPageIndex = 0;
    private RecoderDownDBManager dbManager;//下载数据库管理
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private int currentIndex,currentIndexResult;
    private ArrayList<PlayBackBean> currentMapValue;
    private String notitionpath,notitionmess,notitionnameFile,notitionmTime;
    private int notitionsize,notitionmpos;
    private boolean notitionCall;
    private Handler mFileHandler;
    private MainHandler mMainHandler;
    private Handler loadHandler;

    private int size;

    private void refreshFirstArrow() {
        try {
            if (groupList == null) {
                return;
            } else {
                if (groupList.isEmpty()) {
                    return ;
                }
            }
            // Exactly two days switches the calendar area to its two-day layout; any other count
            // uses the default layout.
            if(null != groupList && groupList.size() == 2){
                setCandaterLinear(true);
            }else{
                setCandaterLinear(false);
            }
            // After a fresh load the view shows index 0, the first day in groupList.
            currentIndex = 0;
            if (null != groupList && groupList.size() == 1) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText(" ");
                // Labels take characters 4-5 and 6 onward of the yyyyMMdd key, so "20240315"
                // becomes "03-15".
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            }else if (null != groupList && groupList.size() == 2) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(" ");
            } else {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(2).substring(4, 6) + "-" + groupList.get(2).substring(6));
                atp_title_center_tv.setText(groupList.get(1).substring(4, 6) + "-" + groupList.get(1).substring(6));
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setEnabled(true);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_tv.setText(groupList.get(0).substring(4, 6) + "-" + groupList.get(0).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Redraws the three date labels around currentIndex. currentIndex must already point at the
     * shown day, because neighbours are read at currentIndex plus or minus 1 or 2. Index errors
     * are caught and only logged.
     */
    private void refreshArrowResult(String currentTitle){
        try {
            if(null != groupList && groupList.size() == 2){
                setCandaterLinear(true);
            }else{
                setCandaterLinear(false);
            }
            // groupList must not be null here; unlike refreshFirstArrow, there is no null check
            // before this line.
            if (groupList.size() == 1) {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                atp_leftarrow_iv.setEnabled(false);
                atp_leftarrow_tv.setEnabled(false);
                atp_leftarrow_tv.setText("");
                atp_title_center_tv.setText(currentTitle);
                atp_title_center_tv.setEnabled(false);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_rightarrow_tv.setText(" ");
                atp_rightarrow_iv.setEnabled(false);
                atp_rightarrow_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
            }else if (currentIndex == 0) {
                if (null != groupList && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(currentTitle);
                    atp_title_center_tv.setEnabled(false);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                }else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                    atp_leftarrow_iv.setEnabled(true);
                    atp_leftarrow_tv.setEnabled(true);
                    atp_leftarrow_tv.setText(groupList.get(currentIndex + 2).substring(4, 6) + "-" + groupList.get(currentIndex + 2).substring(6));
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_title_center_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(currentTitle);
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
                }
            } else if (currentIndex == groupList.size() - 1) {
                if (null != groupList && groupList.size() == 2) {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentTitle);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(" ");
                    atp_rightarrow_iv.setEnabled(false);
                    atp_rightarrow_tv.setEnabled(false);
                }else {
                    atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
                    atp_leftarrow_iv.setEnabled(false);
                    atp_leftarrow_tv.setEnabled(false);
                    atp_leftarrow_tv.setText(currentTitle);
                    atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                    atp_title_center_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                    atp_title_center_tv.setEnabled(true);
                    atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_tv.setText(groupList.get(currentIndex - 2).substring(4, 6) + "-" + groupList.get(currentIndex - 2).substring(6));
                    atp_rightarrow_iv.setEnabled(true);
                    atp_rightarrow_tv.setEnabled(true);
                    atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                    atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                }
            } else {
                atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow);
                atp_leftarrow_iv.setEnabled(true);
                atp_leftarrow_tv.setEnabled(true);
                atp_leftarrow_tv.setText(groupList.get(currentIndex + 1).substring(4, 6) + "-" + groupList.get(currentIndex + 1).substring(6));
                atp_leftarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
                atp_title_center_tv.setText(currentTitle);
                atp_title_center_tv.setTextColor(mContext.getResources().getColor(R.color.tc_55));
                atp_title_center_tv.setEnabled(false);
                atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow);
                atp_rightarrow_iv.setEnabled(true);
                atp_rightarrow_tv.setEnabled(true);
                atp_rightarrow_tv.setText(groupList.get(currentIndex - 1).substring(4, 6) + "-" + groupList.get(currentIndex - 1).substring(6));
                atp_rightarrow_tv.setTextColor(mContext.getResources().getColor(R.color.tc_b0afaf));
            }
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void callBackRecordFileSearchResult(String did, String filename, int size, int filename_total, int total,
                                               int index, int resent_flag, int endflag) {
        LogTools.saveLog("tf_play", "callBackRecordFileSearchResult---filename="+filename+", size="+size);
        // Results for other devices are ignored, since the bridge callback is shared by every
        // device.
        if (strDid.equals(did)) {
            // The totals are overwritten on every result; LoadMoreData uses the latest values to
            // decide whether more pages remain.
            this.fileTFCount = filename_total;
            this.TotalPageSize = total;
            PlayBackBean mBean = new PlayBackBean();
            mBean.setDid(did);
            mBean.setPath(filename);
            mBean.setSize(size);
            lists.add(mBean);
            // endflag 1 marks the last entry of a page, so loadHandler is signalled once per page,
            // not once per file.
            if (endflag == 1) {
                loadHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * 加载更多
     */
    public void LoadMoreData() {
        // Keeps requesting the next page of 500 names until either all reported files have arrived
        // or the last page index is reached; only then are the collected results grouped and
        // shown.
        if (size < fileTFCount && (currentPageIndex + 1 < TotalPageSize)) {
            currentPageIndex += 1;
            // The page size of 500 must match what the result callback expects; each page's last
            // entry sends message 1 to loadHandler through endflag.
            NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
        } else {
            // dealData reads only the first size entries of lists, so size must not exceed
            // lists.size() or get(i) throws.
            dealData(size, lists);
        }
    }

    private void dealData(int size, List<PlayBackBean> lists) {
        //处理同一天的数据
        for (int i = 0; i < size; i++) {
            PlayBackBean mBean = lists.get(i);
            // The first 8 characters of a file name are its day key (yyyyMMdd); files sharing a
            // key are grouped under one entry in groupList and childMap. A path shorter than 8
            // characters throws here.
            String key = mBean.getPath().substring(0, 8);
            ArrayList<PlayBackBean> value = null;
            // groupList keeps days in first-seen order, with no duplicates; the sort below orders
            // only the files within each day, not the days themselves.
            if (!groupList.contains(key)) {
                groupList.add(key);
                value = new ArrayList<PlayBackBean>();
                value.add(mBean);
                childMap.put(key, value);
            } else {
                value = childMap.get(key);
                // A file already under its day is not added twice, so repeated results from a
                // reloaded page do not duplicate rows, as far as PlayBackBean equality allows.
                if (!value.contains(mBean)) {
                    value.add(mBean);
                }
            }
        }
        selectSort();
        dc_calendar.setDataAll(groupList);
        dc_calendar.postInvalidate();
        showData(groupList);
    }

    /**
     * 排序
     */
    private void selectSort() {
        try {
            for (String key : groupList) {
                ArrayList list = childMap.get(key);
                int arraySize = list.size();
                for (int i = 0; i < arraySize; i++) {
                    long arraySmall_min = i;
                    for (int j = arraySize - 1; j > i; j--) {
                        // The first 14 characters of the path are read as a yyyyMMddHHmmss number,
                        // so a larger value is a later recording. A non-digit prefix throws
                        // NumberFormatException, which stops sorting all remaining days.
                        long a = Long.parseLong(((PlayBackBean) list.get(j)).getPath().substring(0,14));
                        long b = Long.parseLong(((PlayBackBean) list.get((int) arraySmall_min)).getPath().substring(0,14));
                        // Picking the larger value each pass makes this a descending selection
                        // sort: the newest recording of the day ends up first in the list.
                        if (a > b) {
                            arraySmall_min = j;
                        }
                    }
                    PlayBackBean tem = (PlayBackBean) list.get(i);
                    list.set(i, list.get((int) arraySmall_min));
                    list.set((int) arraySmall_min, tem);
                }
            }
        }catch (ClassCastException e){
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * When started from a notification, jumps to the notified day and resumes playback; otherwise
     * shows the first day. Expects groupList to be non-empty, since groupList.get(0) is read in
     * the default path.
     */
    private void showData(ArrayList<String> groupList) {
        //找到数据库中的所有未下载完成文件名
        if (dbManager != null) {
            dbManager.open();
            boolean result = dbManager.checkSqLite();
            if (result) {
                mFileHandler.sendEmptyMessage(4);
            } else {
                if (notitionCall == false) {
                    mFileHandler.sendEmptyMessage(1);
                }
            }
            dbManager.close();
        }
        boolean isFirst = true;
        if (notitionCall) {
            int result;
            // The loop variable is kept outside the loop so that reaching groupList.size() means
            // the notified day was not found; the normal first-day view is then used.
            for (result = 0; result < groupList.size(); result++) {
                if (notitionnameFile.equals(groupList.get(result))) {
                    currentIndexResult = result;
                    break;
                }
            }
            if (result == groupList.size()) {
                notitionCall = false;
            }
            if (notitionCall) {
                try {
                    String currentTitle = groupList.get(currentIndexResult);
                    if (currentTitle.equals(notitionnameFile)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    }else{
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }
                    // Uses the last entry whose key matches; keys are unique, so at most one entry
                    // matches.
                    for (Map.Entry<String,ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        if (currentTitle.equals(entry.getKey())) {
                            currentMapValue = entry.getValue();
                        }
                    }
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;
                    tfPlayListViewAdapter = new TFPlayListViewAdapter();
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();
                    // The scroll only happens when the notified name starts with the shown day
                    // key.
                    if(notitionnameFile.length() >= 8){
                        if (currentTitle.equals(notitionnameFile.substring(0, 8))) {
                            atp_listview.smoothScrollToPosition(notitionmpos);
                        }
                    }
                    currentIndex = currentIndexResult;
                    String currentLog = currentTitle.substring(4, 6) + "-" + currentTitle.substring(6);
                    refreshArrowResult(currentLog);
                    mTFPlayRecoderCache.cacheMess = notitionmess;
                    mTFPlayRecoderCache.cacheName = notitionnameFile;
                    mTFPlayRecoderCache.cachePath = notitionpath;
                    mTFPlayRecoderCache.cacheTime = notitionmTime;
                    mTFPlayRecoderCache.cachePos = notitionmpos;
                    mTFPlayRecoderCache.cacheSize = notitionsize;
                    // The cache is filled before goToPlay so later list redraws and progress
                    // updates see the file being played.
                    goToPlay(notitionpath, notitionmess, notitionsize, notitionmpos, notitionnameFile, notitionmTime);
                    isFirst = false;
                }catch (Exception ex){
                    notitionCall = false;
                    ex.printStackTrace();
                }
            }
        }
        if(isFirst) {
            for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                if (groupList.get(0).equals(entry.getKey())) {
                    currentMapValue = entry.getValue();
                }
            }
            refreshFirstArrow();
            tfPlayListViewAdapter = new TFPlayListViewAdapter();
            atp_listview.setAdapter(tfPlayListViewAdapter);
        }
        // Both messages are sent on every path, whether or not the notification jump succeeded.
        mFileHandler.sendEmptyMessage(2);
        mMainHandler.sendEmptyMessage(10);
    }

    public void CallBack_Activity_TFCardRecord(final String did, final float progress, final int total) {
        // A progress of exactly 1 means the download is finished; the pending message 5 is
        // cancelled before completion message 3 is sent.
        if (progress == 1) {
            mMainHandler.removeMessages(5);
            Message msg = new Message();
            msg.what = 3;
            mMainHandler.sendMessage(msg);
        }
        int a = 0;
        // Progress is scaled to millionths and then divided by 2777, so a progress of 1.0 gives
        // 1000000 / 2777 = 360, which fits a 0-360 wheel.
        a = (int) (progress * 1000000);
        mTFPlayRecoderCache.downloadSize = a;
        a = (int) (mTFPlayRecoderCache.downloadSize / 2777);
        if (mTFPlayRecoderCache.type_progress_bar_wheel != null) {
            mTFPlayRecoderCache.type_progress_bar_wheel.setProgress(a);
        }
    }

    /**
     * The input is epoch seconds; it is multiplied by 1000 to get the milliseconds Date expects.
     * The result is a clock time in the device's default time zone.
     */
    private String TimeStamp2Date(String timestampString) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    private String TimeStamp2Date(int timestampString) {
        Long timestamp = Long.parseLong(String.valueOf(timestampString)) * 1000;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * 把指定格式的日期转换为时间戳
     */
    private String Date2TimeStamp(String date){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return String.valueOf(sdf.parse(date).getTime()/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
