/*
 * Supplies rows for the audio list in a RecyclerView and keeps the AudioInfo items in its own
 * list, which setItems replaces wholesale. Each bind tags the row's two clickable views with the
 * item so the shared click listener can find it. It then draws the play icon and progress view
 * from the activity's player state. A row whose id is not the player's current one gets the plain
 * play button and no progress.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>音频列表适配器</p>
 * 
 */
public class AudioInfoListAdapter extends RecyclerView.Adapter {

    /**
     * The owning screen; the click listener and the record callback reach the player and start
     * activities through it.
     */
    final AudioTypesListActivity activity;

    /**
     * One listener shared by every row, created at field initialisation so that each view holder
     * can attach it when it is built.
     */
    View.OnClickListener clickListener = new AudioInfoItemClickListener(this);

    /**
     * Raw list of AudioInfo, read by position in onBindViewHolder and replaced only through
     * setItems.
     */
    private List items = new ArrayList();
    private final LayoutInflater inflater;

    public AudioInfoListAdapter(AudioTypesListActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new AudioInfoViewHolder(this,
                inflater.inflate(R.layout.audio_info_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioInfo item = (AudioInfo) items.get(position);
        AudioInfoViewHolder newHolder = (AudioInfoViewHolder) holder;
        newHolder.item.setTag(item);
        newHolder.layout.setTag(item);
        newHolder.title.setText(item.getTitle());
        // For the current item, Playing shows the playing icon and the progress drawable, Pause
        // shows the play button but keeps the progress visible, and End shows the play button and
        // hides the progress.
        if (!AudioTypesListActivity.getPlayer(activity).isCurrent(item.getId())) {
            newHolder.icon.setBackgroundResource(R.drawable.selector_audio_play_btn);
            newHolder.progress.setVisibility(View.GONE);
        } else {
            // Assumes the player's play item for this id is an AudioPlayItem, which the
            // bound player creates.
            AudioPlayItem progress = (AudioPlayItem) AudioTypesListActivity.getPlayer(activity).getPlayItem(item.getId());
            if (PlayState.Playing == AudioTypesListActivity.getPlayer(activity).getState()) {
                newHolder.icon.setBackgroundResource(R.drawable.audio_playing);
                newHolder.progress.setBackgroundDrawable(progress.progressDrawable);
                newHolder.progress.setVisibility(View.VISIBLE);
            } else if (PlayState.Pause == AudioTypesListActivity.getPlayer(activity).getState()) {
                newHolder.icon.setBackgroundResource(R.drawable.selector_audio_play_btn);
                newHolder.progress.setBackgroundDrawable(progress.progressDrawable);
                newHolder.progress.setVisibility(View.VISIBLE);
            } else if (PlayState.End == AudioTypesListActivity.getPlayer(activity).getState()) {
                newHolder.icon.setBackgroundResource(R.drawable.selector_audio_play_btn);
                newHolder.progress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not reach it; notifyDataSetChanged then rebinds every row.
     */
    public void setItems(ArrayList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

}
