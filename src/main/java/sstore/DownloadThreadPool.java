package sstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The download tasks of DownloaderService, one per url, on a small thread pool. After cancelAll
 * the pool is shut down; the service then drops it.
 */
public class DownloadThreadPool {

	/**
	 * At most two downloads run at once; the rest wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private final Map<String, Future<?>> tasks = new ConcurrentHashMap<String, Future<?>>();

	/**
	 * Returns true only when a task for url was still live and is now cancelled.
	 */
	public boolean cancel(String url) {
		// Removing the task first means a url is cancelled at most once. A null url returns false
		// without touching the map, which rejects null keys.
		Future<?> task = url == null ? null : tasks.remove(url);
		return task != null && task.cancel(true);
	}

	public void cancelAll() {
		for (String url : tasks.keySet()) {
			cancel(url);
		}
		// Running tasks are interrupted, and the pool takes no new tasks after this.
		executor.shutdownNow();
	}

	public boolean isRunning() {
		for (Future<?> task : tasks.values()) {
			if (!task.isDone()) {
				return true;
			}
		}
		return false;
	}
}
