/*
 * Applies each animated integer value as the left margin of the filmstrip's RecyclerView, so an
 * int ValueAnimator slides the strip sideways one frame at a time.
 */
package sstore;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.braratec.action.ui.effect.HorizontalCaliperView;

/**
 * Intro animation step of the caliper: moves the filmstrip by its left margin.
 */
public class CaliperUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final HorizontalCaliperView view;
    /**
     * The strip's params are changed in place on each frame.
     */
    private final RelativeLayout.LayoutParams params;

    public CaliperUpdateListener(HorizontalCaliperView view, RelativeLayout.LayoutParams params) {
        this.view = view;
        this.params = params;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        params.leftMargin = (Integer) animation.getAnimatedValue();
        // Setting the params again requests a new layout; changing leftMargin alone would not move
        // the view.
        HorizontalCaliperView.getRecyclerView(view).setLayoutParams(params);
    }
}
