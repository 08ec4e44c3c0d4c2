/*
 * Header view that inflates its own layout and shows one count in a TextView. Every constructor
 * calls initView, so the text view is found before setmHoneyCounter can run.
 */
package com.braratec.action.ui.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

public class VideoDataHeader extends RelativeLayout {

    /**
     * 蜂蜜的数量
     */
    private TextView honeyCountView;

    public VideoDataHeader(Context context) {
        super(context);
        initView(context);
    }

    public VideoDataHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoDataHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.person_video_list_header_item, this);
        honeyCountView = (TextView) findViewById(R.id.person_video_list_honey_count);
    }

    public void setmHoneyCounter(int count) {
        // The count goes through String.valueOf so that setText receives text; passing the int
        // would select the resource-id overload.
        honeyCountView.setText(String.valueOf(count));
    }
}
