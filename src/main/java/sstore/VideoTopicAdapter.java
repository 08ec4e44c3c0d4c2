/*
 * Backs a ListView on the topic screen with two row kinds: a title showing a topic's banner and
 * description, and rows of two video cells side by side. setItems replaces the whole model list,
 * getItemViewType picks a kind per model, and getView inflates or reuses a view whose tag holds
 * the matching holder before filling it. Taps on any cell go to one shared listener, which reads
 * that cell's VideoListItem from the view tag. refreshVideo swaps a cell's video for the copy in
 * InfoCacheManager and refreshes the list.
 */
package sstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;
import com.braratec.action.ui.common.CircleNetworkImageView;
import com.braratec.action.ui.common.WrapSizeNetImageView;
import com.braratec.action.ui.videotopic.VideoTopicActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

public class VideoTopicAdapter extends BaseAdapter {
    final VideoTopicActivity activity;
    /**
     * Used only to inflate rows; the activity field supplies the image loader and click handling.
     */
    private Context context;
    /**
     * getViewTypeCount must cover every value getItemViewType returns, here 0 and 1, so ListView
     * keeps separate recycle pools for title and row views.
     */
    private final int VIEW_TYPE_COUNT = 2;
    private final int TYPE_TITLE = 0, TYPE_ROW = 1;
    /**
     * Models in display order: CellPairRow for two-cell rows and, by the title branch's cast,
     * TopicRow for titles.
     */
    private List items = new ArrayList();
    /**
     * Shared by every cell; it learns which video to open from the tag set on the cell during
     * getView.
     */
    private View.OnClickListener itemClickListener = new VideoTopicItemClickListener(this);

    public VideoTopicAdapter(VideoTopicActivity videoTopicActivity, Context context) {
        activity = videoTopicActivity;
        this.context = context;
    }

    public void setItems(List items) {
        // Copies into the adapter's own list, so later adds or removes on the caller's list do not
        // reach it until setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void refreshVideo(int vid) {
        VideoItem videoItem = InfoCacheManager.getInstance().getVideoInfo(vid);
        if (videoItem == null) return;
        for (Object obj : items) {
            if (obj instanceof CellPairRow) {
                CellPairRow pair = (CellPairRow) obj;
                // Checks both cells of each pair; a null cell, such as an empty right cell, is
                // skipped.
                for (int i = 0; i < 2; ++i) {
                    VideoListItem listItem = (VideoListItem) pair.get(i);
                    if (listItem == null) continue;
                    if (listItem.getVideoId() == vid) {
                        listItem.setVideo(videoItem);
                        // On a match the cell takes the cached item and the list refreshes; the
                        // break leaves only this pair, so later pairs with the same id are also
                        // updated.
                        notifyDataSetChanged();
                        break;
                    }
                }
            }

        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Any model that is not a row maps to TYPE_TITLE, and the title branch then casts it to
        // TopicRow.
        ListRow item = (ListRow) items.get(position);
        if (item instanceof CellPairRow) {
            return TYPE_ROW;
        } else if (item instanceof VideoListItem) {
            return TYPE_TITLE;
        }
        return TYPE_TITLE;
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
        // Positions serve as ids, so an id names whatever model sits at that position after the
        // latest setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoTopicTitleHolder titleHolder = null;
        VideoTopicRowHolder rowHolder = null;

        int type = getItemViewType(position);

        // A null convertView means no recycled view: inflate the layout for this type, look up its
        // children once and store the holder in the view's tag.
        if (null == convertView) {
            switch (type) {
                case TYPE_TITLE:
                    titleHolder = new VideoTopicTitleHolder(this);
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.video_topic_list_title_item, null);
                    titleHolder.imageView = (WrapSizeNetImageView) convertView.findViewById(R.id.video_topic_title_img);
                    titleHolder.titleView = (TextView) convertView.findViewById(R.id.video_topic_title);
                    convertView.setTag(titleHolder);
                    break;
                case TYPE_ROW:
                    rowHolder = new VideoTopicRowHolder(this);
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.video_topic_list_item, null);
                    // Left and right cells use the ids ending in 1 and 2 within the same layout.
                    rowHolder.rowLeft = (RelativeLayout) convertView.findViewById(R.id.video_topic_left);
                    rowHolder.snapLeft = (NetworkImageView) convertView.findViewById(R.id.video_topic_snap1);
                    rowHolder.authorIconLeft = (CircleNetworkImageView) convertView.findViewById(R.id.video_topic_author_icon1);
                    rowHolder.honeyCountLeft = (TextView) convertView.findViewById(R.id.video_topic_honey_count1);
                    rowHolder.titleLeft = (TextView) convertView.findViewById(R.id.video_topic_title1);
                    rowHolder.rowRight = (RelativeLayout) convertView.findViewById(R.id.video_topic_right);
                    rowHolder.snapRight = (NetworkImageView) convertView.findViewById(R.id.video_topic_snap2);
                    rowHolder.authorIconRight = (CircleNetworkImageView) convertView.findViewById(R.id.video_topic_author_icon2);
                    rowHolder.honeyCountRight = (TextView) convertView.findViewById(R.id.video_topic_honey_count2);
                    rowHolder.titleRight = (TextView) convertView.findViewById(R.id.video_topic_title2);
                    convertView.setTag(rowHolder);
                    break;
            }
        } else {
            // A recycled view comes from ListView's pool for this same type, so its tag holds the
            // matching holder kind.
            switch (type) {
                case TYPE_TITLE:
                    titleHolder = (VideoTopicTitleHolder) convertView.getTag();
                    break;
                case TYPE_ROW:
                    rowHolder = (VideoTopicRowHolder) convertView.getTag();
                    break;
            }
        }

