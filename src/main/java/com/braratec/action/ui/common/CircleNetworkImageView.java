/*
 * Overrides setImageBitmap so that each bitmap is made round by ImageUtils.toRoundBitmap before it
 * is shown; the three constructors only pass through to NetworkImageView.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;

import sstore.ImageUtils;

/**
 * 圆形的网络图片view
 * A NetworkImageView whose loaded bitmaps are cut to a circle.
 */
public class CircleNetworkImageView extends NetworkImageView {

    public CircleNetworkImageView(Context context) {
        super(context);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is passed on unchanged, which clears the image without trying to round it.
        super.setImageBitmap(bm == null ? null : ImageUtils.toRoundBitmap(bm));
    }
}
