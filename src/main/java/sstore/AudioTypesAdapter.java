/*
 * Supplies category rows and owns the AudioType list that the click and page listeners read by
 * position. selectType marks one item selected and redraws every row, and each bind copies that
 * flag to the row's selected state. The order of the list defines the index passed to loadDetail
 * and the pager, while getItemId and getTypeId both return the type's id.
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
 * <p>音频类别适配器</p>
 * 
 */
public class AudioTypesAdapter extends RecyclerView.Adapter {

    final AudioTypesListActivity activity;

    /**
     * Shared by every row; it reads the tapped AudioType from the row's tag.
     */
    View.OnClickListener clickListener = new AudioTypeClickListener(this);

    /**
     * Package-visible so that the click listener can find a tapped item's position with indexOf.
     */
    List items = new ArrayList();
    private final LayoutInflater inflater;
    boolean horizontal;

    public AudioTypesAdapter(AudioTypesListActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new AudioTypeViewHolder(this,
                inflater.inflate(R.layout.audio_types_list_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioType item = (AudioType) items.get(position);
        AudioTypeViewHolder newHolder = (AudioTypeViewHolder) holder;
        newHolder.icon.setImageUrl(item.getIconUrl(), AudioTypesListActivity.getImageLoader(activity));
        newHolder.title.setText(item.getTitle());
        newHolder.parent.setTag(item);
        // The selected flag drives the row's selected state.
        newHolder.parent.setSelected(item.isSelected());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException, for example a pager position
     * that has no matching category.
     */
    public int getTypeId(int index) {
        return ((AudioType) items.get(index)).getId();
    }

    @Override
    public long getItemId(int index) {
        return ((AudioType) items.get(index)).getId();
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void setItems(ArrayList list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Example with four items and index 2: item 2 becomes selected and any other selected item is
     * cleared. An index outside the list clears every selection. Only items that change are
     * modified, but notifyDataSetChanged still rebinds all rows.
     */
    public void selectType(int index) {
        for (int i = 0; i < items.size(); i++) {
            AudioType item = (AudioType) items.get(i);
            if (i == index) {
                item.setSelected(true);
            } else if (item.isSelected()) {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

}
