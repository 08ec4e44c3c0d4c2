/*
 * Shows a fixed-height window onto a taller source bitmap and moves that window as the caller
 * reports scroll distance. setSource stores the source and first shows a copy of the whole bitmap.
 * scrollSlice then cuts a new slice at the scrolled offset, and onDraw paints the current slice at
 * the origin.
 */
package com.braratec.action.ui.common.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class ScrollableImageView extends View {
    private Bitmap slice;
    private Bitmap source;
    private Paint paint = new Paint();

    private int scrollOffset = 0;
    /**
     * Must be set to a positive width before scrollSlice runs, since createBitmap rejects a width
     * of 0.
     */
    private int sliceWidth;

    public ScrollableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableImageView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (slice != null)
            canvas.drawBitmap(slice, 0, 0, paint);
    }

    public void scrollSlice(float pixels) {
        if (getHeight() <= 0 || source == null) {
            return;
        }

        // Scroll amounts are negative going down; -600 gives an offset of 600.
        scrollOffset = (int) -pixels;
        // Past the last full window, the call returns and the previous slice stays visible. For a
        // 1000-high source in a 300-high view, offsets up to 700 are accepted; 800 is ignored.
        if (scrollOffset > source.getHeight() - getHeight()) {
            return;
        }

        slice = Bitmap.createBitmap(source, 0, (int) -pixels, sliceWidth, getHeight());

        invalidate();
    }

    public void setSource(Bitmap bmp) {
        source = bmp;
        // Until the first scroll, the whole source is shown, drawn from the top-left and clipped
        // by the view bounds.
        slice = Bitmap.createBitmap(bmp);
        invalidate();
    }

    public void setSliceWidth(int sliceWidth) {
        this.sliceWidth = sliceWidth;
    }
}
