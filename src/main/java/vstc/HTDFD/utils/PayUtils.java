package vstc.HTDFD.utils;

import java.util.Locale;

/**
 * Payment helpers of the cloud storage screens: the signed-in user who pays, and prices, which
 * the orders give in cents.
 */
public class PayUtils {
    public static String USERID = "";
    private static PayUtils instances;

    public static synchronized PayUtils getInstances() {
        if (instances == null) {
            instances = new PayUtils();
        }
        return instances;
    }

    /** 990 gives "9.90". */
    public String getMoneyFormat(int cents) {
        // abs keeps the cents positive and two digits wide: 1050 gives "10.50", 5 gives "0.05",
        // -250 gives "-2.50".
        return String.format(Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100));
    }
}
