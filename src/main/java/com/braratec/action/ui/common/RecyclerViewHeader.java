package com.braratec.action.ui.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A list header over a RecyclerView (the served recyclerviewheader2 view), built from a layout:
 * fromXml inflates the layout into a header, insertAndAttachTo puts the header over the top of the
 * list, in the list's parent, and makes the first row leave room for it.
 */
public class RecyclerViewHeader extends com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader {

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RecyclerViewHeader fromXml(Context context, int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        // attachToRoot true adds the inflated layout as a child of the header.
        LayoutInflater.from(context).inflate(layoutRes, header, true);
        return header;
    }

    public void insertAndAttachTo(RecyclerView recyclerView) {
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // recyclerView must already have a parent. The header goes right after the list there, so
        // it is drawn above it.
        parent.addView(this, parent.indexOfChild(recyclerView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        attachTo(recyclerView);
    }
}
