/*
 * Backs the hot video list, a mixed list of topic, author-title, player and footer rows, each
 * mapped to one of five view types and bound through a view holder kept in the row view's tag.
 * Each player row is bound to a view that is recorded in viewHolderItems, a map from player view
 * (used as a VideoStateListener) to the PlayerConfig it last showed. stopAll, onScroll and
 * HotVideoItemClickListener walk this map to push stage changes to the player views.
 * selectedPosition and stopped are shared with the click listener: a play tap sets both, and
 * onScroll clears the selection once that row leaves the screen.
 */
package sstore;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratec.action.ui.common.WrapSizeNetImageView;
import com.braratec.action.ui.main.view.UITextureView;
import com.braratec.action.ui.main.view.UIVideoTitleView;
import com.braratec.action.ui.main.view.UIVideoView;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

class HotVideoAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedSectionAdapter{
    
    /**
     * Fragment that supplies TAG, the image loader, the activity and the callbacks that the click
     * listener invokes.
     */
    final VideoListFragment owner;
    /**
     * Raw list of row objects; each entry's class picks its view type in getItemViewType, and
     * replaceItems swaps the whole content.
     */
    List items;
    private Context context;
    /**
     * Keyed by player view, so rebinding a recycled view replaces its entry, and the map grows
     * with the number of player views created rather than with the number of rows.
     */
    HashMap viewHolderItems;
    private View.OnClickListener itemClickListener;
    /**
     * Must cover every type value 0 to 4 that getItemViewType returns, since the list recycles
     * views per type.
     */
    private final int TYPE_COUNT = 5;
    private final int TYPE_HOT_TOPIC = 0;
    private final int TYPE_HOT_TITLE = 1;
    private final int TYPE_HOT_VIDEO = 2;
    private final int TYPE_HOT_TEXTURE = 3;
    private final int TYPE_FOOT = 4;
    /**
     * Position of the row whose play control was last tapped, or -1 when none; onScroll watches
     * it.
     */
    int selectedPosition = -1;
    /**
     * Set by stopAll so repeat calls do nothing; cleared when play is tapped in
     * HotVideoItemClickListener.
     */
    boolean stopped = false;
    
    public HotVideoAdapter(VideoListFragment owner, Context context){
        this.owner = owner;
        items = new ArrayList();
        // One listener is shared by all rows; it tells them apart by the clicked view's id and
        // reads the row data from that view's tag.
        itemClickListener = new HotVideoItemClickListener(this);
        this.context = context;
        viewHolderItems = new HashMap();
    }
    
    public void replaceItems(List data){
        items.clear();
        // The entries are copied, so later changes to the passed list itself don't reach the
        // adapter.
        items.addAll(data);
        notifyDataSetChanged();
    }
        
    public void stopAll(){
        if(stopped){
            Log.i(owner.TAG, "the state is stop all!");
        }else{
            for (Object item : items) {
                if(item instanceof PlayerConfig){
                    // stage 3: stopped
                    ((PlayerConfig)item).setStage(3);
                }
            }
            // Every player view recorded in the map is reset, whether or not it is on screen now.
            Set keySet = viewHolderItems.keySet();
            for (Object object : keySet) {
                ((VideoStateListener)object).reset();
            }
            stopped = true;
            notifyDataSetChanged();
        }
    }
    
