/*
 * First guide page: a text image that starts hidden and, when shown, grows from half to full size
 * with a bounce around its own centre. Once the view is attached, a GuideView1AnimationRunner is
 * posted 500ms later, and activate also plays the animation. deactivate hides the text again, so
 * each activation plays the animation from the start.
 */
package com.braratec.action.ui.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.encore.actionnow.R;

import sstore.GuideView1AnimationRunner;

/**
 * 引导页面1
 * 动画说明：
 * 1、文字以自身中心由小弹到大
 */
public class GuideView1 extends GuideBaseView {

    private ImageView textView;

    /**
     * 供延时任务播放文字动画
     */
    public static void showTextAnimation(GuideView1 view) {
        view.playTextAnimation();
    }

    public GuideView1(Context context) {
        super(context);
        initViews();
    }

    public GuideView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.guide_view_1, this);
        textView = (ImageView) findViewById(R.id.guide_view_1_text);
        // Hidden at first so nothing shows before the delayed animation plays.
        textView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 首先进入界面时，需要开启延时播放
        GuideView1AnimationRunner runner = new GuideView1AnimationRunner(this);
        // This runs on every attach, so each time the view is attached another delayed runner is
        // posted.
        postDelayed(runner, 500);
    }

    /**
     * 播放文字的动画
     */
    private void playTextAnimation() {
        // Visibility is set before the animation starts, otherwise the animation would run on an
        // invisible view.
        textView.setVisibility(View.VISIBLE);
        ScaleAnimation sa = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        sa.setInterpolator(new BounceInterpolator());
        sa.setDuration(500);
        textView.setAnimation(sa);
        textView.startAnimation(sa);
    }

    @Override
    public void activate() {
        playTextAnimation();
    }

    @Override
    public void deactivate() {
        textView.setVisibility(View.INVISIBLE);
        textView.clearAnimation();
    }
}
