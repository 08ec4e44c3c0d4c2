/*
 * Parses a video-list response on the worker thread with ContentParser.parseVideos, takes the list
 * under "video", and posts a VideoListUpdater to the activity's view pager with a 300 ms delay,
 * which runs it on the UI thread.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

class VideoListLoader implements Runnable {
    final VideoListResponseHandler owner;
    final JSONObject response;

    VideoListLoader(VideoListResponseHandler owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        Map mapResult = ContentParser.parseVideos(response);
        ArrayList<VideoItem> videos = (ArrayList) mapResult.get("video");
        View viewPager = PersonVideoActivity.getViewPager(this.owner.activity);
        viewPager.postDelayed(new VideoListUpdater(this, videos), 300);
    }
}
