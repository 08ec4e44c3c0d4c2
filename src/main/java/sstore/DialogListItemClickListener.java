/*
 * Item click handler for the list view in a custom dialog layout; it passes on only the clicked
 * position and leaves the dialog open.
 */
package sstore;

import android.view.View;
import android.widget.AdapterView;

class DialogListItemClickListener implements AdapterView.OnItemClickListener {

	final CommonDialogBuilder builder;

	DialogListItemClickListener(CommonDialogBuilder builder) {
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
