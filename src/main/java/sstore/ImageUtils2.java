package sstore;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.braratec.action.app.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils2 {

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
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            // The stream is not closed if compress throws.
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
        // For a portrait image the top square is kept, not the vertical centre.
        if (width <= height) {
            // Integer division happens before the float conversion: a width of 101 gives a radius
            // of 50, not 50.5.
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
            // For a 300x200 image, left = 50 and right = 250, which takes the middle 200x200
            // square.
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
        // Draws the opaque mask shape first; SRC_IN then keeps the source bitmap only where the
        // mask has alpha, which gives the round corners.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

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
     * Draws resource resId, stretched to the bitmap's full size, over its current contents; the
     * bitmap must be mutable.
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

    public static void fillWithColor(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);
        Bitmap solidBitmap = createSolidBitmap(color, width, height);
        // The solid bitmap already has the target size, so this scaling step only produces a copy.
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
        return saveBitmapToFile2(bitmap, file);
    }

    /**
     * 将bitmap保存为本地图片
     *
     * @param bitmap
     * @param file
     */
    public static boolean saveBitmapToFile2(Bitmap bitmap, File file) {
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
