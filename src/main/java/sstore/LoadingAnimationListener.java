/*
 * Drives a frame-by-frame loading picture from an Animator's repeat events. On every other repeat
 * it moves to the next of four drawables and sets it as the background of the loading view's frame
 * view. Starting or cancelling the animation resets the frame index, while the tick counter is
 * never reset.
 */
package sstore;

import android.animation.Animator;

import com.braratec.action.ui.common.LoadingView;
import com.encore.actionnow.R;

public class LoadingAnimationListener implements Animator.AnimatorListener {

	final LoadingView loadingView;

	private int[] frames;

	private int frameIndex;

	private int tickCount;

	public LoadingAnimationListener(LoadingView loadingView) {

		this.loadingView = loadingView;

		tickCount = 0;
		frameIndex = 0;

		frames = new int[]{
			R.drawable.loading_view_1,
			R.drawable.loading_view_2,
			R.drawable.loading_view_3,
			R.drawable.loading_view_4
		};

	}

	@Override
	public void onAnimationStart(Animator animationEvent) {
		frameIndex = 0;
	}

	@Override
	public void onAnimationEnd(Animator animationEvent) {

	}

	@Override
	public void onAnimationCancel(Animator animationEvent) {
		frameIndex = 0;
	}

	@Override
	public void onAnimationRepeat(Animator animationEvent) {
		// Advance to the next frame on every second repeat.
		tickCount++;
		if (tickCount % 2 == 0) {
			return;
		}

		// Starting from frame 0, ticks 1, 3 and 5 show frames 1, 2 and 3, and tick 7 wraps back to
		// frame 0.
		frameIndex++;

		if (frameIndex == frames.length) {
			frameIndex = 0;
		}

		LoadingView.getFrameView(this.loadingView).setBackgroundResource(frames[frameIndex]);
	}

}
