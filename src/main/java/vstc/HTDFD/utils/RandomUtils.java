package vstc.HTDFD.utils;

import java.util.Random;

public class RandomUtils {
    public static final String NUMBERS = "0123456789";
    private static final Random RANDOM = new Random();

    /** length characters picked at random from source. */
    public static String getRandom(String source, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // source must not be empty, since nextInt(0) throws. Characters may repeat, and length
            // 0 gives "".
            sb.append(source.charAt(RANDOM.nextInt(source.length())));
        }
        return sb.toString();
    }
}
