package vstc.HTDFD.utilss;

/**
 * Hex helpers of the sound-wave Wi-Fi setup.
 */
public class MyUtil {

    /** "a1b2" (or "a1:b2") gives {0xa1, 0xb2}. */
    public static byte[] HexString2Bytes(String hex) {
        String s = hex.replace(":", "").trim();
        // With an odd length the last digit is dropped; a pair that isn't hex throws
        // NumberFormatException.
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // parseInt gives 0 to 255 and the cast keeps the low byte, so "ff" becomes -1.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static void printHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // & 0xff makes a negative byte print as two digits: -1 prints as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        LogTools.print(sb.toString());
    }
}
