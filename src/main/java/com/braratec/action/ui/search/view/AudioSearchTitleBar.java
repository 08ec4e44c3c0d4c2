/*
 * A search title bar that inflates a back button and an edit field into itself. It wires a click
 * listener and a text watcher to them and can prefill the field with a query.
 */
package com.braratec.action.ui.search.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

public class AudioSearchTitleBar extends AbsTitleBar {

    private ImageView backButton;
    private EditText searchEdit;

    public AudioSearchTitleBar(Context context) {
        super(context);
        initViews(context);
    }

    public AudioSearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.audio_search_title_bar, this);
        backButton = (ImageView) findViewById(R.id.audio_search_bar_back);
        searchEdit = (EditText) findViewById(R.id.audio_search_bar_edit);
    }

    /**
     * The click listener replaces any earlier one, but addTextChangedListener adds, so calling
     * this twice registers the watcher twice.
     */
    public void setListeners(View.OnClickListener back, TextWatcher watcher) {
        backButton.setOnClickListener(back);
        searchEdit.addTextChangedListener(watcher);
    }

    /**
     * setText fires the watcher from setListeners, so a prefilled query goes through the same
     * handling as typed text. The selection then puts the cursor after the text; a null argument
     * throws at length().
     */
    public void setAutoSearch(String autoSearch) {
        searchEdit.setText(autoSearch);
        searchEdit.setSelection(autoSearch.length());
    }
}
