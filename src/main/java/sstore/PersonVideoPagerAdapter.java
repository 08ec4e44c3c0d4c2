/*
 * Pages the person screen's views from a list given by the activity. instantiate adds the view at
 * a position to the container and returns it as the page key, destroy removes it again, and
 * isViewFromObject compares by identity.
 */
package sstore;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.personal.PersonVideoActivity;

import java.util.List;

public class PersonVideoPagerAdapter extends PagerAdapter {
    final PersonVideoActivity activity;
    private List pages;

    public PersonVideoPagerAdapter(PersonVideoActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)this.pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page view must have no parent when it is added here.
        container.addView((View)this.pages.get(position), 0);
        return this.pages.get(position);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
