/*
 * Draws a horizontal progress bar as a rectangle filled in a fixed red-pink colour. The rectangle
 * runs from the left edge of its bounds to a fraction of their width. The fraction is set through
 * one of two setters and read in draw.
 */
package com.braratec.action.ui.video.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AudioProgressDrawable extends Drawable {

    private double progress = 0.0;
    private Paint mPaint=new Paint();

    public AudioProgressDrawable(){
        mPaint.setColor(Color.rgb(0xff, 0x52, 0x53));
    }
    /**
     * 0-100
     * @param progress
     */
    public void setProgress(int progress){
        // The 0-100 value becomes a 0.0-1.0 fraction. For example, 33 gives 0.33, and on a
        // 250-pixel-wide bound draw fills 82 pixels after truncation.
        this.progress =  progress/100.0;
        invalidateSelf();
    }

    /**
     * Takes the fraction directly. Unlike the int overload, it does not call invalidateSelf, so
     * the bar changes only at the next redraw triggered elsewhere.
     */
    public void setProgress(double progress){
        this.progress = progress;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        final int width = bounds.width();
        canvas.drawRect(bounds.left,bounds.top,(int)(width*progress) + bounds.left,bounds.bottom,mPaint);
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
