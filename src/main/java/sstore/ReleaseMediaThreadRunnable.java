package sstore;

import com.braratec.action.ui.video.RecordActivity;

/**
 * The same release as ReleaseMediaRunnable, for leaving the screen through Back.
 */
public class ReleaseMediaThreadRunnable extends ReleaseMediaRunnable {

    /**
     * Adds no behaviour; run() is inherited unchanged.
     */
    public ReleaseMediaThreadRunnable(RecordActivity activity) {
        super(activity);
    }
}
