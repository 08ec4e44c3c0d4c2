/*
 * Pre-draw hook for a CoordinatorLayout that calls its a(false) before each draw pass and returns
 * true so the frame is still drawn.
 */
package sstore;

import android.support.design.widget.CoordinatorLayout;
import android.view.ViewTreeObserver;

public class CoordinatorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    CoordinatorLayout layout;
    public CoordinatorPreDrawListener(CoordinatorLayout layout) {
        this.layout = layout;
    }
    @Override
    public boolean onPreDraw() {
        layout.a(false);
        return true;
    }
}
