/*
 * Inflates net_error_view into a vertical, centred LinearLayout and gives setters for its icon and
 * its text.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

/**
 * Network error placeholder: an icon over a line of text. The screen sets the whole view's click
 * listener to retry.
 */
public class NetErrorView extends LinearLayout {

    private ImageView iconView;
    private TextView textView;

    public NetErrorView(Context context) {
        super(context);
        initViews(context);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable, so a click listener set on the whole view gets taps anywhere on it, and the
        // view consumes touches instead of letting them reach views behind it.
        setClickable(true);
        inflate(context, R.layout.net_error_view, this);
        iconView = (ImageView) findViewById(R.id.net_error_icon);
        textView = (TextView) findViewById(R.id.net_error_text);
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTextRes(int resId) {
        textView.setText(resId);
    }
}
