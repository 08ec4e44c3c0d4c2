/*
 * Runnable that requests a new layout pass on the given HorizontalListView each time it runs.
 */
package sstore;

import com.braratec.action.ui.common.HorizontalListView;

public class HorizontalListLayoutRunnable implements Runnable {

	final HorizontalListView listView;

	public HorizontalListLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		this.listView.requestLayout();
	}

}
