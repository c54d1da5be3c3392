package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltanix.daijia.driver.jxjncxsjdaijia.ActivityStack;
import com.taltanix.daijia.driver.jxjncxsjdaijia.AppConfig;
import com.taltanix.daijia.driver.jxjncxsjdaijia.DriverApp;
import com.taltanix.daijia.driver.jxjncxsjdaijia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import util.StringUtils;

public class AppUtil {

    /**
     * Dates and times as text; pattern as in SimpleDateFormat.
     */
    public static class TimeFormatter {

        public static String format(long time, String pattern) {
            return DateUtils.format(pattern, time);
        }
    }

    // ---------------------------------------------------------------- processes and services

    /**
     * True in the process named after the package (not :process1 and the like). When the name
     * cannot be found the process counts as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = currentProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    private static String currentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Kills the app's other processes (the daemon ones), then this one.
     */
    public static void killAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.uid == android.os.Process.myUid() && info.pid != myPid) {
                    android.os.Process.killProcess(info.pid);
                }
            }
        }
        android.os.Process.killProcess(myPid);
    }

    /**
     * Whether a service of this class name (e.g. "...service.LocService") is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True unless this process is the one in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return true;
    }

    /**
     * Closes every screen and starts the app again from its launcher activity.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pi);
        }
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void logException(Throwable e) {
        AppLog.logException("AppUtil", e);
    }

    // ---------------------------------------------------------------- network and device

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Location is switched on (GPS or network provider).
     */
    public static boolean checkLocationSettings(Context context) {
        return DeviceUtils.isLocationOpen(context);
    }

    /**
     * The "voice" switch of the settings screen (on by default).
     */
    public static boolean isVoiceEnabled() {
        return AppConfig.getInstance().getPrefs().getBoolean("voice", true);
    }

    /**
     * An id made for this installation on first use and kept in the prefs.
     */
    public static String getUuid(Context context) {
        SharedPreferences prefs = AppConfig.getInstance().getPrefs();
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * The device's ANDROID_ID, or the installation id when there is none.
     */
    public static String getDeviceUdid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtils.isEmpty(id) ? getUuid(context) : id;
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // ---------------------------------------------------------------- UI

    /**
     * Opens the dialer with the number filled in; nothing for an empty number.
     */
    public static void callPhone(Context context, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The list cannot scroll further down.
     */
    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }

    // ---------------------------------------------------------------- text and numbers

    public static boolean isNumeric(String s) {
        return StringUtils.isNumeric(s);
    }

    /**
     * One decimal, rounded half up, with a dot: 1.25 gives "1.3", 2 gives "2.0".
     */
    public static String formatOneDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * A JSON array as a list of cls; null when json is not such an array.
     */
    public static <T> ArrayList<T> parseJsonList(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The time picked in OrderTimePickerDialog: date is R.string.today, tomorrow or bermorgen, hour
     * like "14点", minute like "30". Returns that moment in ms (seconds zero).
     */
    public static long parseScheduleTime(String date, String hour, String minute) {
        Context context = DriverApp.getInstance();
        int days = 0;
        if (context != null && context.getString(R.string.tomorrow).equals(date)) {
            days = 1;
        } else if (context != null && context.getString(R.string.bermorgen).equals(date)) {
            days = 2;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, digits(hour));
        calendar.set(Calendar.MINUTE, digits(minute));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static int digits(String s) {
        String d = s == null ? "" : s.replaceAll("[^0-9]", "");
        return d.length() == 0 ? 0 : Integer.parseInt(d);
    }

    // ---------------------------------------------------------------- bitmaps

    /**
     * A black on white QR code of text, width x height px; null when it cannot be encoded.
     */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (StringUtils.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes bitmap as PNG to &lt;external storage&gt;/EmDjTemp/fileName. False when storage is
     * not mounted, the bitmap is null or writing fails.
     */
    public static boolean saveBitmapToSd(Context context, String fileName, Bitmap bitmap) {
        if (bitmap == null || !isExternalStorageMounted()) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "EmDjTemp");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * A 120 x 120 copy, small enough for a share thumbnail.
     */
    public static Bitmap scaleDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, 120, 120, true);
    }

    /**
     * The centre square of bitmap at 200 x 200.
     */
    public static Bitmap thumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
    }

    /**
     * A copy with corners rounded by a tenth of the shorter side.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float radius = Math.min(w, h) / 10f;
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return output;
    }

    /**
     * The centre square of bitmap scaled to size x size and cut to a circle.
     */
    public static Bitmap scaleToCircle(Bitmap bitmap, int size) {
        if (bitmap == null || size <= 0) {
            return null;
        }
        Bitmap square = ThumbnailUtils.extractThumbnail(bitmap, size, size);
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
