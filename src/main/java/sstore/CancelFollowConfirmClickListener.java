/*
 * Confirm button of the adapter's cancel-follow dialog: it sends an unfollow request for the list
 * item and updates that row at once, without waiting for the reply.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

class CancelFollowConfirmClickListener implements DialogButtonAction {

    final FollowListAdapter adapter;

    /**
     * Not a row index: this is the follow state written into the item on confirm, and callers pass
     * 0.
     */
    final int position;

    final ParcelableItem followUser;

    CancelFollowConfirmClickListener(FollowListAdapter adp, ParcelableItem user, int pos) {
        adapter = adp;
        followUser = user;
        position = pos;
    }

    @Override
    public void onButtonClick(View v) {
        ApiRequest req = RelationApi.unfollow(
                PersonVideoActivity.getLoginUserId(adapter.activity),
                followUser.getId(),
                PersonVideoActivity.getFollowListener(adapter.activity),
                null);
        PersonVideoActivity.getRequestQueue(adapter.activity).add(req);
        PersonVideoActivity.getPendingRequests(adapter.activity).add(req);
        followUser.setDuration(position);
        adapter.followDialog.dismiss();
        adapter.followDialog = null;

        // The position is looked up again in the current list rather than taken from a value
        // stored earlier.
        adapter.notifyItemChanged(FollowListAdapter.getItems(adapter).indexOf(followUser));
    }

}
