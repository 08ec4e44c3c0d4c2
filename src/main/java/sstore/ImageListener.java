package sstore;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;

/**
 * Shows the answer of a NetworkImageView's image load: the bitmap, else its default or error image.
 */
public class ImageListener implements ImageLoader.ImageListener {

    private final NetworkImageView view;
    private final boolean isInLayoutPass;

    public ImageListener(NetworkImageView view, boolean isInLayoutPass) {
        this.view = view;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Resource id 0 means none was set, and the current image then stays.
        if (NetworkImageView.getErrorImageResId(view) != 0) {
            view.setImageResource(NetworkImageView.getErrorImageResId(view));
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // An immediate answer inside a layout pass must not request another layout: post it.
        if (isImmediate && isInLayoutPass) {
            // The posted call passes false for isImmediate, so it cannot post again.
            view.post(new Runnable() {
                @Override
                public void run() {
                    onResponse(response, false);
                }
            });
            return;
        }
        // Volley answers a cache miss first with a null bitmap, so the default image shows until
        // the loaded one arrives.
        if (response.getBitmap() != null) {
            view.setImageBitmap(response.getBitmap());
        } else if (NetworkImageView.getDefaultImageResId(view) != 0) {
            view.setImageResource(NetworkImageView.getDefaultImageResId(view));
        }
    }
}
