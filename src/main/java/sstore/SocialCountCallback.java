/*
 * Applies the praise, share and play counts from a reply's "social" object to the cached VideoItem
 * for videoId and writes it back, then sets the video's flag and passes it to the adapter. delta
 * chooses the case: positive stores true, negative stores false in the video_honey preferences
 * keyed by the id, and zero only reads the stored flag.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialCountCallback implements JsonCallback {
    VideoDetailActivity activity;
    int videoId;
    int delta;
    public SocialCountCallback(VideoDetailActivity activity,int videoId,int delta) {
        this.activity = activity;
        this.videoId = videoId;
        this.delta = delta;
    }
    @Override
    public void onResponse(Object result) {
        applyCounts((JSONObject)result);
    }

    public void applyCounts(JSONObject jsonObject) {
        try  {
            int praise,share,play;
            praise = jsonObject.getJSONObject("social").getInt("praise");
            share = jsonObject.getJSONObject("social").getInt("share");
            play = jsonObject.getJSONObject("social").getInt("play");
            VideoItem item = InfoCacheManager.getInstance().getVideoInfo(videoId);
            // Returning here also skips the busy-flag reset at the end of the method.
            if ( item == null ) {
                return;
            }
            item.setPraiseCount(praise);
            item.setShareCount(share);
            item.setPlayCount(play);
            InfoCacheManager.getInstance().putVideoInfo(item);
            // E.g. videoId 42 with delta 1 stores true under key "42" and passes true for video 42
            // to the adapter.
            if ( delta > 0 ) {
                PreferenceStore.putBoolean(activity,"video_honey",""+ videoId,true);
                VideoDetailActivity.getAdapter(activity).updateVideoState(videoId,true);
            } else if ( delta < 0) {
                PreferenceStore.putBoolean(activity,"video_honey",""+ videoId,false);
                VideoDetailActivity.getAdapter(activity).updateVideoState(videoId,false);
            } else {
                boolean value = PreferenceStore.getBoolean(activity, "video_honey", "" + videoId, false);
                VideoDetailActivity.getAdapter(activity).updateVideoState(videoId,value);
            }

        } catch (JSONException je) {
        }
        // Also reached after a JSONException, which is swallowed, so a malformed reply still
        // clears the busy flag.
        VideoDetailActivity.setHoneyBusy(activity,false);
    }
}
