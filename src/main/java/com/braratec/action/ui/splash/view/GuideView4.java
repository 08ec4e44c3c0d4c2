/*
 * Last guide page: an icon spins and scales into view while fading in, a text image fades and
 * scales in slightly later, and a button click is handled by a GuideEnterClickListener built with
 * this view. activate makes both images visible and starts their animation sets. deactivate hides
 * both images and clears their animations so the next activation starts fresh.
 */
package com.braratec.action.ui.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.encore.actionnow.R;

import sstore.GuideEnterClickListener;

/**
 * 引导页面4
 * 动画说明：
 * 1、图标旋转着出现
 * 2、文字淡入
 */
public class GuideView4 extends GuideBaseView {

    private ImageView iconView;
    private ImageView textView;
    private Button button;

    public GuideView4(Context context) {
        super(context);
        initViews();
    }

    public GuideView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.guide_view_4, this);
        iconView = (ImageView) findViewById(R.id.guide_view_4_icon);
        textView = (ImageView) findViewById(R.id.guide_view_4_text);
        button = (Button) findViewById(R.id.guide_view_btn);
        button.setOnClickListener(new GuideEnterClickListener(this));
    }

    @Override
    public void activate() {
        iconView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        // 1. 图标动画
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(800);
        alpha.setStartOffset(200);
        ScaleAnimation sa = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa.setInterpolator(new OvershootInterpolator(0.2f));
        sa.setStartOffset(200);
        sa.setDuration(500);
        // The icon turns from -45 degrees back to upright around its centre.
        RotateAnimation rotate = new RotateAnimation(-45, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setStartOffset(200);
        // false means each child animation keeps its own interpolator; the overshoot only affects
        // the scale.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alpha);
        set.addAnimation(sa);
        set.addAnimation(rotate);
        iconView.setAnimation(set);
        iconView.startAnimation(set);

        // 2.文本动画
        alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(500);
        // The 400ms offset starts the text 200ms after the icon.
        alpha.setStartOffset(400);

        // The text grows only from 80% of its size, a smaller change than the icon's 50%.
        sa = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa.setInterpolator(new OvershootInterpolator(0.2f));
        sa.setStartOffset(400);

        set = new AnimationSet(false);
        set.addAnimation(alpha);
        set.addAnimation(sa);
        textView.setAnimation(set);
        textView.startAnimation(set);
    }

    @Override
    public void deactivate() {
        iconView.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.INVISIBLE);

        iconView.clearAnimation();
        textView.clearAnimation();
    }
}
