/*
 * Title bar with a back button, a title and a menu button. Both buttons share one click listener,
 * and the menu button's background switches between an open image and a closed image each time
 * animateMenuButton is called.
 */
package com.braratec.action.ui.audiodetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

public class AudioTypesListTitleBar extends AbsTitleBar {

    private ImageView backButton;
    private TextView titleText;
    private ImageView rightButton;

    /**
     * Starts true, so the open selector applies until the first toggle.
     */
    private boolean expanded = true;

    public AudioTypesListTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public AudioTypesListTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.audio_types_list_title_bar, this);
        backButton = (ImageView) findViewById(R.id.audio_detail_bar_back);
        titleText = (TextView) findViewById(R.id.audio_detail_title);
        rightButton = (ImageView) findViewById(R.id.audio_type_list_right_btn);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Both buttons get the same listener, which can tell them apart by comparing the clicked view
     * with getBackButton or getMenuButton.
     */
    public void setClickListeners(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
    }

    public View getBackButton() {
        return backButton;
    }

    public View getMenuButton() {
        return rightButton;
    }

    /**
     * Flips the flag and swaps the background: the first call sets it false and shows the close
     * selector, and the second call shows the open selector again.
     */
    public void animateMenuButton() {
        expanded = !expanded;
        rightButton.setBackgroundResource(expanded ? R.drawable.selector_expend_btn
                : R.drawable.selector_expend_close_btn);
    }
}
