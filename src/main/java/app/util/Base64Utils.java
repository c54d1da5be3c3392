package app.util;

import android.util.Base64;

import java.nio.charset.Charset;

public class Base64Utils {

    /**
     * The UTF-8 bytes of text in Base64 without line breaks; null stays null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
