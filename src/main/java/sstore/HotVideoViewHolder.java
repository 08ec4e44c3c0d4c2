/*
 * Holds a recycled hot-list row's UIVideoView, used when TextureView isn't supported.
 */
package sstore;

import com.braratec.action.ui.main.view.UIVideoView;

class HotVideoViewHolder
{
    UIVideoView videoView;
    final HotVideoAdapter owner;
    HotVideoViewHolder(HotVideoAdapter owner){
        this.owner = owner;
    }
}
