/*
 * Compresses a Bitmap to PNG bytes in memory, optionally recycling the source.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapPngEncoder {
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean mIsRecycleSrc){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling happens after compress has written the bytes, so the caller must not draw this
        // bitmap again.
        if (mIsRecycleSrc)
        {
            bitmap.recycle();
        }

        byte[] b = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
