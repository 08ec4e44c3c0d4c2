/*
 * Scroll listener on the detail RecyclerView that asks for the next page of comments when
 * scrolling stops. The request goes through fetchBlockList with the stored since id, and the
 * adapter is switched into its loading state.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

public class VideoScrollListener extends RecyclerView.OnScrollListener {
    VideoDetailActivity activity;
    public VideoScrollListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView,dx,dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // E.g. with 30 adapter items, lastPosition 29 equals getItemCount() - 1; the fetch also
        // needs the adapter's last item to be a Comment.
        int lastPosition = VideoDetailActivity
                .getLayoutManager(activity).findLastVisibleItemPosition();
        // load more comments once the list settles on its last comment
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastPosition
                == VideoDetailActivity.getAdapter(activity).getItemCount() - 1
                && VideoDetailActivity.getAdapter(activity).getLastItem()
                instanceof Comment) {
            VideoDetailActivity.fetchBlockList(
                    activity, VideoDetailActivity.getSinceId(activity));
            VideoDetailActivity.getAdapter(activity).setLoading(true);
        }
    }

}
