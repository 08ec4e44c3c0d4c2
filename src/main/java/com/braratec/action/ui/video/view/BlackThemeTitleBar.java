/*
 * A title bar built from an inflated layout holding a back image, a right-hand image and a title
 * text. Callers set their click listeners, text and visibility through the public methods. Both
 * constructors inflate the layout, so the child references are set before any setter runs.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

public class BlackThemeTitleBar extends AbsTitleBar {
    private ImageView backView = null;
    private ImageView rightView = null;
    private TextView titleView = null;

    public BlackThemeTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public BlackThemeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root adds the layout's views as children, which lets the
        // findViewById lookups below find them. Every setter depends on these ids being present in
        // the layout.
        inflate(context, R.layout.black_theme_title_bar, this);
        backView = (ImageView) findViewById(R.id.title_back);
        rightView = (ImageView) findViewById(R.id.right_view);
        titleView = (TextView) findViewById(R.id.title_textview);
    }

    public void setTitleBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitleRightBtnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

    public void setRightViewVisible(boolean isVisible) {
        if (isVisible) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            // GONE is used rather than INVISIBLE, so the hidden image takes no space in the bar.
            rightView.setVisibility(View.GONE);
        }
    }

    public void setLeftViewVisible(boolean isVisible) {
        if (isVisible) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }
}
