/*
 * Draws a one-line divider along the bottom edge of each visible audio list row, using the
 * color_dc color.
 */
package sstore;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.encore.actionnow.R;

/**
 * 子项的分割线
 */
class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used only to reach the resources for the divider color.
     */
    final AudioRoomFragment room;
    Paint dividerPaint;

    DividerItemDecoration(AudioRoomFragment fragment) {
        this.dividerPaint = new Paint();
        this.room = fragment;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Drawing happens after the children are drawn, so the line sits on top of each row's
        // bottom edge. Only the attached children are visited, not every item in the adapter.
        super.onDrawOver(canvas, parent, state);

        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View child = parent.getChildAt(i);
            // The color is looked up again for every child on every draw.
            dividerPaint.setColor(room.getResources().getColor(R.color.color_dc));
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(),
                dividerPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base method sets no offset, so the divider takes no space of its own.
        super.getItemOffsets(outRect, view, parent, state);
    }
}
