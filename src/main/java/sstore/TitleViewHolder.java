/*
 * Holds a recycled pinned author-title row's UIVideoTitleView so rebinding skips the view lookup.
 */
package sstore;

import com.braratec.action.ui.main.view.UIVideoTitleView;

class TitleViewHolder
{
    UIVideoTitleView titleView;
    final HotVideoAdapter owner;
    TitleViewHolder(HotVideoAdapter owner)
    {
        this.owner = owner;
    }
}
