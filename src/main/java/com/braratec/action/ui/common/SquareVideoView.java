/*
 * Measures the VideoView as a square, with both sides set to one less than the first value of
 * ScreenUtils.getScreenSize(). The value is re-read on every measure, and the parent's measure
 * modes are kept.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import sstore.ScreenUtils;

public class SquareVideoView extends VideoView {
    private int[] screenSize;

    public SquareVideoView(Context context) {
        super(context);
        updateScreenSize();
    }

    public SquareVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateScreenSize();
    }

    public SquareVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateScreenSize();
    }

    private void updateScreenSize() {
        screenSize = ScreenUtils.getScreenSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        screenSize = ScreenUtils.getScreenSize();
        // Example: 720 gives 719 by 719 in the parent's mode.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(screenSize[0] - 1, MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(screenSize[0] - 1, MeasureSpec.getMode(heightMeasureSpec)));
    }
}
