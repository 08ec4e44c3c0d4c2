package sstore;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

import com.braratec.action.ui.common.blur.BlurImageView;

/**
 * Before the first draw with a size, blurs what the image view shows into the frost view's
 * background, once.
 */
public class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final BlurImageView view;
    final View frost;

    public BlurPreDrawListener(BlurImageView view, View frost) {
        this.view = view;
        this.frost = frost;
    }

    @Override
    public boolean onPreDraw() {
        // The blur works on an eighth of the size, so smaller views have nothing to blur yet.
        if (frost.getMeasuredWidth() < 8 || frost.getMeasuredHeight() < 8) {
            return true;
        }
        // The listener is removed only once the size is usable, so passes before that keep
        // waiting. After this it never blurs again.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // With no cache there is no blur. The listener is already gone, so nothing retries.
        if (bitmap != null) {
            BlurImageView.applyBlur(view, bitmap, frost);
        }
        // Always returns true, so the draw is never cancelled.
        return true;
    }
}
