package app.util;

import android.content.Context;

import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.bean.DriverInfo;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static DriverApp driverApp;

    /**
     * In a debuggable build no handler is installed. driverApp is static, so the first
     * instance's lookup is shared by all later instances.
     */
    public CrashHandler(Context context) {
        if (AppConfig.getInstance().isDebuggable())
            return;
        if (driverApp == null) {
            driverApp = DriverApp.getInstance();
        }
        installHandler();
    }

    private void installHandler() {
        // Keep the previous handler before replacing it, so uncaughtException can hand crashes on
        // to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // The crash is reported first, then handed on to the previous handler, which ends the
        // process. With no previous handler the process is killed here.
        handleException(e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void handleException(final Throwable ex) {
        if (ex == null)
            return;
        try {
            // DriverApp makes this handler before it sets its instance, so look it up again here.
            if (driverApp == null) driverApp = DriverApp.getInstance();
            AppUtil.logException(ex);
            String report = buildCrashReport(ex);
            System.out.println(report);
            // The crash goes to Bugly only when allowed and an app instance was found. Logout
            // follows the report.
            if (AppConfig.isCrashReportAllowed() && driverApp != null)
                CrashReport.postCatchedException(ex);

            if (driverApp != null) {
                driverApp.logout();
            }
        } catch (final Throwable t) {
            // reporting must never fail the crash handling itself
        }
    }

    private String buildCrashReport(Throwable ex) {
        StringBuilder builder = new StringBuilder();
        builder.append("device: ").append(AppConfig.getDeviceInfo()).append("\n");
        if (driverApp != null && driverApp.getDriverInfo() != null) {
            DriverInfo driverInfo = driverApp.getDriverInfo();
            builder.append("user: ").append(driverInfo.id)
                    .append(", status: ").append(driverInfo.status)
                    .append(", work_status: ").append(driverApp.hasActiveOrders()).append("\n");
        }
        builder.append("app_ver: ").append(AppConfig.getInstance().getUniqueId()).append("\n");
        builder.append("crashtime: ").append(DateUtils.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())).append("\n");
        builder.append("crashlog:").append("\n");
        // The top throwable prints without a prefix, and each cause in the chain follows with
        // "Caused by: ".
        builder.append(formatThrowable(ex, true));
        Throwable cause = ex.getCause();
        while (cause != null) {
            builder.append(formatThrowable(cause, false));
            cause = cause.getCause();
        }
        return builder.toString();
    }

    private String formatThrowable(Throwable ex, boolean headed) {
        StringBuilder builder = new StringBuilder();
        // A null throwable yields an empty string.
        if (ex == null)
            return "";
        if (!headed)
            builder.append("Caused by: ");
        builder.append(ex.getClass().getName()).append(": ").append(ex.getLocalizedMessage()).append("\n");
        StackTraceElement[] stackTrace = ex.getStackTrace();
        if (stackTrace != null && stackTrace.length > 0) {
            for (StackTraceElement item : stackTrace) {
                builder.append("\tat: ").append(item.getClassName()).append(".").append(item.getMethodName()).append("(")
                        .append(item.getFileName()).append(":").append(item.getLineNumber()).append(")").append("\n");
            }
        }
        return builder.toString();
    }

}
