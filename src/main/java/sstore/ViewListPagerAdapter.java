/*
 * Pager adapter over a given list of prebuilt views. instantiateItem adds the view at position i
 * to the container and returns that same view as the page key, so isViewFromObject matches by
 * identity. destroyItem removes the view again, and the page count is the list size.
 */
package sstore;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    final VideoListFragment fragment;

	private List views;

	public ViewListPagerAdapter(VideoListFragment videoListFragment, List views) {
        fragment = videoListFragment;
        this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup view, int i, Object obj) {
		view.removeView((View) views.get(i));
	}

	@Override
	public Object instantiateItem(ViewGroup view, int i) {
		view.addView((View) views.get(i), 0);
		return views.get(i);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
