/*
 * Tab click handler: the clicked tab's tag holds its page index, and the pager moves to that page
 * with smooth scrolling.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.personal.PersonVideoActivity;

public class TabClickListener implements View.OnClickListener {

    final PersonVideoActivity activity;

    public TabClickListener(PersonVideoActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // A null tag, or one that is not an Integer, throws here.
        int index = (int) v.getTag();
        PersonVideoActivity.getViewPager(activity).setCurrentItem(index, true);
    }

}
