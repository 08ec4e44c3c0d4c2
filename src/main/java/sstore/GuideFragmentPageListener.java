/*
 * Keeps the guide indicator and pages in step with the pager. While scrolling, it moves the point
 * indicator by page and fraction. When a page is selected, it activates the view at that index and
 * deactivates every other one.
 */
package sstore;

import android.support.v4.view.ViewPager;

import com.braratec.action.ui.splash.view.GuideBaseView;

import java.util.Iterator;

class GuideFragmentPageListener implements ViewPager.OnPageChangeListener {
    final GuideFragment fragment;

    GuideFragmentPageListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.fragment.pointView.moveIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        int index = 0;

        GuideBaseView view;
        // The index advances with the iterator so it matches the pager position; for example,
        // selecting position 2 activates the third view.
        for(Iterator iterator = this.fragment.guideViews.iterator(); iterator.hasNext(); ++index) {
            view = (GuideBaseView)iterator.next();
            if(index == position) {
                view.activate();
            } else {
                view.deactivate();
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
