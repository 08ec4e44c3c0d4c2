/*
 * Fills the inherited author header from a PlayerConfig and, when tapped, opens that author's
 * video list. setInfo caches the author fields that onClick later puts into the intent. Before
 * setInfo runs, authorId is -1 and the strings are null. setInfo reads followStatus, so
 * setFollowInfo has to be called first for the follow widgets to be right; otherwise the default 0
 * shows the follow button.
 */
package com.braratec.action.ui.videodetail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

import sstore.DateFormatUtil;
import sstore.PlayerConfig;
import com.android.volley.toolbox.ImageLoader;

/**
 * Used to show video author info in video detail page.
 *
 */
public class VideoDetailTitleView extends UIListDetailTitleView {
    private int authorId = -1;
    private int level;
    private String authorIconUrl;
    private String nickname;
    private int followStatus;

	public VideoDetailTitleView(Context context) {
		super(context);
	}

    public VideoDetailTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoDetailTitleView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * show the video deleted status
     */
    public void showDeleteStatus() {
        // This replaces the play-count text and hides its icon. A later setInfo call overwrites
        // the text but does not make the icon visible again.
        playCountText.setText(R.string.video_delete_message_status);
        menuIcon.setVisibility(View.GONE);
    }

    @Override
    public void setInfo(Object info,ImageLoader imageLoader){
        // info must be a PlayerConfig, or the cast throws ClassCastException.
        PlayerConfig videoItem = (PlayerConfig) info;

		authorId = videoItem.getUserId();
		authorIconUrl = videoItem.getIcon();
		nickname = videoItem.getUserName();
		level = videoItem.getLevel();
		authorIcon.setImageUrl(authorIconUrl, imageLoader);
		authorName.setText(nickname);
		// Only level 1 shows the small badge. INVISIBLE keeps its space in the layout, so the
		// header does not shift.
		if (level == 1) {
			vSmallIcon.setVisibility(View.VISIBLE);
		} else {
			vSmallIcon.setVisibility(View.INVISIBLE);
		}

        // 0 shows the follow button, 1 or 2 the followed label, anything else neither
        if (followStatus == 0){
            followButton.setVisibility(View.VISIBLE);
            followedText.setVisibility(View.INVISIBLE);
        }else if(followStatus == 1 || followStatus == 2){
            followButton.setVisibility(View.INVISIBLE);
            followedText.setVisibility(View.VISIBLE);
        }else{
            followButton.setVisibility(View.INVISIBLE);
            followedText.setVisibility(View.INVISIBLE);
        }

		/** process the time information */
		String publishText = DateFormatUtil.formatMonthDay(videoItem.getPublishTime() * 1000L);
		// The publish time is multiplied by 1000L above, turning seconds into milliseconds; the
		// long literal keeps the product from overflowing int.
		publishTime.setText(publishText);

        /** process the play count information */
        String playCount = formatPlayCount(videoItem.getPlayCount());
        // The shortened count, for example "1.2" plus the unit for 12345, is placed into the
        // video_play_count format string.
        playCountText.setText(getResources().getString(R.string.video_play_count, playCount));
    }

    @Override
    public void onClick(View v) {
        // The extras come from the fields cached by the last setInfo call.
        Intent i = new Intent(getContext(), PersonVideoActivity.class);
        i.putExtra("icon", authorIconUrl);
        i.putExtra("nickname", nickname);
        i.putExtra("oid", authorId);
        i.putExtra("level", level);
        // CLEAR_TOP means that if PersonVideoActivity is already in the task, the activities above
        // it are removed. The host context is then cast to Activity and finished, so this view has
        // to live inside an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(i);
        ((Activity) getContext()).finish();
    }

    /** set follow button click listener */
    public void setFollowClickListener(View.OnClickListener listener){
        // This replaces the listener the base class registered, so follow taps go to the caller
        // instead of onClick.
        followButton.setOnClickListener(listener);
    }

    /** save the follow status */
    public void setFollowInfo(int status){
        // This only stores the status; the widgets update on the next setInfo call.
        this.followStatus = status;
    }
}
