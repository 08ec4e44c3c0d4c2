/*
 * Shows a downloaded bitmap as the view's background and sizes the view to the screen width while
 * keeping the bitmap's aspect ratio. setImageBitmap sends non-null bitmaps to setScaledBackground
 * and clears both image and background for null. The view must sit in a LinearLayout and have an
 * Activity context, because both are cast.
 */
package com.braratec.action.ui.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;

import sstore.ScreenUtils;

public class WrapSizeNetImageView extends NetworkImageView{

    private final String logTag = "WrapSizeNetImageView";
    private final boolean wrapEnabled = true;

    public WrapSizeNetImageView(Context context) {
        super(context);
    }

    public WrapSizeNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapSizeNetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bkg) {
        Log.i(logTag, "setImageBitmap");
        if (bkg == null) {
            Log.i(logTag, "bkg==null");
            super.setImageBitmap(bkg);
            // A background resource of 0 removes any bitmap background left from an earlier image.
            setBackgroundResource(0);
        } else
            setScaledBackground(bkg, this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setScaledBackground(Bitmap bkg, ImageView imageView) {
        long beg=System.currentTimeMillis();
        // A mutable copy of the bitmap, in the same config, is what gets drawn.
        Bitmap bmWithFilter = bkg.copy(bkg.getConfig(), true);
        int w = ScreenUtils.getScreenWidth((Activity) getContext());
        // Example: a screen width of 1080 and a 540 by 300 bitmap give a scale of 2, so the view
        // is set to 1080 by 600.
        float scale = ((float) w) / bmWithFilter.getWidth();
        imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bmWithFilter));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        params.width = (int) (bmWithFilter.getWidth() * scale);
        params.height = (int) (bmWithFilter.getHeight() * scale);
        setLayoutParams(params);
        long end=System.currentTimeMillis();
        Log.i(logTag,(end-beg)+"ms");
    }
}
