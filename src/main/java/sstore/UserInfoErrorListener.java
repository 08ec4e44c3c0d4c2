/*
 * Error callback that calls triggerShowSaveFailed for any request failure, without logging the
 * exception.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

public class UserInfoErrorListener implements RequestErrorCallback {

    final PersonVideoActivity activity;

    public UserInfoErrorListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onError(RequestException e) {
        PersonVideoActivity.triggerShowSaveFailed(activity);
    }

}
