/*
 * Builds the type list screen's intent from the tagged AudioType, passing its id as "cid" and its
 * title as "type".
 */
package sstore;

import android.content.Intent;
import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * Opens the type list screen for the AudioType tagged on the clicked view.
 */
class TypesClickListener implements View.OnClickListener {
  final TypesAdapter adapter;

  TypesClickListener(TypesAdapter typesAdapter) {
    this.adapter = typesAdapter;
  }

  @Override
  public void onClick(View v) {
    // The tag comes from TypesAdapter.onBindViewHolder and holds the AudioType of the tapped row.
    AudioType audioType = (AudioType) v.getTag();
    Intent intent = new Intent();
    intent.putExtra("cid", audioType.getId());
    intent.putExtra("type", audioType.getTitle());
    // The activity is taken from the adapter's room fragment, which must still be attached when
    // the click arrives.
    intent.setClass(this.adapter.room.getActivity(), AudioTypesListActivity.class);
    adapter.room.startActivity(intent);
  }
}
