/*
 * Routes title bar taps. The icon opens the sliding menu; any other view must carry an Integer tag
 * holding the page index, and the pager scrolls to that page smoothly.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.main.MainScreenActivity;
import com.encore.actionnow.R;

class TitleBarClickListener implements View.OnClickListener {
	final VideoListFragment fragment;	
	TitleBarClickListener(VideoListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.video_title_bar_icon) {
            ((MainScreenActivity) fragment.getActivity()).getSlidingMenu().showMenu(true);
        } else {
        	int i = (Integer) view.getTag();
        	fragment.listPager.setCurrentItem(i, true);
            if (i == 1) {
            	// isEmpty is read before startLoading, so a tap that starts a load does not also
            	// count toward a double tap. A tap on a page that already has items counts toward
            	// scrolling it to the top.
            	boolean isEmpty = fragment.newestAdapter.isEmpty();
                if (isEmpty && !fragment.newestAdapter.isLoading()) {
                	fragment.newestAdapter.startLoading();
                	fragment.newestLoading.setVisibility(View.VISIBLE);
                    fragment.reloadHotAndNextNewest();
                }
            	if (!isEmpty) {
                	fragment.scrollNewestToTop();
                }
            } else if (i == 0) {
            	if (!fragment.hotAdapter.isEmpty()) {
            		fragment.scrollHotToTop();
                }
            }
        }
	}
}
