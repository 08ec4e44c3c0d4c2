/*
 * Pages through a fixed list of prebuilt views. Each position maps to its list entry, which is
 * added to the container on instantiate and removed on destroy. The view itself serves as the page
 * key.
 */
package sstore;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private List views;
    final GuideFragment fragment;

    public GuidePagerAdapter(GuideFragment fragment, List views) {
        this.fragment = fragment;
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)this.views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View)this.views.get(position);
        // A view still attached elsewhere is detached first, because addView throws if the child
        // already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
