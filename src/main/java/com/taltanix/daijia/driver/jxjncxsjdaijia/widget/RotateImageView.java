package com.taltanix.daijia.driver.jxjncxsjdaijia.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * An image that turns around its centre at a steady speed while rotating is on, e.g. the fee ring
 * while an order is charged.
 */
public class RotateImageView extends ImageView {

    /**
     * Milliseconds per degree, so 10 gives one turn in 3.6 s.
     */
    private int period = 10;
    private ObjectAnimator animator;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the speed in milliseconds per degree; it applies from the next startRotate().
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Starts turning from the current angle; does nothing while already turning.
     */
    public void startRotate() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        float from = getRotation() % 360;
        animator = ObjectAnimator.ofFloat(this, "rotation", from, from + 360);
        animator.setDuration(360L * period);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * Stops turning and leaves the image at the angle it reached.
     */
    public void stopRotate() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Stops turning and drops the animation; call when the screen is destroyed.
     */
    public void release() {
        stopRotate();
        animator = null;
    }
}
