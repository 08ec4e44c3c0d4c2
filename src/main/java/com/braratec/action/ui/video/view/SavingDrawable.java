/*
 * Draws a white circular arc that grows clockwise from the top as progress goes from 0 to 100. The
 * stroke width comes from a dimension resource. setProgress stores the value and requests a
 * redraw.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.encore.actionnow.R;

public class SavingDrawable extends Drawable {
    private Paint mPaint = new Paint();
    private int mCircleWidth;
    private int mProgress;
    /**
     * The arc rectangle is built on the first draw from the bounds at that moment and kept
     * afterwards, so later changes to the bounds do not move it.
     */
    RectF rectf;

    public SavingDrawable(Context context) {
        mPaint.setColor(context.getResources().getColor(android.R.color.white));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mCircleWidth = context.getResources().getDimensionPixelSize(R.dimen.av_dp_4);
    }

    @Override
    public void draw(Canvas canvas) {
        if(rectf==null){
            Rect bounds = getBounds();
            // Each side is inset by half the stroke width, so the stroke, which is centred on the
            // path, stays inside the bounds.
            rectf= new RectF(bounds.left + mCircleWidth / 2, bounds.top + mCircleWidth / 2, bounds.right - mCircleWidth / 2,
            bounds.bottom - mCircleWidth / 2);
        }
            mPaint.setStrokeWidth(mCircleWidth);
            // The arc starts at -90 degrees, the top of the circle. For example, progress 25
            // sweeps (int)(0.25 * 360) = 90 degrees.
            canvas.drawArc(rectf, -90, (int) (mProgress / 100.0 * 360), false, mPaint);

    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidateSelf();
    }
}
