/*
 * A RelativeLayout whose height is measured from the parent's width constraint, so an exact width
 * gives an equally tall layout.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WrapSizeView2 extends RelativeLayout{

    public WrapSizeView2(Context context) {
        super(context);
    }

    public WrapSizeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapSizeView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions, keeping the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

}
