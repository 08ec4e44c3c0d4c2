/*
 * Reads its rows straight from RecordActivity's audio list and the selected row from
 * activity.selectedIndex, so the activity owns all list state. refresh() redraws every row after
 * that state changes.
 */
package sstore;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The record screen's horizontal track list. A tap selects the track and fetches its mp3 (a track
 * already on disk with the right md5 is ready at once); the holder map tells RecordActivity which
 * row shows which track, for the download updates.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioViewHolder> {

    final RecordActivity activity;
    /**
     * Keyed by holder: when a recycled holder is bound to another track, its entry is replaced, so
     * each holder maps to the track it shows now.
     */
    private final ConcurrentHashMap<AudioViewHolder, DownloadItem> holderMap =
            new ConcurrentHashMap<AudioViewHolder, DownloadItem>();

    public AudioListAdapter(RecordActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public ConcurrentHashMap<AudioViewHolder, DownloadItem> getHolderMap() {
        return holderMap;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recorder_music_item, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, int position) {
        // The cast assumes the activity's list holds only DownloadItem entries.
        final DownloadItem item = (DownloadItem) RecordActivity.getAudioList(activity).get(position);
        holderMap.put(holder, item);
        holder.titleText.setText(item.getTitle());
        holder.coverImage.setDefaultImageResId(R.drawable.music_empty);
        holder.coverImage.setImageUrl(TextUtils.isEmpty(item.getImg()) ? null : item.getImg(),
                RecordActivity.getImageLoader(activity));
        holder.itemView.setSelected(position == activity.selectedIndex);
        if (item.getState() == DownloadState.DOWNLOADING) {
            // Restores the bar on a row rebound mid-download; the item keeps percent, so 45
            // becomes 0.45.
            new DownloadProgressRunnable(activity, holder, item.getProgress() / 100.0).run();
        } else {
            holder.progressLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than the bound position, which may have moved;
                // negative when the row is no longer in the adapter.
                int index = holder.getAdapterPosition();
                // A track already downloading ignores taps, so the list never starts a second
                // fetch of the same track.
                if (index < 0 || item.getState() == DownloadState.DOWNLOADING) {
                    return;
                }
                activity.selectedIndex = index;
                refresh();
                // The activity is passed as the listener; while it is finishing the fetch still
                // runs but reports nothing.
                new AudioDownloader(activity).download(item.getAid(), item.getUrl(), item.getMd5());
            }
        });
    }

    @Override
    public int getItemCount() {
        List audioList = RecordActivity.getAudioList(activity);
        return audioList.size();
    }
}
