package sstore;

import com.braratec.action.ui.video.view.LrcDisplayView;

/**
 * The lyrics' animation thread: from its start it follows the clock, moves LrcDisplayView to the
 * line being sung and redraws it, until the view stops playing or the thread is interrupted.
 */
public class AnimationRunnable implements Runnable {

    private static final long FRAME_MILLIS = 40;

    final LrcDisplayView view;

    public AnimationRunnable(LrcDisplayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // showTime gets the milliseconds since this thread started, not since playback began.
        long start = System.currentTimeMillis();
        while (!Thread.currentThread().isInterrupted() && LrcDisplayView.isPlaying(view)) {
            LrcDisplayView.showTime(view, System.currentTimeMillis() - start);
            // postInvalidate is used because this loop runs off the UI thread.
            view.postInvalidate();
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                // The interrupt that ends sleep clears the interrupted flag, so the loop test
                // would not see it.
                return;
            }
        }
    }
}
