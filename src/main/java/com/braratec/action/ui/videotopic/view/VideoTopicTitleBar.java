/*
 * A title bar with a back button and a title text, inflated from its layout at construction;
 * callers set the text, the back button's click handler and its visibility afterwards.
 */
package com.braratec.action.ui.videotopic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

public class VideoTopicTitleBar extends AbsTitleBar {

	private ImageView backButton;
	private TextView titleText;

	public VideoTopicTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public VideoTopicTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.video_topic_title_bar, this);
		backButton = (ImageView) findViewById(R.id.video_topic_bar_back);
		titleText = (TextView) findViewById(R.id.video_topic_title);
	}

	/**
	 * The bar attaches no handler of its own, so the back button does nothing until one is set
	 * here.
	 */
	public void setBackClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setBackVisibility(int visibility) {
		backButton.setVisibility(visibility);
	}
}
