package app.util;

/**
 * Log class encapsulation; logging is disabled, all methods are no-ops.
 */
public class AppLog {

    /**
     * Every method here discards its arguments, so nothing passed in reaches any log output.
     */
    public static void info(String tag, String msg) {
    }

    public static void error(String tag, String msg, Throwable e) {
    }

    public static void logException(String tag, Throwable e) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void verbose(String tag, String msg) {
    }
}
