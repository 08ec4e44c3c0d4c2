/*
 * Hands the afs value to the static CollapsingToolbarLayout.a together with the held layout. It
 * then requests a layout pass and returns the result of i() on that value.
 */
package sstore;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;

public class ToolbarInsetsListener implements abm {

    final CollapsingToolbarLayout layout;

    public ToolbarInsetsListener(CollapsingToolbarLayout collapsingtoolbarlayout) {
        layout = collapsingtoolbarlayout;
    }

    @Override
    public afs a(View v, afs insets) {
        CollapsingToolbarLayout.a(layout, insets);
        layout.requestLayout();
        return insets.i();
    }

}
