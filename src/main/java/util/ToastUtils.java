/*
 * Shows a toast with a given message and length, and silently does nothing for a null context or
 * message.
 */
package util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void show(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        // Prefers the application context, so the toast does not hold on to the calling screen.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                msg, duration).show();
    }
}
