package vstc.HTDFD.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one spoken hint of the camera setup screens at a time.
 */
public class LinkCameraMediaplay {
    private static LinkCameraMediaplay instance;
    private MediaPlayer player;

    public static synchronized LinkCameraMediaplay getInstance() {
        if (instance == null) {
            instance = new LinkCameraMediaplay();
        }
        return instance;
    }

    public synchronized void startPlayerMedia(Context context, int rawId) {
        // Stops and frees any hint still playing, so only one hint sounds at a time and no player
        // is left unreleased.
        stopPlayerMedia();
        player = MediaPlayer.create(context, rawId);
        // create returns null when the resource can't be played; then nothing plays.
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees the player as soon as the hint ends, so the next start finds nothing
                    // to stop.
                    stopPlayerMedia();
                }
            });
            player.start();
        }
    }

    public synchronized void stopPlayerMedia() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
}
