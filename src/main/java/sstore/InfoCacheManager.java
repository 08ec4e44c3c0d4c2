/*
 * Caches video items by id in memory and persists the whole map by Java serialization to a file
 * under the app's databases directory. Each put pushes back a save message on a main-looper
 * handler, so a burst of puts ends in one write six seconds after the last. When that message
 * arrives, the map is copied and written from a new thread. The file is read lazily on the first
 * put while nothing is loaded, and reading is refused while a save is still pending.
 */
package sstore;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.braratec.action.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 信息缓存管理
 */
public class InfoCacheManager implements MessageListener {

    private static InfoCacheManager instance;
    private final String TAG = "InfoControlManager";
    private final boolean persistent = true;// 是否要持久化
    private final String cacheFileName = "v_c.obj";
    /**
     * Message code of the pending save; it is also used to test whether a save is waiting.
     */
    private final int whatSave = 0;
    private final int saveDelayMillis = 6000;// 保存任务延迟时间
    /**
     * Set only after a successful read, so after a missing or unreadable file, later puts try
     * loading again.
     */
    private boolean loaded = false;// 缓存是否被装载
    /**
     * Keys are video ids boxed as Integer and values are VideoItem; a load replaces the whole map.
     */
    private ConcurrentHashMap cache;
    /**
     * Bound to the main looper, so onMessage and its snapshot of the map run on the main thread;
     * the manager is held only weakly.
     */
    private WeakHandler handler;

    public InfoCacheManager() {
        this.cache = new ConcurrentHashMap();
        this.handler = new WeakHandler(this, Looper.getMainLooper());
    }

    /**
     * Synchronized lazy singleton shared by callers.
     */
    public static synchronized InfoCacheManager getInstance() {
        if(instance == null) {
            instance = new InfoCacheManager();
        }
        return instance;
    }

    public void loadCache() {
        // A waiting save means memory holds items newer than the file, so loading now would
        // overwrite them.
        if(handler.hasMessages(whatSave)) {
            Log.i(TAG, "the last cache save task haven't be done! so return!");
            return;
        }
        File file = App.getContext().getDatabasePath(cacheFileName);
        if(file == null) {
            Log.i(TAG, "the cache init, the cache is null!");
            return;
        }
        if(file.exists()) {
            long start = System.currentTimeMillis();
            Log.i(TAG, "the cache init task start!");
            FileInputStream fis = null;
            ObjectInputStream ois = null;
            try {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                // Once the stream header is read, the map is reset to empty before reading, so a
                // failed read leaves an empty map, not the old one.
                this.cache = new ConcurrentHashMap();
                // The stored object is cast to ConcurrentHashMap, the type saveCache writes.
                this.cache = (ConcurrentHashMap) (ois.readObject());
                loaded = true;
            } catch(FileNotFoundException e) {
                loaded = false;
            } catch(OptionalDataException e) {
                loaded = false;
            } catch(StreamCorruptedException e) {
                loaded = false;
            } catch(ClassNotFoundException e) {
                loaded = false;
            } catch(IOException e) {
                loaded = false;
            } finally {
                // Closing the object stream also closes the file stream beneath it.
                if(ois != null) {
                    try {
                        ois.close();
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            long end = System.currentTimeMillis();
            Log.i(TAG, "the cache init task end! used time " + (end - start));
        } else {
            Log.i(TAG, "the cache init, the cache is not exists!");
        }
    }

    /**
     * Only logs; no pending save is cancelled or flushed.
     */
    public void quit() {
        Log.i(TAG, "the cache Video Info quit! don't do anything!");
    }

    /**
     * Writes the snapshot it is given, not the live map, so puts can continue during the write. It
     * runs on the thread started by onMessage, and failures are printed and dropped.
     */
    public void saveCache(ConcurrentHashMap cp) {
        File file = App.getContext().getDatabasePath(cacheFileName);
        if(file == null) {
            Log.e(TAG, "the cache is not exists!");
            return;
        }
        long start = System.currentTimeMillis();
        Log.i(TAG, "the cache save task start!");
        // Creates the databases directory and the file on the first save.
        if(!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // Opening the stream truncates the old file, so each save replaces its whole content.
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(cp);
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            // The object stream is only flushed; closing the file stream below ends the write.
            if(oos != null) {
                try {
                    oos.flush();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if(fos != null) {
                try {
                    fos.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        long end = System.currentTimeMillis();
        Log.i(TAG, "the cache save task end! used time " + (end - start));
    }

    /**
     * Stores an item under its video id unless the stored item has a newer timestamp, and throws
     * on null. For example, with a stored stamp of 1000, an incoming stamp of 999 returns false,
     * while 1000 or more is accepted and restamped to the current time.
     */
    public synchronized boolean putVideoInfo(VideoItem videoItem) {
        if(videoItem == null) {
            throw new RuntimeException("the video info is null! what do you want?");
        }
        if(!loaded) {
            Log.i(TAG, "the cache info isn't init! init it now!");
            loadCache();// 进行一次强制加载操作，加载失败，不恢复
        }
        // 更新延迟持久化操作
        if(persistent) {
            handler.removeMessages(whatSave);
            handler.sendEmptyMessageDelayed(whatSave, saveDelayMillis);
        }
        // The int id is boxed to Integer here and in getVideoInfo, so keys match.
        int id = videoItem.getVideoId();
        VideoItem oldValue = (VideoItem) this.cache.get(id);
        if(oldValue != null) {
            long ot = oldValue.getTimestamp();// 旧数据的时间
            long nt = videoItem.getTimestamp();// 新数据的时间
            if(nt < ot) {
                return false;// 新数据比旧数据还老，放弃放入老数据以更新缓存
            }
        }
        // Stored stamps are seconds since the epoch, so incoming timestamps are compared in
        // seconds.
        videoItem.setTimestamp(System.currentTimeMillis() / 1000);
        this.cache.put(id, videoItem);
        return true;
    }

    /**
     * Returns null when absent; it never triggers a load.
     */
    public VideoItem getVideoInfo(int id) {
        return (VideoItem) this.cache.get(id);
    }

    @Override
    public void onMessage(Message message) {
        switch(message.what) {
            case whatSave:
                // 新开线程保存数据
                ConcurrentHashMap cp = new ConcurrentHashMap(cache);
                new Thread(new SaveCacheTask(this, cp)).start();
                break;

            default:
                break;
        }
    }

    /**
     * Returns the live map, not a copy; changes made through it do not schedule a save.
     */
    public ConcurrentHashMap getCache() {
        return cache;
    }
}
