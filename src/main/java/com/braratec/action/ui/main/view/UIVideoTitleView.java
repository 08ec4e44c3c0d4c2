/*
 * A list header row that shows an author's icon, name, verified badge, post time and play count,
 * filled from a HotAuthorRow. setInfo keeps the icon, nickname, oid and level so onClick can open
 * PersonVideoActivity with them as extras. The views themselves come from UIListTitleView.
 */
package com.braratec.action.ui.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.braratec.action.ui.common.UIListTitleView;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

import sstore.DateFormatUtil;
import com.android.volley.toolbox.ImageLoader;
import sstore.HotAuthorRow;

public class UIVideoTitleView extends UIListTitleView
{
    private String icon;
    private String nickname;
    /**
     * Stays -1 until setInfo runs, so an earlier click sends -1 with null strings.
     */
    private int oid = -1;
    private int level;

    public UIVideoTitleView(Context context)
    {
        super(context);
    }

    public UIVideoTitleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public UIVideoTitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The argument must be a HotAuthorRow, otherwise the cast throws. Its fields are reused: page is
     * the oid, name is the icon URL, url is the nickname, and count is the level.
     */
    @Override
    public void setInfo(Object obj, ImageLoader imageLoader)
    {
        oid = ((HotAuthorRow) obj).getUserId();
        icon = ((HotAuthorRow) obj).getIcon();
        nickname = ((HotAuthorRow) obj).getUserName();
        level = ((HotAuthorRow) obj).getLevel();

        authorIcon.setImageUrl(icon, imageLoader);
        // A level of 1 shows the verified badge. Any other level hides it but keeps its space,
        // since INVISIBLE is used.
        if (level == 1) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.INVISIBLE);
        }

        authorName.setText(nickname);
        String timeStamp = DateFormatUtil.formatShortDateTime(((HotAuthorRow) obj).getTimestamp());
        time.setText(timeStamp);
        // The formatted count is inserted into the video_play_count string resource.
        String totalCount = formatPlayCount(((HotAuthorRow) obj).getPlayCount());
        String countString = getResources().getString(R.string.video_play_count, totalCount);
        playCount.setText(countString);
    }

    /**
     * Uses the values from the last setInfo call. No new-task flag is added, so the view's context
     * must be an Activity.
     */
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(getContext(), PersonVideoActivity.class);

        intent.putExtra("icon", icon);
        intent.putExtra("nickname", nickname);
        intent.putExtra("oid", oid);
        intent.putExtra("level", level);

        getContext().startActivity(intent);
    }
}
