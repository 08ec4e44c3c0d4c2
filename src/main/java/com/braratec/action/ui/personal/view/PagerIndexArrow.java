/*
 * A RelativeLayout that draws an arrow bitmap over its children, under one of three equal-width
 * tabs, and slides it as a pager scrolls. The bitmap is loaded in onFinishInflate, so the arrow
 * appears only when the view is inflated from XML. onMeasure works out the tab width and the
 * offset that centres the arrow. setScroll moves the arrow, and dispatchDraw paints it. The bitmap
 * is recycled on detach, and from then on drawing skips it.
 */
package com.braratec.action.ui.personal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.encore.actionnow.R;

public class PagerIndexArrow extends RelativeLayout {

    private final String TAG = "PagerIndexArrow";
    private final boolean enabled = true;
    private float tabWidth;
    private float offsetX;
    private Bitmap arrowBitmap;
    private Paint paint;
    private float baseOffset;
    private float scrollPosition;

    public PagerIndexArrow(Context context) {
        super(context);
    }

    public PagerIndexArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerIndexArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.person_video_page_index_arrow);
        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        if (width == 0 || arrowBitmap == null) {
            return;
        }

        // width / 3 is integer division before the result is stored as a float: a width of 1080
        // gives 360, and 1000 gives 333 with the remainder dropped.
        tabWidth = width / 3;
        int bitmapWidth = arrowBitmap.getWidth();
        // This centres the arrow in the first tab: a tab of 360 and a bitmap 40 wide give 160.
        baseOffset = (tabWidth - bitmapWidth) / 2;
        // Recomputing from the stored scrollPosition keeps the arrow on the current page when the
        // view is measured again.
        offsetX = baseOffset + tabWidth * scrollPosition;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Once recycled, the bitmap is never reloaded here, so after a detach dispatchDraw stops
        // painting the arrow.
        if (arrowBitmap != null && !arrowBitmap.isRecycled()) {
            arrowBitmap.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (arrowBitmap != null && !arrowBitmap.isRecycled()) {
            // Drawn after super.dispatchDraw so the arrow sits above the children, at the top
            // edge.
            canvas.drawBitmap(arrowBitmap, offsetX, 0, paint);
        }
    }

    public void setScroll(int position, float offset) {
        // Page 1 with offset 0.5 gives 1.5, so offsetX = 160 + 360 × 1.5 = 700. Before the first
        // measure tabWidth and baseOffset are 0, so the arrow stays at x 0.
        scrollPosition = position + offset;
        float totalOffset = tabWidth * scrollPosition;
        offsetX = baseOffset + totalOffset;
        invalidate();
    }
}
