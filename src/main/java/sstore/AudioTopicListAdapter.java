/*
 * Feeds a ListView with a mixed list of SearchResultItem entries, drawing AudioTopicHeader entries
 * as title rows and the rest as audio rows. setItems replaces the contents and notifies the list.
 * getView then inflates or recycles a row, caches its children in a holder stored as the view's
 * tag, and binds it. Audio rows mirror the activity's shared audio player: the icon and progress
 * bar follow whether that row's audio is the current one and whether it is playing, paused or
 * ended. Both clickable parts of every audio row share one AudioItemClickListener, which reads
 * this adapter's items and activity.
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

import com.braratec.action.ui.audiotopic.AudioTopicActivity;
import com.braratec.action.ui.common.WrapSizeNetImageView;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音配清单的适配器。
 *
 */
public class AudioTopicListAdapter extends BaseAdapter {

    /**
     * Two row layouts. ListView hands a convertView back only to a row of the same type, so each
     * type value must stay below this count.
     */
    private final int TYPE_COUNT = 2;
    private final int TYPE_ITEM = 0;
    private final int TYPE_TITLE = 1;

    final AudioTopicActivity activity;

    /**
     * Backing list, refilled in place by setItems and read by position from AudioItemClickListener
     * and PermissionResultCallback.
     */
    List<SearchResultItem> items;

    /**
     * One instance is shared by every row and by both clickable views of a row.
     */
    View.OnClickListener itemClickListener;

    /**
     * Used only to get a LayoutInflater for the row layouts.
     */
    private Context context;

    public AudioTopicListAdapter(AudioTopicActivity activity, Context context) {
        this.activity = activity;

        items = new ArrayList<SearchResultItem>();

        itemClickListener = new AudioItemClickListener(this);

        this.context = context;
    }

    public void setItems(List<SearchResultItem> itemList) {
        // The list is cleared and refilled rather than swapped. An empty itemList empties the
        // adapter, and notifyDataSetChanged makes the ListView ask for its rows again.
        items.clear();
        items.addAll(itemList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        SearchResultItem item = items.get(position);

        // AudioTopicHeader rows use the title layout, and everything else uses the audio row layout.
        if (item instanceof AudioInfo) {
            return TYPE_ITEM;
        }

        if (item instanceof AudioTopicHeader) {
            return TYPE_TITLE;
        }

        return TYPE_ITEM;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, across setItems
        // calls.
        return position;
    }

    /**
     * 按音配的id找到其对应的item。
     */
    public Object findItemById(int id) {
        // Linear scan that skips entries which are not AudioInfo; the first AudioInfo with a
        // matching id wins, e.g. ids [7, 9] searched for 9 return the second entry.
        AudioInfo item = null;
        for (Object obj : items) {
            if (obj instanceof AudioInfo) {
                item = (AudioInfo) obj;
                if (item.getId() == id) {
                    return item;
                }
            }
        }
        // Returns null when no AudioInfo in the list has the given id.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioItemViewHolder itemHolder = null;
        AudioTitleViewHolder titleHolder = null;
        // The type picks both the layout to inflate and the holder class found in a recycled
        // view's tag.
        int type = getItemViewType(position);

        // A fresh row: inflate the layout for this type, look up its children once and keep the
        // holder as the view's tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    itemHolder = new AudioItemViewHolder(this);
                    // Inflating with a null parent means the row root's XML layout params are not
                    // resolved against the list.
                    convertView = LayoutInflater.from(context).inflate(R.layout.audio_info_list_item, null);
                    itemHolder.titleView = (TextView) convertView.findViewById(R.id.audio_info_list_title);
                    itemHolder.container = (RelativeLayout) convertView.findViewById(R.id.audio_info_list_pai);
                    itemHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                    itemHolder.progressView = convertView.findViewById(R.id.play_progress);
                    itemHolder.layoutView = convertView.findViewById(R.id.audio_info_list_layout);
                    convertView.setTag(itemHolder);
                    break;
                case TYPE_TITLE:
                    titleHolder = new AudioTitleViewHolder(this);
                    convertView = LayoutInflater.from(context).inflate(R.layout.audio_topic_list_title_item, null);
                    titleHolder.titleView = (TextView) convertView.findViewById(R.id.audio_topic_title);
                    titleHolder.imageView = (WrapSizeNetImageView) convertView.findViewById(R.id.audio_topic_title_img);
                    convertView.setTag(titleHolder);
                    break;
            }
        } else {
            // A recycled row: its tag already holds the holder made for this same type.
            switch (type) {
                case TYPE_ITEM:
                    itemHolder = (AudioItemViewHolder) convertView.getTag();
                    break;
                case TYPE_TITLE:
                    titleHolder = (AudioTitleViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_ITEM:
                // The record area gets the bare position as its tag, which AudioItemClickListener
                // unboxes as an Integer.
                itemHolder.container.setOnClickListener(itemClickListener);
                itemHolder.container.setTag(position);

                AudioInfo info = (AudioInfo) items.get(position);
                // Rows for any other audio go back to the idle play icon with no progress, so a
                // recycled view does not keep another row's playing look.
                if (!AudioTopicActivity.getAudioPlayer(activity).isCurrent(info.getId())) {
                    itemHolder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);                // 重置播放状态
                    itemHolder.progressView.setVisibility(View.GONE);
                } else {
                    // For the current audio the player's state picks the look: playing shows the
                    // playing icon plus progress, paused shows the play icon but keeps the
                    // progress, ended hides the progress.
                    AudioPlayItem playItem = (AudioPlayItem) AudioTopicActivity.getAudioPlayer(activity).getPlayItem(info.getId());
                    if (PlayState.Playing == AudioTopicActivity.getAudioPlayer(activity).getState()) {
                        itemHolder.iconView.setBackgroundResource(R.drawable.audio_playing);
                        itemHolder.progressView.setBackgroundDrawable(playItem.progressDrawable);
                        itemHolder.progressView.setVisibility(View.VISIBLE);
                    } else if (PlayState.Pause == AudioTopicActivity.getAudioPlayer(activity).getState()) {
                        itemHolder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
                        itemHolder.progressView.setBackgroundDrawable(playItem.progressDrawable);
                        itemHolder.progressView.setVisibility(View.VISIBLE);
                    } else if (PlayState.End == AudioTopicActivity.getAudioPlayer(activity).getState()) {
                        itemHolder.iconView.setBackgroundResource(R.drawable.selector_audio_play_btn);
                        itemHolder.progressView.setVisibility(View.GONE);
                    }
                }

                // A new tag is made on each bind, so a recycled layout view always carries the
                // position it now shows.
                AudioItemTag tag = new AudioItemTag(activity, position);
                itemHolder.layoutView.setTag(tag);
                itemHolder.layoutView.setOnClickListener(itemClickListener);

                itemHolder.titleView.setText(info.getTitle());
                break;

            case TYPE_TITLE:
                // Header rows show the name and load the image through the activity's image
                // loader.
                AudioTopicHeader user = (AudioTopicHeader) items.get(position);
                titleHolder.titleView.setText(user.getName());
                titleHolder.imageView.setImageUrl(user.getImageUrl(), AudioTopicActivity.getImageLoader(activity));
                break;
        }

        return convertView;
    }

}
