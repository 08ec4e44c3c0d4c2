/*
 * An abstract RelativeLayout with no behaviour of its own; its two constructors only pass through
 * to RelativeLayout.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 标题栏的基类
 * Subclasses inflate their own layout into it.
 */
public abstract class AbsTitleBar extends RelativeLayout {

    public AbsTitleBar(Context context) {
        super(context);
    }

    public AbsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
