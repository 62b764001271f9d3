/*
 * Plays the camera's audio on a dedicated thread. AudioPlayStart launches the thread, and the
 * thread pulls frames from the shared CustomBuffer and streams them into an AudioTrack until the
 * volatile playing flag is cleared. AudioPlayStop clears the flag and waits briefly for the thread
 * to release the track.
 */
package vstc.HTDFD.utilss;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the 8 kHz mono 16-bit PCM frames that the camera sends, taking them from a CustomBuffer
 * on its own thread.
 */
public class AudioPlayer {

	private static final String TAG = "AudioPlayer";
	private static final int SAMPLE_RATE = 8000;
	private final CustomBuffer audioBuffer;
	/**
	 * Volatile so the play thread sees a stop without locking; both synchronized start and stop
	 * test it, so a second start or stop is a no-op.
	 */
	private volatile boolean playing = false;
	private Thread playThread;

	public AudioPlayer(CustomBuffer buffer) {
		audioBuffer = buffer;
	}

	public boolean isAudioPlaying() {
		return playing;
	}

	public synchronized void AudioPlayStart() {
		if (playing) {
			return;
		}
		playing = true;
		playThread = new Thread(new Runnable() {
			@Override
			public void run() {
				play();
			}
		}, "AudioPlayThread");
		playThread.start();
	}

	public synchronized void AudioPlayStop() {
		if (!playing) {
			return;
		}
		playing = false;
		try {
			// Waits at most one second; the loop notices the flag within one frame or one 10 ms
			// idle sleep, then releases the track in its finally block.
			playThread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		playThread = null;
	}

	private void play() {
		int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// The track's buffer is at least 640 bytes doubled: 640 bytes of 16-bit mono is 320
		// samples, 40 ms at 8 kHz, so 1280 bytes hold 80 ms.
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(minSize, 640) * 2, AudioTrack.MODE_STREAM);
		try {
			track.play();
			while (playing) {
				CustomBufferData frame = audioBuffer.RemoveData();
				if (frame == null) {
					Thread.sleep(10);
					continue;
				}
				// When the frame has a head array, no more bytes are written than that array's
				// length.
				int len = frame.head != null ? Math.min(frame.head.length, frame.data.length) : frame.data.length;
				track.write(frame.data, 0, len);
			}
		} catch (Exception e) {
			LogTools.e(TAG, "play: " + e);
		} finally {
			track.release();
		}
	}
}
