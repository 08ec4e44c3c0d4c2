/*
 * Response callback that casts the reply to a JSONObject and logs it at debug level, with no other
 * effect.
 */
package sstore;

import android.util.Log;

import com.braratec.action.ui.personal.PersonVideoActivity;

import org.json.JSONObject;

public class FollowLogListener implements JsonCallback {

    final PersonVideoActivity activity;

    public FollowLogListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(Object response) {
        // A reply that is not a JSONObject throws ClassCastException here.
        logResponse((JSONObject) response);
    }

    public void logResponse(JSONObject response) {
        Log.d("PersonVideoActivity", "ensureCommSucceedListener.onResponse - response:" + response);
    }

}
