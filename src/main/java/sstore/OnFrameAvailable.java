package sstore;

import android.graphics.Bitmap;

/**
 * Sees each frame GifImageView decodes, on its play thread; the bitmap returned is the one shown.
 */
public interface OnFrameAvailable {

    /**
     * Return the given frame to show it unchanged, or another bitmap to replace it.
     */
    Bitmap onFrameAvailable(Bitmap frame);
}
