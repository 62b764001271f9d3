// Stand-in for the sound-wave set-up library (voice.encoder, not served by any registry), which
// plays the Wi-Fi details as tones for a camera to hear. The sound goes to a device: plain
// stand-in, nothing is played and no camera listens here.
package voice.encoder;

public class VoicePlayer {
    public void setFreqs(int[] freqs) {
    }

    public void play(String text, int playCount, int muteInterval) {
    }

    public void stop() {
    }
}
