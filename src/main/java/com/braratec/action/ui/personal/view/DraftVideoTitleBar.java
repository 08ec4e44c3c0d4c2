/*
 * A title bar that inflates its own layout into itself and holds five controls: a back button, a
 * title text, an edit button, a cancel-select control and a select-all text. Both constructors run
 * initViews, so every field is set before any setter can be called. The caller passes one click
 * listener that is shared by the four clickable controls, and switches the visibility of each
 * control on its own.
 */
package com.braratec.action.ui.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

public class DraftVideoTitleBar extends AbsTitleBar {

    private ImageView backButton;
    private TextView titleView;
    private ImageView editButton;
    private View cancelSelectView;
    private TextView selectAllView;

    public DraftVideoTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public DraftVideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to the bar. The
     * findViewById lookups work only after that inflate, so their order matters.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.draft_video_title_bar, this);
        backButton = ((ImageView) findViewById(R.id.draft_video_bar_back));
        titleView = ((TextView) findViewById(R.id.draft_video_title));
        editButton = ((ImageView) findViewById(R.id.draft_video_edit));
        cancelSelectView = findViewById(R.id.draft_video_select_cancel);
        selectAllView = ((TextView) findViewById(R.id.draft_video_select_all));
    }

    public void setTitle(int id) {
        titleView.setText(id);
    }

    /**
     * All four controls share one listener, so the listener has to tell them apart by the clicked
     * view's id.
     */
    public void setClickListeners(View.OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);
        cancelSelectView.setOnClickListener(clickListener);
        selectAllView.setOnClickListener(clickListener);
    }

    public void setCancelSelectVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden control gives up its space in the layout; the
        // other three visibility setters follow the same rule.
        cancelSelectView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectAllVisible(boolean visible) {
        selectAllView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEditVisible(boolean visible) {
        editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The right-hand text is the select-all view, so this changes the label on the same control
     * that setSelectAllVisible shows and hides.
     */
    public void setRightText(String string) {
        selectAllView.setText(string);
    }
}
