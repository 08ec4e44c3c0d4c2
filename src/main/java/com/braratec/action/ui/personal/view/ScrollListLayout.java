/*
 * A ScrollView that shows an "up" icon once the vertical scroll reaches a threshold, and keeps it
 * invisible below that. setIcon must be called before the first scroll, because onScrollChanged
 * uses the stored icon without a null check.
 */
package com.braratec.action.ui.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.encore.actionnow.R;

import sstore.ScreenUtils;

public class ScrollListLayout extends ScrollView {

    private final String TAG = "ScrollListLayout";
    private final boolean enabled = true;
    private View scrollIcon;
    private View leftIcon;
    private View rightIcon;
    private float scrollThreshold;

    public ScrollListLayout(Context context) {
        super(context);
    }

    public ScrollListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIcon(View left, View right, View up) {
        leftIcon = left;
        rightIcon = right;
        scrollIcon = up;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The threshold is read once, after inflation. A view built in code keeps 0 here, so the
        // icon shows at every scroll position.
        scrollThreshold = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_118);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // t is the new vertical scroll offset in pixels, and the comparison is >=, so reaching the
        // threshold exactly shows the icon.
        if (t >= scrollThreshold) {
            scrollIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space, so the surrounding views do not shift as it
            // toggles.
            scrollIcon.setVisibility(View.INVISIBLE);
        }
    }
}
