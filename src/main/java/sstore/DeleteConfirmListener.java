/*
 * On the delete dialog's confirm button, removes the given drafts for the signed-in user's uid,
 * passed as a string, then reloads the draft list; the list is the adapter's selection list
 * itself, not a copy.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.DraftActivity;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogButtonAction {
    final DraftActivityClickListener owner;
    final ArrayList videos;

    DeleteConfirmListener(DraftActivityClickListener owner, ArrayList videos) {
        this.owner = owner;
        this.videos = videos;
    }

    @Override
    public void onButtonClick(View clickedView) {
        int userId = SocialSsoAgent.getAccount(owner.activity).getUidAsInt();
        PublishManager.getInstance().removeDrafts(videos, String.valueOf(userId), true);
        DraftActivity.accessLoadDrafts(owner.activity);
    }
}
