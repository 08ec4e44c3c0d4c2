package sstore;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages are fixed views taken from a list. Each is added when instantiated and removed when
 * destroyed.
 */
public class ViewListPagerAdapter extends abn {

    final VideoListFragment fragment;

	private List views;

	public ViewListPagerAdapter(VideoListFragment videoListFragment, List views) {
        fragment = videoListFragment;
        this.views = views;
	}

	@Override
	public void a(ViewGroup view, int i, Object obj) {
		view.removeView((View) views.get(i));
	}

	@Override
	public Object a(ViewGroup view, int i) {
		// The page is inserted at index 0 of the container, and the same view is returned as its
		// key.
		view.addView((View) views.get(i), 0);
		return views.get(i);
	}

	@Override
	public int b() {
		return views.size();
	}

	@Override
	public boolean a(View view, Object obj) {
		// A page matches only its own view, because the key is the view itself.
		return view == obj;
	}
}
