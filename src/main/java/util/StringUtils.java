/*
 * Null-safe checks on CharSequence values for emptiness, blank content and plain decimal digits,
 * plus a resource string lookup.
 */
package util;

import android.content.Context;

public class StringUtils {

    /**
     * null or "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * null, "" or whitespace only.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isWhitespace decides here, so "\t\n" counts as blank while a no-break
            // space does not.
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * A non-empty run of the digits 0-9 only: "123" yes, "", "1.5" and "-1" no.
     */
    public static boolean isNumeric(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII 0-9 pass; digits from other scripts, such as full-width ones, are
            // rejected.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
