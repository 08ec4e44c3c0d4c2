/*
 * Builds a list item header with the author icon, a verified badge, name, time and play count.
 * initView sets the icon's frame and its default and error images, and registers the view as its
 * own click listener. formatPlayCount turns a count into display text.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

import java.math.BigDecimal;

import com.android.volley.toolbox.ImageLoader;

public class UIListTitleView extends RelativeLayout implements View.OnClickListener {

    public CircleNetworkImageView authorIcon;
    public ImageView verifiedIcon;
    public TextView authorName;
    public TextView time;
    protected ImageView playCountIcon;
    public TextView playCount;

    public UIListTitleView(Context context) {
        super(context);
        initView(context);
    }

    public UIListTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UIListTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ui_list_title_view, this);
        authorIcon = (CircleNetworkImageView) findViewById(R.id.ui_list_title_view_author_icon);
        authorIcon.setBackgroundResource(R.drawable.author_icon_normal_frame);
        authorIcon.setDefaultImageResId(R.drawable.net_default_icon);
        authorIcon.setErrorImageResId(R.drawable.net_default_icon);
        verifiedIcon = (ImageView) findViewById(R.id.ui_list_title_user_icon_v_small);
        authorName = (TextView) findViewById(R.id.ui_list_title_view_author_name);
        time = (TextView) findViewById(R.id.ui_list_title_view_time);
        playCountIcon = (ImageView) findViewById(R.id.ui_list_title_view_play_count_icon);
        playCount = (TextView) findViewById(R.id.ui_list_title_view_play_count);
        setOnClickListener(this);
    }

    public void setInfo(Object info, ImageLoader imageLoader) {

    }

    public String formatPlayCount(int count) {
        String playCountValue = String.valueOf(count);
        String tail = "";
        // Counts of 10000 or more become a one-decimal number followed by the unit string; smaller
        // counts, including negative ones, are returned as plain digits.
        if (count >= 10000) {
            playCountValue =
                    new BigDecimal(count).divide(new BigDecimal(10000)).toString();
            if (playCountValue.length() > 0 && playCountValue.contains(".")) {
                int i = playCountValue.indexOf(".");
                // Cuts the value to one decimal without rounding: 19999 becomes "1.9".
                playCountValue = playCountValue.substring(0, i + 2);
                if (playCountValue.substring(playCountValue.length() - 1,
                        playCountValue.length()).equals("0")) {
                    // A trailing zero decimal is dropped: 10500 gives "1.0" and then "1".
                    playCountValue = playCountValue.substring(0, i);
                }
            }
            tail = getResources().getString(R.string.video_play_count_unit);
        }
        playCountValue += tail;
        return playCountValue;
    }

    @Override
    public void onClick(View view) {
    }
}
