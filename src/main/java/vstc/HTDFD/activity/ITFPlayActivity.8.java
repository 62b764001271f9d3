package vstc.HTDFD.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import vstc.HTDFD.client.R;
import vstc.HTDFD.dialog.CustomProgressDialog;
import vstc.HTDFD.mk.cameraplay.model.MediaPlayerModel;
import vstc.HTDFD.sdvideo.PlayViewHolder;
import vstc.HTDFD.service.BridgeService;
import vstc.HTDFD.utils.ToastUtils;
import vstc.HTDFD.utilss.AudioPlayer;
import vstc.HTDFD.utilss.CustomBuffer;
import vstc.HTDFD.utilss.CustomBufferData;
import vstc.HTDFD.utilss.CustomBufferHead;
import vstc.HTDFD.utilss.LogTools;
import vstc.HTDFD.widgets.CalendarView;
import vstc.HTDFD.widgets.SurfaceViewLayout;

import vstc2.nativecaller.NativeCaller;

/**
 * Receives SD-card playback callbacks from BridgeService and media/view callbacks, and forwards
 * decoded data to the UI through handlers.
 */
public class ITFPlayActivity extends Activity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack {

    private Context mContext;
    private MainHandler mMainHandler;
    private String strDid;
    private Handler mHandler, mFileHandler, setHandler, p2pHandler;
    private CustomBuffer AudioBuffer = null;
    private AudioPlayer audioPlayer = null;
    private PlayViewHolder mViewHolder;
    private boolean audioStart;
    private boolean h264Orh265 = false;

    private CalendarView dc_calendar;
    private LinearLayout atp_calender_linear, atp_bottomwhole_linear;
    private RelativeLayout atp_bottom_layout;

    private int currentPageIndex = 0;
    private boolean sStatusCalender;

    private TFPlayRecoderCache mTFPlayRecoderCache;

    private CustomProgressDialog progressDialog;
    private Handler cacheHandler;

    private boolean sendMainHandleStatus;
    private String getSystemVer(String name) {
        // Returns the value stored under name in the private "system_firm" preferences, or "0" if
        // none is stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", MODE_PRIVATE);
        String strSysOnlineVer = sharedPreferences.getString(name, "0");

        return strSysOnlineVer;
    }

