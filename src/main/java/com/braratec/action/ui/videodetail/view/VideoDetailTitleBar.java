/*
 * Title bar for the video detail page that inflates its own layout and hands callers control of
 * the back button and title text. Both constructors inflate before returning, so each setter can
 * rely on backButton and titleText being set.
 */
package com.braratec.action.ui.videodetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

/**
 * Video detail page title bar
 *
 */
public class VideoDetailTitleBar extends AbsTitleBar {
    private ImageView backButton;
    private TextView titleText;

    public VideoDetailTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public VideoDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context) {
        // Inflation has to come before the lookups below, because both views live in the inflated
        // layout.
        this.inflate(context, R.layout.video_detail_title_bar, this);
        
        backButton = (ImageView) findViewById(R.id.video_detail_bar_back);
        titleText = (TextView) findViewById(R.id.video_detail_title);
    }

    /** register back button click listener */
    public void setBackClickListener(View.OnClickListener listener) {
        // The bar keeps no listener of its own, so the back button does nothing until this is
        // called.
        backButton.setOnClickListener(listener);
    }

    /** set title string */
    public void setTitle(String title){
    	titleText.setText(title);
    }

    /** set back button visibility */
    public void setBackVisibility(int visibility){
    	backButton.setVisibility(visibility);
    }
}
