/*
 * Holds the view given to its constructor and calls that view's invalidateView when run.
 */
package sstore;

import com.braratec.action.ui.video.view.LrcDisplayView;

/**
 * Redraws LrcDisplayView on the UI thread.
 */
public class InvalidateRunnable implements Runnable {

    final LrcDisplayView view;

    public InvalidateRunnable(LrcDisplayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidateView();
    }
}
