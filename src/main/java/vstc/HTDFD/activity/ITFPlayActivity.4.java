package vstc.HTDFD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import vstc.HTDFD.able.ExitLoginCallBack;
import vstc.HTDFD.activity.tools.AutoToast;
import vstc.HTDFD.bean.PlayBackBean;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.net.okhttp.FinalConstants;
import vstc.HTDFD.sdvideo.PlayVideoFragment;
import vstc.HTDFD.sdvideo.PlayViewHolder;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.DateUtils;
import vstc.HTDFD.utilss.AudioPlayer;
import vstc.HTDFD.utilss.CustomBuffer;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.utilss.SystemVer;
import vstc.HTDFD.widgets.CalendarView;
import vstc.HTDFD.widgets.ResultDialog;
import vstc.HTDFD.widgets.SurfaceViewLayout;
import vstc.HTDFD.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;

/**
 * Screen for playing recordings from the camera's TF card. It lists the recordings by day, lets
 * the user pick a day in a calendar, and plays the chosen file. Native playback callbacks arrive
 * through BridgeService.PlayBackTFInterface.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {
    private Context mContext;

    private ImageView atp_leftarrow_iv;
    private ImageView atp_rightarrow_iv;
    private ImageView atp_leftarrow_data;
    private TextView atp_rightarrow_tv;
    private TextView atp_leftarrow_tv;
    public TextView atp_cameraname_tv;
    private ImageView atp_hd_view;
    private LinearLayout atp_hd_linear;
    private TextView atp_hd_text;
    private BridgeService mBridgeService;
    private ServiceConnection connection;
    private PlayViewHolder mViewHolder;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private boolean isVRPlay = false;
    private boolean h264Orh265 = false;
    private TextView atp_title_center_tv;
    public ImageView atp_back_iv;
    private List<PlayBackBean> lists;
    private int size;
    private ListView atp_listview;
    private PlayVideoFragment atp_play_fragment;
    private SeekBar atp_seekbar;
    private ImageView fpv_pause_iv;
    private ImageView imageFullScreen;

    private Map<String, ArrayList<PlayBackBean>> childMap;
    private ArrayList<String> groupList;
    private ArrayList<PlayBackBean> currentMapValue;

    private int currentPageIndex = 0;

    private TFPlayListViewAdapter tfPlayListViewAdapter;

    private ResultDialog resultDialog;
    private ExitLoginDialog exitLoginDialog;
    private ExitLoginDialog exitTFRecordDialog;
    private int currentIndex;
    private int currentIndexResult;

    private String currentTime;
    private String currentMonth;
    private int beforeMonth;

    private CalendarView dc_calendar;
    private TextView dc_year_tv;
    private TextView dc_month_tv;
    private RelativeLayout dc_left_arrow_layout;
    private ImageView dc_left_arrow_iv;
    private RelativeLayout dc_right_arrow_layout;
    private ImageView dc_right_arrow_iv;
    private boolean sStatusCalender;
    private ImageView dc_cancel_iv;

    private String strDid;
    private String strUser;
    private String strPwd;
    private String strName;

    private boolean notitionCall;
    private String notitionpath;
    private String notitionmess;
    private int notitionsize;
    private int notitionmpos;
    private String notitionnameFile;
    private String notitionmTime;
    private Handler mFileHandler;
    private MyFileThread fileStatusThread;
    private MainHandler mMainHandler;
    private TFPlayRecoderCache mTFPlayRecoderCache;
    private Handler setHandler;

    /**
     * Reads the camera identity and notification extras from the intent, starts the file status
     * thread, and sets up the calendar, players and dialogs. Both arrows start gray and disabled.
     * The view fields must already be bound before this runs.
     */
    private void initValues() {
        if (mTFPlayRecoderCache == null) {
            mTFPlayRecoderCache = new TFPlayRecoderCache();
        }
        atp_leftarrow_iv.setImageResource(R.drawable.ic_left_arrow_gray);
        atp_leftarrow_iv.setEnabled(false);
        atp_rightarrow_iv.setImageResource(R.drawable.ic_right_arrow_gray);
        atp_rightarrow_iv.setEnabled(false);
        Intent intent = this.getIntent();
        strDid = intent.getStringExtra("did");
        strUser = intent.getStringExtra("user");
        strPwd = intent.getStringExtra("pwd");
        strName = intent.getStringExtra("name");
        notitionCall = intent.getBooleanExtra("notition", false);
        notitionCall = false;
        notitionpath = intent.getStringExtra("path");
        notitionmess = intent.getStringExtra("mess");
        notitionsize = intent.getIntExtra("size", 0);
        notitionmpos = intent.getIntExtra("mpos", 0);
        notitionnameFile = intent.getStringExtra("nameFile");
        notitionmTime = intent.getStringExtra("mTime");

        atp_cameraname_tv.setText(strName);

        isVRPlay = SystemVer.supportVR60(strDid, getSystemVer(strDid));

        mMainHandler = new MainHandler(getMainLooper());

        fileStatusThread = new MyFileThread();
        fileStatusThread.setName("FileUpdateThread");
        fileStatusThread.start();

        sStatusCalender = false;
        onSwitchCalender(true, false);
        currentTime = DateUtils.getDateNow("");
        // month part of the current date, without a leading zero
        currentMonth = currentTime.substring(5, 7);
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        // This goes below 1 early in the year: month 1 gives -1 and month 2 gives 0.
        beforeMonth = Integer.parseInt(currentMonth) - 2;

        // single-day selection in the calendar
        dc_calendar.setSelectMore(false);
        dc_calendar.setCurrentMonth(currentMonth);
        String yearAndmonth = dc_calendar.getYearAndmonth();
        String[] split = yearAndmonth.split("-");
        dc_year_tv.setText(split[0]);
        if (isZh()) {
            dc_month_tv.setText(split[1] + "\u6708");
        } else {
            dc_month_tv.setText(split[1]);
        }

        lists = new ArrayList<PlayBackBean>();

        groupList = new ArrayList<String>();
        childMap = new HashMap<String, ArrayList<PlayBackBean>>();

        mViewHolder = new PlayViewHolder(this);
        if (null != mViewHolder) {
            mViewHolder.onReLayout();
            mViewHolder.setCameraId(strDid);
        }

        setVisiHd(true, true, "");

        atp_play_fragment.setCameraId(strDid);
        AudioBuffer = new CustomBuffer();
        audioPlayer = new AudioPlayer(AudioBuffer);

        requestUpdate(false, false, false, true);

        resultDialog = new ResultDialog(mContext);

        exitLoginDialog = new ExitLoginDialog(mContext);

        exitTFRecordDialog = new ExitLoginDialog(mContext);
    }

    /**
     * Binds the service and asks the camera for its recording list, then attaches all click, seek,
     * scroll and dialog listeners.
     */
    private void initListener() {
        bindService(new Intent(this, BridgeService.class), connection, Context.BIND_AUTO_CREATE);

        // The list stays disabled behind a progress dialog until the recording list comes back.
        startProgressDialog();
        atp_listview.setEnabled(false);
        // The callback target is registered before the native request, so the file list reply
        // reaches this activity. The request asks for page currentPageIndex with up to 500
        // entries.
        BridgeService.setPlayBackTFInterface(this);
        NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);

        dc_cancel_iv.setOnClickListener(this);
        dc_left_arrow_layout.setOnClickListener(this);
        dc_left_arrow_iv.setOnClickListener(this);
        dc_right_arrow_layout.setOnClickListener(this);
        dc_right_arrow_iv.setOnClickListener(this);
        dc_calendar.setOnItemClickListenerString(new CalendarView.OnItemClickListenerString() {
            @Override
            public void OnItemClick(String year, String month, int date) {
                // Message 12 goes to the main handler 50 ms after a day is tapped.
                mMainHandler.sendEmptyMessageDelayed(12, 50);
                String strTime = null;
                // Builds the 8-character day key that groupList uses. The day is padded to two
                // digits, so day 5 of month "03" becomes year + "0305".
                if (0 <= date && date < 10) {
                    strTime = year + month + "0" + date;
                } else {
                    strTime = year + month + date;
                }
                LogTools.e("DEBUG", "dc_calendar---OnItemClick---strTime=" + strTime);
                // If no group matches, currentIndexResult keeps its previous value, and the list
                // shows that earlier day.
                for (int i = 0; i < groupList.size(); i++) {
                    if (strTime.equals(groupList.get(i))) {
                        currentIndexResult = i;
                        break;
                    }
                }
                try {
                    String groupList1 = groupList.get(currentIndexResult);
                    // highlight only when the chosen day is the one last clicked
                    if (groupList1.equals(mTFPlayRecoderCache.currentClickData)) {
                        mTFPlayRecoderCache.showBlueFlag = true;
                    } else {
                        mTFPlayRecoderCache.showBlueFlag = false;
                    }

                    // The recordings of the chosen day become the adapter's data. A fresh adapter
                    // is set each time.
                    for (Map.Entry<String, ArrayList<PlayBackBean>> entry : childMap.entrySet()) {
                        String key = entry.getKey();
                        if (groupList1.equals(key)) {
                            currentMapValue = entry.getValue();
                        }
                    }
                    tfPlayListViewAdapter = new TFPlayListViewAdapter();
                    atp_listview.setAdapter(tfPlayListViewAdapter);
                    tfPlayListViewAdapter.notifyDataSetChanged();
                    // scroll to the cached recording when it belongs to this day
                    if (mTFPlayRecoderCache.cacheName.length() >= 8) {
                        if (groupList1.equals(mTFPlayRecoderCache.cacheName.substring(0, 8))) {
                            atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.cachePos);
                        }
                    }
                    currentIndex = currentIndexResult;
                    // The key "yyyyMMdd" is turned into "MM-dd" for the arrow label.
                    refreshArrowResult(groupList1.substring(4, 6) + "-" + groupList1.substring(6));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void moveTouchRight() {
                String clickRightMonth = dc_calendar.clickRightMonth();
                String[] split = clickRightMonth.split("-");
                dc_year_tv.setText("" + split[0]);
                if (isZh()) {
                    dc_month_tv.setText(split[1] + "\u6708");
                } else {
                    dc_month_tv.setText(split[1]);
                }
                dc_calendar.setCurrentMonth(split[1]);
            }

            @Override
            public void moveTouchLeft() {
                String clickLeftMonth = dc_calendar.clickLeftMonth();
                String[] split = clickLeftMonth.split("-");
                dc_year_tv.setText("" + split[0]);
                if (isZh()) {
                    dc_month_tv.setText(split[1] + "\u6708");
                } else {
                    dc_month_tv.setText(split[1]);
                }
                dc_calendar.setCurrentMonth(split[1]);
            }

            @Override
            public void logcatStart() {
                mBridgeService.startSaveLogcat();
            }
        });

        atp_back_iv.setOnClickListener(this);
        atp_leftarrow_data.setOnClickListener(this);
        atp_leftarrow_iv.setOnClickListener(this);
        atp_rightarrow_iv.setOnClickListener(this);
        fpv_pause_iv.setOnClickListener(this);
        imageFullScreen.setOnClickListener(this);


        if (!atp_leftarrow_tv.equals(" ")) {
            atp_leftarrow_tv.setOnClickListener(this);
        }
        if (!atp_rightarrow_tv.equals(" ")) {
            atp_rightarrow_tv.setOnClickListener(this);
        }
        atp_title_center_tv.setOnClickListener(this);

        atp_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // seeking is not allowed while a recording is being downloaded
                if (h264Orh265) {
                    // Status 3 means a recording download is running. While it runs, starting or
                    // ending a drag does nothing except this message.
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        AutoToast.showText(ITFPlayActivity.this, "\u6b63\u5728\u4e0b\u8f7d\u5f55\u5236\uff0c\u4e0d\u652f\u6301\u62d6\u52a8");
                        return;
                    }
                }
                int position = arg0.getProgress();
                // Seeking is only honoured inside the part already received. The position is sent
                // as a fraction of it: progress 30 of cacheReceive 120 gives 0.25.
                if (position <= mTFPlayRecoderCache.cacheReceive) {
                    mTFPlayRecoderCache.setProgress = position;
                    mTFPlayRecoderCache.setPos = (float) mTFPlayRecoderCache.setProgress / mTFPlayRecoderCache.cacheReceive;
                    // The native call turns the fraction into a position. Only a positive result
                    // is applied, so zero or a negative value leaves playback where it was.
                    long size = NativeCaller.PlayBackMovePos(strDid, mTFPlayRecoderCache.setPos);
                    int channel = (int) size;
                    if (channel > 0) {
                        NativeCaller.SetPlayBackPos(strDid, size);
                    }
                }
                // Progress updates from setHandler resume 2 s after the touch ends.
                // onStartTrackingTouch removes message 1, so the bar is not moved under the
                // finger.
                setHandler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                if (h264Orh265) {
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        return;
                    }
                }
                mTFPlayRecoderCache.trackPos = true;
                setHandler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // The secondary (buffered) bar is only updated while isRefPro is set, and never
                // past progressTotal.
                if (!mTFPlayRecoderCache.isRefPro) return;
                if (mTFPlayRecoderCache.cacheReceive <= mTFPlayRecoderCache.progressTotal) {
                    atp_seekbar.setSecondaryProgress(mTFPlayRecoderCache.cacheReceive);
                }
            }
        });

        atp_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int totalItemCount) {
                // the selected item is only updated while it is visible
                if (mTFPlayRecoderCache.selectPos >= i && mTFPlayRecoderCache.selectPos <= i + i1 - 1) {
                    mTFPlayRecoderCache.updateStatus = true;
                } else {
                    mTFPlayRecoderCache.updateStatus = false;
                }
                int lastVisibleEnd = i + i1;
            }
        });

        atp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The list is disabled on every tap to block double selection.
                startTimer();
                atp_listview.setEnabled(false);
                PlayBackBean playBackBean = currentMapValue.get(arg2);
                String path = playBackBean.getPath();
                // The first 14 characters of the path identify the recording, and its first 8 are
                // the day key. A path shorter than 14 characters throws here.
                String mess = path.substring(0, 14);
                String name = mess.substring(0, 8);
                String time = getShortTime(path);
                int size = playBackBean.getSize();
                // only react when a different recording was chosen
                if (arg2 != mTFPlayRecoderCache.selectPos || !mTFPlayRecoderCache.selectTime.equals(time)) {
                    mTFPlayRecoderCache.switchPlay = true;
                    mTFPlayRecoderCache.cacheMess = mess;
                    mTFPlayRecoderCache.cacheName = name;
                    mTFPlayRecoderCache.cachePath = path;
                    mTFPlayRecoderCache.cacheTime = time;
                    mTFPlayRecoderCache.cachePos = arg2;
                    mTFPlayRecoderCache.cacheSize = size;
                    // a running download has to be confirmed before switching
                    if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                        exitLoginDialog.showDialog(7);
                    } else {
                        goToPlay(path, mess, size, arg2, name, time);
                    }
                }

            }
        });

        exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int mType) {
                // Type 1 cancels and scrolls back to the row that is playing.
                if (type == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (type == 2) {
                    // Type 2 confirms. Playback is paused, the recorder name is handed to the file
                    // handler as message 5 after 2 s, and then the cached recording starts.
                    NativeCaller.PausePlayBack(strDid, 4);
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mTFPlayRecoderCache.recoderName);
                    message.setData(bundle);
                    message.what = 5;
                    mFileHandler.sendMessageDelayed(message, 2000);
                    goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
                }
            }
        });

        exitTFRecordDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int mType) {
                if (type == 1) {
                    atp_listview.smoothScrollToPosition(mTFPlayRecoderCache.selectPos);
                } else if (type == 2) {
                    // The SD flag is cleared before exit(true, true) leaves the screen.
                    FinalConstants.doSdFlag = false;
                    exit(true, true);
                }
            }
        });
    }

    /**
     * Shows or hides the HD area. With it shown, imageViewHd picks the icon; otherwise stringHd is
     * shown as text. stringHd is ignored in every other case.
     */
    private void setVisiHd(boolean with, boolean imageViewHd, String stringHd) {
        if (with) {
            atp_hd_linear.setVisibility(View.VISIBLE);
            if (imageViewHd) {//imageViewHd
                atp_hd_view.setVisibility(View.VISIBLE);
                atp_hd_text.setVisibility(View.GONE);
            } else {//textViewHd
                atp_hd_view.setVisibility(View.GONE);
                atp_hd_text.setVisibility(View.VISIBLE);
                atp_hd_text.setText(stringHd);
            }
        } else {
            atp_hd_linear.setVisibility(View.GONE);
        }
    }
}
