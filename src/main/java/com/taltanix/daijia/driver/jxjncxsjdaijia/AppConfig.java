package com.taltanix.daijia.driver.jxjncxsjdaijia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

/**
 * The app's settings: one SharedPreferences file, read through getPrefs(). Some values (lastAddr,
 * city) are stored Base64-encoded by their writers; getDecryptedString reads them back.
 */
public class AppConfig {

    private static final String SP_NAME = "driver_config";

    /**
     * Time of the last driver status upload (ms), used by DriverApp to throttle uploads.
     */
    public static long timestamp;

    private static AppConfig instance;

    private Context context;
    private SharedPreferences prefs;

    private AppConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new AppConfig(context);
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public String getSpName() {
        return SP_NAME;
    }

    /**
     * Reads a Base64-stored string. A missing or empty value, or one that is not valid Base64,
     * gives def.
     */
    public String getDecryptedString(String key, String def) {
        String value = prefs.getString(key, null);
        if (value == null || value.length() == 0) {
            return def;
        }
        try {
            return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * True for a debuggable build; the crash handler is then left out so crashes reach the
     * debugger.
     */
    public boolean isDebuggable() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether caught crashes may be posted to the crash reporting service.
     */
    public static boolean isCrashReportAllowed() {
        return true;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * The installed version and the device id, e.g. "1.0(1)/a1b2c3".
     */
    public String getUniqueId() {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName + "(" + pi.versionCode + ")";
        } catch (Exception e) {
            // unknown version
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return version + "/" + androidId;
    }
}
