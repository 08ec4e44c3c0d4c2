/*
 * Opens the profile screen of a comment's author when the avatar is tapped, passing the author's
 * avatar URL, nickname, uid and level as intent extras; VideoDetailAdapter creates one per bound
 * comment row.
 */
package sstore;

import android.content.Intent;
import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

class CommentAvatarClickListener implements View.OnClickListener {
    final VideoDetailAdapter adapter;
    final Comment comment;
    CommentAvatarClickListener(VideoDetailAdapter videoDetailAdapter, Comment comment) {
        adapter = videoDetailAdapter;
        this.comment = comment;
    }
    @Override
    public void onClick(View v) {
        // A uid of -1 makes the tap do nothing, so no profile screen opens for that comment.
        if (-1 != comment.getUid()) {
            Intent personVideoIntent = new Intent();
            personVideoIntent.setClass(v.getContext(), PersonVideoActivity.class);
            personVideoIntent.putExtra("icon", comment.getAvatarUrl());
            personVideoIntent.putExtra("nickname", comment.getNickname());
            personVideoIntent.putExtra("oid", comment.getUid());
            personVideoIntent.putExtra("level", comment.getLevel());
            v.getContext().startActivity(personVideoIntent);
        }
    }
}
