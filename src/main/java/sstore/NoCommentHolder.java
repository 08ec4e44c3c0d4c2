/*
 * Holder for the empty-comments placeholder row; it keeps no views because onBindViewHolder binds
 * nothing to it.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;

public class NoCommentHolder extends RecyclerView.ViewHolder {
    final VideoDetailAdapter adapter;
    public NoCommentHolder(VideoDetailAdapter videoDetailAdapter, View itemView) {
        super(itemView);
        adapter = videoDetailAdapter;
    }
}
