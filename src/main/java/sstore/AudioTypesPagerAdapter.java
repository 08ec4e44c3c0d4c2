/*
 * Pages a list of views that are already built; each page object is the view itself, so
 * isViewFromObject is an identity check. Views are added to and removed from the container by
 * position. The list is stored as given rather than copied, so getCount reflects whatever the
 * caller's list holds.
 */
package sstore;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

import java.util.List;

/**
 * <p>音频类别分页数据适配器</p>
 * 
 */
public class AudioTypesPagerAdapter extends PagerAdapter {

    final AudioTypesListActivity activity;

    private List views;

    public AudioTypesPagerAdapter(AudioTypesListActivity activity, List list) {
        this.activity = activity;
        this.views = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
