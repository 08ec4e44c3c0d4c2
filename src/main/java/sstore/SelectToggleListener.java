/*
 * Flips the selected flag of the draft tagged on the clicked edit area before the adapter reads it
 * to sync its name list and title, then redraws every row.
 */
package sstore;

import android.view.View;

class SelectToggleListener implements View.OnClickListener {
    final DraftVideoAdapter adapter;

    SelectToggleListener(DraftVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View clicked) {
        ParcelableItem clickedItem = (ParcelableItem)clicked.getTag();
        clickedItem.setSelected(!clickedItem.isSelected());
        adapter.updateSelection(clickedItem);
        adapter.notifyDataSetChanged();
    }
}
