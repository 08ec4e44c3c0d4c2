package sstore;

import com.braratec.action.ui.main.view.UIVideoView;

/**
 * Holds a recycled row's plain video view. getView fills it once.
 */
class VideoViewHolder3
{
    UIVideoView videoView;
    final HotVideoAdapter owner;
    VideoViewHolder3(HotVideoAdapter owner){
        this.owner = owner;
    }
}
