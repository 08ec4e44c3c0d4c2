/*
 * Opens PreviewActivity for the draft tagged on the clicked view, passing the ParcelableItem under
 * the "info" extra; DraftVideoAdapter's bind sets that tag on each container.
 */
package sstore;

import android.content.Intent;
import android.view.View;

import com.braratec.action.ui.video.PreviewActivity;

class PreviewClickListener implements View.OnClickListener {
    final DraftVideoAdapter adapter;

    PreviewClickListener(DraftVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View clicked) {
        ParcelableItem clickedItem = (ParcelableItem)clicked.getTag();
        Intent intent = new Intent(adapter.activity, PreviewActivity.class);
        intent.putExtra("info", clickedItem);
        adapter.activity.startActivity(intent);
    }
}
