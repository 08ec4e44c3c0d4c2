/*
 * Supplies the person screen's video list from a private list of rows and keeps the header counts
 * in step. setItems and updateItem change the list, then refreshHeader rewrites the video count
 * and honey total before the RecyclerView is told to redraw. updateItem takes the latest copy of a
 * video from InfoCacheManager and either replaces it in its row or drops the row.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratec.action.ui.common.EmptyView;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

public class PersonVideoAdapter extends RecyclerView.Adapter {
	private Context context;
	private List items;
	private final LayoutInflater inflater;

	final PersonVideoActivity activity;

	View.OnClickListener clickListener = new VideoItemClickListener(this);

	public PersonVideoAdapter(PersonVideoActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = new ArrayList();
	}

	public void showEmptyView(){
		// The empty view is looked up inside the first page of the activity's pager, so that page
		// must already exist.
		EmptyView layoutView = (EmptyView)((View)PersonVideoActivity.getPagerViews(activity).get(0)).findViewById(R.id.view_pager_empty);
		layoutView.setIcon(R.drawable.person_video_empty);
		// On the user's own page the self text and the record button show; on another user's page
		// a different text shows and the button is hidden.
		layoutView.setTextRes(activity.isSelf() ? R.string.person_video_empty : R.string.person_video_empty_other);
		layoutView.setBtnVisible(activity.isSelf());
		layoutView.setBtnTextRes(R.string.person_video_pai);
		layoutView.setBtnOnclick(PersonVideoActivity.getClickListener(activity));
		refreshHeader();
	}

	public boolean isEmpty() {
		return items.size() == 0;
	}

	/**
	 * The rows are copied, so later changes to the caller's list do not reach the adapter.
	 */
	public void setItems(ArrayList videos) {
		this.items.clear();
		this.items.addAll(videos);
		refreshHeader();
		notifyDataSetChanged();
	}

	/**
	 * Sums honey counts over the video items only; other ListRow types add nothing. For example,
	 * three videos with 2, 0 and 5 give a video count of 3 and a honey total of 7. The honey text
	 * is skipped while the header is null.
	 */
	public void refreshHeader() {
		int count = 0;
		for (ListRow item : (List<ListRow>) items) {
			if (item instanceof VideoListItem) {
				count += ((VideoListItem) item).getHoneyCount();
			}
		}
		int videoCount = items.size();
		PersonVideoActivity.getVideoCountView(activity).setText(String.valueOf(videoCount));
		if(PersonVideoActivity.getHeader(activity) != null){
			TextView honeyCountView = (TextView)PersonVideoActivity.getHeader(activity).findViewById(R.id.person_video_list_honey_count);
			honeyCountView.setText(activity.getString(R.string.person_video_honey_count,count));
		}
	}

	public void updateItem(int id) {
		VideoItem changedItem = InfoCacheManager.getInstance().getVideoInfo(id);
		// An id missing from the cache changes nothing, not even the header.
		if (changedItem != null) {
			for (ListRow item : (List<ListRow>) items) {
				if (item instanceof VideoListItem) {
					VideoListItem videoItem = (VideoListItem) item;
					if (videoItem.getVideoId() == id) {
						// Status 3 removes the row; any other status puts the cached copy into the
						// row. The loop breaks right after, so iteration does not continue over a
						// list it just changed.
						if (changedItem.getStatus() == 3) {
							int index = items.indexOf(item);
							items.remove(index);
						} else {
							videoItem.setVideo(changedItem);
						}
						break;
					}
				}
			}
			refreshHeader();
			notifyDataSetChanged();
			// When no rows remain, the activity is asked to update tab 0 and its header.
			if (isEmpty()) {
				PersonVideoActivity.triggerSetTabState(activity, 0, false, false, true);
				PersonVideoActivity.triggerHeaderUpdate(activity);
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each row is inflated against the parent without attaching, and the holder attaches the
		// shared click listener.
		return new VideoViewHolder(this,inflater.inflate(R.layout.person_video_list_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Assumes every item is a VideoListItem. Any other ListRow in the list fails this cast.
		VideoListItem item = (VideoListItem) items.get(position);
		VideoViewHolder videoHolder = (VideoViewHolder) holder;
		videoHolder.itemView.setTag(item);
		videoHolder.snapView.setImageUrl(item.getSnapshotUrl(), PersonVideoActivity.getImageLoader(activity));
		videoHolder.honeyCountView.setText(String.valueOf(item.getHoneyCount()));
		videoHolder.titleView.setText(item.getTitle());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
