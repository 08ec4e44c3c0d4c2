package com.braratec.action.ui.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.encore.actionnow.R;

/**
 * Background of the publish button while publishing: a dark track filled from the left, in red,
 * over progress percent of its width.
 */
public class UploadProgressDrawable extends Drawable {
    private Paint trackPaint = new Paint();
    private Paint progressPaint = new Paint();
    private double progress;
    private Context context;

    /**
     * The activities make it while they are constructed, before they have resources, so the
     * colours are read on the first draw.
     */
    public UploadProgressDrawable(Context context) {
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        // The colours are looked up only once. Clearing the context also drops the reference to
        // the activity.
        if (context != null) {
            trackPaint.setColor(context.getResources().getColor(R.color.color_9900));
            progressPaint.setColor(context.getResources().getColor(R.color.color_lrc_red));
            context = null;
        }
        Rect bounds = getBounds();
        canvas.drawRect(bounds, trackPaint);
        // For bounds 200 wide and progress 35, the red fill ends at left + 70. At 100 it covers
        // the whole track.
        canvas.drawRect(bounds.left, bounds.top, (float) (bounds.left + bounds.width() * progress / 100),
                bounds.bottom, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        trackPaint.setAlpha(alpha);
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        trackPaint.setColorFilter(cf);
        progressPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The result is translucent because setAlpha can make both paints see-through.
        return PixelFormat.TRANSLUCENT;
    }

    /** Percent, 0 to 100. */
    public void setProgress(int progress) {
        setProgress((double) progress);
    }

    /** Percent, 0 to 100. */
    public void setProgress(double progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public void setProgressFull() {
        // The int 100 picks the int overload, which widens it to 100.0.
        setProgress(100);
    }
}
