/*
 * Item click handler for the list inflated into the default dialog layout; it forwards only the
 * position and does not dismiss the dialog.
 */
package sstore;

import android.view.View;
import android.widget.AdapterView;

class DialogListViewItemClickListener implements AdapterView.OnItemClickListener {

	final CommonDialogBuilder builder;

	DialogListViewItemClickListener(CommonDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Call the item-select listener of the builder.
		if (builder.itemSelectListener != null) {
			builder.itemSelectListener.onItemSelected(position);
		}
	}

}
