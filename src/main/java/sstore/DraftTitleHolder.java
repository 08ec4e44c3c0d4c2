/*
 * Holds the single text view of a date heading row in the draft list; onBindViewHolder fills it
 * with the formatted date.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

import com.encore.actionnow.R;

class DraftTitleHolder extends RecyclerView.ViewHolder {
    final DraftVideoAdapter adapter;
    TextView titleView;

    public DraftTitleHolder(DraftVideoAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        titleView = (TextView) v.findViewById(R.id.draft_video_title1);
    }
}
