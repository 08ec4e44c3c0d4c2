package sstore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.braratec.action.ui.effect.HorizontalCaliperView;

/**
 * Once the caliper's intro animation has put the filmstrip back in place, reports its position.
 */
public class CaliperAnimatorListener extends AnimatorListenerAdapter {

    private final HorizontalCaliperView view;

    public CaliperAnimatorListener(HorizontalCaliperView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reports once, at the end. The update steps move the strip by its margin, which does not
        // reach onScrolled.
        HorizontalCaliperView.dispatchScrollChanged(view);
    }
}
