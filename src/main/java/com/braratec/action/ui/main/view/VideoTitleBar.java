package com.braratec.action.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.braratec.action.ui.common.CircleNetworkImageView;
import com.encore.actionnow.R;

/**
 * Title bar of the video tab: the user's icon (opens the menu) and the hot and newest tabs, whose
 * tags hold their page index as an Integer.
 */
public class VideoTitleBar extends RelativeLayout
{
    private CircleNetworkImageView icon;
    private TextView hotTab;
    private TextView newestTab;

    public VideoTitleBar(Context context)
    {
        super(context);
        initView(context);
    }

    public VideoTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        inflate(context, R.layout.video_title_bar, this);
        icon = (CircleNetworkImageView) findViewById(R.id.video_title_bar_icon);
        icon.setDefaultImageResId(R.drawable.person_center_icon_default);
        icon.setErrorImageResId(R.drawable.person_center_icon_default);
        hotTab = (TextView) findViewById(R.id.video_title_bar_hot);
        newestTab = (TextView) findViewById(R.id.video_title_bar_newest);
        // These tags are the page indexes that setMenuSelect compares against, so the two must
        // stay in step.
        hotTab.setTag(Integer.valueOf(0));
        newestTab.setTag(Integer.valueOf(1));
    }

    /**
     * A null listener leaves the icon and the tabs without reaction.
     */
    public void setClickListener(OnClickListener listener)
    {
        icon.setOnClickListener(listener);
        hotTab.setOnClickListener(listener);
        newestTab.setOnClickListener(listener);
    }

    /**
     * An empty URL shows the default icon (logged out).
     */
    public void setIcon(String url, ImageLoader imageLoader)
    {
        icon.setImageUrl(url, imageLoader);
    }

    /**
     * A page other than 0 or 1 leaves both tabs unselected.
     */
    public void setMenuSelect(int page)
    {
        hotTab.setSelected(page == 0);
        newestTab.setSelected(page == 1);
    }
}
