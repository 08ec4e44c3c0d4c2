/*
 * Upload cancellation signal that never asks to cancel.
 */
package sstore;

import com.braratec.action.ui.personal.PersonVideoActivity;
import com.qiniu.android.storage.UpCancellationSignal;

public class AvatarCancelChecker implements UpCancellationSignal {

    final PersonVideoActivity activity;

    public AvatarCancelChecker(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public boolean isCancelled() {
        // Returns false on every poll, so this signal never stops an upload.
        return false;
    }

}
