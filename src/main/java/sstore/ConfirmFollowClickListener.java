/*
 * Confirm button of the profile's cancel-follow dialog: it unfollows the viewed user, closes the
 * dialog, sets the relation to 0, and refreshes the follow button and follower state right after
 * queuing, before any reply arrives.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

public class ConfirmFollowClickListener implements DialogButtonAction {

    final PersonVideoActivity activity;

    public ConfirmFollowClickListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onButtonClick(View v) {
        // The login user is the follower and getUserId gives the user being unfollowed.
        ApiRequest req = RelationApi.unfollow(
                PersonVideoActivity.getLoginUserId(activity),
                PersonVideoActivity.getUserId(activity),
                PersonVideoActivity.getFollowListener(activity),
                null);
        PersonVideoActivity.getRequestQueue(activity).add(req);
        PersonVideoActivity.getPendingRequests(activity).add(req);
        PersonVideoActivity.getCancelFollowDialog(activity).dismiss();
        PersonVideoActivity.setRelation(activity, 0);
        PersonVideoActivity.triggerUpdateFollowButton(activity);
        PersonVideoActivity.triggerUpdateFollowerState(activity, false);
    }

}
