/*
 * Inflates the empty_view layout into a vertical, centred LinearLayout and keeps its icon, text
 * and button. The setters only change those views, so they can be called in any order after
 * construction.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

/**
 * Empty-list placeholder: an icon, a line of text and an optional action button (empty_view_btn),
 * all set by the screen that shows it.
 */
public class EmptyView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;
    private Button button;

    public EmptyView(Context context) {
        super(context);
        initViews(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Set before inflating, so the children from empty_view stack vertically and centred inside
     * this view.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.empty_view, this);
        iconView = (ImageView) findViewById(R.id.empty_view_icon);
        textView = (TextView) findViewById(R.id.empty_view_text);
        button = (Button) findViewById(R.id.empty_view_btn);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTextRes(int resId) {
        textView.setText(resId);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space and the icon and text stay
     * centred.
     */
    public void setBtnVisible(boolean visible) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBtnTextRes(int resId) {
        button.setText(resId);
    }

    public void setBtnOnclick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
