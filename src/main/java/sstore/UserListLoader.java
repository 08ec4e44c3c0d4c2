package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Parses users in the background and posts the update 300 ms later on the main thread.
 */
class UserListLoader implements Runnable {
    final UserListResponseHandler outer;
    final JSONObject response;

    UserListLoader(UserListResponseHandler outer, JSONObject response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        Map mapResult = ContentParser.parseUsers(response);
        ArrayList users = (ArrayList) mapResult.get("user");
        View viewPager = PersonVideoActivity.getViewPager(this.outer.activity);
        viewPager.postDelayed(new UserListUpdater(this, users), 300);
    }
}
