/*
 * Feeds a VideoListFragment's video list, and also acts as its scroll listener, click listener and
 * time comparator. Rows live in one list that addItems grows at the front or the back. A loading
 * flag keeps a second page request from starting while one is pending. When scrolling stops with
 * the last row visible, loadMore asks the fragment for more rows, and a tap opens the detail
 * screen with the tapped row.
 */
package sstore;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.net.volley.sdk.toolbox.NetworkImageView;
import com.braratec.action.ui.common.CircleNetworkImageView;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

class VideoListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, Comparator {

    /**
     * Holds ListRow objects, but getView casts each displayed row to VideoListItem, so a row of
     * another kind throws ClassCastException when shown.
     */
    private List items = new ArrayList();
    /**
     * True while a page request is pending. loadMore and startLoading set it; finishLoading clears
     * it, and addItems calls finishLoading first.
     */
    private boolean loading = false;
    private Context context;
    final VideoListFragment fragment;

    public VideoListAdapter(VideoListFragment videoListFragment, Context context) {
        fragment = videoListFragment;
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        return items.size() == 0;
    }

    // type 0 puts the new items in front, type 1 appends them
    public void addItems(List items, int type) {
        // The flag is cleared even when type matches neither branch. In that case the list stays
        // the same, but observers are still notified.
        finishLoading();
        if (type == 0) {
            this.items.addAll(0, items);
        } else if (type == 1) {
            // On an empty list, inserting at 0 and appending at size 0 give the same result. For
            // example, 3 rows plus 2 new ones puts the new rows at positions 3 and 4.
            if (this.items.isEmpty()) {
                this.items.addAll(0, items);
            } else {
                this.items.addAll(this.items.size(), items);
            }
        }
        notifyDataSetChanged();
    }

    public void finishLoading() {
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        loading = true;
    }

    public void updateItem(int videoId) {
        // A null cache result leaves every row unchanged. Only the first VideoListItem with this
        // id is updated before the loop stops, and other ListRow kinds are skipped.
        VideoItem video = InfoCacheManager.getInstance().getVideoInfo(videoId);
        if (video != null) {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ListRow listRow = (ListRow) iterator.next();
                if (listRow instanceof VideoListItem) {
                    VideoListItem item = (VideoListItem) listRow;
                    if (item.getVideoId() == videoId) {
                        item.setVideo(video);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }

        }
    }

    private void loadMore() {
        if (loading) {
            // A request is already pending, so this branch only logs.
            Log.i(fragment.TAG, "\u6B63\u5728\u83B7\u53D6\u6570\u636E\u7B49\u4F1A...");
        } else {
            // The flag is set before calling the fragment, so a second idle event during the
            // request takes the branch above.
            loading = true;
            fragment.loadNewest(12, 1, fragment.lastTimestamp, fragment.newestOffset);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        VideoItemHolder holder = null;
        // A row is inflated only when no recycled view is offered. Its children are found once and
        // kept in the holder stored in the tag, which the else branch reads back.
        if ( convertView == null ) {
            holder = new VideoItemHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.video_list_fragment_newest_item, null);
            holder.snap = (NetworkImageView) convertView.findViewById(R.id.video_newest_snap);
            holder.authorIcon = (CircleNetworkImageView) convertView.findViewById(R.id.video_newest_author_icon);
            holder.vIcon = (ImageView) convertView.findViewById(R.id.video_newest_user_icon_v_small);
            holder.honeyCount = (TextView) convertView.findViewById(R.id.video_newest_honey_count);
            holder.playCount = (TextView) convertView.findViewById(R.id.video_newest_play_count);
            holder.title = (TextView) convertView.findViewById(R.id.video_newest_title);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder)convertView.getTag();
        }

        VideoListItem item = (VideoListItem) items.get(i);
        item.setPosition(i);

        // Placeholders and error images are set on every bind, recycled rows included, before the
        // URLs load through the fragment's imageLoader.
        holder.authorIcon.setBackgroundResource(R.drawable.author_icon_small_frame);
        holder.snap.setDefaultImageResId(R.drawable.net_default);
        holder.snap.setErrorImageResId(R.drawable.net_failed);
        holder.authorIcon.setDefaultImageResId(R.drawable.net_default_icon);
        holder.authorIcon.setErrorImageResId(R.drawable.net_default_icon);
        holder.snap.setImageUrl(item.getSnapshotUrl(), fragment.imageLoader);
        holder.authorIcon.setImageUrl(item.getAuthorIconUrl(), fragment.imageLoader);
        // Only flag value 1 shows the small icon. Any other value hides it with INVISIBLE, which
        // keeps its space.
        if (item.getVerifiedFlag() == 1) {
            holder.vIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vIcon.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(item.getTitle());
        // The count is turned into a string so setText receives text rather than an int, which
        // TextView.setText(int) would read as a resource id.
        holder.honeyCount.setText((new StringBuilder()).append("").append(item.getHoneyCount()).toString());
        holder.playCount.setText(fragment.formatPlayCount(item.getPlayCount()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Log.d(fragment.TAG, (new StringBuilder()).append("onItemClick i = ").append(i).append(", l = ").append(l).toString());
        VideoListItem video = (VideoListItem) adapterview.getItemAtPosition(i);
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), VideoDetailActivity.class);
        // copy the list item into a VideoItem through a parcel
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // The parcel is rewound to 0 so createFromParcel reads from the first field written, not
        // from the end of the data.
        parcel.setDataPosition(0);
        intent.putExtra("video", (Parcelable) VideoItem.CREATOR.createFromParcel(parcel));
        fragment.startActivityForResult(intent, 3);
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {

    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        Log.d(fragment.TAG, (new StringBuilder()).append("onScrollStateChanged scrollState = ").append(i).toString());
        // Only the idle state acts, so nothing happens until the list comes to rest.
        if (i != SCROLL_STATE_IDLE)
            return;

        // For example, with 24 rows, seeing position 23 triggers loadMore; the loading flag keeps
        // a repeated idle event from sending another request.
        if(abslistview.getLastVisiblePosition() == getCount()-1) {
            loadMore();;
        }

        notifyDataSetChanged();

        EventTracker.addEvent(fragment.getActivity(), "main_video_discover_pullup");
    }

    // sorts in descending order
    @Override
    public int compare(Object lhs, Object rhs) {
        // lhs time 100 and rhs time 200 give 1, so rhs sorts first; equal times give 0.
        long before = ((VideoListItem) lhs).getTime();
        long after = ((VideoListItem) rhs).getTime();
        return after > before ? 1 : (after < before ? -1 : 0);
    }
}
