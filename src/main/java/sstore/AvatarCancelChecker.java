package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;

/**
 * Upload cancel check; it always returns false, so an avatar upload is never cancelled through it.
 */
public class AvatarCancelChecker implements CancelChecker {

    final PersonVideoActivity activity;

    public AvatarCancelChecker(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
