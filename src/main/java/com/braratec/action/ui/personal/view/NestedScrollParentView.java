/*
 * Lays out exactly two children, a header of height mHeaderHeight with the content directly under
 * it, and shifts both up by the offset that scrollHelper tracks. As a nested scrolling parent for
 * vertical scrolls, it consumes upward scrolls and upward flings while the helper can still
 * collapse, and it takes the content's unconsumed downward scroll while the helper can expand.
 * Each applied change moves both children at once. When a HeadScrollListener and a fade view are
 * set, it reports progress and lets the listener set the fade view's alpha. Header height, offset
 * and the header and fade view ids come from XML attributes, which also create scrollHelper.
 */
package com.braratec.action.ui.personal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.encore.actionnow.R;

import sstore.NestedScrollingHost;
import sstore.NestedScrollingHostHelper;
import sstore.HeaderScrollHelper;
import sstore.HeadScrollListener;

/**
 * A nested scrolling parent that collapses its top child while the bottom child scrolls.
 */

public class NestedScrollParentView extends ViewGroup implements NestedScrollingHost {

    private static final boolean DEBUG = false;
    private static final String TAG = "NestedScrollParentView";
    private View topChild;
    private View bottomChild;

    private NestedScrollingHostHelper nestedScrollHelper;
    private HeaderScrollHelper scrollHelper;
    private View headerView;
    private View fadeView;
    private int headerViewId;
    private int fadeViewId;
    private HeadScrollListener scrollListener;


    public NestedScrollParentView(Context context) {
        this(context, null);
    }

