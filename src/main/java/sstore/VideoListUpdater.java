package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.ArrayList;

/**
 * Applies the parsed videos and counts on the main thread unless the activity is finishing.
 */
class VideoListUpdater implements Runnable {
    final VideoListLoader outer;
    final ArrayList videos;

    VideoListUpdater(VideoListLoader outer, ArrayList videos) {
        this.outer = outer;
        this.videos = videos;
    }

    @Override
    public void run() {
        if (!this.outer.outer.activity.isFinishing()) {
            PersonVideoActivity.triggerSetTabState(this.outer.outer.activity, 0, false, false, false);
            try {
                // Counts are optional, and a parse error skips the remaining count without
                // stopping the list update.
                if (this.outer.response.has("followers")) {
                    PersonVideoActivity.setFollowerCount(this.outer.outer.activity, this.outer.response.getInt("followers"));
                }
                if (this.outer.response.has("following")) {
                    PersonVideoActivity.setFollowingCount(this.outer.outer.activity, this.outer.response.getInt("following"));
                }
            } catch (Exception e) {
            }
            PersonVideoActivity.triggerShowVideoList(this.outer.outer.activity, this.videos);
        }
    }
}
