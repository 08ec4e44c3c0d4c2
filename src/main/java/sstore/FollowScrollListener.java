/*
 * Scroll listener for the follow lists that requests more rows when scrolling stops at the last
 * row. The list type comes from the RecyclerView's tag. For that type, the activity's total, count
 * and stamp decide whether a request is sent and with which values.
 */
package sstore;

import android.support.v7.widget.LinearLayoutManager;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.braratec.action.ui.personal.PersonVideoActivity;

public class FollowScrollListener extends RecyclerView.OnScrollListener {

    final PersonVideoActivity activity;

    public FollowScrollListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // idle: request the next page once the last item is visible
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Lists with no tag are skipped; a tag that is not an Integer throws on the cast.
            Object tag = recyclerView.getTag();
            if (tag != null) {
                int type = (int) tag;
                int total = 0;
                long timestamp = 0;
                boolean needReload = false;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only linear layouts showing a FollowListAdapter are handled.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter instanceof FollowListAdapter) {
                        // This fires only when the last visible position is the final row; an
                        // empty list gives -1 on both sides, which also matches.
                        if (lastVisibleItemPosition == adapter.getItemCount() - 1) {
                            if (type == 1) {
                                total = PersonVideoActivity.getFollowingTotal(activity);
                                timestamp = PersonVideoActivity.getFollowingStamp(activity);
                                // A reload is needed whenever total differs from count. Example:
                                // total 20 with count 35 sends a request, while 35 with 35 only
                                // logs.
                                needReload = PersonVideoActivity.getFollowingTotal(activity)
                                        != PersonVideoActivity.getFollowingCount(activity);
                            } else if (type == 2) {
                                total = PersonVideoActivity.getFollowerTotal(activity);
                                timestamp = PersonVideoActivity.getFollowerStamp(activity);
                                needReload = PersonVideoActivity.getFollowerTotal(activity)
                                        != PersonVideoActivity.getFollowerCount(activity);
                            } else {
                                // Unknown types always reload, with total and stamp left at 0.
                                needReload = true;
                            }
                            if (needReload) {
                                // Your own profile loads by login id and other profiles by the
                                // viewed user's id; 10 is passed along with the type's total and
                                // stamp.
                                PersonVideoActivity.triggerLoadFollowList(activity, type,
                                        activity.isSelf() ? PersonVideoActivity.getLoginUserId(activity)
                                                : PersonVideoActivity.getUserId(activity),
                                        10, total, timestamp, true);
                            } else {
                                Log.d("PersonVideoActivity", "onScrollStateChanged - already on bottom, no need to request");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

}
