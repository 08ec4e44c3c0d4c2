/*
 * Feeds the audio search ListView from its own copy of the filtered AudioInfo list. For each item
 * it builds or recycles a row and draws the play icon and progress bar from the search player's
 * current track and state. The record area and content area of each row carry the item as their
 * tag and share one AudioSearchItemClickListener, which reads that tag back on click. setItems
 * replaces the list and asks the ListView to redraw.
 */
package sstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.ui.search.AudioSearchActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioSearchAdapter extends BaseAdapter {

    final AudioSearchActivity activity;
    private List items = new ArrayList();
    private Context context;
    /**
     * One listener serves every row; it tells the content area from the record area by view id and
     * reads the item from the view's tag.
     */
    private View.OnClickListener clickListener = new AudioSearchItemClickListener(this);

    public AudioSearchAdapter(AudioSearchActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void setItems(List newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is replaced.
        return position;
    }

    /**
     * Returns null when no item has the id.
     */
    public Object findItemById(int id) {
        // Linear scan in list order; if two items share an id, the first one is returned.
        AudioInfo item = null;
        Iterator iterator = this.items.iterator();

        while(iterator.hasNext()) {
            item = (AudioInfo)iterator.next();
            if(item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioSearchViewHolder holder;
        // A null convertView means no recycled row is offered, so a new row is inflated and its
        // views are cached in a holder kept as the row's tag.
        if(convertView == null) {
            holder = new AudioSearchViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.audio_info_list_item, null);
            holder.titleView = (TextView)convertView.findViewById(R.id.audio_info_list_title);
            holder.paiLayout = (RelativeLayout)convertView.findViewById(R.id.audio_info_list_pai);
            holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
            holder.progressView = convertView.findViewById(R.id.play_progress);
            holder.contentLayout = convertView.findViewById(R.id.audio_info_list_layout);
            convertView.setTag(holder);
        } else {
            holder = (AudioSearchViewHolder)convertView.getTag();
        }

        AudioInfo item = (AudioInfo)this.items.get(position);
        // Rows for any track other than the player's current one show the plain play button and no
        // progress. For the current track, Playing shows the playing icon with progress, Pause
        // shows the play button with progress kept, and End shows the play button without
        // progress.
        if(!AudioSearchActivity.getPlayer(this.activity).isCurrent(item.getId())) {
            holder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
            holder.progressView.setVisibility(View.GONE);
        } else {
            AudioPlayItem playItem = (AudioPlayItem)AudioSearchActivity.getPlayer(this.activity).getPlayItem(item.getId());
            if(PlayState.Playing == AudioSearchActivity.getPlayer(this.activity).getState()) {
                holder.iconView.setBackgroundResource(R.drawable.audio_playing);
                holder.progressView.setBackgroundDrawable(playItem.progressDrawable);
                holder.progressView.setVisibility(View.VISIBLE);
            } else if(PlayState.Pause == AudioSearchActivity.getPlayer(this.activity).getState()) {
                holder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
                holder.progressView.setBackgroundDrawable(playItem.progressDrawable);
                holder.progressView.setVisibility(View.VISIBLE);
            } else if(PlayState.End == AudioSearchActivity.getPlayer(this.activity).getState()) {
                holder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
                holder.progressView.setVisibility(View.GONE);
            }
        }

        // Tags and listeners are set on every bind because a recycled row may still hold an
        // earlier item.
        holder.paiLayout.setTag(item);
        holder.paiLayout.setOnClickListener(this.clickListener);
        holder.contentLayout.setTag(item);
        holder.contentLayout.setOnClickListener(this.clickListener);
        holder.titleView.setText(item.getTitle());
        return convertView;
    }
}
