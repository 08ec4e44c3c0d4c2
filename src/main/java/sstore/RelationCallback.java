/*
 * Reads an optional integer "relation" from the reply, stores it as the activity's load state and
 * refreshes the adapter; RelationErrorCallback sets 0 instead when the request fails.
 */
package sstore;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import org.json.JSONObject;

public class RelationCallback implements JsonCallback {
    VideoDetailActivity activity;
    public RelationCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onResponse(Object response) {
        applyRelation((JSONObject)response);
    }
    public void applyRelation(JSONObject jsonObject) {
        // A reply without the key changes nothing, and any exception, such as a non-integer value,
        // is printed with the state left as it was.
        try {
            if (jsonObject.has("relation")) {
                int relation = jsonObject.getInt("relation");
                VideoDetailActivity.setLoadState(activity,relation);
                VideoDetailActivity.getAdapter(activity).notifyDataSetChanged();
            }
        } catch (Exception  e) {
            e.printStackTrace();
        }
    }
}