        switch (type) {
            case TYPE_TITLE:
            {
                // Title models are cast to TopicRow and show its banner image and description.
                TopicRow topicRow = (TopicRow) items.get(position);
                titleHolder.imageView.setImageUrl(topicRow.getBanner(), VideoTopicActivity.getImageLoader(activity));
                titleHolder.titleView.setText(topicRow.getDescription());
            }
            break;
            case TYPE_ROW:
            {
                CellPairRow pair = (CellPairRow) items.get(position);
                // The left cell is used without a null check, so every pair needs a first item.
                VideoListItem leftItem = (VideoListItem) pair.get(0);
                rowHolder.snapLeft.setImageUrl(leftItem.getSnapshotUrl(), VideoTopicActivity.getImageLoader(activity));
                rowHolder.snapLeft.setDefaultImageResId(R.drawable.net_default);
                rowHolder.snapLeft.setErrorImageResId(R.drawable.net_failed);
                rowHolder.authorIconLeft.setImageUrl(leftItem.getAuthorIconUrl(), VideoTopicActivity.getImageLoader(activity));
                rowHolder.authorIconLeft.setBackgroundResource(R.drawable.author_icon_small_frame);
                rowHolder.authorIconLeft.setDefaultImageResId(R.drawable.net_default_icon);
                rowHolder.authorIconLeft.setErrorImageResId(R.drawable.net_failed);
                rowHolder.titleLeft.setText(leftItem.getTitle());
                rowHolder.honeyCountLeft.setText(String.valueOf(leftItem.getHoneyCount()));
                // Setting the tag to the cell's item on every bind keeps a recycled view opening
                // the video it now shows.
                rowHolder.rowLeft.setOnClickListener(itemClickListener);
                rowHolder.rowLeft.setTag(leftItem);

                VideoListItem rightItem = (VideoListItem) pair.get(1);
                // With no second item the right cell turns INVISIBLE rather than GONE, so it keeps
                // its space and the left cell stays where it is.
                if (null != rightItem) {
                    rowHolder.rowRight.setVisibility(View.VISIBLE);
                    rowHolder.snapRight.setImageUrl(rightItem.getSnapshotUrl(), VideoTopicActivity.getImageLoader(activity));
                    rowHolder.snapRight.setDefaultImageResId(R.drawable.net_default);
                    rowHolder.snapRight.setErrorImageResId(R.drawable.net_failed);
                    rowHolder.authorIconRight.setImageUrl(rightItem.getAuthorIconUrl(), VideoTopicActivity.getImageLoader(activity));
                    rowHolder.authorIconRight.setBackgroundResource(R.drawable.author_icon_small_frame);
                    rowHolder.authorIconRight.setDefaultImageResId(R.drawable.net_default_icon);
                    rowHolder.authorIconRight.setErrorImageResId(R.drawable.net_failed);
                    rowHolder.titleRight.setText(rightItem.getTitle());
                    rowHolder.honeyCountRight.setText(String.valueOf(rightItem.getHoneyCount()));
                    rowHolder.rowRight.setOnClickListener(itemClickListener);
                    rowHolder.rowRight.setTag(rightItem);
                } else {
                    rowHolder.rowRight.setVisibility(View.INVISIBLE);
                }
            }
            break;
        }
        return convertView;
    }

}
