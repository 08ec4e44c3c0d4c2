/*
 * Acts only when the new vertical offset differs from CollapsingToolbarLayout.a(layout): it
 * invalidates the view from c(layout) when both b and c return non-null, stores the offset through
 * a(layout, offset) and invalidates the layout. An unchanged offset does nothing, so repeated
 * reports cause no redraw.
 */
package sstore;

import android.support.design.widget.CollapsingToolbarLayout;

public class ToolbarOffsetListener implements OffsetChangedListener {
    final CollapsingToolbarLayout layout;

    public ToolbarOffsetListener(CollapsingToolbarLayout toolbarLayout) {
        this.layout = toolbarLayout;
    }

    @Override
    public void onOffsetChanged(OffsetLayoutInfo info) {
        int verticalOffset = info.getOffset();
        if (verticalOffset != CollapsingToolbarLayout.a(this.layout)) {
            if (!(CollapsingToolbarLayout.b(this.layout) == null || CollapsingToolbarLayout.c(this.layout) == null)) {
                ViewCompatUtil.invalidate(CollapsingToolbarLayout.c(this.layout));
            }
            CollapsingToolbarLayout.a(this.layout, verticalOffset);
            ViewCompatUtil.invalidate(this.layout);
        }
    }
}
