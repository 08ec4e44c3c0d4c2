/*
 * Builds the indicator drawn behind the refresh content from the refresh_view layout: a face and a
 * pair of eyes whose two images can spin. Before the pull reaches the trigger distance,
 * setProgress only makes the view visible. Past that point it lowers the face by the excess pull
 * and the eyes by half as much.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.encore.actionnow.R;

import android.support.v4.view.ViewCompat;

public class RefreshView extends LinearLayout {

    private RotateAnimation leftEyeAnimation, rightEyeAnimation;
    private ImageView leftEye, rightEye;
    private View eyes, face;
    private float refreshHeight;
    private final Interpolator interpolator = new LinearInterpolator();

    public RefreshView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The view stays hidden until the first setProgress call.
        setVisibility(INVISIBLE);
        inflate(context, R.layout.refresh_view, this);

        leftEye = (ImageView) findViewById(R.id.eye_left);
        rightEye = (ImageView) findViewById(R.id.eye_right);
        face = findViewById(R.id.face_in_refresh);
        eyes = findViewById(R.id.eyes_in_refresh);

        // init left eye animation
        leftEyeAnimation =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        // The eyes turn in opposite directions at 400 ms and 450 ms per turn, repeating without
        // end until stopEyeAnimations cancels them.
        leftEyeAnimation.setInterpolator(interpolator);
        leftEyeAnimation.setDuration(400);
        leftEyeAnimation.setRepeatMode(Animation.RESTART);
        leftEyeAnimation.setRepeatCount(Animation.INFINITE);

        // init right eye animation
        rightEyeAnimation =
                new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rightEyeAnimation.setInterpolator(interpolator);
        rightEyeAnimation.setDuration(450);
        rightEyeAnimation.setRepeatMode(Animation.RESTART);
        rightEyeAnimation.setRepeatCount(Animation.INFINITE);

        // This is the same dimension that RefreshLayout uses as refreshDistance, so an excess of
        // 1.0 maps to one full trigger height.
        refreshHeight = getResources().getDimension(R.dimen.av_dp_70);
    }

    public void startEyeAnimations() {
        leftEye.startAnimation(leftEyeAnimation);
        rightEye.startAnimation(rightEyeAnimation);
    }

    public void stopEyeAnimations() {
        leftEyeAnimation.cancel();
        rightEyeAnimation.cancel();
        leftEye.clearAnimation();
        rightEye.clearAnimation();
    }

    public void setProgress(float progress) {
        setVisibility(VISIBLE);
        // Example: a progress of 1.5 with refreshHeight 140 moves the face down 70 px and the eyes
        // 35 px. Below 1 nothing moves, so the last offsets remain.
        if (progress >= 1) {
            moveFace(progress - 1);
            moveEyes(progress - 1);
        }
    }

    private void moveFace(float progress) {
        ViewCompat.setTranslationY(face, progress * refreshHeight);
    }

    private void moveEyes(float progress) {
        ViewCompat.setTranslationY(eyes, progress / 2 * refreshHeight);
    }
}
