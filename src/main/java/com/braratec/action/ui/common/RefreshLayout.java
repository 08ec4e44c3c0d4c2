/*
 * Implements a pull-to-refresh container that holds a RefreshView at child index 0 behind exactly
 * one content child at index 1. When the content cannot scroll further up, a downward drag past
 * the touch slop is intercepted. The content then moves by half the finger travel, and the drag
 * progress is passed to the RefreshView. On release, animateToRefresh starts RefreshAnimation from
 * the current translation toward refreshDistance or 0. onInterceptTouchEvent and onTouchEvent
 * share the pointer id, the baselines and beingDragged, and the baseline and the drag flag are set
 * in the intercept pass first.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.encore.actionnow.R;

import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import sstore.RefreshAnimation;
import sstore.PullDownListener;

public class RefreshLayout extends RelativeLayout {

    /**
     * Marks that no pointer is tracked; it is set on up or cancel and checked before handling move
     * and release.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Content moves half the finger travel: 100 px of movement past the baseline translates the
     * content by 50 px.
     */
    private static final float DRAG_RATE = .5f;

    private final String logTag = "RefreshLayout";

    private final boolean enabled = true;

    /**
     * The content child at index 1, looked up lazily by ensureTargetView; scroll checks and
     * translation act on it.
     */
    private View targetView;
    /**
     * Created in initViews and inserted at index 0, so it is drawn beneath the content child.
     */
    private RefreshView refreshView;
    private RefreshAnimation refreshAnimation;

    private PullDownListener refreshListener;
    /**
     * Set at the start of animateToRefresh, before the animation runs; while it is true,
     * onInterceptTouchEvent declines every event.
     */
    private boolean refreshing = false;
    /**
     * Turned on in onInterceptTouchEvent once movement passes the slop; onTouchEvent moves the
     * content only while it is true.
     */
    private boolean beingDragged;
    // Pull distance that triggers a refresh.
    private float refreshDistance = -1;

    private int activePointerId = INVALID_POINTER;

    // Y position from which the drag offset is measured.
    private float initialMotionY;
    // Y position of the pointer when the down motion was detected.
    private float initialDownY;

    // The minimum distance required in a downward motion before a drag starts.
    private int touchSlop;

    /**
     * True when the state came from a finger release, false when it came from setRefreshing; it is
     * read only through isNotifyOnRelease.
     */
    private boolean notifyOnRelease;

    // Static accessors for the layout's state.
    public static View getTargetView(RefreshLayout layout) {
        return layout.targetView;
    }

    public static float getRefreshDistance(RefreshLayout layout) {
        return layout.refreshDistance;
    }

    public static RefreshView getRefreshView(RefreshLayout layout) {
        return layout.refreshView;
    }

    public static boolean isLayoutRefreshing(RefreshLayout layout) {
        return layout.refreshing;
    }

    public static boolean isNotifyOnRelease(RefreshLayout layout) {
        return layout.notifyOnRelease;
    }

    public static PullDownListener getRefreshListener(RefreshLayout layout) {
        return layout.refreshListener;
    }

    public RefreshLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Checking here makes a layout with the wrong number of children fail at inflation rather
        // than at the first touch.
        ensureTargetView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTargetView();
        // Returning false leaves the gesture to the child, because the content can still scroll up
        // or a refresh is already under way.
        if (!isEnabled() || canChildScrollUp() || isRefreshing()) {
            return false;
        }

        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                float initialDownY = getPointerY(ev, activePointerId);
                // A value of -1 means the pointer id has no index in this event, so no baseline is
                // recorded.
                if (initialDownY == -1) {
                    return false;
                }
                this.initialDownY = initialDownY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    Log.e(
                            logTag, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                float y = getPointerY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                final float yDiff = y - this.initialDownY;
                // Example: slop 16, down at 100, move to 120 gives yDiff 20, so initialMotionY
                // becomes 116 and the drag starts at offset 0 instead of jumping by the slop.
                if (yDiff > touchSlop && !beingDragged) {
                    initialMotionY = this.initialDownY + touchSlop;
                    beingDragged = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
        }

        // Once this returns true, the rest of the gesture is taken from the child and delivered to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || canChildScrollUp()) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The new finger takes over, but initialMotionY is kept, so the offset is measured
                // from the old baseline using the new finger's y.
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                activePointerId = MotionEventCompat.getPointerId(event, pointerIndex);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_MOVE:
                int activePointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);

                if (activePointerIndex < 0) {
                    Log.e(logTag, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(event, activePointerIndex);
                // Example: initialMotionY 116 and y 256 give (256 - 116) * 0.5 = 70 px.
                final float overScrollTop = (y - initialMotionY) * DRAG_RATE;
                if (beingDragged) {
                    // The fraction of the trigger distance: 70 px over a refreshDistance of 140 px
                    // gives 0.5. A negative value means the finger is above the baseline, and the
                    // content is left where it was.
                    float originalDragPercent = overScrollTop / refreshDistance;
                    if (originalDragPercent < 0) {
                        return false;
                    }
                    refreshView.setProgress(originalDragPercent);
                    ViewCompat.setTranslationY(targetView, overScrollTop);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a tracked pointer there is nothing to finish; only UP is logged.
                if (activePointerId == INVALID_POINTER) {
                    if (action == MotionEvent.ACTION_UP) {
                        Log.e(logTag, "Got ACTION_UP event but don't have an active pointer id.");
                    }
                    return false;
                }

                // A release without a drag resets the pointer and leaves the translation
                // untouched.
                if (!beingDragged) {
                    activePointerId = INVALID_POINTER;
                    return false;
                }

                final int pointerIndex2 = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float y2 = MotionEventCompat.getY(event, pointerIndex2);
                final float overScrollTop2 = (y2 - initialMotionY) * DRAG_RATE;
                beingDragged = false;
                // The pull is compared after the drag rate is applied, so it must exceed
                // refreshDistance; an equal distance animates back to 0.
                if (overScrollTop2 > refreshDistance) {
                    animateToRefresh(true, true);
                } else {
                    animateToRefresh(false, true);
                }
                activePointerId = INVALID_POINTER;
                return false;
        }

        // Consuming DOWN and the other unhandled actions keeps the later events of the gesture
        // coming here.
        return true;
    }

    private void initViews(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is the same dimension resource that RefreshView reads for its refreshHeight, so a
        // progress of 1 there matches this trigger distance.
        refreshDistance = getResources().getDimension(R.dimen.av_dp_70);
        refreshAnimation = new RefreshAnimation(this);
        refreshView = new RefreshView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshView.setLayoutParams(params);
        // It is added during construction, before inflated children are added, so the content
        // declared in XML lands at index 1.
        addView(refreshView, 0);
    }


    public void setOnRefreshListener(PullDownListener listener) {
        refreshListener = listener;
    }

    /**
     * Returns true when the content is not at its top. Before ICE_CREAM_SANDWICH, an AbsListView
     * counts as scrolled when it has children and either its first visible position is above 0 or
     * its first child's top is above its top padding. Other views also count as scrolled when
     * scrollY is positive. On later versions only canScrollVertically(-1) decides.
     */
    public boolean canChildScrollUp() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(targetView, -1) || targetView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(targetView, -1);
        }
    }

    private void ensureTargetView() {
        // The two children are the RefreshView and a single content view; any other count throws.
        if (getChildCount() != 2) {
            throw new UnsupportedOperationException(
                    "onFinishInflate() the child must be 2! one is animete the other is list or scroll views!");
        }

        // The child found first is cached, so later changes to the children are not picked up.
        if (targetView == null) {
            targetView = getChildAt(1);
        }
    }

    private float getPointerY(MotionEvent ev, int activePointerId) {
        final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    /**
     * When the tracked finger lifts, tracking moves to index 1 if the lifted pointer was at index
     * 0, otherwise to index 0; lifting any other finger changes nothing.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // This is the programmatic path, marked with notifyOnRelease false so it can be told apart
        // from a touch release.
        animateToRefresh(refreshing, false /* notifyOnRelease */);
    }

    private void animateToRefresh(boolean refreshing, boolean notifyOnRelease) {
        // Cancelling first lets the new range start from the current translation instead of racing
        // the old animation.
        if (isAnimationRunning(refreshAnimation)) {
            // Cancel any in-progress animation.
            refreshAnimation.cancel();
            clearAnimation();
        }

        ensureTargetView();

        this.notifyOnRelease = notifyOnRelease;
        this.refreshing = refreshing;
        // Starting from the live translation continues smoothly from wherever the drag left the
        // content.
        final float targetTranslation = ViewCompat.getTranslationY(targetView);
        if (this.refreshing) {
            refreshAnimation.setRange(targetTranslation, refreshDistance);
        } else {
            refreshAnimation.setRange(targetTranslation, 0);
        }

        startAnimation(refreshAnimation);
    }

    private boolean isAnimationRunning(Animation animation) {
        // Gives false for null, for an animation not yet started, or for one that has ended.
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }
}