    public NestedScrollParentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Attributes are read by index: 0 is the header view id, 1 the fade view id, 2 the header
     * height and 3 the header offset. Missing ids become -1 and missing sizes 0, and scrollHelper
     * is created only when attrs are given.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        nestedScrollHelper = new NestedScrollingHostHelper(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollParentView);
            headerViewId = a.getResourceId(0, -1);
            fadeViewId = a.getResourceId(1, -1);
            mHeaderHeight = a.getDimensionPixelSize(2, 0);
            mHeaderOffset = a.getDimensionPixelSize(3, 0);
            scrollHelper = new HeaderScrollHelper(mHeaderHeight, mHeaderHeight, mHeaderOffset);
            a.recycle();
        }
    }

    private int mHeaderHeight;
    private int mHeaderOffset;

    /**
     * 设置切割高度和顶部露出来的高度
     *
     * @param headerHeight
     * @param headerOffset
     */
    public void setHeaderHeight(int headerHeight, int headerOffset) {
        // Must run after inflation, since it sizes topChild's layout params. The helper is reset
        // with the new values and a layout pass is requested.
        mHeaderHeight = headerHeight;
        mHeaderOffset = headerOffset;
        scrollHelper.reset(headerHeight, headerHeight, mHeaderOffset);
        topChild.getLayoutParams().height = mHeaderHeight;
        requestLayout();
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public int getHeaderOffset() {
        return mHeaderOffset;
    }

    public float getScrollProgress() {
        // Returns the share of the range scrolled as a float division: an offset of 150 in a range
        // of 300 gives 0.5. A range of 0 gives NaN or Infinity instead of an exception.
        return (float) scrollHelper.getOffset() / (float) scrollHelper.getScrollRange();
    }

    public void adjustTopMargin(View view) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                // Each call subtracts mHeaderOffset again, so calling it twice for one view moves
                // it up twice. Params of other types are left as they are.
                layoutParams.topMargin -= mHeaderOffset;
                view.requestLayout();
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout works only with exactly two children, so any other count fails at inflation.
        if (getChildCount() != 2) {
            throw new RuntimeException("Can't do work with child count not equals 2");
        }

        topChild = getChildAt(0);
        bottomChild = getChildAt(1);

        // findViewById searches this view and its descendants, so the header and fade views may
        // sit deep inside either child.
        if (headerViewId != -1) {
            headerView = findViewById(headerViewId);
        }
        if (fadeViewId != -1) {
            fadeView = findViewById(fadeViewId);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Both children start above the top edge by the current offset. Example: a header height
        // of 600 and an offset of 200 place the top child from -200 to 400 and the bottom child
        // from 400 downward.
        int viewTop = -scrollHelper.getOffset();

        if (topChild != null) {
            int viewBottom = viewTop + mHeaderHeight;
            topChild.layout(0, viewTop, topChild.getMeasuredWidth(), viewBottom);
            viewTop = viewBottom;
        }
        if (bottomChild != null) {
            bottomChild.layout(0, viewTop, bottomChild.getMeasuredWidth(), viewTop + bottomChild.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (topChild != null) {
            measureChild(topChild, widthMeasureSpec, heightMeasureSpec);
        }
        if (bottomChild != null) {
            // Subtracting from the encoded spec lowers its size part by mHeaderOffset pixels and
            // keeps the mode bits, as long as the size is at least that offset.
            measureChild(bottomChild, widthMeasureSpec, heightMeasureSpec - mHeaderOffset);
        }
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Any scroll with a vertical component is accepted, whichever child started it.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // ViewGroup's own nested scrolling callbacks exist only from Lollipop, so super is called
        // only there. The helper records the axes on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onNestedScrollAccepted(child, target, axes);
        }

        nestedScrollHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onStopNestedScroll(target);
        }
        nestedScrollHelper.onStopNestedScroll(target);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollHelper.getNestedScrollAxes();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // 向上滚动且头部还能收起时，由父布局先消费滚动距离
        if (dy > 0 && scrollHelper.canCollapse()) {
            // Writing consumed[1] tells the scrolling child how much of dy was taken here, and the
            // child scrolls only the remainder.
            consumed[1] = consumeScroll(dy);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // A negative unconsumed dy means the child could not scroll its content any further down,
        // so the rest expands the header. The amount applied is not reported back.
        if (dyUnconsumed < 0 && scrollHelper.canExpand()) {
            consumeScroll(dyUnconsumed);
        }
    }


    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean flinged = false;
        // 向上快速滑动且头部还能收起时，直接收起头部
        if (velocityY > 0f && scrollHelper.canCollapse()) {
            // The whole scroll range is requested at once rather than animated. Returning true
            // stops the child from flinging itself.
            settleScroll(velocityY);
            flinged = true;
        }
        return flinged;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings left over after the child are never handled here.
        return false;
    }

    private int consumeScroll(float dyConsumed) {
        // scrollBy returns the distance actually applied, and only that amount moves the children.
        int consumed = scrollHelper.scrollBy(dyConsumed);
        if (consumed != 0) {
            // offsetTopAndBottom moves both children without a layout pass. onLayout later places
            // them from the same offset, so the positions agree.
            topChild.offsetTopAndBottom(-consumed);
            bottomChild.offsetTopAndBottom(-consumed);
            if (scrollListener != null && fadeView != null) {
                scrollListener.onScrollProgress(getScrollProgress());
                if (dyConsumed > 0) {
                    float alpha = scrollListener.getCollapseAlpha(fadeView);
                    fadeView.setAlpha(alpha);
                    // headerView is dereferenced here, so a fade view also needs a header view id.
                    // The header snaps to fully hidden or fully shown only at the ends of the
                    // alpha range.
                    if (alpha == 0) {
                        headerView.setAlpha(0f);
                    }
                } else {
                    float alpha = scrollListener.getExpandAlpha(fadeView);
                    fadeView.setAlpha(alpha);
                    if (alpha == 1f) {
                        headerView.setAlpha(1f);
                    }
                }
            }
        }
        return consumed;
    }

    /**
     * Collapses fully for a positive velocity and expands fully otherwise, including at zero.
     */
    public void settleScroll(float velocityY) {
        if (velocityY > 0f) {
            consumeScroll(scrollHelper.getScrollRange());
        } else {
            consumeScroll(-scrollHelper.getScrollRange());
        }
    }

    public void setOnHeadScrollListener(HeadScrollListener listener) {
        scrollListener = listener;
    }

}
