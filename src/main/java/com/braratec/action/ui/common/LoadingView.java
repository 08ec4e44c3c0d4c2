/*
 * Runs a looping ValueAnimator that drives the frame view and starts or stops it as visibility and
 * window attachment change. updateAnimation is the one switch: the animation runs only while the
 * view is VISIBLE and attached to a window. Each fresh start resets the frame view to the first
 * image.
 */
package com.braratec.action.ui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

import sstore.LoadingAnimationListener;

/**
 * 加载中的view
 * A frame animation of four images with an optional text below; it runs while the view is shown.
 */
public class LoadingView extends LinearLayout {

    private View frameView;
    private TextView textView;
    private ValueAnimator animator;

    /**
     * Static access to the frame view for code outside this class.
     */
    public static View getFrameView(LoadingView view) {
        return view.frameView;
    }

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.loading_view, this);
        frameView = findViewById(R.id.loading_view_frame);
        textView = (TextView) findViewById(R.id.loading_view_text);
        frameView.setBackgroundResource(R.drawable.loading_view_1);
        // Each repeat is one tick; the listener moves to the next frame every second tick.
        animator = ValueAnimator.ofFloat(0f, 1f);
        // 150 ms per tick; with a frame change every second tick, each image stays about 300 ms.
        animator.setDuration(150);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addListener(new LoadingAnimationListener(this));
    }

    public void setTextRes(int resId) {
        textView.setText(resId);
        textView.setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so a removed view stops ticking; a later attach starts it
        // again through updateAnimation.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    private void updateAnimation() {
        // Guards calls that arrive before initView has created the animator.
        if (animator == null) {
            return;
        }
        // getWindowToken is non-null only while the view is attached, so a visible but detached
        // view does not animate.
        if (getVisibility() == VISIBLE && getWindowToken() != null) {
            // Starting only when stopped keeps repeated VISIBLE calls from jumping back to the
            // first frame.
            if (!animator.isStarted()) {
                frameView.setBackgroundResource(R.drawable.loading_view_1);
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }
}
