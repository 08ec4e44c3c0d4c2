package sstore;

import android.view.View;

import com.braratec.action.ui.video.RecordActivity;

/**
 * "Yes" of the record screen's exit dialog: the take is let go and the screen closes.
 */
public class ExitDialogListener implements DialogButtonAction {

    final RecordActivity activity;

    public ExitDialogListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(View button) {
        // The release runs on its own thread, so the screen closes at once without waiting for it.
        new Thread(new ReleaseMediaThreadRunnable(activity)).start();
        activity.finish();
    }
}
