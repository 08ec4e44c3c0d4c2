package com.braratec.action.net.volley.sdk.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;
import sstore.ImageListener;
import com.android.volley.toolbox.ImageLoader;

/**
 * Image view that fetches its bitmap through an ImageLoader once its size is known, and cancels
 * the request when the URL changes or the view is detached.
 */
public class NetworkImageView extends ImageView{

	private static final String TAG = NetworkImageView.class.getSimpleName();
	private static final boolean DEBUG = false;
	
	private String imageUrl;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    private int defaultImageResId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    private int errorImageResId;

    /** Local copy of the ImageLoader. */
    private ImageLoader imageLoader;
    
    /** Current ImageContainer. (either in-flight or finished) */
    private ImageContainer imageContainer;
    
    private boolean errorImageWhenUrlIsNull = false;

    /** Used by the image listener to read the error image resource. */
    public static int getErrorImageResId(NetworkImageView view) {
        return view.errorImageResId;
    }

    /** Used by the image listener to read the default image resource. */
    public static int getDefaultImageResId(NetworkImageView view) {
        return view.defaultImageResId;
    }
	
	public NetworkImageView(Context context) {
		this(context, null);
	}
	
	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Passing a null or empty URL clears any pending request and shows the error or default image,
	 * depending on errorImageWhenUrlIsNull.
	 */
	public void setImageUrl(String url, ImageLoader imageLoader) {
        imageUrl = url;
        this.imageLoader = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        loadImageIfNecessary(false);
    }
	
	/**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage)
    {
        defaultImageResId = defaultImage;
    }
	
	/**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage)
    {
        errorImageResId = errorImage;
    }
    
    /**
     * isInLayoutPass is passed to the listener so it can tell a load started from onLayout apart
     * from one started by setImageUrl.
     */
    void loadImageIfNecessary(final boolean isInLayoutPass)
    {
        int width = getWidth();
        int height = getHeight();
        ScaleType scaleType = getScaleType();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null)
        {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // With both sides zero the view has not been laid out yet; onLayout calls this again once
        // a size exists. A view that wraps in both directions still loads, since its size comes
        // from the image.
        if (width == 0 && height == 0 && !isFullyWrapContent)
        {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(imageUrl))
        {
            if (imageContainer != null)
            {
            	if(DEBUG) Log.i(TAG, "Recycle content: " + imageContainer.getRequestUrl());
                imageContainer.cancelRequest();
                imageContainer = null;
            }
	        if (errorImageWhenUrlIsNull) {
	        	showErrorImage();
	        } else {
	        	showDefaultImage();
	        }
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (imageContainer != null && imageContainer.getRequestUrl() != null)
        {
            // The same URL is already loading or loaded, so a second layout pass does not start a
            // duplicate request.
            if (imageContainer.getRequestUrl().equals(imageUrl))
            {
                // if the request is from the same URL, return.
                return;
            }
            else
            {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                imageContainer.cancelRequest();
                // Shows the placeholder right away so the old image is not left on screen while
                // the new URL loads.
                showDefaultImage();
            }
        }

        // calculate the max image width / height to use while ignoring WRAP_CONTENT dimens.
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        ImageContainer newContainer = imageLoader.get(imageUrl, new ImageListener(this, isInLayoutPass),
                maxWidth, maxHeight, scaleType);

        // update the ImageContainer to be the new bitmap container.
        imageContainer = newContainer;
    }
    
    private void showDefaultImage(){
    	 // A resource id of zero means none was set, so the current drawable stays.
    	 if (defaultImageResId != 0)
         {
             setImageResource(defaultImageResId);
         }
    }
    
    private void showErrorImage(){
    	 if (errorImageResId != 0)
         {
             setImageResource(errorImageResId);
         } else {
        	 // With no error resource set, the view is blanked instead of keeping a stale image.
        	 setImageBitmap(null);
         }
    }
    
    public void setErrorImageWhenUrlIsNull(boolean isSet) {
    	errorImageWhenUrlIsNull = isSet;
    }

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
        // Runs after super so getWidth and getHeight give the new bounds.
        loadImageIfNecessary(true);
	}
	
	@Override
    protected void onDetachedFromWindow()
    {
        if (imageContainer != null)
        {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            imageContainer.cancelRequest();
            // Clearing the container lets a reattach fetch the image again, because the same-URL
            // check would otherwise skip the load.
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        invalidate();
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
    	// Every bitmap, null included, fades in from transparent over 300 ms. This includes the
    	// clears done on detach and on error.
    	TransitionDrawable drawable = new TransitionDrawable(new Drawable[] { 
    			new ColorDrawable(android.R.color.transparent),
                new BitmapDrawable(getContext().getResources(), bm) });
    	setImageDrawable(drawable);
        drawable.startTransition(300);
    }

}
