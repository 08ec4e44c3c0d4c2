/*
 * Measures the layout as a square whose sides equal the first value from
 * ScreenUtils.getScreenSize(), re-read on every measure. The parent's measure modes are kept, so
 * under AT_MOST the value acts as a cap.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import sstore.ScreenUtils;

public class WrapSizeView extends RelativeLayout {
    private int[] screenSize;

    public WrapSizeView(Context context) {
        super(context);
        updateScreenSize();
    }

    public WrapSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateScreenSize();
    }

    public WrapSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateScreenSize();
    }

    private void updateScreenSize() {
        screenSize = ScreenUtils.getScreenSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        screenSize = ScreenUtils.getScreenSize();
        // Example: 1080 gives 1080 by 1080; unlike the square texture and video views, nothing is
        // subtracted.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(screenSize[0], MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(screenSize[0], MeasureSpec.getMode(heightMeasureSpec)));
    }

}
