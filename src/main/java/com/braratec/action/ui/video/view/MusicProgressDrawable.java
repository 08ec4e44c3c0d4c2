/*
 * Draws a horizontal progress bar in a fixed red-pink colour. The rectangle is filled from the
 * left of its bounds to a 0-100 percentage of their width.
 */
package com.braratec.action.ui.video.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 音乐进度条
 * @ClassName:   MusicProgressDrawable
 */
public class MusicProgressDrawable extends Drawable {

    private  Paint mPaint = new Paint();
    private int progress = 0;

    public MusicProgressDrawable(){
       mPaint.setColor(Color.rgb(0xff, 0x52, 0x53));
    }

    /**
     * Stores the value without calling invalidateSelf, so the bar changes only when the drawable
     * is next redrawn for another reason.
     */
    public void setProgress(int progress){
        this.progress=progress;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        final int width = bounds.width();
        // The integer maths multiplies before dividing, so small percentages do not truncate to
        // zero. A 300-pixel bound at 45 fills 300 * 45 / 100 = 135 pixels.
        canvas.drawRect(bounds.left, bounds.top, width * progress / 100 + bounds.left, bounds.bottom,mPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }
}
