/*
 * Answers a Qiniu upload's cancellation check with false every time, so this signal never stops an
 * upload it is passed to.
 */
package sstore;

import com.braratec.action.ui.personal.PersonInfoEditActivity;
import com.qiniu.android.storage.UpCancellationSignal;

public class AlwaysFalseCallback implements UpCancellationSignal {
    final PersonInfoEditActivity activity;
    public AlwaysFalseCallback(PersonInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
