package sstore;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {
    /**
     * Decodes in two passes: the first reads only the bounds, then decodes at the chosen sample
     * size.
     */
    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * Grows by powers of two while both halves stay above the target. For example, 4000x3000 with
     * 1000x1000 needed gives 2, because 1000/2 is no longer above 1000.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If the image is already no bigger than requested, the size stays at 1.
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
     * Writes the turned bitmap back over the same file; any failure is ignored silently.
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
}
