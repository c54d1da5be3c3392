package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into tokens for ContactItem: each run of Chinese characters becomes a PINYIN
 * token whose target is its pinyin without tones or spaces ("张三" to "zhangsan"), any other run
 * a LATIN token kept as it is. The pinyin comes from the platform's ICU transliterator (Android
 * 10 and later); where it is missing, Chinese runs stay UNKNOWN tokens with their source text.
 */
public class PinyinUtils {
    private static PinyinUtils instance;
    private Transliterator transliterator;

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
            try {
                instance.transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII");
            } catch (Throwable e) {
                instance.transliterator = null;
            }
        }
        return instance;
    }

    /**
     * An empty list for a null or empty text.
     */
    public ArrayList<PinyinToken> tokenize(String text) {
        ArrayList<PinyinToken> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        int start = 0;
        while (start < text.length()) {
            boolean han = isHan(text.charAt(start));
            int end = start + 1;
            while (end < text.length() && isHan(text.charAt(end)) == han) {
                end++;
            }
            PinyinToken token = new PinyinToken();
            token.source = text.substring(start, end);
            if (!han) {
                token.type = PinyinToken.LATIN;
                token.target = token.source;
            } else if (transliterator != null) {
                token.type = PinyinToken.PINYIN;
                token.target = transliterator.transliterate(token.source).replace(" ", "");
            } else {
                token.type = PinyinToken.UNKNOWN;
                token.target = token.source;
            }
            tokens.add(token);
            start = end;
        }
        return tokens;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static class PinyinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;
    }
}
