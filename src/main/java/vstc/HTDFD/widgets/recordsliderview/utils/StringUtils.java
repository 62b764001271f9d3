/*
 * Replaces each colon with a space and appends ":00:00" before TimeStringUtils parses the result
 * into a long, so "d:h" becomes "d h:00:00".
 */
package vstc.HTDFD.widgets.recordsliderview.utils;

import vstc.HTDFD.widgets.recordsliderview.TimeStringUtils;

public class StringUtils {


    /**
     * 补全分和秒后转换为时间
     * @param oldTime
     * @return
     */
    public static long appandDate(String oldTime) {
        long time = TimeStringUtils.time2string(oldTime.replace(":", " ") + ":00" +
                ":00");
        return time;
    }
}
