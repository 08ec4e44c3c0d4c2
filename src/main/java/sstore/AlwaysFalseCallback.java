package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;

/**
 * Cancel check that never cancels.
 */
public class AlwaysFalseCallback implements CancelChecker {
    final PersonInfoEditActivity activity;
    public AlwaysFalseCallback(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
