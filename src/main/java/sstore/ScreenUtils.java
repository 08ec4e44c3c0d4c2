/*
 * Reads pixel sizes from the application context's resources or from an activity's default
 * display, and scales a drawable resource to fill a view's background. The static methods share no
 * state; those without an Activity argument use App.getContext().
 */
package sstore;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.braratec.action.app.App;

/**
 * Sizes of the screen and of dimension resources, in pixels.
 */
public class ScreenUtils {

    public static int getDimensionPixelSize(int dimenRes) {
        return App.getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dpToPx(int dp) {
        DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates: 10 dp at
        // density 1.5 gives 15, and 3 dp at 1.5 gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int getStatusBarHeight() {
        Resources resources = App.getContext().getResources();
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // returns a height of 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }

    /**
     * {width, height} of the screen.
     */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    /**
     * The preview is square: as high as the screen is wide.
     */
    public static int getPreviewHeight(Activity activity) {
        return getScreenWidth(activity);
    }

    /**
     * Sets the drawable, decoded at the given size, as the view's background.
     */
    public static void setScaledBackground(Context context, View view, int drawableRes, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
        // When decoding fails or either size is not positive, no scaling is done and the drawable
        // wraps the bitmap as it was decoded.
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        // getMetrics fills the object it is given, so a new one per call keeps callers from
        // sharing it.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