    // 播放SD卡录像回调函数
    public void CallBack_Activity_TFCardPlayback(String videoTimeString, byte[] data, int type, int len, int width, int height, int time, float pos, float cachePOS) {

        LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---type=" + type);
        if (type == 100) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---100---type=" + type);
            mTFPlayRecoderCache.playStatus = 1;
            setHandler.sendEmptyMessage(3);
        } else if (type == 1000) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---1000---type=" + type);
            mTFPlayRecoderCache.playStatus = 2;
            // Unlike the other status codes, message 4 is posted one second later rather than at
            // once.
            setHandler.sendEmptyMessageDelayed(4, 1000);
        } else if (type == -1) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---(-1)---type=" + type);
            mTFPlayRecoderCache.playStatus = 3;
            setHandler.sendEmptyMessage(5);
        } else if (type == -2) {
            LogTools.saveLog("tf_play", "CallBack_Activity_TFCardPlayback---(-2)---type=" + type);
            mTFPlayRecoderCache.playStatus = 4;
            setHandler.sendEmptyMessage(6);
        } else if (type == 6) {
            // 音频帧，放入音频缓冲
            CustomBufferHead AudioBufferHead = new CustomBufferHead();
            CustomBufferData BufferData = new CustomBufferData();
            AudioBufferHead.length = len;
            // Audio frames are marked with this start code and keep the length given by the
            // callback.
            AudioBufferHead.startcode = 0xFF00FF;
            BufferData.head = AudioBufferHead;
            BufferData.data = data;
            AudioBuffer.addData(BufferData);
            // Audio is started only once, on the first audio frame, and never when playChoiceFlag
            // is set. audioStart stays false until StartAudio's thread runs, so a few frames may
            // each post message 6 before that.
            if (!mTFPlayRecoderCache.playChoiceFlag && !audioStart) {
                mFileHandler.sendEmptyMessage(6);
            }
        } else {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("height", height);
            bundle.putInt("width", width);
            bundle.putInt("len", len);
            bundle.putInt("time", time);
            bundle.putFloat("pos", pos);
            bundle.putFloat("cachePOS", cachePOS);
            msg.obj = data;
            msg.setData(bundle);
            // Type 3 goes out as message 2. All other types go out as message 1.
            if (type == 3) {
                h264Orh265 = false;
                msg.what = 2;
            } else {
                msg.what = 1;
                if (type == 0 || type == 1) {
                    h264Orh265 = false;
                } else if (type == 16 || type == 17) {
                    h264Orh265 = true;
                } else {
                    h264Orh265 = false;
                }
            }
            // Frames are forwarded only after a status callback has set playStatus to 1 to 4.
            // Before that, queued frame messages are dropped so stale frames are not drawn.
            if (mTFPlayRecoderCache.playStatus == 1 || mTFPlayRecoderCache.playStatus == 2 || mTFPlayRecoderCache.playStatus == 3 || mTFPlayRecoderCache.playStatus == 4) {
                mHandler.sendMessage(msg);
            } else {
                mHandler.removeMessages(1);
                mHandler.removeMessages(2);
            }
        }

    }

    /**
     * Tears down playback. needFinish closes the activity. needMontion asks for a pause instead of
     * a full stop.
     */
    private void exit(boolean needFinish, boolean needMontion) {
        if (null != mFileHandler) {
            // The file handler's looper is quit first so no further audio-start messages are
            // handled during teardown.
            mFileHandler.getLooper().quit();
        }

        // If playback never started, nothing native is stopped. The activity only finishes when
        // asked to.
        if (!mTFPlayRecoderCache.playFlag) {//并没有开始播放
            if (needFinish)
                finish();
        } else {//如果开始播放
            mTFPlayRecoderCache.firstTime = 0;
            StopAudio();
            // Pause (0x02) is used only when needMontion is set and the last frame type was not 16
            // or 17. Otherwise playback is fully stopped.
            if (needMontion && !h264Orh265) {
                NativeCaller.PausePlayBack(strDid, 0x02);
            } else {
                LogTools.saveLog("tf_play", "sqlite---exit---MySharedPreferenceUtil.saveRecoder(no)");
                LogTools.saveLog("tf_play", "exit---NativeCaller.StopPlayBack");
                NativeCaller.StopPlayBack(strDid);
            }
            // Drops every pending frame and status message so none reaches views after teardown.
            mHandler.removeCallbacksAndMessages(null);
            if (needFinish)
                finish();
        }

    }

    private void StartAudio() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    // The buffer is cleared before the player starts so frames queued earlier are
                    // not played late.
                    AudioBuffer.ClearAll();
                    audioPlayer.AudioPlayStart();
                    audioStart = true;
                }
            }
        };
        thread.start();
    }

    private void StopAudio() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (this) {
                    // The player is stopped before the buffer is cleared, so it does not read from
                    // a buffer being emptied.
                    audioPlayer.AudioPlayStop();
                    AudioBuffer.ClearAll();
                    audioStart = false;
                }
            }
        }.start();
    }

    // ====PPPP STATE 改变====//
    public void setPPPPMsgNotifyData(String strDid, int type, int param) {
        // Only state changes of type 0 for this camera are handled.
        if (strDid.equals(this.strDid) && type == 0) {
            if (param == 11) {
                // Any pending message 1 is removed before a new one is sent, so repeated param 11
                // notifications collapse into one.
                p2pHandler.removeMessages(1);
                p2pHandler.sendEmptyMessage(1);
            }
        }
        if (strDid.equals(this.strDid) && type == 0) {
            if (param == 2) {
                // Param 2 requests the SD-card file list for currentPageIndex, with a page size of
                // 500.
                NativeCaller.PPPPGetSDCardRecordFileList(strDid, currentPageIndex, 500);
            }
        }

    }

    public void CallBackOriFramLen(String did, int oneFramesize) {

        // Sent with what = 0, so the cache handler tells it apart by the "oneFramesize" key.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("oneFramesize", oneFramesize);
        msg.setData(bundle);
        cacheHandler.sendMessage(msg);
    }

    /**
     * Needs at least 14 characters in yyyyMMddHHmmss layout and throws otherwise. Only characters
     * 8 to 13 are used, so "...083005" gives "08:30:05".
     */
    public String getShortTime(String time) {
        String shortTime = null;
        String fillname = time.substring(0, 14);
        String year, month, day, hour, min, second;
        year = fillname.substring(0, 4);
        month = fillname.substring(4, 6);
        day = fillname.substring(6, 8);
        hour = fillname.substring(8, 10);
        min = fillname.substring(10, 12);
        second = fillname.substring(12, 14);
        shortTime = hour + ":" + min + ":" + second;
        return shortTime;
    }

    // 获取完整时间
    private String getTime(String time) {
        String timeString = null;
        String fillname = time.substring(0, 14);
        String year, month, day, hour, min, second;
        year = fillname.substring(0, 4);
        month = fillname.substring(4, 6);
        day = fillname.substring(6, 8);
        hour = fillname.substring(8, 10);
        min = fillname.substring(10, 12);
        second = fillname.substring(12, 14);
        timeString = year + "-" + month + "-" + day + " " + hour + ":" + min + ":" + second;
        return timeString;
    }

    /**
     * Reads flag characters at index 1, 2 and 3, so time needs at least 3 characters. The default
     * is 1. A '1' at index 3 overrides everything else with 4.
     */
    public int getModel(String time) {
        int type = 1;
        String fillname = time.substring(1, 2);
        String recordtype = time.substring(2, 3);
        String alm = "0";
        if (time.length() > 3) {
            alm = time.substring(3, 4);
        }
        if (fillname.equals("1") && recordtype.equals("1")) {
            type = 3; // 移动侦测全天候勾上
        } else if (fillname.equals("1") && recordtype.equals("0")) {
            type = 2; // 只勾全天候
        } else if (fillname.equals("0") && recordtype.equals("1")) {
            type = 5; // 只勾移动侦测
        }
        if (alm.equals("1")) {
            type = 4;
        }
        return type;
    }

    /**
     * Returns the text between the first "_" and the first ".". It throws if either is missing or
     * "." comes before "_".
     */
    public String getTip(String time) {
        String tip = null;
        String fillname = time.substring(time.indexOf("_") + 1, time.indexOf("."));
        tip = fillname;
        return tip;
    }

    private int old_days, old_months, old_years, old_hours, old_mins, old_secs;

    /**
     * Adds an offset in seconds to the start time held in videotime and formats the result as
     * "yyyy-MM-dd HH:mm:ss". For example, 3725 seconds splits into 1 h, 2 min and 5 s before the
     * carries.
     */
    private String showTime(int Second) {
        String year, month, day, hour, min, second;
        String old_filename = mTFPlayRecoderCache.videotime.substring(0, 14);
        year = old_filename.substring(0, 4);
        month = old_filename.substring(4, 6);
        day = old_filename.substring(6, 8);
        hour = old_filename.substring(8, 10);
        min = old_filename.substring(10, 12);
        second = old_filename.substring(12, 14);
        // These fields are overwritten on every call, so they hold only the last computed parts.
        old_secs = Integer.parseInt(second);
        old_mins = Integer.parseInt(min);
        old_hours = Integer.parseInt(hour);
        old_days = Integer.parseInt(day);
        old_months = Integer.parseInt(month);
        old_years = Integer.parseInt(year);
        String show_second, show_min, show_hour;
        int input_second, input_min, input_hour;
        input_second = Second % 60;
        input_min = Second / 60;
        input_hour = input_min / 60;
        input_min = input_min - input_hour * 60;
        // A seconds sum of 60 or more wraps and carries one into the minutes. 50 + 15 gives "05"
        // and adds 1 minute.
        if (old_secs + input_second < 10) {
            show_second = "0" + (old_secs + input_second);
        } else if (old_secs + input_second >= 60) {
            if (old_secs + input_second - 60 >= 10) {
                show_second = "" + (old_secs + input_second - 60);
            } else {
                show_second = "0" + (old_secs + input_second - 60);
            }
            old_mins++;
        } else {
            show_second = "" + (old_secs + input_second);
        }
        // The minute sum includes the carry from seconds, and wraps the same way into the hours.
        if (old_mins + input_min < 10) {
            show_min = "0" + (old_mins + input_min);
        } else if (old_mins + input_min >= 60) {
            if (old_mins + input_min - 60 >= 10) {
                show_min = "" + (old_mins + input_min - 60);
            } else {
                show_min = "0" + (old_mins + input_min - 60);
            }
            old_hours++;
        } else {
            show_min = "" + (old_mins + input_min);
        }
        if (old_hours + input_hour < 10) {
            show_hour = "0" + (old_hours + input_hour);
        } else if (old_hours + input_hour >= 24) {
            if (old_months == 1 || old_months == 3 || old_months == 5 || old_months == 7 || old_months == 8 || old_months == 10 || old_months == 12) {
                if (old_days == 31) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else if (old_months == 4 || old_months == 6 || old_months == 9 || old_months == 11) {
                if (old_days == 30) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else {
                // The leap test is run on the start date's year.
                if (isLeapYear(year + "-" + month + "-" + day)) {
                    if (old_days == 29) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                } else {
                    if (old_days == 28) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                }
            }
            show_hour = "00";
        } else {
            show_hour = "" + (old_hours + input_hour);
        }
        return year + "-" + (old_months < 10 ? ("0" + old_months) : old_months) + "-" + (old_days < 10 ? ("0" + old_days) : old_days) + " " + show_hour + ":" + show_min + ":" + show_second;
    }

    /**
     * Same arithmetic as showTime, but returns only "HH:mm:ss".
     */
    private String showTimeShort(int Second) {
        String year, month, day, hour, min, second;
        String old_filename = mTFPlayRecoderCache.videotime.substring(0, 14);

        year = old_filename.substring(0, 4);
        month = old_filename.substring(4, 6);
        day = old_filename.substring(6, 8);
        hour = old_filename.substring(8, 10);
        min = old_filename.substring(10, 12);
        second = old_filename.substring(12, 14);
        old_secs = Integer.parseInt(second);
        old_mins = Integer.parseInt(min);
        old_hours = Integer.parseInt(hour);
        old_days = Integer.parseInt(day);
        old_months = Integer.parseInt(month);
        old_years = Integer.parseInt(year);
        String show_second, show_min, show_hour;
        int input_second, input_min, input_hour;
        input_min = Second / 60;
        input_hour = input_min / 60;
        input_min = input_min - input_hour * 60;
        input_second = Second % 60;
        if (old_secs + input_second < 10) {
            show_second = "0" + (old_secs + input_second);
        } else if (old_secs + input_second >= 60) {
            if (old_secs + input_second - 60 >= 10) {
                show_second = "" + (old_secs + input_second - 60);
            } else {
                show_second = "0" + (old_secs + input_second - 60);
            }
            old_mins++;
        } else {
            show_second = "" + (old_secs + input_second);
        }
        if (old_mins + input_min < 10) {
            show_min = "0" + (old_mins + input_min);
        } else if (old_mins + input_min >= 60) {
            if (old_mins + input_min - 60 >= 10) {
                show_min = "" + (old_mins + input_min - 60);
            } else {
                show_min = "0" + (old_mins + input_min - 60);
            }
            old_hours++;
        } else {
            show_min = "" + (old_mins + input_min);
        }
        if (old_hours + input_hour < 10) {
            show_hour = "0" + (old_hours + input_hour);
        } else if (old_hours + input_hour >= 24) {
            if (old_months == 1 || old_months == 3 || old_months == 5 || old_months == 7 || old_months == 8 || old_months == 10 || old_months == 12) {
                if (old_days == 31) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else if (old_months == 4 || old_months == 6 || old_months == 9 || old_months == 11) {
                if (old_days == 30) {
                    old_days = 1;
                    old_months++;
                } else {
                    old_days++;
                }
            } else {
                if (isLeapYear(year + "-" + month + "-" + day)) {
                    if (old_days == 29) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                } else {
                    if (old_days == 28) {
                        old_days = 1;
                        old_months++;
                    } else {
                        old_days++;
                    }
                }
            }
            show_hour = "00";
        } else {
            show_hour = "" + (old_hours + input_hour);
        }

        return show_hour + ":" + show_min + ":" + show_second;
    }

    /**
     * Returns true for years divisible by 400, or divisible by 4 but not by 100. Examples: 2000 is
     * a leap year, 1900 is not, 2024 is.
     */
    public static boolean isLeapYear(String date) {
        // 被400整除是闰年；不能被400整除，但能被4整除且不能被100整除也是闰年
        Date d = strToDate(date);
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.setTime(d);
        int year = gc.get(Calendar.YEAR);
        if ((year % 400) == 0)
            return true;
        else if ((year % 4) == 0) {
            if ((year % 100) == 0)
                return false;
            else
                return true;
        } else
            return false;
    }

    /**
     * Expects "yyyy-MM-dd". The ParsePosition form of parse returns null instead of throwing when
     * the text does not match.
     */
    public static Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);

        return strtodate;
    }

    private void startProgressDialog() {
        if (progressDialog == null) {
            // The dialog times out after 60 seconds and calls onTimeOut below.
            progressDialog = CustomProgressDialog.createDialog(this, 60000L
                    , this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                // The field is cleared so the next start builds a fresh dialog.
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // If the wait times out, the user sees a "no file" message and the activity closes.
        ToastUtils.showToast(this, R.string.tfcard_file_no);
        this.finish();
    }

    public String getCameraId() {
        return strDid;
    }

    @Override
    public void onVideoViewTaped() {
        // Orientation 2 is landscape, so taps are passed to the view holder only in other
        // orientations.
        if (getResources().getConfiguration().orientation != 2) {
            mViewHolder.onVideoViewTaped();
        }

    }

    /**
     * isShowTab slides the bottom tab in from above and hides the calendar. Otherwise, show
     * decides whether the calendar slides up over the tab or is hidden again. sStatusCalender and
     * the calendar's touch lock always follow the calendar's visibility.
     */
    private void onSwitchCalender(boolean isShowTab, boolean show) {
        // Offsets are relative to each view's own size. -1 starts one full height above, 1 is one
        // full height below.
        TranslateAnimation inAnimationlinear = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        inAnimationlinear.setDuration(500);

        TranslateAnimation outAnimationdown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        outAnimationdown.setDuration(500);
        TranslateAnimation inAnimationup = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        inAnimationup.setDuration(500);
        if (isShowTab) {
            // 底部Tab显示
            sStatusCalender = false;
            dc_calendar.setLockTouch(true);
            atp_calender_linear.startAnimation(outAnimationdown);
            atp_calender_linear.setVisibility(View.GONE);
            atp_bottomwhole_linear.startAnimation(inAnimationlinear);
            atp_bottomwhole_linear.setVisibility(View.VISIBLE);
        } else {
            // Only the non-tab path sets the white background.
            atp_bottom_layout.setBackgroundColor(Color.WHITE);
            if (show) {
                sStatusCalender = true;
                dc_calendar.setLockTouch(false);
                // 日历显示
                atp_bottomwhole_linear.startAnimation(outAnimationdown);
                atp_bottomwhole_linear.setVisibility(View.GONE);
                atp_calender_linear.startAnimation(inAnimationup);
                atp_calender_linear.setVisibility(View.VISIBLE);
            } else {
                sStatusCalender = false;
                dc_calendar.setLockTouch(true);
                atp_calender_linear.startAnimation(outAnimationdown);
                atp_calender_linear.setVisibility(View.GONE);
                atp_bottomwhole_linear.startAnimation(inAnimationup);
                atp_bottomwhole_linear.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onSwitchCalenderForFull(boolean isShowCalender) {
        // For full screen, both the tab and the calendar are hidden. Passing false falls back to
        // the normal view with the tab shown.
        if (isShowCalender) {
            TranslateAnimation outAnimationdown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            outAnimationdown.setDuration(500);
            atp_bottomwhole_linear.startAnimation(outAnimationdown);
            atp_bottomwhole_linear.setVisibility(View.GONE);
            atp_calender_linear.startAnimation(outAnimationdown);
            atp_calender_linear.setVisibility(View.GONE);
        } else {
            onSwitchCalender(false, false);
            return;
        }
    }

    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // The second comparison of "OEM" with itself is always true, so the result depends only on
        // whether the language ends with "zh".
        if (language.endsWith("zh") && ("OEM".equalsIgnoreCase("vstc") || "OEM".equalsIgnoreCase("OEM"))) {
            return true;
        } else {
            return false;
        }

    }

    private void sendMainHandleMessage() {
        // The flag lets only one delayed message be posted until something sets it back to true.
        if (sendMainHandleStatus) {
            sendMainHandleStatus = false;
            // Message 1 reaches the main handler one second after this call.
            mMainHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

}
