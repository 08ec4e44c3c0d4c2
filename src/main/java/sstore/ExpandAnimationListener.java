/*
 * Waits for the animation of an expand view child to end, then has the expand view apply the
 * visibility for the child at the stored index. The start and repeat callbacks are empty, so only
 * the end of the animation causes a change.
 */
package sstore;

import android.view.animation.Animation;

import com.braratec.action.ui.audiodetail.view.AudioTypesExpandView;

/**
 * <p>音频类别扩展控件子项动画事件监听</p>
 * 
 */
public class ExpandAnimationListener implements Animation.AnimationListener {

    final AudioTypesExpandView view;
    final int index;

    public ExpandAnimationListener(AudioTypesExpandView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AudioTypesExpandView.applyVisibility(view, index);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
