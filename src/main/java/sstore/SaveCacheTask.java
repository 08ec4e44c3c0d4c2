/*
 * Runnable that writes a given map snapshot through InfoCacheManager.saveCache, so the write runs
 * off the thread that took the snapshot.
 */
package sstore;

import java.util.concurrent.ConcurrentHashMap;

class SaveCacheTask implements Runnable {

    final InfoCacheManager manager;
    final ConcurrentHashMap cache;

    SaveCacheTask(InfoCacheManager manager, ConcurrentHashMap cache) {
        this.manager = manager;
        this.cache = cache;
    }

    @Override
    public void run() {
        manager.saveCache(cache);
    }
}
