/*
 * Background parse of a video list reply: ContentParser pulls the "video" list from the response.
 * If it has items, the parsed status is stored and VideoDetailListUpdater is posted to the
 * activity's handler with a 300 ms delay; otherwise MonsterToast runs on the UI thread.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

class VideoListTask implements Runnable {
    final JSONObject response;
    final VideoListCallback owner;
    VideoListTask(VideoListCallback owner,JSONObject response) {
        this.owner = owner;
        this.response = response;
    }
    @Override
    public void run() {
        Map resultMap = ContentParser.parseVideos(response);
        ArrayList videoList = (ArrayList) resultMap.get("video");
        if (videoList.size() > 0) {
            VideoDetailActivity.setVideoStatus(owner.activity,ContentParser.parseStatus(response));
            VideoDetailActivity.getHandler(owner.activity).postDelayed(new VideoDetailListUpdater(this,videoList),300);
        } else {
            owner.activity.runOnUiThread(new MonsterToast(this));
        }
    }
}
