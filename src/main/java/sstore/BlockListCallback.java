/*
 * Handles the JSON reply of a block-list request by appending the user ids in its "black" array to
 * the activity's shared blockedUsers collection, then showing the comments for aid filtered by
 * that collection.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.videodetail.VideoDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockListCallback implements JsonCallback {
    VideoDetailActivity activity;
    long aid;
    public BlockListCallback(VideoDetailActivity activity,long aid) {
        this.activity = activity;
        this.aid = aid;
    }
    @Override
    public void onResponse(Object result)     {
        loadBlockList((JSONObject)result);
    }

    public void loadBlockList(JSONObject result) {
        Log.i("VideoDetailActivity", "block list is: " + result.toString());

        try {
            JSONArray array = result.getJSONArray("black");
            for (int i = 0; i < array.length(); i++) {
                // A JSONException ends the loop early, but the ids added before it are kept and
                // comments are still shown below.
                activity.blockedUsers.add((Integer) array.get(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoDetailActivity.showComments(activity, aid, activity.blockedUsers);
    }
}
