/*
 * A first-use hint overlay showing a blinking two-image animation; tapping either image hides it
 * and stores a preference flag, so later instances hide themselves while being built.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.encore.actionnow.R;

import sstore.PreferenceStore;

public class SpeedChangeGuideView extends FrameLayout implements View.OnClickListener {

	private ImageView animView;
	private ImageView textView;

	private AnimationDrawable frameAnimation = null;

	public SpeedChangeGuideView(Context context) {
		super(context);
		initView(context);
	}

	public SpeedChangeGuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SpeedChangeGuideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.video_speed_change_bar_guide, this);

		animView = (ImageView) findViewById(R.id.anim_view);
		animView.setOnClickListener(this);

		textView = (ImageView) findViewById(R.id.text);
		textView.setOnClickListener(this);

		// Once the flag is stored the view is hidden at construction, though the animation below
		// is still built.
		if (PreferenceStore.getBoolean(getContext(), "is_show_video_speed_change_guide", false)) {
			hideGuide();
		}

		frameAnimation = new AnimationDrawable();

		// Fourteen frames alternating the two images at 300 ms each give seven cycles over 4.2
		// seconds, played once.
		for (int i = 0; i < 14; i++) {
			if (i % 2 == 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.video_speed_change_guide_1);
				frameAnimation.addFrame(drawable, 300);
			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.video_speed_change_guide_2);
				frameAnimation.addFrame(drawable, 300);
			}
		}

		frameAnimation.setOneShot(true);
		animView.setBackgroundDrawable(frameAnimation);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		// Runs on every focus change, gained or lost, and calls start on the animation read back
		// from the background.
		frameAnimation = (AnimationDrawable) animView.getBackground();
		frameAnimation.start();
	}

	@Override
	public void onClick(View v) {
		if (v == animView) {
			hideGuide();
		} else if (v == textView) {
			hideGuide();
		}
	}

	/**
	 * Also called from initView when the flag is already set, which writes the same true value
	 * again.
	 */
	public void hideGuide() {
		setVisibility(View.GONE);
		PreferenceStore.putBoolean(getContext(), "is_show_video_speed_change_guide", true);
	}
}
