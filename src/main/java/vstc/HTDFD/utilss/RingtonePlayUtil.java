/*
 * Plays one alarm alert at a time, through a shared instance. Each playRingtone first stops
 * whatever is playing. Mode 1 only vibrates, and any other mode plays the ringtone on the
 * notification stream. setLoop must be called before playRingtone to take effect.
 * releasePlayRingtone stops both the vibration and the player.
 */
package vstc.HTDFD.utilss;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

/**
 * Plays the alarm alert: mode 0 rings, 1 vibrates, any other rings once; setLoop repeats it until
 * releasePlayRingtone.
 */
public class RingtonePlayUtil {
    private static RingtonePlayUtil instance;
    private final Context context;
    private MediaPlayer player;
    private boolean loop;

    private RingtonePlayUtil(Context context) {
        // The application context is kept, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public static synchronized RingtonePlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new RingtonePlayUtil(context);
        }
        return instance;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public synchronized void playRingtone(String path, int mode) {
        // Stops the previous vibration and frees the previous player before a new alert starts.
        releasePlayRingtone();
        // The pattern waits 0 ms, vibrates 800 ms and pauses 800 ms. A repeat index of 0 replays
        // it from the start, and -1 plays it once.
        if (mode == 1) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 800, 800}, loop ? 0 : -1);
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.setDataSource(context, Uri.parse(path));
            // Only mode 0 loops; other modes play the ringtone once, even with loop set.
            player.setLooping(loop && mode == 0);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // A bad path or a failed prepare is logged, and the half-built player is left to the
            // next release.
            LogTools.e("RingtonePlayUtil", "play " + path + ": " + e);
        }
    }

    public synchronized void releasePlayRingtone() {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
