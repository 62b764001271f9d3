package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import vstc.HTDFD.bean.PlayBackBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.FileUtils;
import vstc.HTDFD.widgets.CalendarView;
import vstc.HTDFD.widgets.ProgressWheel;
import vstc.HTDFD.widgets.ResultDialog;
import vstc.HTDFD.widgets.SurfaceViewLayout;

public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface,SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {
    private ArrayList<PlayBackBean> currentMapValue;
    private ListView atp_listview;
    private TextView dc_month_tv,dc_year_tv;
    private CalendarView dc_calendar;
    private Context mContext;
    private Handler mFileHandler;
    private TFPlayRecoderCache mTFPlayRecoderCache;

    private int size;
    private ResultDialog resultDialog;
    public static ITFPlayActivity instance;
    private class MainHandler extends Handler{
        private MainHandler(Looper loop){
            super(loop);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    // Refreshes the download icon of the selected row. The icon shows "loaded"
                    // only when the file lookup returns "ok"; otherwise it can be tapped again.
                    if(mTFPlayRecoderCache.showBlueFlag){
                        if(mTFPlayRecoderCache.updateStatus){
                            String status = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            // Any running-download marker is cleared here, unlike case 6, which
                            // keeps the progress wheel on screen while the marker is still 3.
                            if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                            }
                            // Each cached row view can be null until a selected row has been bound
                            // in getView, so every access is guarded.
                            if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                                mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                            if(mTFPlayRecoderCache.type_download != null)
                                mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                            if(status.equals("ok")){
                                if(mTFPlayRecoderCache.type_download_layout != null)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                            }else{
                                if(mTFPlayRecoderCache.type_download_layout != null)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                            }
                        }
                    }
                    break;
                // The layout is left unclickable after a failure, so only a later refresh (case 1
                // or 6) makes the download icon tappable again.
                case 5://download failed: hide the progress wheel, show the download icon again
                    mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                    if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                        mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                    if(mTFPlayRecoderCache.type_download_layout != null)
                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                    if(mTFPlayRecoderCache.type_download != null){
                        mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                        mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                    }
                    break;
                case 3://download finished
                    mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                    // The row views are touched only while updateStatus is set. The file handler
                    // notification and the result dialog below run either way.
                    if(mTFPlayRecoderCache.updateStatus){
                        if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                            mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                        if(mTFPlayRecoderCache.type_download != null){
                            mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                            mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                        }
                    }
                    // Passes the recording name to the file handler under the key "name" with what
                    // = 3, so both handlers share the same code for "finished".
                    Message msgg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name",mTFPlayRecoderCache.recoderName);
                    msgg.setData(bundle);
                    msgg.what = 3;
                    mFileHandler.sendMessage(msgg);
                    Toast.makeText(mContext,getResources().getString(R.string.susave_video_to_sd),Toast.LENGTH_LONG).show();
                    if(resultDialog != null){
                        resultDialog.showDialog(6,true);
                    }
                    break;
                case 4://download started
                    // The marker is set to 3 before tfRecorderToFile starts. A refresh arriving in
                    // between will then keep the wheel visible instead of showing the icon again.
                    mTFPlayRecoderCache.showRecoderStatusDownload = 3;
                    // Blocks a second tap on the same row while its download is running.
                    if(mTFPlayRecoderCache.type_download_layout != null)
                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                    if(mTFPlayRecoderCache.type_download != null)
                        mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
                    if(mTFPlayRecoderCache.type_progress_bar_wheel != null) {
                        mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
                        // The wheel restarts from zero for every new download rather than
                        // continuing from an earlier one.
                        mTFPlayRecoderCache.type_progress_bar_wheel.resetCount();
                    }
                    tfRecorderToFile();
                    break;
                case 6:
                    if(mTFPlayRecoderCache.showBlueFlag){
                        if(mTFPlayRecoderCache.updateStatus){

                            String status = checkDBFileStautsForName(mTFPlayRecoderCache.recoderName);
                            // A file the lookup already reports as "ok" counts as finished, even
                            // if the marker still says 3.
                            if(status.equals("ok")){
                                mTFPlayRecoderCache.showRecoderStatusDownload = 0;
                            }
                            // While a download runs, the row shows only the wheel and ignores
                            // taps.
                            if(mTFPlayRecoderCache.showRecoderStatusDownload == 3){
                                if(mTFPlayRecoderCache.type_download_layout != null)
                                    mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.VISIBLE);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setVisibility(View.GONE);
                            }else{
                                if(mTFPlayRecoderCache.type_progress_bar_wheel != null)
                                    mTFPlayRecoderCache.type_progress_bar_wheel.setVisibility(View.GONE);
                                if(mTFPlayRecoderCache.type_download != null)
                                    mTFPlayRecoderCache.type_download.setVisibility(View.VISIBLE);
                                if(status.equals("ok")){
                                    if(mTFPlayRecoderCache.type_download_layout != null)
                                        mTFPlayRecoderCache.type_download_layout.setClickable(false);
                                    if(mTFPlayRecoderCache.type_download != null)
                                        mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_loaded);
                                }else{
                                    if(mTFPlayRecoderCache.type_download_layout != null)
                                        mTFPlayRecoderCache.type_download_layout.setClickable(true);
                                    if(mTFPlayRecoderCache.type_download != null)
                                        mTFPlayRecoderCache.type_download.setBackgroundResource(R.drawable.ic_recoder_download);
                                }
                            }
                        }
                    }
                    break;
                case 10:
                    // Closes the progress dialog and lets the list accept taps again.
                    // MyCountDownTimer.onFinish re-enables the list the same way.
                    stopProgressDialog();
                    atp_listview.setEnabled(true);
                    break;
                case 12:
                    onSwitchCalender(false,false);
                    break;
            }
        }
    }
    /**
     * Holds the playback and download state shared by the adapter and MainHandler, including the
     * views of the currently selected row.
     */
    class TFPlayRecoderCache{
        private boolean playFlag = false,isPlaying = false,switchPlay = false;
        private int receiveSize = 0,totalSize = 0,cachePos = -1,cacheSize = -1,cacheReceive = 0,firstTime = 0,unixTime = 0,
        progressTotal = 10000,videoDataLen = 0,
        playStatus = 0,
        position = 0;
        private byte[] videodata = null;
        private float setPos = (float)0.0;
        private int setProgress = -1,setProgressBackup = -1,selectPos = -1;
        private String CachePath = FileUtils.getDiskCacheDir(mContext),
        videotime,filepath,updateCanlendarTime = "xxxxxxxx",selectTime = "xxxxxxxx";
        private ImageView type_iv,type_download;
        private TextView time_iv;
        private boolean playReceive = false;
        private boolean trackPos = false;
        private boolean isRefPro = false;
        private boolean trackPlay = false;
        private boolean mediaPlayerDescory = false;
        private boolean playChoiceFlag = false;
        private boolean isPlayReceive = false;
        private boolean updateStatus = false;
        private boolean audioLock = false;
        private boolean showBlueFlag = false;
        //recoder
        private String currentClickData = "xxxxxxxx";
        private int downloadSize = 0;
        private RelativeLayout type_download_layout;
        private String recoderName = "x";
        private int showRecoderStatusDownload = 0;//0: no download running, 3: downloading
        private boolean pause = false;
        private String cacheMess = "x",cachePath = "x";
        private String cacheName = "x";
        private String cacheTime = "xxxxxx";
        private ProgressWheel type_progress_bar_wheel;

        public TFPlayRecoderCache() {}
    }

    class TFPlayListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A list that has not been loaded yet shows as empty instead of throwing.
            return currentMapValue == null ? 0 : currentMapValue.size();
        }
        @Override
        public PlayBackBean getItem(int position) {
            return currentMapValue.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tf_play, null);
                viewHolder.itp_time_iv = (TextView)convertView.findViewById(R.id.itp_time_iv);
                viewHolder.itp_type_iv = (ImageView)convertView.findViewById(R.id.itp_type_iv);
                viewHolder.itp_type_download_layout = (RelativeLayout)convertView.findViewById(R.id.itp_type_download_layout);
                viewHolder.itp_type_download = (ImageView)convertView.findViewById(R.id.itp_type_download);
                viewHolder.progress_bar_wheel = (ProgressWheel)convertView.findViewById(R.id.progress_bar_wheel2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The path is read as a timestamp string. Characters 0-3 give the year, 4-5 the month
            // and 6-7 the day, and the first 14 characters are used as the recording name.
            String videoTime = currentMapValue.get(position).getPath();
            String tip = getTip(videoTime);
            int model = getModel(tip);
            viewHolder.itp_time_iv.setText(getShortTime(videoTime));
            if (model == 2) {
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_move);
            } else if(model == 3){
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            } else if(model == 4){
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);
            }else if (model == 5){
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.visible_log);
            }else
                viewHolder.itp_type_iv.setBackgroundResource(R.drawable.ic_calendardate_play);

            // The day prefix is compared with the last one applied, so the calendar is only
            // redrawn when a row from a different day is bound.
            String time = videoTime.substring(0,8);
            // move the calendar to the day of this recording when it changes
            if(!mTFPlayRecoderCache.updateCanlendarTime.equals(time)){
                mTFPlayRecoderCache.updateCanlendarTime = time;
                int year = Integer.parseInt(videoTime.substring(0,4));
                // java.util.Calendar counts months from 0, so one is subtracted from the two-digit
                // month.
                int month = Integer.parseInt(videoTime.substring(4, 6))-1;
                int day = Integer.parseInt(videoTime.substring(6, 8));

                Calendar c = Calendar.getInstance();
                c.set(year, month, day);
                Date d = c.getTime();
                dc_calendar.setCalendarData(d,day);
                // The year and month labels are taken back from the calendar widget as
                // "year-month", so they always match what it shows.
                String[] syear = dc_calendar.getYearAndmonth().split("-");
                dc_year_tv.setText(""+syear[0]);

                // Chinese locales get the month suffix appended. Other locales show the bare
                // month.
                if(isZh())
                    dc_month_tv.setText(syear[1]+"月");
                else
                    dc_month_tv.setText(syear[1]);
                dc_calendar.setCurrentMonth(syear[1]);

            }
            // The listener is set again on every bind because convertView is recycled, and any
            // row's download area starts the same flow.
            viewHolder.itp_type_download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendProgressMainHandleMessage();

                }
            });
            // Only the row at selectPos takes part in downloads. Its views are stored in the cache
            // so MainHandler can update them later.
            if(mTFPlayRecoderCache.showBlueFlag){
                if(mTFPlayRecoderCache.selectPos == position){
                    // The cache then points at the views of whichever row was last bound at
                    // selectPos. The status refresh is scheduled through
                    // sendMainHandleMessageRestart.
                    mTFPlayRecoderCache.recoderName = videoTime.substring(0,14);
                    viewHolder.itp_time_iv.setTextColor(Color.parseColor("#2dbff1"));
                    mTFPlayRecoderCache.type_download_layout = viewHolder.itp_type_download_layout;
                    mTFPlayRecoderCache.type_download = viewHolder.itp_type_download;
                    mTFPlayRecoderCache.type_progress_bar_wheel = viewHolder.progress_bar_wheel;
                    sendMainHandleMessageRestart(2000L);
                }else{
                    // Recycled views may still show a previous row's highlight or download
                    // controls, so every non-selected row is reset explicitly.
                    viewHolder.itp_type_download_layout.setClickable(false);
                    viewHolder.itp_type_download.setVisibility(View.GONE);
                    viewHolder.progress_bar_wheel.setVisibility(View.GONE);
                    viewHolder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
                }
            }else{
                viewHolder.itp_type_download_layout.setClickable(false);
                viewHolder.itp_type_download.setVisibility(View.GONE);
                viewHolder.progress_bar_wheel.setVisibility(View.GONE);
                viewHolder.itp_time_iv.setTextColor(Color.parseColor("#555555"));
            }
            return convertView;
        }
        class ViewHolder {
            TextView itp_time_iv;
            ImageView itp_type_iv;
            RelativeLayout itp_type_download_layout;
            ImageView itp_type_download;
            ProgressWheel progress_bar_wheel;
        }
    }
    /**
     * When the countdown ends, the list is enabled again after having been disabled.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUnfinished) {
            long emsg = millisUnfinished/1000;
        }

        @Override
        public void onFinish() {
            atp_listview.setEnabled(true);
        }
    }
}
