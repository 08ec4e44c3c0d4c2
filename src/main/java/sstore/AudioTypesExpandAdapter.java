/*
 * Supplies rows for the expanded category grid. Each row's parent is tagged with its position
 * rather than the item, so click handlers receive an Integer index. Taps go through
 * AudioTypesExpandClickListener to whatever item listener the expand view currently holds, and
 * setItems replaces the list and redraws every row.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.audiodetail.view.AudioTypesExpandView;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>音频类别扩展适配器</p>
 * 
 */
public class AudioTypesExpandAdapter extends RecyclerView.Adapter {

    /**
     * The owning expand view; it supplies the image loader and the item click listener.
     */
    final AudioTypesExpandView view;

    View.OnClickListener clickListener = new AudioTypesExpandClickListener(this);

    private List items = new ArrayList();

    private final LayoutInflater inflater;

    public AudioTypesExpandAdapter(AudioTypesExpandView view, Context context) {
        this.view = view;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new AudioTypesExpandViewHolder(this,
                inflater.inflate(R.layout.audio_types_expand_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioType item = (AudioType) items.get(position);
        AudioTypesExpandViewHolder newHolder = (AudioTypesExpandViewHolder) holder;
        newHolder.icon.setImageUrl(item.getIconUrl(), AudioTypesExpandView.getImageLoader(view));
        newHolder.title.setText(item.getTitle());
        // A recycled row receives its new position here on every bind, so the tag always matches
        // the item now shown.
        newHolder.parent.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

}
