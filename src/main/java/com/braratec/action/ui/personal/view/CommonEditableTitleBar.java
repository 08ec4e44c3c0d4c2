/*
 * Title bar that inflates its own layout into itself and exposes a title, a back icon, an edit
 * icon, a cancel control and a select-all text, each of which can be shown or hidden. Both
 * constructors call initView, so the child references are set before any setter runs. One listener
 * handles every clickable part and can tell them apart by the View it receives.
 */
package com.braratec.action.ui.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

public class CommonEditableTitleBar extends AbsTitleBar {

    private TextView titleView;
    private ImageView editView;
    private View cancelSelectView;
    private TextView selectAllView;
    private ImageView backView;

    public CommonEditableTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonEditableTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.editable_title_bar, this);
        backView = (ImageView) findViewById(R.id.editable_title_bar_back);
        titleView = (TextView) findViewById(R.id.editable_title_bar_title);
        editView = (ImageView) findViewById(R.id.editable_title_bar_edit);
        cancelSelectView = findViewById(R.id.editable_title_bar_select_cancel);
        selectAllView = (TextView) findViewById(R.id.editable_title_bar_select_all);
    }

    /**
     * Takes a string resource id, while setTitle(String) takes literal text.
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * The title text gets no listener; the other four parts share this one.
     */
    public void bindClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
        editView.setOnClickListener(listener);
        cancelSelectView.setOnClickListener(listener);
        selectAllView.setOnClickListener(listener);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden parts give up their space in the layout; the
     * other visibility setters work the same way.
     */
    public void setCancelSelectVisible(boolean isVisible) {
        cancelSelectView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean isVisible) {
        backView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setSelectAllVisible(boolean isVisible) {
        selectAllView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setEditVisible(boolean isVisible) {
        editView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * The right-hand text is the label of the select-all view.
     */
    public void setRightText(String text) {
        selectAllView.setText(text);
    }
}
