package sstore;

import java.util.concurrent.ConcurrentHashMap;

class SaveCacheTask implements Runnable {

    final InfoCacheManager manager;
    final ConcurrentHashMap cp;

    SaveCacheTask(InfoCacheManager manager, ConcurrentHashMap cp) {
        this.manager = manager;
        this.cp = cp;
    }

    @Override
    public void run() {
        // Runs on its own thread, off the main looper.
        manager.saveCache(cp);
    }
}
