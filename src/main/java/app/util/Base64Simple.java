/*
 * Encodes bytes to Base64 text with a space after every 15 full quartets, and decodes such text
 * back into bytes through a ByteArrayOutputStream. encode packs three bytes into a 24-bit int,
 * reads four 6-bit indexes from ALPHABET and pads a one- or two-byte tail with '='. decode skips
 * whitespace between quartets, converts each quartet via sextetValue and stops after the first
 * quartet that contains '='.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64 encoding and decoding.
 */
public class Base64Simple {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Translates the specified byte array into Base64 string.
     * A space is inserted after every 15 groups of four characters.
     *
     * @param buf
     *            the byte array (not null)
     * @return the translated Base64 string (not null)
     */
    public static String encode(byte[] buf) {
        int size = buf.length;

        StringBuffer ar = new StringBuffer(buf.length * 3 / 2);
        int a = size - 3;
        int b = 0;
        int i = 0;
        while (i <= a) {
            int j = (buf[i] & 0xff) << 16 | (buf[i + 1] & 0xff) << 8 | buf[i + 2] & 0xff;

            ar.append(ALPHABET[j >> 18 & 0x3f]);
            ar.append(ALPHABET[j >> 12 & 0x3f]);
            ar.append(ALPHABET[j >> 6 & 0x3f]);
            ar.append(ALPHABET[j & 0x3f]);
            i += 3;

            // b counts full groups since the last space; the 15th group finds b at 14, so each 60
            // characters are followed by a space. Empty input skips the loop and returns "".
            if (b++ >= 14) {
                b = 0;
                ar.append(" ");
            }
        }
        // Two bytes remain: {77, 97} gives indexes 19, 22, 4 and "TWE=".
        if (i == size - 2) {
            int j = (buf[i] & 0xff) << 16 | (buf[i + 1] & 0xff) << 8;
            ar.append(ALPHABET[j >> 18 & 0x3f]);
            ar.append(ALPHABET[j >> 12 & 0x3f]);
            ar.append(ALPHABET[j >> 6 & 0x3f]);
            ar.append("=");
        } else if (i == size - 1) {
            int j = (buf[i] & 0xff) << 16;
            ar.append(ALPHABET[j >> 18 & 0x3f]);
            ar.append(ALPHABET[j >> 12 & 0x3f]);
            ar.append("==");
        }

        return ar.toString();
    }

    private static int sextetValue(char paramChar) {
        if ((paramChar >= 'A') && (paramChar <= 'Z')) {
            return paramChar - 'A';
        }
        if ((paramChar >= 'a') && (paramChar <= 'z')) {
            return 26 + (paramChar - 'a');
        }
        if ((paramChar >= '0') && (paramChar <= '9')) {
            return 52 + (paramChar - '0');
        }
        if (paramChar == '+') {
            return 62;
        }
        if (paramChar == '/') {
            return 63;
        }
        // '=' counts as zero bits so a padded quartet still packs, and decodeToStream drops the
        // bytes it would form; any other character outside the alphabet throws.
        if (paramChar == '=') {
            return 0;
        }
        throw new RuntimeException("unexpected code: " + paramChar);
    }

    /**
     * Translates the specified Base64 string into a byte array.
     *
     * @param s
     *            the Base64 string (not null)
     * @return the byte array (not null)
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeToStream(s, bos);
        } catch (IOException e) {
            // decodeToStream declares IOException for its OutputStream parameter; here it is
            // rethrown unchecked without the cause.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decodeToStream(String s, OutputStream os) throws IOException {
        int i = 0;
        int len = s.length();


        while (true) {
            // Every char at or below ' ' is skipped, but only before a quartet; inside one it
            // reaches sextetValue and throws.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }

            if (i == len) {
                break;
            }

            // Four characters are read with no length check, so a trailing partial quartet throws
            // StringIndexOutOfBoundsException.
            int tri = (sextetValue(s.charAt(i)) << 18)
                    + (sextetValue(s.charAt(i + 1)) << 12)
                    + (sextetValue(s.charAt(i + 2)) << 6)
                    + sextetValue(s.charAt(i + 3));

            os.write((tri >> 16) & 255);
            // Decoding ends at the first padded quartet: "TWE=" writes 77 and 97, and any text
            // after it is ignored.
            if (s.charAt(i + 2) == '=')
                break;
            os.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break;
            os.write(tri & 255);

            i += 4;
        }
    }
}
