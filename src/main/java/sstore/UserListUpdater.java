package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.ArrayList;

/**
 * Ends loading and shows users with the response timestamp, or 0 when it is absent or unreadable.
 */
class UserListUpdater implements Runnable {
    final UserListLoader outer;
    final ArrayList users;

    UserListUpdater(UserListLoader outer, ArrayList users) {
        this.outer = outer;
        this.users = users;
    }

    @Override
    public void run() {
        if (!this.outer.outer.activity.isFinishing()) {
            // Loading is cleared before the tab is updated, and skipped when the activity is
            // finishing.
            this.outer.outer.request.setLoading(false);
            PersonVideoActivity.triggerSetTabState(this.outer.outer.activity, this.outer.outer.position, false, false, false);
            long timestamp = 0;
            try {
                if (!this.outer.response.has("timestamp")) {
                    timestamp = 0;
                } else {
                    timestamp = this.outer.response.getLong("timestamp");
                }
            } catch (Exception e) {
            }
            PersonVideoActivity.triggerShowFollowList(this.outer.outer.activity, this.users, this.outer.outer.position, timestamp);
        }
    }
}
