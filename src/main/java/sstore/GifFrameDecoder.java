package sstore;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * The served GIF decoder (glide gifdecoder) with plain, unpooled bitmaps and arrays. After read()
 * it stands on the first frame, so getNextFrame() gives frame 0 before the first advance().
 */
public class GifFrameDecoder extends StandardGifDecoder {

    public GifFrameDecoder() {
        // The release methods below do nothing, so returned bitmaps and arrays are left to the
        // garbage collector.
        super(new PlainBitmapProvider());
    }

    @Override
    public synchronized int read(byte[] data) {
        int status = super.read(data);
        // A read with no frames skips advance, so nothing can be shown. The status is returned
        // unchanged.
        if (getFrameCount() > 0) {
            advance();
        }
        return status;
    }

    static class PlainBitmapProvider implements GifDecoder.BitmapProvider {

        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            // createBitmap needs a config, so a null one falls back to ARGB_8888.
            return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
