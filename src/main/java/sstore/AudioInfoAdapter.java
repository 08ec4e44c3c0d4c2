/*
 * Binds a list of AudioInfo records to RecyclerView rows and mirrors the owner fragment's player
 * controller on the row whose id it reports as current. The adapter owns one click listener that
 * every holder attaches to two views in its row. onBindViewHolder stores the row's AudioInfo as
 * the tag on those views so the listener can get the record back. setItems replaces the whole list
 * and asks for a full rebind.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音列表 adapter.
 * 
 */
class AudioInfoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    /**
     * Holds AudioInfo objects; onBindViewHolder casts each element, so any other type throws
     * ClassCastException.
     */
    private List items = new ArrayList();
    final AudioRoomFragment owner;
    /**
     * One instance is shared by all holders; it only keeps this adapter to reach the owner
     * fragment at click time.
     */
    View.OnClickListener itemClickListener = new AudioInfoClickListener(this);

    public AudioInfoAdapter(AudioRoomFragment owner, Context context) {
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final AudioInfoHolder holder = new AudioInfoHolder(this, inflater.inflate(
                R.layout.audio_info_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        final AudioInfo info = (AudioInfo) items.get(position);
        AudioInfoHolder holder = (AudioInfoHolder) vh;
        // Both clickable views carry the record because the listener reads it back with getTag().
        holder.playPanel.setTag(info);
        holder.layoutView.setTag(info);
        holder.titleView.setText(info.getTitle());

        // Holders are recycled, so rows that are not current must reset the icon and hide the
        // progress left from an earlier bind.
        if (!owner.playerController.isCurrent(info.getId())) {
            holder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
            holder.progressView.setVisibility(View.GONE);
        } else {
            // Looked up only for the current id; its progressDrawable is used in the Playing and
            // Pause branches.
            AudioPlayItem item = (AudioPlayItem) owner.playerController.getPlayItem(info.getId());
            if (PlayState.Playing == owner.playerController.getState()) {
                holder.iconView.setBackgroundResource(R.drawable.audio_playing);
                holder.progressView.setBackgroundDrawable(item.progressDrawable);
                holder.progressView.setVisibility(View.VISIBLE);
            } else if (PlayState.Pause == owner.playerController.getState()) {
                holder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
                holder.progressView.setBackgroundDrawable(item.progressDrawable);
                holder.progressView.setVisibility(View.VISIBLE);
            } else if (PlayState.End == owner.playerController.getState()) {
                holder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
                holder.progressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list do not
     * show up here; an empty list clears the rows.
     */
    public void setItems(ArrayList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}
