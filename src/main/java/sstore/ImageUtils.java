/*
 * Bitmap helpers for sampled decoding, a storage-dependent image cache folder, re-encoding a file
 * through ByteTransform, PNG saving, circular avatar cropping, and painting colours or scaled
 * resources into an existing bitmap. Both decodeSampled methods use the same two-pass pattern:
 * they read only the bounds first, so calculateInSampleSize can choose a power-of-two reduction
 * before the full decode. drawResourceScaled alone reaches app-wide state, taking its resources
 * from App.getInstance().
 */
package sstore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;

import com.braratec.action.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * The first pass, with inJustDecodeBounds set, fills only outWidth and outHeight and returns
     * no pixels. Resetting the flag is what lets the second pass return an actual bitmap at the
     * chosen sample size.
     */
    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Uses the same two-pass decode as decodeSampledResource, but reads from a file path.
     */
    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Doubles the sample size while both half-dimensions divided by it still exceed the request,
     * so the decoded image stays at least as large as requested; an image already within the
     * request keeps 1. Example: 400x300 with a 100x100 request gives halves 200 and 150. At 1 both
     * exceed 100, so the size becomes 2. At 2, 100 is not above 100, so 2 is returned and the
     * decode yields 200x150.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Pictures/<package>/images on the external storage, else images/ in the app's data folder; it
     * returns the path even if mkdirs fails.
     */
    public static String getImageCacheDir(final Context context) {
        final boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        String relativeCachePath = context.getPackageName() + "/images/";
        String cachePath = "";
        if (sdCardExist) {
            cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + relativeCachePath;
        } else {
            cachePath = context.getApplicationInfo().dataDir + "/images/";
        }
        File wallpaperDirectory = new File(cachePath);
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs();
        }

        return wallpaperDirectory.getPath();
    }

    /**
     * Reads the whole file into a bitmap, converts it to bytes through ByteTransform with the
     * given angle, and overwrites the same file. Any exception is swallowed without a log.
     */
    public static void transformFile(File file, int angle) {
        try {
            InputStream sourceStream = new FileInputStream(file);
            Bitmap sourceBitmap = ByteTransform.readBitmap(sourceStream);
            byte[] byteArray = ByteTransform.toBytes(sourceBitmap, angle);
            OutputStream outs = new FileOutputStream(file);
            outs.write(byteArray);
            outs.close();
        } catch (Exception e) {

        }
    }

    private static final String TAG = "ImageUtils";

    /**
     * 保存bitmap 到指定文件
     *
     * @param bitmap
     * @param file
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        if (file == null) {
            Log.d(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            // Unlike trySaveBitmapToFile, this overload reports failure only through the log and
            // returns nothing.
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * 获取圆形头像
     *
     * @param bitmap
     * @return
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Crops to a square of the shorter side: a tall image keeps its top square and a wide
        // image a horizontally centred one. Example: 100x60 gives roundPx 30, source columns 20 to
        // 80 over rows 0 to 60, and a 60x60 output.
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top,
                (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // With a corner radius of half the side, the rounded rectangle is a full circle, drawn
        // opaque so it can serve as a mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source pixels only where the circle was drawn, so the corners stay
        // transparent and the mask colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    public static Bitmap createSolidBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Decodes the resource at full size, scales it to the target's dimensions and draws it over
     * the bitmap in place; the bitmap must be mutable for the Canvas to wrap it.
     */
    public static void drawResourceScaled(Bitmap bitmap, int resId) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        Resources resources = App.getInstance().getResources();
        Bitmap bitmapResource = BitmapFactory.decodeResource(resources, resId);
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmapResource, width, height, true);
        canvas.drawBitmap(newBitmap, 0, 0, null);
    }

    /**
     * Covers the whole bitmap in place; the default paint blends, so a translucent colour mixes
     * with the existing pixels instead of replacing them.
     */
    public static void fillWithColor(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        Bitmap solidBitmap = createSolidBitmap(color, width, height);
        Bitmap newBitmap = Bitmap.createScaledBitmap(solidBitmap, width, height, true);
        canvas.drawBitmap(newBitmap, 0, 0, null);
    }

    /**
     * 将bitmap保存为本地图片
     *
     * @param bitmap
     * @param filePath
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        return trySaveBitmapToFile(bitmap, file);
    }

    /**
     * 将bitmap保存为本地图片
     *
     * @param bitmap
     * @param file
     */
    public static boolean trySaveBitmapToFile(Bitmap bitmap, File file) {
        // Deletes any existing file first, returns false when opening or closing the stream
        // throws, and returns true whenever no exception occurs.
        if (file.exists()) {
            file.delete();
        }
        // The stream is closed here, so the data is flushed when this method returns.
        try (FileOutputStream out = new FileOutputStream(file)) {

            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }
}
