package sstore;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

class TintedDrawable extends GradientRingDrawable {

    private ColorStateList tintList;

    /**
     * SRC_IN until setTintMode changes it.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    private PorterDuffColorFilter colorFilter;

    @Override
    public void draw(Canvas canvas)
    {
        boolean clearColorFilter = false;
        // A filter already on the paint wins; ours is set only for this draw and removed
        // afterwards, leaving the paint as found.
        if (colorFilter != null && paint.getColorFilter() == null)
        {
            paint.setColorFilter(colorFilter);
            clearColorFilter = true;
        }
        super.draw(canvas);
        if (clearColorFilter)
        {
            paint.setColorFilter(null);
        }
    }

    @Override
    public void setTintList(ColorStateList tintList)
    {
        this.tintList = tintList;
        // Rebuilt on each setter so the filter always matches the latest tint list and mode.
        this.colorFilter = createTintFilter(tintList, tintMode);
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode)
    {
        this.tintMode = tintMode;
        this.colorFilter = createTintFilter(tintList, tintMode);
        invalidateSelf();
    }

    private PorterDuffColorFilter createTintFilter(ColorStateList tint, PorterDuff.Mode tintMode)
    {
        // A null tint or mode yields no filter, and draw then uses the paint unchanged.
        if (tint == null || tintMode == null)
        {
            return null;
        }
        // The colour is taken for the state at creation time; it is recomputed only when a tint
        // setter runs again.
        final int color = tint.getColorForState(getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
