/*
 * Converts epoch-millisecond strings and date text using a new SimpleDateFormat per call, in the
 * default time zone and locale.
 */
package cn.com.zennelia.szgs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static final String defaultDatePattern = "yyyy-MM-dd";

    /** Formats epoch milliseconds given as a decimal string; null or empty gives "". */
    public static String getStrTime(String millis, String pattern) {
        if (millis == null || millis.trim().length() == 0) {
            return "";
        }
        // Non-numeric input throws NumberFormatException; "86400000" with the default pattern is
        // 1970-01-02 in UTC.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis.trim())));
    }

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }
}
