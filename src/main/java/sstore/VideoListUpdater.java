/*
 * On the UI thread, unless the activity is finishing, sets tab 0's state with all flags false,
 * copies the follower and following counts that the response holds, then shows the parsed videos.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.ArrayList;

class VideoListUpdater implements Runnable {
    final VideoListLoader owner;
    final ArrayList videos;

    VideoListUpdater(VideoListLoader owner, ArrayList videos) {
        this.owner = owner;
        this.videos = videos;
    }

    @Override
    public void run() {
        if (!this.owner.owner.activity.isFinishing()) {
            PersonVideoActivity.triggerSetTabState(this.owner.owner.activity, 0, false, false, false);
            // One try wraps both counts: an unreadable followers value also skips following, but
            // the videos are still shown.
            try {
                if (this.owner.response.has("followers")) {
                    PersonVideoActivity.setFollowerCount(this.owner.owner.activity, this.owner.response.getInt("followers"));
                }
                if (this.owner.response.has("following")) {
                    PersonVideoActivity.setFollowingCount(this.owner.owner.activity, this.owner.response.getInt("following"));
                }
            } catch (Exception e) {
            }
            PersonVideoActivity.triggerShowVideoList(this.owner.owner.activity, this.videos);
        }
    }
}
