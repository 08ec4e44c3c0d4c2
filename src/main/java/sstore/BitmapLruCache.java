package sstore;

import android.graphics.Bitmap;

class BitmapLruCache extends LruMemoryCache {

    final BitmapMemoryCache owner;

    BitmapLruCache(BitmapMemoryCache owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(Object k, Object v) {
        return bitmapSize((String) k, (Bitmap) v);
    }

    protected int bitmapSize(String k, Bitmap bitmap) {
        // Sizes are counted in bytes, which matches the byte budget.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
