/*
 * Second guide page: three note images in a container. activate fades them in and raises them one
 * after another, then sets each note bobbing up and down without end. deactivate hides the
 * container and clears every animation; without this the bobbing would keep repeating after the
 * page is left. Amplitudes come from the notes' measured heights, so activate needs to be called
 * after layout for the notes to move.
 */
package com.braratec.action.ui.splash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.encore.actionnow.R;

/**
 * 引导页面2
 * 动画说明：
 * 1、界面中间内容区并列排列的三个文本从底下按顺序升起来，升起来之后，所有item会有一个上下的晃动效果
 */
public class GuideView2 extends GuideBaseView {

    private LinearLayout container;
    private ImageView note1;
    private ImageView note2;
    private ImageView note3;

    public GuideView2(Context context) {
        super(context);
        initViews();
    }

    public GuideView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GuideView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.guide_view_2, this);
        container = (LinearLayout) findViewById(R.id.guide_view_2_parent);
        note1 = (ImageView) findViewById(R.id.guide_view_2_note1);
        note2 = (ImageView) findViewById(R.id.guide_view_2_note2);
        note3 = (ImageView) findViewById(R.id.guide_view_2_note3);
    }

    @Override
    public void activate() {
        container.setVisibility(View.VISIBLE);
        // 1. 显示内容区的动画
        AnimationSet set = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        // Each child starts 200px below its final place and rises to it.
        Animation trans = new TranslateAnimation(0, 0, 200, 0);
        trans.setDuration(300);
        set.addAnimation(alpha);
        set.addAnimation(trans);
        // The delay is a fraction of the child animation's 300ms, so each child starts 150ms after
        // the one before, in order from first to last.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.5f);
        container.setLayoutAnimation(controller);
        container.startLayoutAnimation();
        // 2. 死循环晃动animation
        Animation anim2 = new TranslateAnimation(0, 0, -(note1.getHeight()/5f), (note1.getHeight()/5f));
        anim2.setDuration(500);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setRepeatCount(Animation.INFINITE);
        note1.setAnimation(anim2);
        note1.startAnimation(anim2);

        Animation anim3 = new TranslateAnimation(0, 0, -(note2.getHeight()/5f), (note2.getHeight()/5f));
        anim3.setDuration(500);
        // The 100ms start offset puts this note out of step with the first one, so the notes do
        // not move together.
        anim3.setStartOffset(100);
        anim3.setInterpolator(new AccelerateDecelerateInterpolator());
        anim3.setRepeatMode(Animation.REVERSE);
        anim3.setRepeatCount(Animation.INFINITE);
        note2.setAnimation(anim3);
        note2.startAnimation(anim3);

        // Uses a smaller amplitude (a sixth of the height) and a longer 600ms period, giving a
        // third rhythm.
        Animation anim4 = new TranslateAnimation(0, 0, -(note3.getHeight()/6f), (note3.getHeight()/6f));
        anim4.setDuration(600);
        anim4.setInterpolator(new AccelerateDecelerateInterpolator());
        anim4.setRepeatMode(Animation.REVERSE);
        anim4.setRepeatCount(Animation.INFINITE);
        note3.setAnimation(anim4);
        note3.startAnimation(anim4);
    }

    @Override
    public void deactivate() {

        container.setVisibility(View.INVISIBLE);

        // Infinite animations keep running until they are cleared, so all four views are cleared
        // here.
        container.clearAnimation();
        note1.clearAnimation();
        note2.clearAnimation();
        note3.clearAnimation();
    }
}
