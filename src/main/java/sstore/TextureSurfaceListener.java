package sstore;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.braratec.action.ui.main.view.UITextureView;

/**
 * Routes the texture view's surface to the view's media player.
 */
public class TextureSurfaceListener implements TextureView.SurfaceTextureListener {

    final UITextureView view;

    public TextureSurfaceListener(UITextureView uitextureview) {
        view = uitextureview;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i, int j) {
        // A new Surface is created on each call and not released here.
        Surface surface = new Surface(surfacetexture);
        UITextureView.getMediaPlayer(view).setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int i, int j) {
    }

    /**
     * Returning true lets the framework release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
        return true;
    }

    /**
     * The surface is set again on every frame update.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {
        Surface surface = new Surface(surfacetexture);
        UITextureView.getMediaPlayer(view).setSurface(surface);
        // a tagged texture view stays hidden for one frame, then the tag is cleared
        if (UITextureView.getTextureView(view).getTag() != null) {
            UITextureView.getTextureView(view).setAlpha(0.0F);
            UITextureView.getTextureView(view).setTag(null);
        } else {
            UITextureView.getTextureView(view).setAlpha(1.0F);
        }
    }

}
