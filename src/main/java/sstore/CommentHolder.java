/*
 * Caches the views of one comment row so VideoDetailAdapter can fill the avatar, nickname,
 * content, time and level badge without repeating view lookups on every bind.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.encore.actionnow.R;

public class CommentHolder extends RecyclerView.ViewHolder {
    final VideoDetailAdapter adapter;
    public CircleNetworkImageView avatar;
    /**
     * Shown only when the comment's level is 1; onBindViewHolder hides it for every other level,
     * including -1.
     */
    ImageView vipIcon;
    public TextView nicknameView;
    public TextView contentView;
    public TextView timeView;
    public CommentHolder(VideoDetailAdapter videoDetailAdapter, View itemView) {
        super(itemView);
        adapter = videoDetailAdapter;
        avatar = (CircleNetworkImageView) itemView.findViewById(R.id.comment_avatar);
        vipIcon = (ImageView) itemView.findViewById(R.id.comment_user_icon_v_small);
        nicknameView = (TextView) itemView.findViewById(R.id.comment_nikename);
        contentView = (TextView) itemView.findViewById(R.id.comment_content);
        timeView = (TextView) itemView.findViewById(R.id.comment_time);
    }
}
