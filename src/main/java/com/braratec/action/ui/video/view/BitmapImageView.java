/*
 * Shows an image decoded from a local file path and owns the decoded bitmap. It recycles that
 * bitmap whenever a new image is set or the view leaves the window. The last successful path is
 * kept, so reattaching decodes the file again.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yixia.camera.demo.log.Logger;
import com.yixia.weibo.sdk.util.StringUtils;

/**
 * 带图片地址的图片视图
 *
 */
public class BitmapImageView extends ImageView {
	private String mImagePath;
	private Bitmap mBitmap;

	public BitmapImageView(Context context) {
		super(context);
	}

	public BitmapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImagePath(String path) {
		// The previous bitmap is released before decoding. On a failed or empty path the view ends
		// up blank, while mImagePath still holds the last path that worked.
		recycleBitmap();
		if (StringUtils.isNotEmpty(path)) {
			try {
				mBitmap = BitmapFactory.decodeFile(path);
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mImagePath = path;
					setImageBitmap(mBitmap);
				}
			} catch (OutOfMemoryError error) {
				Logger.e(error);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	/**
	 * Decodes the argument as a local file path, exactly as setImagePath does.
	 */
	public void setImageUrl(String url) {
		recycleBitmap();

		if (StringUtils.isNotEmpty(url)) {
			try {
				mBitmap = BitmapFactory.decodeFile(url);
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mImagePath = url;
					setImageBitmap(mBitmap);
				}
			} catch (OutOfMemoryError error) {
				Logger.e(error);
			} catch (Exception e) {
				Logger.e(e);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// onDetachedFromWindow recycles the bitmap, so it is decoded again here from the
		// remembered path.
		if (StringUtils.isNotEmpty(mImagePath))
			setImagePath(mImagePath);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		recycleBitmap();
	}

	public void recycleBitmap() {
		if (mBitmap != null) {
			// The view lets go of the bitmap first, so it never draws a recycled one.
			setImageDrawable(null);
			if (!mBitmap.isRecycled())
				mBitmap.recycle();
			mBitmap = null;
		}
	}
}
