/*
 * Extends ImageView so that it produces a frosted-glass background for another view, rather than
 * displaying a blurred image itself. The inflation constructors register a BlurPreDrawListener
 * built from this view. The static applyBlur forwards to the private blurBitmap. That method
 * downscales the region of a source bitmap lying behind the target view and blurs it, with
 * RenderScript on API 17 and up or StackBlur below. It then installs the result as the target
 * view's background.
 */
package com.braratec.action.ui.common.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import sstore.BlurPreDrawListener;
import sstore.StackBlur;

public class BlurImageView extends ImageView {

    private final String tag = "BlurImageView";

    /**
     * Constant true, so the radius in blurBitmap always stays at 2.
     */
    private final boolean enabled = true;

    /**
     * Static entry point that reaches the private blurBitmap from outside the instance; the blur
     * lands on frost's background, not on blurImageView.
     */
    public static void applyBlur(BlurImageView blurImageView, Bitmap mFrosted, View frost) {
        blurImageView.blurBitmap(mFrosted, frost);
    }

    /**
     * Unlike the two attribute constructors, this one registers no pre-draw listener.
     */
    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerPreDrawBlur();
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerPreDrawBlur();
    }

    private void registerPreDrawBlur() {
        // The observer is taken at construction time; the listener fires before each draw pass of
        // the tree.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new BlurPreDrawListener(this, this));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blurBitmap(Bitmap bitmap, View frost) {
        long now = System.currentTimeMillis();

        float radius = 2f;
        if (!enabled)
            radius = 0;

        // Radius of 0 doesn't do anything
        if (radius == 0)
            radius = 1;

        // Working at one eighth size keeps the blur cheap, and upscaling the small result softens
        // it further. For example, a 400x240 frost view gets a 50x30 bitmap; a dimension under 8
        // truncates to 0, which Bitmap.createBitmap rejects.
        float SCALE = 1f / 8f;

        // Downscale the part of the bitmap that lies behind the view
        Bitmap scaledBitmap = Bitmap.createBitmap((int) (frost.getMeasuredWidth() * SCALE), (int) (frost.getMeasuredHeight() * SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        // Translate and then scale, so source point (x, y) lands at (x/8 - left/8, y/8 - top/8).
        // With frost at left 80, top 160, source point (80, 160) maps to (0, 0), so only the area
        // behind frost is kept.
        canvas.translate(-frost.getLeft() * SCALE, -frost.getTop() * SCALE);
        canvas.scale(SCALE, SCALE);
        Paint paint = new Paint();
        // Bitmap filtering smooths the 8x reduction instead of picking single pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // ANDROID RENDER SCRIPT
            Log.i(tag, "RenderScript");

            RenderScript rs = RenderScript.create(getContext());

            Allocation input = Allocation.createFromBitmap(
                    rs,
                    scaledBitmap
            );
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());

            script.setInput(input);
            script.setRadius(radius);
            // Blurs in place, writing back into the same allocation it reads from.
            script.forEach(input);
            input.copyTo(scaledBitmap);

            frost.setBackgroundDrawable(new BitmapDrawable(getResources(), scaledBitmap));

            // The context is destroyed only after copyTo has moved the pixels back into
            // scaledBitmap.
            rs.destroy();
        } else {

            // Software stack blur
            Log.i(tag, "Mario Klingemann");
            Bitmap bkg = scaledBitmap;
            bkg = StackBlur.blurBitmap(bkg, (int) radius, true);
            frost.setBackgroundDrawable(new BitmapDrawable(getResources(), bkg));

        }

        Log.i(tag, System.currentTimeMillis() - now + "ms");
    }
}
