/*
 * Moves the layout's target view through translationY from one offset to another over 300 ms,
 * easing out, and on each frame sets the refresh view's progress to the offset divided by the
 * layout's refresh distance. It is its own listener, so when the move ends it checks whether the
 * layout is refreshing and either starts the eyes and may ask for data, or stops them and hides
 * the refresh view. The offsets come from setRange, which is called before each start.
 */
package sstore;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.braratec.action.ui.common.RefreshLayout;
import com.braratec.action.ui.common.RefreshView;

/**
 * Moves the refresh layout's content from one offset to another, and starts or stops the eyes
 * when it arrives.
 */
public class RefreshAnimation extends Animation implements Animation.AnimationListener {
    final RefreshLayout layout;
    private float from;
    private float to;

    public RefreshAnimation(RefreshLayout layout) {
        this.layout = layout;
        setDuration(300);
        setInterpolator(new DecelerateInterpolator());
        setAnimationListener(this);
    }

    /**
     * Both offsets start at 0, so an animation started before any setRange call moves nothing.
     */
    public void setRange(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 0 to 120 with a refresh distance of 120, an interpolated time of 0.5 gives offset
        // 60 and progress 0.5.
        float offset = from + (to - from) * interpolatedTime;
        ViewCompat.setTranslationY(RefreshLayout.getTargetView(layout), offset);
        RefreshLayout.getRefreshView(layout).setProgress(offset / RefreshLayout.getRefreshDistance(layout));
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RefreshView refreshView = RefreshLayout.getRefreshView(layout);
        if (RefreshLayout.isLayoutRefreshing(layout)) {
            refreshView.startEyeAnimations();
            // Only a released drag asks for new data; a refresh set from code does not.
            if (RefreshLayout.isNotifyOnRelease(layout) && RefreshLayout.getRefreshListener(layout) != null) {
                RefreshLayout.getRefreshListener(layout).onPullDown();
            }
        } else {
            refreshView.stopEyeAnimations();
            // INVISIBLE hides the refresh view but keeps its place in the layout.
            refreshView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
