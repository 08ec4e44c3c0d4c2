/*
 * Row holder for the loading footer that VideoDetailAdapter appends while comments are pending;
 * binding leaves it unchanged, so the inflated layout shows as it is.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;

import com.braratec.action.ui.common.ListViewFooterLoading;
import com.encore.actionnow.R;

public class FooterLoadingHolder extends RecyclerView.ViewHolder {
    final VideoDetailAdapter adapter;
    private ListViewFooterLoading footerLoading;
    public FooterLoadingHolder(VideoDetailAdapter videoDetailAdapter, View itemView) {
        super(itemView);
        adapter = videoDetailAdapter;
        footerLoading = (ListViewFooterLoading) itemView.findViewById(R.id.list_footer_loading);
    }
}
