/*
 * A topic header that shows a banner image loaded from a URL through a Volley ImageLoader above an
 * HTML description text.
 */
package com.braratec.action.ui.videotopic.view;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.WrapSizeNetImageView;
import com.encore.actionnow.R;

import com.android.volley.toolbox.ImageLoader;

public class VideoTopicContentView extends RelativeLayout {

	private WrapSizeNetImageView bannerImage;
	private TextView descView;

	public VideoTopicContentView(Context context) {
		super(context);
		initView(context);
	}

	public VideoTopicContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VideoTopicContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Public, and each call inflates another copy of the layout into this view; the constructors
	 * call it once.
	 */
	public void initView(Context context) {
		inflate(context, R.layout.video_topic_content_view, this);
		bannerImage = (WrapSizeNetImageView) findViewById(R.id.video_banner);
		descView = (TextView) findViewById(R.id.video_desc);
		// Makes links in the rendered HTML description respond to taps.
		descView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setInfo(String desc, String bannerUrl, ImageLoader imageLoader) {
		bannerImage.setImageUrl(bannerUrl, imageLoader);
		// desc is parsed as HTML, so tags become styling and anchors become the links enabled in
		// initView.
		descView.setText(Html.fromHtml(desc));
	}
}
