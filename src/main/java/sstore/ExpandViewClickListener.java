/*
 * Forwards taps on expand view children to the view's item listener after clearing the tapped
 * view's tag. The receiver then reads a null tag, which distinguishes these taps from grid rows
 * tagged with a position.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.view.AudioTypesExpandView;

/**
 * <p>音频类别扩展控件子项点击事件监听</p>
 * 
 */
public class ExpandViewClickListener implements View.OnClickListener {

    final AudioTypesExpandView view;

    public ExpandViewClickListener(AudioTypesExpandView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (AudioTypesExpandView.getItemClickListener(this.view) != null) {
            view.setTag(null);
            AudioTypesExpandView.getItemClickListener(this.view).onClick(view);
        }
    }

}
