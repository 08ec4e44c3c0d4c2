/*
 * Offset listener for an AppBarLayout that lays out the children of a CollapsingToolbarLayout as
 * the bar scrolls. On each change it shifts every child according to its layout mode, switches the
 * toolbar between two calls at a height threshold, updates an expansion fraction, and raises the
 * bar's elevation only when the offset reaches the full scroll range.
 */
package sstore;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;

public class CollapsingOffsetListener implements OffsetChangedCallback {

    final CollapsingToolbarLayout toolbar;

    private CollapsingOffsetListener(CollapsingToolbarLayout layout) {
        toolbar = layout;
    }

    public CollapsingOffsetListener(CollapsingToolbarLayout layout, ToolbarInsetsListener listener) {
        this(layout);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        CollapsingToolbarLayout.b(toolbar, verticalOffset);
        // Without window insets, the top inset counts as 0 in every height check below.
        final int insetTop = CollapsingToolbarLayout.d(toolbar) != null ? CollapsingToolbarLayout.d(toolbar).getSystemWindowInsetTop() : 0;

        final int scrollRange = appBarLayout.c();
        final int childCount = toolbar.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = toolbar.getChildAt(i);
            final CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) child.getLayoutParams();
            final ChildOffsetHelper offsetHelper = CollapsingToolbarLayout.a(child);

            switch (lp.d) {
                case 1: // pinned
                    // The child takes the negated offset only while the space left still fits it.
                    // Example: height 200, inset 24 and offset -100 leave 76, so a 56 px child is
                    // shifted by 100.
                    if (toolbar.getHeight() - insetTop + verticalOffset >= child.getHeight()) {
                        offsetHelper.setVerticalOffset(-verticalOffset);
                    }
                    break;
                case 2: // parallax
                    offsetHelper.setVerticalOffset(Math.round(-verticalOffset * lp.e));
                    break;
                default:
                    break;
            }
        }

        if (CollapsingToolbarLayout.b(toolbar) != null || CollapsingToolbarLayout.e(toolbar) != null) {
            // The switch happens once the visible height, which is the height plus the negative
            // offset, drops below toolbar.c() plus the top inset.
            if (toolbar.getHeight() + verticalOffset < toolbar.c() + insetTop) {
                CollapsingToolbarLayout.f(toolbar);
            } else {
                CollapsingToolbarLayout.g(toolbar);
            }
        }

        if (CollapsingToolbarLayout.e(toolbar) != null && insetTop > 0) {
            ViewCompatUtils.postInvalidateOnAnimation(toolbar);
        }

        // Update the expanded fraction based on the scroll offset
        final int collapseRange = toolbar.getHeight() - ViewCompatUtils.getMinimumHeight(toolbar) - insetTop;
        CollapsingToolbarLayout.h(toolbar).setExpansionFraction(
                (float) Math.abs(verticalOffset) / collapseRange);

        if (Math.abs(verticalOffset) == scrollRange) {
            ViewCompatUtils.setElevation(appBarLayout, appBarLayout.i());
        } else {
            ViewCompatUtils.setElevation(appBarLayout, 0f);
        }
    }

}
