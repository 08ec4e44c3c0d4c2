package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.encore.actionnow.R;

/**
 * Loading row at the end of a list: a spinner and the loading text.
 */
public class ListViewFooterLoading extends LinearLayout {

    public ListViewFooterLoading(Context context) {
        super(context);
        initView(context);
    }

    public ListViewFooterLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is attached under this view. No orientation is set here, so LinearLayout's
        // horizontal default applies to its direct children.
        inflate(context, R.layout.list_view_footer_loading, this);
    }
}
