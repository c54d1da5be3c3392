package app.util;

/**
 * Debug log, routed through AppLog (which keeps logging off).
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        AppLog.debug(tag, msg);
    }
}
