/*
 * Binds AudioType entries to one page of the types pager. Each item loads its icon by URL through
 * the room's image loader, shows its title, and tags its play panel with the type for the shared
 * click listener. The room builds one adapter per page of at most 8 types.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class TypesAdapter extends RecyclerView.Adapter {
    final AudioRoomFragment room;
    /**
     * Shared by every row; the row's type is read back from the play panel's tag.
     */
    View.OnClickListener itemClickListener = new TypesClickListener(this);

    private List types;
    private final LayoutInflater inflater;

    public TypesAdapter(AudioRoomFragment room, Context context) {
        super();
        this.types = new ArrayList();
        this.room = room;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(com.encore.actionnow.R.layout.audio_room_types_item, parent, false);
        return new AudioRoomTypeHolder(this, v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioType audioType = (AudioType) types.get(position);
        AudioRoomTypeHolder itemHolder = (AudioRoomTypeHolder) holder;
        // The icon is loaded through the fragment's image loader.
        itemHolder.iconView.setImageUrl(audioType.getIconUrl(), this.room.imageLoader);
        itemHolder.titleView.setText(audioType.getTitle());
        // The tag goes on the play panel, which is the view whose clicks reach TypesClickListener.
        itemHolder.playPanel.setTag(audioType);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public void setTypes(ArrayList list) {
        // The given elements are copied into this adapter's own list, and the whole page is
        // redrawn.
        types.clear();
        types.addAll(list);
        notifyDataSetChanged();
    }
}
