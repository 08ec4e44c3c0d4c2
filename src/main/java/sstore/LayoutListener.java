/*
 * Forwards each global layout pass to a KeyboardResizeHelper, which decides whether a resize is
 * needed.
 */
package sstore;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardResizeHelper helper;

    LayoutListener(KeyboardResizeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        this.helper.possiblyResizeChildOfContent();
    }
}
