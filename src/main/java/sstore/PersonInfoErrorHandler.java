/*
 * Turns any failed request into the activity's save-failure message, without logging or reading
 * the exception.
 */
package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

public class PersonInfoErrorHandler implements RequestErrorCallback {
    final PersonInfoEditActivity activity;

    public PersonInfoErrorHandler(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestException e) {
        PersonInfoEditActivity.accessShowSaveFailure(activity);
    }
}
