/*
 * Watches the adapter of a HorizontalListView and forces a redraw and a new layout when the data
 * changes. onChanged only raises the data-changed flag, under the view's lock, while onInvalidated
 * resets the view.
 */
package sstore;

import android.database.DataSetObserver;

import com.braratec.action.ui.common.HorizontalListView;

public class HorizontalListDataObserver extends DataSetObserver {

	final HorizontalListView listView;

	public HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		synchronized(this.listView) {
			HorizontalListView.setDataChanged(this.listView, true);
		}
		this.listView.invalidate();
		this.listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		HorizontalListView.reset(this.listView);
		this.listView.invalidate();
		this.listView.requestLayout();
	}

}
