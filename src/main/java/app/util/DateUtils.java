package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * format("yyyy-MM-dd HH:mm", t) gives e.g. "2019-05-01 08:30".
     */
    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The time text read with pattern, in ms; 0 when it does not match.
     */
    public static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * day ("yyyy-MM-dd") at hour:minute, in ms.
     */
    public static long toTimestamp(String day, int hour, int minute) {
        return parse("yyyy-MM-dd HH:mm", day + " " + hour + ":" + minute);
    }
}
