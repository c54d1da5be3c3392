// Stand-in for the net.cachapa ExpandableLayout widget (the version whose listener takes one
// argument): a FrameLayout, usable in XML, that animates its height between collapsed (0) and
// expanded (1) over 300 ms and reports each step's fraction to its OnExpansionUpdateListener. It
// starts collapsed (gone) unless the layout sets app:el_expanded="true".
package net.cachapa.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private static final int DURATION_MS = 300;

    private float expansion;
    private boolean expanded;
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction);
    }

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only el_expanded is read here; the library's ExpandableLayout also reads el_duration,
        // el_parallax and android:orientation, so this stub always animates the height over 300
        // ms.
        expanded = attrs != null
                && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "el_expanded", false);
        setExpansion(expanded ? 1 : 0);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        animateTo(true);
    }

    public void collapse() {
        animateTo(false);
    }

    private void animateTo(boolean expand) {
        expanded = expand;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, expand ? 1 : 0);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0 ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(value);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
