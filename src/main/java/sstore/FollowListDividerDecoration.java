/*
 * Draws a line along the bottom edge of each visible child of the RecyclerView, in the color_dc
 * resource color, beneath the items since it draws in onDraw. onDrawOver and getItemOffsets only
 * defer to the base class, so no space is reserved and the line lies on each child's bottom
 * boundary.
 */
package sstore;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

public class FollowListDividerDecoration extends RecyclerView.ItemDecoration {
    final PersonVideoActivity activity;
    Paint dividerPaint;

    public FollowListDividerDecoration(PersonVideoActivity activity) {
        super();
        this.dividerPaint = new Paint();
        this.activity = activity;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            // The color is looked up again for each child, while the one Paint object is reused
            // for every line.
            this.dividerPaint.setColor(this.activity.getResources().getColor(R.color.color_dc));
            c.drawLine(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom(), this.dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }
}
