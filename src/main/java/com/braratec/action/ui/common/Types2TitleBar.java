/*
 * Builds a title bar from the type2_title_bar layout with a title, a back button and an edit
 * button. initView looks up the three views, and setOnButtonClickListener, setTitle and
 * setEditEnable rely on those lookups having run.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.encore.actionnow.R;

public class Types2TitleBar extends AbsTitleBar {

    private TextView titleView;
    private ImageView backButton, editButton;

    public Types2TitleBar(Context context) {
        super(context);
        initView(context);
    }

    public Types2TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.type2_title_bar, this);
        backButton = (ImageView) findViewById(R.id.type2_title_back);
        titleView = (TextView) findViewById(R.id.type2_title_title);
        editButton = (ImageView) findViewById(R.id.type2_title_btn);
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        // Both buttons share one listener, which must tell them apart by view id.
        backButton.setOnClickListener(listener);
        editButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setEditEnable(boolean enable) {
        // GONE rather than INVISIBLE removes the edit button from layout, so it takes no space.
        editButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
