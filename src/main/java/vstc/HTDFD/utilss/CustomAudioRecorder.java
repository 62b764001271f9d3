package vstc.HTDFD.utilss;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records 8 kHz mono 16-bit PCM from the microphone for talking to a camera and hands it on in
 * 640-byte chunks.
 */
public class CustomAudioRecorder {

	public interface AudioRecordResult {
		void AudioRecordData(byte[] data, int len);

		/** The microphone gives nothing (no permission, or it is busy). */
		void AudioNoData();
	}

	private static final String TAG = "CustomAudioRecorder";
	private static final int SAMPLE_RATE = 8000;
	/**
	 * 640 bytes are 320 samples, which is 40 ms at 8 kHz 16-bit mono.
	 */
	private static final int CHUNK = 640;
	private final AudioRecordResult audioRecordResult;
	/**
	 * Volatile because the record thread reads it each loop while start and stop run on other
	 * threads.
	 */
	private volatile boolean recording = false;
	private Thread recordThread;

	public CustomAudioRecorder(AudioRecordResult result, Context context) {
		audioRecordResult = result;
	}

	public synchronized void StartRecord() {
		if (recording) {
			return;
		}
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		}, "AudioRecordThread");
		recordThread.start();
	}

	public synchronized void StopRecord() {
		if (!recording) {
			return;
		}
		// Cleared first so the loop ends; join waits at most a second.
		recording = false;
		try {
			recordThread.join(1000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that join cleared.
			Thread.currentThread().interrupt();
		}
		recordThread = null;
	}

	public void releaseRecord() {
		StopRecord();
	}

	private void record() {
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = null;
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, CHUNK) * 2);
			// With no permission or a busy microphone the recorder isn't initialized; the caller
			// is told instead of getting silence.
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				audioRecordResult.AudioNoData();
				return;
			}
			recorder.startRecording();
			// One buffer is reused for every chunk, so the callback must use or copy the data
			// before it returns.
			byte[] buffer = new byte[CHUNK];
			while (recording) {
				int len = recorder.read(buffer, 0, CHUNK);
				// Negative values are error codes and 0 means nothing was read; both are skipped.
				if (len > 0) {
					audioRecordResult.AudioRecordData(buffer, len);
				}
			}
		} catch (Exception e) {
			LogTools.e(TAG, "record: " + e);
			// An exception also ends as AudioNoData.
			audioRecordResult.AudioNoData();
		} finally {
			if (recorder != null) {
				recorder.release();
			}
		}
	}
}
