// Stand-in for the sound-wave set-up library (voice.encoder, not served by any registry): the
// text that the tones carry, the hex digits of the router's MAC bytes and then of the password.
package voice.encoder;

import java.nio.charset.StandardCharsets;

public class DataEncoder {
    public static String encodeMacWiFi(byte[] mac, String password) {
        StringBuilder s = new StringBuilder();
        for (byte b : mac)
            s.append(String.format("%02x", b & 0xff));
        for (byte b : password.getBytes(StandardCharsets.UTF_8))
            s.append(String.format("%02x", b & 0xff));
        return s.toString();
    }
}
