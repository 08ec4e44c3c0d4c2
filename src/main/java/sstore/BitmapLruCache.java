/*
 * LRU cache that measures each entry by its bitmap's byte count, so the maxSize given to it is a
 * byte budget rather than an entry count.
 */
package sstore;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {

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
        // Row bytes times height gives the pixel buffer size; for example, 400 row bytes times 100
        // rows counts as 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
