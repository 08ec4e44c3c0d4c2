package sstore;

import com.braratec.action.ui.effect.view.GifImageView;

/**
 * Drops a recycled GifImageView's frame, decoder and thread; posted to the main thread.
 */
public class GifClearRunnable implements Runnable {

    private final GifImageView view;

    public GifClearRunnable(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Runs on the main thread, after any frame updates already queued there.
        GifImageView.clearState(view);
    }
}
