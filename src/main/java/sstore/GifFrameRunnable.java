package sstore;

import android.graphics.Bitmap;

import com.braratec.action.ui.effect.view.GifImageView;

/**
 * Shows GifImageView's latest decoded frame; posted to the main thread by its play thread.
 */
public class GifFrameRunnable implements Runnable {

    private final GifImageView view;

    public GifFrameRunnable(GifImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Bitmap frame = GifImageView.getFrame(view);
        // The frame is null before the first one is decoded. A frame recycled after this was
        // posted is skipped, since drawing it throws.
        if (frame != null && !frame.isRecycled()) {
            view.setImageBitmap(frame);
        }
    }
}
