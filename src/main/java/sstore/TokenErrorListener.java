/*
 * Error callback for the token request: it logs the exception, the current account's uid and the
 * message to the file log, then calls triggerShowSaveFailed.
 */
package sstore;

import android.util.Log;

import com.braratec.action.app.App;
import com.braratec.action.ui.personal.PersonVideoActivity;

public class TokenErrorListener implements RequestErrorCallback {

    final PersonVideoActivity activity;

    public TokenErrorListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onError(RequestException e) {
        Log.e("PersonVideoActivity", e.getMessage(), e);
        // The uid is read from the app-wide instance, not from the activity.
        FileLogger.logTagged("PersonVideoActivity", "getToken error uid=" + SocialSsoAgent.getAccount(App.getInstance()).getUidAsInt());
        FileLogger.logTagged("PersonVideoActivity", "getToken error msg=" + e.getMessage());
        PersonVideoActivity.triggerShowSaveFailed(activity);
    }

}
