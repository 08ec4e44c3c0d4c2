/*
 * Shrinks an activity's content view when the soft keyboard hides part of the window, and restores
 * it when the keyboard goes. After each global layout it measures the visible window height, and
 * when that height changes it sets the content child's height. If more than a quarter of the root
 * height is hidden, the child gets the visible part; otherwise it gets the full root height.
 */
package sstore;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keyboard resize helper
 */
public class KeyboardResizeHelper {

    private View childOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams contentLayoutParams;

    private int statusBarHeight = 0;

    /**
     * Assist activity (API 19+)
     * 
     * @param activity Target
     */
    public static void assistActivity(Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(
            android.R.id.content);
        // Needs setContentView to have run first, since it takes the first child of the content
        // frame.
        childOfContent = content.getChildAt(0);
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
            new LayoutListener(this));
        contentLayoutParams = (FrameLayout.LayoutParams)
            childOfContent.getLayoutParams();
        // The status bar height is looked up by its system resource name.
        statusBarHeight = Resources.getSystem().getDimensionPixelSize(
            Resources.getSystem().getIdentifier("status_bar_height",
                "dimen", "android"));
    }

    final void possiblyResizeChildOfContent() {
        int usableHeightNow = this.computeUsableHeight();
        if(usableHeightNow != this.usableHeightPrevious) {
            int rootViewHeight = this.childOfContent.getRootView().
                getHeight();
            // For example, with a root of 1920, visible 1100 and status bar 60, diff is 760, which
            // exceeds 480, so the height becomes 1160; with visible 1860, diff is 0 and the height
            // is the full 1920.
            int diff = rootViewHeight - usableHeightNow -
                statusBarHeight;
            if(diff > rootViewHeight / 4)
                this.contentLayoutParams.height = rootViewHeight -
                    diff;
            else
                this.contentLayoutParams.height = rootViewHeight;
            this.childOfContent.requestLayout();
            this.usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        this.childOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the window area left uncovered by system bars and keyboard.
        return r.bottom - r.top;
    }
}
