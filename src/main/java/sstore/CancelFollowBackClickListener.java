/*
 * Back button of the adapter's cancel-follow dialog: it closes the dialog without unfollowing.
 */
package sstore;

import android.view.View;

class CancelFollowBackClickListener implements DialogButtonAction {

    final FollowListAdapter adapter;

    CancelFollowBackClickListener(FollowListAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onButtonClick(View v) {
        adapter.followDialog.dismiss();
        // Dropping the reference matches showCancelFollowDialog, which builds a fresh dialog for
        // each prompt.
        adapter.followDialog = null;
    }

}
