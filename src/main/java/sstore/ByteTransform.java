package sstore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.encore.actionnow.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bytes for the share platforms: thumbnails (download, shrink, default), transaction tags, image
 * re-encoding, and whether the QQ and WeChat apps are there.
 */
public class ByteTransform {
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	/** Side of a share thumbnail, in pixels. */
	private static final int THUMB_SIZE = 150;

	public static boolean isQqInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWeixinInstalled(Context context) {
		return WeixinShareAgent.getWeixinApi(context).isWXAppInstalled();
	}

	/**
	 * Downloads an image; null on any failure. Blocks: call it off the main thread.
	 */
	public static byte[] getImageBytes(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(10 * 1000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads the whole body into memory with no size limit.
			for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Same as getImageBytes, and it blocks in the same way.
	 */
	public static byte[] readImageBytes(String url) {
		return getImageBytes(url);
	}

	/**
	 * Scales the image down to a thumbnail and re-encodes it as JPEG until it fits maxKB; null if
	 * the bytes are no image.
	 */
	public static byte[] compressThumb(byte[] data, float maxKB) {
		if (data == null) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			return null;
		}
		// Only shrinks, and a small image keeps its size. The aspect ratio is kept: for example,
		// 600x300 scales by 0.25 to 150x75.
		if (bitmap.getWidth() > THUMB_SIZE || bitmap.getHeight() > THUMB_SIZE) {
			float scale = Math.min((float) THUMB_SIZE / bitmap.getWidth(), (float) THUMB_SIZE / bitmap.getHeight());
			// max(1, ...) keeps a very thin image from scaling to a zero width or height, which
			// createScaledBitmap rejects.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		int quality = 90;
		byte[] bytes = toBytes(bitmap, quality);
		// Quality steps through 90, 70, 50, 30 and 10, then stops. If even 10 is over maxKB, those
		// bytes are returned anyway.
		while (bytes.length > maxKB * 1024 && quality > 10) {
			quality -= 20;
			bytes = toBytes(bitmap, quality);
		}
		return bytes;
	}

	/**
	 * The thumbnail a share carries when its own image cannot be had.
	 */
	public static byte[] getDefaultThumb(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.social_share_default_image);
		// Encoded at full quality and not resized.
		return bitmap == null ? null : toBytes(bitmap, 100);
	}

	/**
	 * A tag that tells one request to a platform from the next.
	 */
	public static String buildTransaction(String type) {
		// Millisecond time, so two calls with the same type in the same millisecond get the same
		// tag.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static Bitmap readBitmap(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}

	/**
	 * JPEG bytes of the bitmap at the given quality (0-100).
	 */
	public static byte[] toBytes(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Always JPEG, so any transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}
}
