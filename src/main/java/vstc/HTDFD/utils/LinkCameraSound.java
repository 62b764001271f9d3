package vstc.HTDFD.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the sound of a sensor alarm once.
 */
public class LinkCameraSound {
    private static LinkCameraSound instance;

    public static synchronized LinkCameraSound getInstance() {
        if (instance == null) {
            instance = new LinkCameraSound();
        }
        return instance;
    }

    /**
     * @param audioResId not read: every caller passes 0
     */
    public void playSound(int soundId, int audioResId, Context context) {
        // Each call makes its own player and keeps no reference, so two alarm sounds can overlap.
        MediaPlayer player = MediaPlayer.create(context, soundId);
        if (player == null) {
            // create returns null when the resource can't be played.
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // This is the only release, so a sound is freed only when it plays to its end.
                mp.release();
            }
        });
        player.start();
    }
}
