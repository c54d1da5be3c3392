package app.util;

/**
 * Lifecycle trace of the services, routed through AppLog (which keeps logging off).
 */
public class TraceLog {

    public static void trace(String tag, String msg) {
        AppLog.verbose(tag, msg);
    }
}
