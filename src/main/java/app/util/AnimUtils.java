package app.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    /**
     * Turns view about its centre from fromDegrees to toDegrees in 300 ms and keeps the end angle.
     */
    public static void rotate(View view, float fromDegrees, float toDegrees) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
