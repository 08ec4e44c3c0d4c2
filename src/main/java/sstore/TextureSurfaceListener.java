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

    private SurfaceTexture boundTexture;

    private PlayerWrapper boundPlayer;

    private Surface surface;

    public TextureSurfaceListener(UITextureView uitextureview) {
        view = uitextureview;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int width, int height) {
        // A new Surface is created on each call; the previous one is released.
        bindSurface(surfacetexture);
    }

    private void bindSurface(SurfaceTexture surfacetexture) {
        Surface previous = surface;
        surface = new Surface(surfacetexture);
        boundTexture = surfacetexture;
        boundPlayer = UITextureView.getMediaPlayer(view);
        boundPlayer.setSurface(surface);
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture, int width, int height) {
    }

    /**
     * Returning true lets the framework release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
        return true;
    }

    /**
     * The surface is set again only when the texture or the player changes.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {
        if (surfacetexture != boundTexture || UITextureView.getMediaPlayer(view) != boundPlayer) {
            bindSurface(surfacetexture);
        }
        // a tagged texture view stays hidden for one frame, then the tag is cleared
        if (UITextureView.getTextureView(view).getTag() != null) {
            UITextureView.getTextureView(view).setAlpha(0.0F);
            UITextureView.getTextureView(view).setTag(null);
        } else {
            UITextureView.getTextureView(view).setAlpha(1.0F);
        }
    }

}
