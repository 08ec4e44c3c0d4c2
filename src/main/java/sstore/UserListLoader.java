/*
 * Parses a user-list response on the worker thread with ContentParser.parseUsers, takes the list
 * under "user", and posts a UserListUpdater to the activity's view pager with a 300 ms delay,
 * which runs it on the UI thread.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

class UserListLoader implements Runnable {
    final UserListResponseHandler owner;
    final JSONObject response;

    UserListLoader(UserListResponseHandler owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        Map mapResult = ContentParser.parseUsers(response);
        ArrayList users = (ArrayList) mapResult.get("user");
        View viewPager = PersonVideoActivity.getViewPager(this.owner.activity);
        viewPager.postDelayed(new UserListUpdater(this, users), 300);
    }
}
