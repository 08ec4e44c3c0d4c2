/*
 * Scales its drawable so that it fills the view's width and is pinned to the top-left, cropping or
 * leaving space at the bottom. MATRIX scale type is set in every constructor so that the image
 * matrix computed in setFrame is actually used.
 */
package com.braratec.action.ui.common.blur;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCenterImageView extends ImageView {
    public TopCenterImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCenterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCenterImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (getDrawable() == null)
            return super.setFrame(l, t, r, b);

        Matrix matrix = getImageMatrix();
        // Uses the incoming bounds, because super.setFrame has not applied them yet. For example,
        // a 1080-wide frame and a 540-wide drawable give a scale of 2.
        float scale = (float) (r - l) / getDrawable().getIntrinsicWidth();
        // Scaling about (0, 0) keeps the image's top-left corner at the view's top-left.
        matrix.setScale(scale, scale, 0, 0);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