    /**
     * If the video is not in InfoCacheManager, nothing changes and the list is not refreshed. The
     * loop stops at the first matching PlayerConfig, so later HotAuthorRow items are not updated.
     */
    public void updateVideo(int vid, boolean isDigg){
        VideoItem vi = InfoCacheManager.getInstance().getVideoInfo(vid);
        if(vi == null){
            return;
        }
        for (Object item : items) {
            if(item instanceof HotAuthorRow){
                HotAuthorRow pi = (HotAuthorRow)item;
                if(pi.getVideoId() == vid){
                    pi.setIcon(vi.getIcon());
                    pi.setUserName(vi.getUserName());
                    pi.setTimestamp(vi.getPublishTime());
                    pi.setPlayCount(vi.getPlayCount());
                    pi.setVideoId(vi.getVideoId());
                    pi.setLevel(vi.getLevel());
                }
            }
            if(item instanceof PlayerConfig){
                PlayerConfig pc = (PlayerConfig)item;
                if(pc.getVideoId() == vid){
                    pc.setVideoItem(vi);
                    pc.setLiked(isDigg);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
    
    @Override
    public boolean isPinnedViewType(int viewType)
    {
        // Only author-title rows are pinned while the list scrolls.
        return viewType == TYPE_HOT_TITLE ? true:false;
    }
    
    @Override
    public int getViewTypeCount(){
        return TYPE_COUNT;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        Object item = items.get(position);
        // Items of any other class fall back to the topic type, and getView then casts them to
        // TopicRow.
        int type = TYPE_HOT_TOPIC;
        if(item instanceof TopicRow){
            type = TYPE_HOT_TOPIC;
        }else if(item instanceof PlayerConfig){
            // Player rows use the texture layout or the plain video layout, depending on the
            // device check.
            if(RecordCapability.isTextureViewSupported()){
                type = TYPE_HOT_TEXTURE;
            }else{
                type = TYPE_HOT_VIDEO;
            }
        }else if(item instanceof HotAuthorRow){
            type = TYPE_HOT_TITLE;
        }else if(item instanceof HotListFooterRow){
            type = TYPE_FOOT;
        }
        return type;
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
        // Ids are positions, so they don't stay stable across replaceItems.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        TitleViewHolder titleView = null;
        HotTopicViewHolder topicView = null;
        HotVideoViewHolder videoHolder = null;
        TextureViewHolder textureHolder = null;
        // A new row inflates the layout for its type and stores its holder as the view's tag,
        // while a recycled row reads the holder back. The list only hands back views created for
        // the same type, so the cast matches.
        if(convertView == null){
            switch (type) {
            case TYPE_HOT_TOPIC:
                topicView = new HotTopicViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_fragment_hot_topic, null);
                topicView.parentLayout = (LinearLayout) convertView.findViewById(R.id.video_list_fragment_hot_topic_parent);
                topicView.titleView = (TextView) convertView.findViewById(R.id.video_list_fragment_hot_topic_title);
                topicView.imageView = (WrapSizeNetImageView) convertView.findViewById(R.id.video_list_fragment_hot_topic_img);
                convertView.setTag(topicView);
                break;
            case TYPE_HOT_TITLE:
                titleView = new TitleViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_fragment_hot_title, null);
                titleView.titleView = (UIVideoTitleView) convertView.findViewById(R.id.video_view_hot_title);
                convertView.setTag(titleView);
                break;
            case TYPE_HOT_VIDEO:
                videoHolder = new HotVideoViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_fragment_hot_video_item, null);
                videoHolder.videoView = (UIVideoView) convertView.findViewById(R.id.video_view_hot);
                convertView.setTag(videoHolder);
                break;
            case TYPE_HOT_TEXTURE:
                textureHolder = new TextureViewHolder(this);
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_fragment_hot_texture_item, null);
                textureHolder.textureView = (UITextureView) convertView.findViewById(R.id.video_view_hot);
                convertView.setTag(textureHolder);
                break;
            case TYPE_FOOT:
                // The footer has no holder and no binding; its inflated layout is returned as is.
                convertView = LayoutInflater.from(context).inflate(R.layout.video_list_fragment_hot_foot_view, null);
                break;
            default:
                break;
            }
        }else{
            switch (type) {
            case TYPE_HOT_TOPIC:
                topicView = (HotTopicViewHolder) convertView.getTag();
                break;
            case TYPE_HOT_TITLE:
                titleView = (TitleViewHolder) convertView.getTag();
                break;
            case TYPE_HOT_VIDEO:
                videoHolder = (HotVideoViewHolder) convertView.getTag();
                break;
            case TYPE_HOT_TEXTURE:
                textureHolder = (TextureViewHolder) convertView.getTag();
                break;
            default:
                break;
            }
        }
        switch (type) {
        case TYPE_HOT_TOPIC:
            TopicRow fi = (TopicRow) items.get(position);
            topicView.titleView.setText(fi.getTitle());
            topicView.imageView.setImageUrl(fi.getPreview(), owner.imageLoader);
            topicView.parentLayout.setOnClickListener(itemClickListener);
            // The row data goes on the clicked layout's tag, where the click listener reads it to
            // open the topic.
            topicView.parentLayout.setTag(fi);
            break;
        case TYPE_HOT_TITLE:
            HotAuthorRow pi = (HotAuthorRow) items.get(position);
            titleView.titleView.setInfo(pi, owner.imageLoader);
            break;
        case TYPE_HOT_VIDEO:
            PlayerConfig pc = (PlayerConfig) items.get(position);
            // The position is stored on the item so that a play tap can set selectedPosition from
            // it.
            pc.setPosition(position);
            videoHolder.videoView.setInfo(pc, owner.imageLoader);
            videoHolder.videoView.setClickListener(itemClickListener);
            videoHolder.videoView.setHoneyParentClickabled();
            // Records which item this view now shows, overwriting the entry left by the view's
            // previous row.
            viewHolderItems.put(videoHolder.videoView, pc);
            break;
        case TYPE_HOT_TEXTURE:
            PlayerConfig pc2 = (PlayerConfig) items.get(position);
            pc2.setPosition(position);
            textureHolder.textureView.setInfo(pc2, owner.imageLoader);
            textureHolder.textureView.setClickListeners(itemClickListener);
            textureHolder.textureView.setHoneyParentClickabled();
            viewHolderItems.put(textureHolder.textureView, pc2);
            break;
        case TYPE_FOOT:
            break;
        default:
            break;
        }
        return convertView;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if(selectedPosition == -1){
            return;
        }
        // Example: selected row 7 with rows 2 to 5 visible falls outside the range and is stopped
        // below, while row 4 would return here.
        if(selectedPosition >= firstVisibleItem && selectedPosition <= view.getLastVisiblePosition()){
            return;
        }else{
            // The selected video scrolled out of sight: stop it
            Object obj = items.get(selectedPosition);
            if(obj instanceof PlayerConfig){
                PlayerConfig pc = (PlayerConfig) obj;
                pc.setStage(3);
                Set keySet = viewHolderItems.keySet();
                // Every recorded player view is notified with the stopped item, not only the view
                // showing it.
                for (Object object : keySet) {
                    ((VideoStateListener)object).onVideoUpdate(pc);
                }
            }
            // Clearing the selection keeps later scroll events from stopping the same row and
            // logging the event again.
            selectedPosition = -1;
            notifyDataSetChanged();
            EventTracker.addEvent(owner.getActivity(), "main_video_hot_pullup");
        }
    }

}
