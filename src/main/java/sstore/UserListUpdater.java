/*
 * On the UI thread, unless the activity is finishing, clears the adapter's loading flag, resets
 * the tab state at the stored position and shows the parsed users with the response's timestamp.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.ArrayList;

class UserListUpdater implements Runnable {
    final UserListLoader owner;
    final ArrayList users;

    UserListUpdater(UserListLoader owner, ArrayList users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public void run() {
        if (!this.owner.owner.activity.isFinishing()) {
            this.owner.owner.request.setLoading(false);
            PersonVideoActivity.triggerSetTabState(this.owner.owner.activity, this.owner.owner.position, false, false, false);
            // A missing or unreadable timestamp leaves 0, so the list is shown either way.
            long timestamp = 0;
            try {
                if (!this.owner.response.has("timestamp")) {
                    timestamp = 0;
                } else {
                    timestamp = this.owner.response.getLong("timestamp");
                }
            } catch (Exception e) {
            }
            PersonVideoActivity.triggerShowFollowList(this.owner.owner.activity, this.users, this.owner.owner.position, timestamp);
        }
    }
}
