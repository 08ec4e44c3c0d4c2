/*
 * Draws a one-pixel-high divider along the bottom edge of each visible child of the list, in the
 * activity's divider color. It draws in onDrawOver, so the line sits on top of the item content.
 * onDraw and getItemOffsets only call the base class, so no space is reserved and the line
 * overlaps each row's bottom edge.
 */
package sstore;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;
import com.encore.actionnow.R;

/**
 * <p>音频列表自定义分隔线</p>
 * 
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    final AudioTypesListActivity activity;

    Paint paint = new Paint();

    public ListDividerDecoration(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // getChildCount counts only the views currently attached to the list, not all adapter
        // items, so only on-screen rows get a line.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            paint.setColor(activity.getResources().getColor(R.color.color_dc));
            c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

}
