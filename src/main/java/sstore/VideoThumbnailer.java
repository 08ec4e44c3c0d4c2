package sstore;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

/**
 * Takes one frame of a video file as a bitmap, for the cover.
 */
public class VideoThumbnailer {

	private static final String TAG = "VideoThumbnailer";

	/**
	 * The frame nearest the given time in milliseconds, or null when the file cannot be read.
	 */
	public static Bitmap createVideoThumbnail(String path, long timeMs) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// getFrameAtTime takes microseconds, so 1500 ms becomes 1500000.
			return retriever.getFrameAtTime(timeMs * 1000);
		} catch (RuntimeException e) {
			Log.e(TAG, "createVideoThumbnail " + path, e);
			return null;
		} finally {
			try {
				// Runs on both paths; an exception from release is dropped so the frame or null is
				// still returned.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}
}
