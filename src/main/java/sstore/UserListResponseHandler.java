/*
 * Receives a user-list response and starts a new thread running UserListLoader, so parsing happens
 * off the calling thread; it also carries the FollowListAdapter and tab position that
 * UserListUpdater uses later.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

import org.json.JSONObject;

public class UserListResponseHandler implements JsonCallback {
    final PersonVideoActivity activity;
    final FollowListAdapter request;
    final int position;

    public UserListResponseHandler(PersonVideoActivity activity, FollowListAdapter request, int position) {
        this.activity = activity;
        this.request = request;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject)response;
        handleUserList(object);
    }

    public void handleUserList(JSONObject result) {
        new Thread(new UserListLoader(this, result)).start();
    }
}
