package vstc.HTDFD.utilss;

public class Sha1EncryptionUtil {

    /** The phone's current time in seconds, as the login request carries it. */
    public static String getCurrentDeviceTime() {
        // Whole seconds, truncated: 1700000000999 ms gives "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
