package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.encore.actionnow.R;

/**
 * Holder for the comment header. Its text is filled in from the count in CommentTitleRow.
 */
public class CommentTitleHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    final VideoDetailAdapter adapter;
    public CommentTitleHolder(VideoDetailAdapter videoDetailAdapter, View itemView) {
        super(itemView);
        adapter = videoDetailAdapter;
        titleView = (TextView) itemView.findViewById(R.id.comments_title);
    }
}
