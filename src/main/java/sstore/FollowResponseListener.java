/*
 * Response callback that, unless the activity is finishing, hands the reply JSON to
 * triggerParseRelation and then calls triggerUpdateFollowButton, in that order.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import org.json.JSONObject;

public class FollowResponseListener implements JsonCallback {

    final PersonVideoActivity activity;

    public FollowResponseListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (!activity.isFinishing()) {
            PersonVideoActivity.triggerParseRelation(activity, response);
            PersonVideoActivity.triggerUpdateFollowButton(activity);
        }
    }

}
