/*
 * Applies the server's reply to a social update. It reads the praise, share and play counts from
 * the "social" object, writes them into the cached VideoItem, then syncs the stored liked flag and
 * both adapters. The praise value sent with the request picks the flag: above zero sets it, below
 * zero clears it, and zero keeps the stored one, as for a share report. Nothing changes if the
 * video is not in InfoCacheManager, or if any key is missing, since the JSONException is caught.
 */
package sstore;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseResponseListener implements JsonCallback {
	final VideoListFragment fragment;
	final int vid;
	final int praise;
	PraiseResponseListener(VideoListFragment fragment, int vid, int praise) {
    	super();
    	this.fragment = fragment;
    	this.vid = vid;
    	this.praise = praise;
    }
	@Override
	public void onResponse(Object response) {
		onPraiseResponse((JSONObject) response);
	}
	public void onPraiseResponse(final JSONObject response) {
		try {
            int praiseCount = response.getJSONObject("social").getInt("praise");
            int shareCount = response.getJSONObject("social").getInt("share");
            int playCount = response.getJSONObject("social").getInt("play");
            VideoItem videoItem = InfoCacheManager.getInstance().getVideoInfo(vid);
            if (videoItem != null) {
                videoItem.setPraiseCount(praiseCount);
                videoItem.setShareCount(shareCount);
                videoItem.setPlayCount(playCount);
                InfoCacheManager.getInstance().putVideoInfo(videoItem);
                // Example: onHoneyClick on a video that is not liked sends praise 1, so this
                // branch stores true.
                if (praise > 0) {
                    PreferenceStore.putBoolean(fragment.getActivity(),
                            "video_honey", "" + vid, true);
                    fragment.hotAdapter.updateVideo(vid, true);
                } else if (praise < 0) {
                    PreferenceStore.putBoolean(fragment.getActivity(),
                            "video_honey", "" + vid, false);
                    fragment.hotAdapter.updateVideo(vid, false);
                } else {
                	boolean f = PreferenceStore.getBoolean(fragment.getActivity(), "video_honey", "" + vid, false);
                    fragment.hotAdapter.updateVideo(vid, f);
                }
                fragment.newestAdapter.updateItem(vid);
            }
        } catch (JSONException e) {
        }
	}
}
