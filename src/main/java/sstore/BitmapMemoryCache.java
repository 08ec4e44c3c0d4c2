/*
 * Process-wide image cache for Volley's ImageLoader, backed by a byte-sized LRU that holds up to
 * one eighth of the heap limit. A store is skipped when the key already has a bitmap.
 */
package sstore;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import android.support.v4.util.LruCache;

/**
 * 图片在内存中的缓存
 */
public class BitmapMemoryCache implements ImageLoader.ImageCache {

    private BitmapMemoryCache() {
        // 使用最大可用内存值的1/8作为缓存的大小。
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // For example, a 256 MB heap limit gives a 32 MB budget, counted in bitmap bytes by
        // BitmapLruCache.
        int cacheSize = maxMemory / 8;
        lruCache = new BitmapLruCache(this, cacheSize);
    }

    private static BitmapMemoryCache instance;

    /**
     * Lazy singleton with no synchronization; the first call builds the cache.
     */
    public static BitmapMemoryCache getInstance() {
        if(instance == null) {
            instance = new BitmapMemoryCache();
        }
        return instance;
    }

    /**
     * Static, but set only by the private constructor, so it exists once getInstance has run.
     */
    private static LruCache lruCache;

    @Override
    public Bitmap getBitmap(String key) {
        return (Bitmap) lruCache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        // An existing entry is kept, and the lookup also refreshes that key's recency in the LRU.
        if(getBitmap(key) == null) {
            lruCache.put(key, bitmap);
        }
    }
}
