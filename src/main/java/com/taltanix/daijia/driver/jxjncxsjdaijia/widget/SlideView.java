/*
 * Draws a rounded track with a round thumb and a label, and turns a horizontal drag of the thumb
 * into a confirm or a reset callback. Touch handling moves offset, the thumb's left edge, between
 * 0 and maxOffset(). onDraw paints the filled part, the label and the thumb from that offset.
 * Every release and every cancelled drag sends the thumb back to the start, so listeners must keep
 * any state of their own. The paints are made once in the constructor and the rect is reused on
 * each draw.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动确认按钮: the thumb is dragged from the left end to the right end. Released at 90% of the
 * way or more it counts as confirmed; released earlier it springs back.
 */
public class SlideView extends View {

    public interface SlideListener {
        //滑到终点
        void confirmFee();

        //未滑到终点就松手
        void onSlideReset();

        //滑动进度 0..100
        void onSlideProgress(int progress);
    }

    private static final float CONFIRM_FRACTION = 0.9f;

    private SlideListener slideListener;
    private String text = "";
    private float offset;            //滑块左边缘的位置
    /**
     * downX and downOffset record where the press began. Each move then sets the offset from the
     * total drag, not by adding up small steps.
     */
    private boolean dragging;
    private float downX;
    private float downOffset;

    private Paint trackPaint;
    private Paint fillPaint;
    private Paint thumbPaint;
    private Paint textPaint;
    private Paint arrowPaint;
    private RectF rect = new RectF();

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#CFD8DC"));
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#64B5F6"));
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.parseColor("#1976D2"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setTextAlign(Paint.Align.CENTER);
        arrowPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        reset();
    }

    /**
     * 滑块回到起点
     */
    public void reset() {
        offset = 0;
        dragging = false;
        invalidate();
    }

    /**
     * The thumb is a circle as wide as the view is high, so it can travel the width minus the
     * height. For example, 600 by 100 px gives 500, which puts the confirm threshold at 450. A
     * view narrower than it is high gives 0.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 48dp unless the parent fixes it or caps it lower. Width takes the parent's
        // size, or the suggested minimum when the parent leaves it unspecified.
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the thumb (or left of it) starts a slide.
                if (x > offset + getHeight()) {
                    return false;
                }
                dragging = true;
                downX = x;
                downOffset = offset;
                // Keeps a scrolling parent from taking over the gesture once the thumb is grabbed.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                // The offset is clamped to 0..maxOffset. Example: pressed at x 50 with offset 0
                // and moved to x 300, the offset becomes 250, reported as progress 50 on a 500 px
                // track. A zero-length track always reports 100.
                offset = Math.min(maxOffset(), Math.max(0, downOffset + x - downX));
                invalidate();
                if (slideListener != null) {
                    float max = maxOffset();
                    slideListener.onSlideProgress(max > 0 ? (int) (offset * 100 / max) : 100);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                // On the confirm path the thumb snaps to the end and confirmFee runs; onSlideReset
                // is not called.
                if (offset >= maxOffset() * CONFIRM_FRACTION) {
                    offset = maxOffset();
                    invalidate();
                    if (slideListener != null) {
                        slideListener.confirmFee();
                    }
                    // Back to the start, so the slide can be repeated if the request fails.
                    reset();
                } else {
                    reset();
                    if (slideListener != null) {
                        slideListener.onSlideReset();
                    }
                }
                return true;
            // A cancelled gesture is treated like a release before the end.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    reset();
                    if (slideListener != null) {
                        slideListener.onSlideReset();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        // The fill runs from the left end to the thumb's right edge, so the thumb covers the
        // fill's rounded end.
        rect.set(0, 0, offset + h, h);
        canvas.drawRoundRect(rect, r, r, fillPaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is the middle minus half of ascent plus descent, which centres the label
        // vertically. For example, ascent −30 and descent 8 put the baseline 11 px below the
        // middle.
        canvas.drawText(text, w / 2, r - (fm.ascent + fm.descent) / 2, textPaint);

        canvas.drawCircle(offset + r, r, r, thumbPaint);
        Paint.FontMetrics am = arrowPaint.getFontMetrics();
        canvas.drawText(">>", offset + r, r - (am.ascent + am.descent) / 2, arrowPaint);
    }
}
