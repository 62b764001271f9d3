package vstc.HTDFD.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests that the account server checks: passwords go as their MD5, and each request carries
 * "encryp", the MD5 of the service key, the request time and its random digits.
 */
public class EncryptionUtils {
    private static final String SERVICE_GUID = "YOUR_SERVICE_GUID";

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // 16 bytes give 32 hex characters. & 0xff keeps a negative byte to two digits,
                // e.g. -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getRequestEncryp(long date, String random) {
        // The order key + time + random must match the server's. The time is in decimal, e.g.
        // 1500000000000 and "1234" append "15000000000001234".
        return MD5(SERVICE_GUID + date + random);
    }
}
