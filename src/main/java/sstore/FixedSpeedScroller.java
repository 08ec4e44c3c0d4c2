package sstore;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller put into a ViewPager whose page turns take their usual time multiplied by a factor.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * 1.0 keeps the usual page-turn duration.
     */
    private double scrollDurationFactor = 1.0;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        scrollDurationFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: a 333 ms turn with factor 1.5 lasts 499 ms, not 499.5.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
    }
}
