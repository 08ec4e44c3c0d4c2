/*
 * Title bar for the audio list that inflates its own layout into itself and exposes only a click
 * hook for its right-hand image button. Both constructors call initView, so rightButton is set
 * before setOnRightClickListener can be used.
 */
package com.braratec.action.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.braratec.action.ui.common.AbsTitleBar;
import com.encore.actionnow.R;

public class AudioListTitleBar extends AbsTitleBar
{
    private ImageView rightButton;

    public AudioListTitleBar(Context context)
    {
        super(context);

        initView(context);
    }

    public AudioListTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context)
    {
        // Passing this as the root attaches the layout's views as children, so findViewById below
        // can find them.
        inflate(context, R.layout.audio_list_title_bar, this);

        rightButton = (ImageView) findViewById(R.id.audio_list_right_btn);
    }

    public void setOnRightClickListener(View.OnClickListener l)
    {
        rightButton.setOnClickListener(l);
    }
}
