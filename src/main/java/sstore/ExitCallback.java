/*
 * On a reply, marks the cached entry of the activity's current video with status 3, writes it back
 * to InfoCacheManager and closes the activity.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import org.json.JSONObject;

public class ExitCallback implements JsonCallback {
    VideoDetailActivity activity;
    public ExitCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object result) {
        closeVideo((JSONObject)result);
    }
    public void closeVideo(JSONObject jsonObject) {
        VideoItem item = InfoCacheManager.getInstance().getVideoInfo(VideoDetailActivity.getVideoId(activity));
        item.setStatus(3);
        // Written back before finish(), so the cache holds the new status once the activity
        // closes.
        InfoCacheManager.getInstance().putVideoInfo(item);
        activity.finish();
    }
}
