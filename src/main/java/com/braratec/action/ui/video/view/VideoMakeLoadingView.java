/*
 * Inflates a loading layout into this frame and starts two endless, constant-speed rotations on
 * its small and big spinner views, each turning about its own center, as soon as either
 * constructor runs. The frame paints itself with a fixed background color. Callers can use
 * setMarginTop to move the spinner block down after construction.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.encore.actionnow.R;

/**
 * 
 *录煮制进度 
 */
public class VideoMakeLoadingView extends FrameLayout {
	private final static boolean DEBUG = true;
	private final static String TAG = VideoMakeLoadingView.class.getSimpleName();
	
	private View loadingView;
	private View bigLoadingView;
	private View smallLoadingView;
	
	public VideoMakeLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}

	public VideoMakeLoadingView(Context context) {
		super(context);
		
		initView();
	}

	private void initView() {
		// Inflating with this view as root attaches the layout's children directly to the frame,
		// so the findViewById calls below search them.
		LayoutInflater.from(getContext()).inflate(R.layout.recorder_loading_layout, this);
		loadingView = findViewById(R.id.loading);
		bigLoadingView = findViewById(R.id.video_make_loading_big);
		smallLoadingView = findViewById(R.id.video_make_loading_small);
		setBackgroundColor(getResources().getColor(R.color.color_9900));
		
        // The small spinner turns 10800 degrees, which is 30 full turns, in each 10-second cycle,
        // so 3 turns per second. Because that is a whole number of turns, each repeat starts at
        // the same angle and the loop shows no jump.
        Animation animationSmall = new RotateAnimation(0, 180 * 60, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
        animationSmall.setDuration(10000L);//动画时长（毫秒）  
        animationSmall.setRepeatCount(Animation.INFINITE);//无限循环  
        animationSmall.setInterpolator(new LinearInterpolator());//LinearInterpolator为匀速效果，Accelerateinterpolator为加速效果、DecelerateInterpolator为减速效果  
		smallLoadingView.setAnimation(animationSmall);
        animationSmall.start(); 
        
	    // The big spinner turns 7200 degrees, or 20 turns, per 10-second cycle, so 2 turns per
	    // second, slower than the small one.
	    Animation animationBig = new RotateAnimation(0, 60 * 120, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
	    animationBig.setDuration(10000L);//动画时长（毫秒）  
	    animationBig.setRepeatCount(Animation.INFINITE);//无限循环  
	    animationBig.setInterpolator(new LinearInterpolator());//LinearInterpolator为匀速效果，Accelerateinterpolator为加速效果、DecelerateInterpolator为减速效果  
	    bigLoadingView.setAnimation(animationBig);
	    animationBig.start();  
	}
	
	public void setMarginTop(int marginTop) {
		// The cast holds only while loadingView's parent is a FrameLayout; otherwise it throws
		// ClassCastException. Setting the params back is what makes the new margin take effect.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingView.getLayoutParams();
		params.topMargin = marginTop;
		loadingView.setLayoutParams(params);
	}
}
