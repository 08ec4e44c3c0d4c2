package sstore;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of page views; each page object is its own View.
 */
public class PersonCenterPagerAdapter extends PagerAdapter {
    final AudioRoomFragment owner;

    /**
     * 所有页面列表.
     */
    private List pages;

    /**
     * 构造方法.
     */
    public PersonCenterPagerAdapter(AudioRoomFragment owner, List pages) {
        this.owner = owner;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view; the page stays in the list and can be added again.
        container.removeView((View) pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the view at index 0, and returns the view itself as the page key so
        // isViewFromObject can compare by identity.
        container.addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Judge whether is the same object.
     * 
     * @param view
     *            First object.
     * @param object
     *            Second object.
     * @return If the same return true,otherwise return false.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
