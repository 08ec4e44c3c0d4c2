/*
 * Loads a network image and shows a blurred, width-fitted version of it as this view's own
 * background, optionally tinted, instead of as the image. The inflation constructors read a tint
 * colour resource from the MaskedImageView styleable. Each non-null bitmap passed to
 * setImageBitmap is routed into blurBitmap, which blurs a copy with RenderScript on API 17 and up
 * or StackBlur below. It then draws the copy scaled onto a bitmap sized to the view and sets that
 * bitmap as the background.
 */
package com.braratec.action.ui.common.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.encore.actionnow.R;
import com.braratec.action.app.App;
import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;

import sstore.ImageUtils;
import sstore.StackBlur;

public class BlurNetImageView extends NetworkImageView {

    private final String tag = "BlurNetImageView";

    private final boolean enabled = true;

    /**
     * Colour resource id, or 0 when the attribute is absent, which disables tinting.
     */
    private int tintColorRes = 0;

    public BlurNetImageView(Context context) {
        super(context);
    }

    public BlurNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public BlurNetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        readTintAttribute(attrs);
    }

    private void readTintAttribute(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedImageView, 0, 0);

            try {
                tintColorRes = a.getResourceId(R.styleable.MaskedImageView_maskTintColor, 0);
            } finally {
                // recycle runs in finally so the TypedArray is returned even if the lookup throws.
                a.recycle();
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Log.i(tag, "setImageBitmap");
        // A bitmap with a null config cannot be copied with its own config in blurBitmap, so it is
        // treated like null and the image is cleared. Non-null bitmaps never reach
        // super.setImageBitmap; they only become the background.
        if (bm != null && bm.getConfig() != null) {
            blurBitmap(bm, this);
        } else {
            Log.i(tag, "bkg==null");
            super.setImageBitmap(null);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blurBitmap(final Bitmap bitmap, ImageView backdrop) {
        long now = System.currentTimeMillis();

        float radius = 10f;
        if (!enabled)
            radius = 0;

        // Radius of 0 doesn't do anything
        if (radius == 0)
            radius = 1;

        // A mutable copy is blurred so the caller's bitmap is never written to.
        Bitmap bkg = bitmap.copy(bitmap.getConfig(), true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // ANDROID RENDER SCRIPT
            Log.i(tag, "RenderScript");

            RenderScript rs = RenderScript.create(getContext());

            // The intrinsic below is created for U8_4 elements, so the allocation must be 4 bytes
            // per pixel to match.
            if (bkg.getConfig() != Bitmap.Config.ARGB_8888)
                bkg = bkg.copy(Bitmap.Config.ARGB_8888, true);

            Allocation overlayAlloc = Allocation.createFromBitmap(
                    rs,
                    bkg,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
            );

            // A separate output allocation of the same type keeps the blur's reads and writes
            // apart.
            Allocation output = Allocation.createTyped(rs, overlayAlloc.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

            blur.setRadius(radius);
            blur.setInput(overlayAlloc);
            blur.forEach(output);
            output.copyTo(bkg);
            rs.destroy();

        } else {

            // Software stack blur
            Log.i(tag, "Mario Klingemann");
            bkg = StackBlur.blurBitmap(bkg, (int) radius, true);

        }

        // The view must already be measured; a zero measured width or height makes createBitmap
        // throw.
        Bitmap dest = Bitmap.createBitmap(backdrop.getMeasuredWidth(), backdrop.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        // One ratio for both axes fits the width exactly and keeps the aspect ratio. For example,
        // a 1080-wide view and a 360x270 blurred bitmap give 3.
        float scaleRatio = (float) dest.getWidth() / bkg.getWidth();
        canvas.scale(scaleRatio, scaleRatio);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        // Shifts the image up by a third of its height in bitmap pixels, so the top third is
        // cropped. With a height of 270 the offset is -90, which becomes -270 view pixels at a
        // scale of 3.
        canvas.drawBitmap(bkg, 0, -bkg.getHeight() / 3, paint);

        if (tintColorRes > 0)
            ImageUtils.fillWithColor(dest, App.getInstance().getResources().getColor(tintColorRes));

        // setBackground exists only from API 16; older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            backdrop.setBackground(new BitmapDrawable(getResources(), dest));
        } else {
            backdrop.setBackgroundDrawable(new BitmapDrawable(getResources(), dest));
        }

        Log.i(tag, System.currentTimeMillis() - now + "ms");
    }
}
