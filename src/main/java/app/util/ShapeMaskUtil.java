package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 静态的一个工具类，可以根据传入的模型数据来生成对应的bitmap
 */
public class ShapeMaskUtil {
    /** 整体圆角*/
    static final int SHAPE_FULL = 347120; // 整圆角
    /** 上圆角*/
    public static final int SHAPE_TOP = 547120; // 上圆角
    /** 左圆角*/
    public static final int SHAPE_LEFT = 647120; // 左圆角
    /** 右圆角*/
    public static final int SHAPE_RIGHT = 747120; // 右圆角
    /** 底部圆角*/
    public static final int SHAPE_BOTTOM = 847120; // 底部圆角

    /**
     * 根据传入的模型数据来生成对应的bitmap
     * @param shape int,根据内置类型生成对应的模型类型
     * @param bitmap 需要调整的bitmpa
     * @param rx 圆角半径
     * @return 返回对应的调整后的bitmap。
     */
    public static Bitmap applyShapeMask(int shape, Bitmap bitmap, int rx) {
        // Any exception returns the source bitmap unchanged instead of a masked copy.
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // ARGB_8888 holds the alpha channel that the mask relies on.
            Bitmap output = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // Cleared to fully transparent, so everything outside the drawn shape keeps alpha 0.
            canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xFF000000);
            // Any other value, SHAPE_FULL included, rounds all four corners.
            if (SHAPE_TOP == shape) {
                drawTopCorners(canvas, paint, rx, width, height);
            } else if (SHAPE_LEFT == shape) {
                drawLeftCorners(canvas, paint, rx, width, height);
            } else if (SHAPE_RIGHT == shape) {
                drawRightCorners(canvas, paint, rx, width, height);
            } else if (SHAPE_BOTTOM == shape) {
                drawBottomCorners(canvas, paint, rx, width, height);
            } else {
                drawFullRounded(canvas, paint, rx, width, height);
            }

            // SRC_IN draws source pixels only where the mask is opaque, with the mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect dstRect = new Rect(0, 0, width, height);
            // Same rect for source and destination, so the bitmap is not scaled.
            canvas.drawBitmap(bitmap, dstRect, dstRect, paint);
            return output;
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 绘制左边为圆底的形状
     * @param canvas canvas
     * @param paint paint
     * @param rx rx
     * @param width width
     * @param height height
     */
    private static void drawLeftCorners(Canvas canvas, Paint paint, int rx,
                                        int width, int height) {
        // A square-edged rect from rx to the right edge plus a 2*rx-wide round rect on the left
        // leaves only the left corners rounded. For width 100 and rx 10 these are x 10..100 and
        // 0..20.
        Rect styleRect = new Rect(rx, 0, width, height);
        canvas.drawRect(styleRect, paint);
        RectF styleRectF = new RectF(0.0F, 0.0F, rx * 2, height);
        canvas.drawRoundRect(styleRectF, rx, rx, paint);
    }

    /**
     * 右边是圆底的形状
     * @param canvas canvas
     * @param paint paint
     * @param rx rx
     * @param width width
     * @param height height
     */
    private static void drawRightCorners(Canvas canvas, Paint paint, int rx,
                                         int width, int height) {
        // Mirror of the left case: a square body up to width - rx and a 2*rx-wide round rect at
        // the right edge.
        Rect styleRect = new Rect(0, 0, width - rx, height);
        canvas.drawRect(styleRect, paint);
        RectF styleRectF = new RectF(width - rx * 2, 0, width, height);
        canvas.drawRoundRect(styleRectF, rx, rx, paint);
    }

    /**
     * 上面是圆底的形状
     * @param canvas canvas
     * @param paint paint
     * @param rx rx
     * @param width width
     * @param height height
     */
    private static void drawTopCorners(Canvas canvas, Paint paint, int rx,
                                       int width, int height) {
        // A square body from y = rx down plus a 2*rx-tall round rect at the top leaves only the
        // top corners rounded.
        Rect styleRect = new Rect(0, rx, width, height);
        canvas.drawRect(styleRect, paint);
        RectF styleRectF = new RectF(0.0F, 0.0F, width, rx * 2);
        canvas.drawRoundRect(styleRectF, rx, rx, paint);
    }

    /**
     * 底部是圆形的形状
     * @param canvas canvas
     * @param paint paint
     * @param rx rx
     * @param width width
     * @param height height
     */
    private static void drawBottomCorners(Canvas canvas, Paint paint, int rx,
                                          int width, int height) {
        // A square body up to height - rx plus a 2*rx-tall round rect at the bottom.
        Rect styleRect = new Rect(0, 0, width, height - rx);
        canvas.drawRect(styleRect, paint);
        RectF styleRectF = new RectF(0.0F, height - rx * 2, width, height);
        canvas.drawRoundRect(styleRectF, rx, rx, paint);
    }

    /**
     * 绘制全部圆角
     * @param canvas canvas
     * @param paint paint
     * @param rx rx
     * @param width width
     * @param height height
     */
    private static void drawFullRounded(Canvas canvas, Paint paint, int rx,
                                        int width, int height) {
        RectF styleRectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(styleRectF, rx, rx, paint);
    }
}
