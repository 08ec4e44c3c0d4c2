/*
 * Holds a recycled hot-list row's UITextureView, used when TextureView is supported.
 */
package sstore;

import com.braratec.action.ui.main.view.UITextureView;

class TextureViewHolder
{
    UITextureView textureView;
    final HotVideoAdapter owner;
    TextureViewHolder(HotVideoAdapter owner){
        this.owner = owner;
    }
}
