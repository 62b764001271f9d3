/*
 * Wraps one lazily created Android MediaPlayer that is reused from file to file. playMedia resets
 * it, sets the source and prepares it asynchronously. onPrepared then reports the duration, seeks
 * to the requested start and calls playStart, which starts playback and schedules the progress
 * ticker. Pause, stop, completion, error and release each cancel that ticker. A surface can be
 * attached before or after the player exists, because both setSurfaceHolder and playMedia apply
 * it.
 */
package vstc.HTDFD.mk.cameraplay.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.Locale;

import vstc.HTDFD.utilss.LogTools;

/**
 * Plays a recording downloaded from the TF card (an mp4 on the phone) on a surface, and reports
 * duration, position (every second), the end and errors to MediaPlayCallBack. Positions are in
 * milliseconds.
 */
public class MediaPlayerModel implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface MediaPlayCallBack {
        void setMaxProgressView(int max);

        void setProgressView(int progress);

        void setStartTimeView(String time);

        void setTitleTimeView(String time);

        void playReceive();

        /** The message is the path of the file that failed. */
        void errorCallBack(String message);
    }

    private static final String TAG = "MediaPlayerModel";
    /**
     * Bound to the main looper, so the ticker's view updates run on the UI thread whichever thread
     * calls playStart.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayCallBack mCallBack;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String filePath;
    /**
     * Remembered by playMedia and applied in onPrepared, because seeking is only valid once the
     * asynchronous prepare has finished.
     */
    private int startPosition;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying() && mCallBack != null) {
                int position = mediaPlayer.getCurrentPosition();
                mCallBack.setProgressView(position);
                mCallBack.setTitleTimeView(formatTime(position));
            }
            // Reposts itself every 1000 ms whether or not it reported anything, so it runs until
            // removeCallbacks cancels it.
            mHandler.postDelayed(this, 1000);
        }
    };

    public MediaPlayerModel(Context context) {
    }

    public void setMediaPlayCallBack(MediaPlayCallBack callBack) {
        mCallBack = callBack;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        // If no player exists yet, playMedia attaches the holder when it builds one.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    /** Plays the file from the given position. */
    public void playMedia(String path, int position) {
        filePath = path;
        startPosition = position;
        try {
            // The first call builds the player and registers this object for prepared, completion
            // and error events. Later calls reset the player to idle, which setDataSource
            // requires.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // Returns at once; playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogTools.e(TAG, "playMedia " + path + ": " + e);
            if (mCallBack != null) mCallBack.errorCallBack(path);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mCallBack != null) {
            mCallBack.setMaxProgressView(mp.getDuration());
            mCallBack.setStartTimeView(formatTime(startPosition));
        }
        // Zero means start from the beginning, so no seek is issued. For example, playMedia(path,
        // 65000) seeks to 65 s, and the start label reads 01:05.
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        playStart();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mHandler.removeCallbacks(progressRunnable);
        if (mCallBack != null) mCallBack.playReceive();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.removeCallbacks(progressRunnable);
        if (mCallBack != null) mCallBack.errorCallBack(filePath);
        return true;
    }

    public boolean checkIsPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void playStart() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.start();
        // Removing before posting means repeated starts never leave two tickers running, which
        // would report twice a second.
        mHandler.removeCallbacks(progressRunnable);
        mHandler.post(progressRunnable);
    }

    /** Pauses and returns the position reached. */
    public int playPause() {
        mHandler.removeCallbacks(progressRunnable);
        if (mediaPlayer == null) {
            return 0;
        }
        // The position is read before pausing and returned whether or not the player was playing.
        int position = mediaPlayer.getCurrentPosition();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        return position;
    }

    /** Stops and returns the position reached. */
    public int playStop() {
        mHandler.removeCallbacks(progressRunnable);
        if (mediaPlayer == null) {
            return 0;
        }
        int position = 0;
        // If these calls throw IllegalStateException in a player state where they are invalid, the
        // error is logged and the position read so far, possibly 0, is returned.
        try {
            position = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        } catch (IllegalStateException e) {
            LogTools.e(TAG, "playStop: " + e);
        }
        return position;
    }

    public void setPlayPosition(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Returns the player to idle; a new playMedia is needed before playback can resume. The ticker
     * stays scheduled but reports nothing while nothing plays.
     */
    public void playReset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void playRelease() {
        mHandler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the field lets a later playMedia build a fresh player.
            mediaPlayer = null;
        }
    }

    /**
     * Truncates to whole seconds and never wraps minutes into hours. For example, 125400 ms gives
     * 02:05, and 3725000 ms gives 3725 s, shown as 62:05.
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
