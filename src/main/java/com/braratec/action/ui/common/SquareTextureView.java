/*
 * Measures the TextureView as a square, using one less than the first value from
 * ScreenUtils.getScreenSize() for both width and height. The parent's measure modes are kept. The
 * annotation reflects that TextureView needs API 14.
 */
package com.braratec.action.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import sstore.ScreenUtils;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class SquareTextureView extends TextureView {
    private int[] screenSize;

    public SquareTextureView(Context context) {
        super(context);
        updateScreenSize();
    }

    public SquareTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateScreenSize();
    }

    public SquareTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateScreenSize();
    }

    private void updateScreenSize() {
        screenSize = ScreenUtils.getScreenSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        screenSize = ScreenUtils.getScreenSize();
        // Example: a value of 1080 requests 1079 by 1079; under AT_MOST this is a cap rather than
        // a fixed size.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(screenSize[0] - 1, MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(screenSize[0] - 1, MeasureSpec.getMode(heightMeasureSpec)));
    }

}
