/*
 * Third guide page: in activate, a text image slides in from the left and an icon slides in from
 * the right. deactivate hides both and clears their animations. Start distances are taken from the
 * views' widths, so both views need to be laid out before activate is called.
 */
package com.braratec.action.ui.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.encore.actionnow.R;

/**
 * 引导页面3
 * 动画说明：
 * 1、文本从左边飞出来，图片从右边飞出来
 */
public class GuideView3 extends GuideBaseView {

    private ImageView textView;
    private ImageView iconView;

    public GuideView3(Context context) {
        super(context);
        initViews();
    }

    public GuideView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.guide_view_3, this);
        textView = (ImageView) findViewById(R.id.guide_view_3_text);
        iconView = (ImageView) findViewById(R.id.guide_view_3_icon);
    }

    @Override
    public void activate() {
        textView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);

        // Starts one and a half widths to the left. Example: width 200px starts at -300px and
        // moves to 0 over 500ms.
        TranslateAnimation anim = new TranslateAnimation(-(textView.getWidth() * 1.5f), 0, 0, 0);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        textView.setAnimation(anim);
        textView.startAnimation(anim);

        // Starts one and a half widths to the right and takes 700ms, so the icon lands after the
        // text.
        anim = new TranslateAnimation((iconView.getWidth() * 1.5f), 0, 0, 0);
        anim.setDuration(700);
        // Tension 0.2 lets the icon pass its place only slightly before settling.
        anim.setInterpolator(new OvershootInterpolator(0.2f));
        iconView.setAnimation(anim);
        iconView.startAnimation(anim);
    }

    @Override
    public void deactivate() {
        textView.setVisibility(View.INVISIBLE);
        iconView.setVisibility(View.INVISIBLE);

        iconView.clearAnimation();
        textView.clearAnimation();
    }
}
