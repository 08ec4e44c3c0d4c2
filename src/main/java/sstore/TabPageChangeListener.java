/*
 * Pager listener for the profile's pages. It passes scroll position and fraction to getPagerIndex
 * and records the selected tab. On selection it reloads user info and the header for page 0, or
 * requests a follow list for the other pages.
 */
package sstore;

import android.support.v4.view.ViewPager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final PersonVideoActivity activity;

    public TabPageChangeListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PersonVideoActivity.getPagerIndex(activity).setScroll(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        PersonVideoActivity.setCurrentTab(activity, position);
        if (position == 0) {
            PersonVideoActivity.triggerLoadUserInfo(activity, false);
            PersonVideoActivity.triggerHeaderUpdate(activity);
        } else {
            // Pages other than 1 and 2 keep total and stamp at 0.
            int total = 0;
            long timestamp = 0;
            if (position == 1) {
                total = PersonVideoActivity.getFollowingTotal(activity);
                timestamp = PersonVideoActivity.getFollowingStamp(activity);
            } else if (position == 2) {
                total = PersonVideoActivity.getFollowerTotal(activity);
                timestamp = PersonVideoActivity.getFollowerStamp(activity);
            }
            int uid = activity.isSelf() ? PersonVideoActivity.getLoginUserId(activity) : PersonVideoActivity.getUserId(activity);
            // One-time pass for the follower page while the reload flag is false: it sets the tab
            // state from the list size, redraws the list and sets the flag to true, so it runs
            // again only after the flag is cleared.
            if (PersonVideoActivity.isNeedReload(activity) == false && position == 2) {
                View pagerView = (View) PersonVideoActivity.getPagerViews(activity).get(2);
                RecyclerView rv = (RecyclerView) pagerView.findViewById(R.id.view_pager_recycler);
                FollowListAdapter adapter = (FollowListAdapter) rv.getAdapter();
                if (FollowListAdapter.getItems(adapter).size() == 0) {
                    // An empty list gives flags false, false, true, and exactly one item gives
                    // false, false, false; larger lists leave the tab state unchanged.
                    PersonVideoActivity.triggerSetTabState(activity, PersonVideoActivity.getCurrentTab(activity), false, false, true);
                }
                if (FollowListAdapter.getItems(adapter).size() == 1) {
                    PersonVideoActivity.triggerSetTabState(activity, PersonVideoActivity.getCurrentTab(activity), false, false, false);
                }
                adapter.notifyDataSetChanged();
                PersonVideoActivity.setNeedReload(activity, true);
            }
            // The final false differs from the true passed by the scroll and retry paths.
            PersonVideoActivity.triggerLoadFollowList(activity, position, uid, 10,
                    total, timestamp, false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
