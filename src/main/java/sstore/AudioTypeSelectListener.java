/*
 * Reacts when the pager settles on a page. It loads the details for the category at that position,
 * scrolls the category list to it, marks it selected and pauses playback, which is the same end
 * state a category tap produces. Scroll callbacks are left empty.
 */
package sstore;

import android.support.v4.view.ViewPager;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * <p>音频类别选择事件监听</p>
 * 
 */
public class AudioTypeSelectListener implements ViewPager.OnPageChangeListener {

    final AudioTypesListActivity activity;

    public AudioTypeSelectListener(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The pager position doubles as the category index, so pages and adapter items must be
        // kept in the same order.
        AudioTypesListActivity.loadDetail(activity, AudioTypesListActivity.getTypesAdapter(activity).getTypeId(
                position), position);
        AudioTypesListActivity.getTypesList(activity).scrollToPosition(position);
        AudioTypesListActivity.getTypesAdapter(activity).selectType(position);
        AudioTypesListActivity.pausePlayer(activity);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offset2) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
