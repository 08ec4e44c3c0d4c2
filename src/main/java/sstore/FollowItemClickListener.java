/*
 * Click handler for both tappable parts of a follow-list row. Each view's tag holds the row's
 * item. Tapping the user area opens that user's profile. Tapping the follow button either sends a
 * follow request and updates the row at once, or opens the cancel-follow dialog; which one depends
 * on the adapter's tab type and the state stored in the item's duration.
 */
package sstore;

import android.content.Intent;
import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

class FollowItemClickListener implements View.OnClickListener {

    final FollowListAdapter adapter;

    FollowItemClickListener(FollowListAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onClick(View v) {
        Object item = v.getTag();
        // Views without an item tag are ignored.
        if ((item instanceof ParcelableItem)) {
            ParcelableItem mItem = (ParcelableItem) item;
            if (v.getId() == R.id.person_care_user_parent) {
                Intent intent = new Intent(v.getContext(), PersonVideoActivity.class);
                intent.putExtra("icon", mItem.getPath());
                intent.putExtra("nickname", mItem.getTitle());
                intent.putExtra("oid", mItem.getId());
                // The item's height is passed as the level extra.
                intent.putExtra("level", mItem.getHeight());
                v.getContext().startActivity(intent);
                PersonVideoActivity.setNeedHeaderRefresh(adapter.activity, true);

            } else if (v.getId() == R.id.person_followed_user_parent) {
                // Tab type 1: states 1 and 2 ask before unfollowing, while 0 and -1 follow
                // directly.
                if (adapter.followType == 1) {
                    int isFollow = mItem.getDuration();
                    if (isFollow == 1 || isFollow == 2) {
                        // 0 is the state written into the item if the unfollow is confirmed.
                        adapter.showCancelFollowDialog(mItem, 0);
                        adapter.followDialog.show();
                    } else if (isFollow == 0 || isFollow == -1) {
                        PersonVideoActivity.ensureFollowListener(adapter.activity);
                        ApiRequest req = RelationApi.follow(
                                PersonVideoActivity.getLoginUserId(adapter.activity),
                                mItem.getId(),
                                PersonVideoActivity.getFollowListener(adapter.activity),
                                null);
                        PersonVideoActivity.getRequestQueue(adapter.activity).add(req);
                        PersonVideoActivity.getPendingRequests(adapter.activity).add(req);
                        // The new state is copied from the item's bitrate rather than set to a
                        // fixed value.
                        mItem.setDuration(mItem.getBitrate());
                        adapter.notifyItemChanged(FollowListAdapter.getItems(adapter).indexOf(mItem));
                    }
                } else if (adapter.followType == 2) {
                    int isFollow = mItem.getDuration();
                    if (isFollow == 0 || isFollow == -1 || isFollow == 1) {
                        PersonVideoActivity.ensureFollowListener(adapter.activity);
                        ApiRequest req = RelationApi.follow(
                                PersonVideoActivity.getLoginUserId(adapter.activity),
                                mItem.getId(),
                                PersonVideoActivity.getFollowListener(adapter.activity),
                                null);
                        PersonVideoActivity.getRequestQueue(adapter.activity).add(req);
                        PersonVideoActivity.getPendingRequests(adapter.activity).add(req);
                        mItem.setDuration(2);
                        adapter.notifyItemChanged(FollowListAdapter.getItems(adapter).indexOf(mItem));
                    } else if (isFollow == 2) {
                        // Inside this branch the state is 2, so the dialog is always given 0 as
                        // the state to set on confirm.
                        adapter.showCancelFollowDialog(mItem, mItem.getDuration() == 2 ? 0 : mItem.getBitrate());
                        adapter.followDialog.show();
                    }
                }
            }
        }
    }

}
