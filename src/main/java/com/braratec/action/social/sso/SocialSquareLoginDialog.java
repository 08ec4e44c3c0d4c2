/*
 * A RelativeLayout that takes its width from the parent, fixes its height as a set fraction of
 * that width, and measures its children with both sizes exact.
 */
package com.braratec.action.social.sso;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SocialSquareLoginDialog extends RelativeLayout {

	public SocialSquareLoginDialog(Context context) {
		super(context);
	}

	public SocialSquareLoginDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SocialSquareLoginDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize(0, spec) returns the spec's size for EXACTLY or AT_MOST and 0 for
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		// 高度按宽度的 544/624 比例
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// The multiply comes before the divide, so little precision is lost: a width of 624 gives
		// 544, and 1080 gives 587520 / 624 = 941.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize * 544 / 624,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
