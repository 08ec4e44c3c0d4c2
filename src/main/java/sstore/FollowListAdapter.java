/*
 * RecyclerView adapter for a following or follower list. It holds the rows' items and binds each
 * one to a row; the row's click handler reads the item back from the view tag. It also builds the
 * cancel-follow dialog that the click handler shows. Each item's duration serves as its follow
 * state and picks the follow button's image. Listeners reach the list through getItems and the
 * loading flag through its accessors.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.common.EmptyView;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter {

    final private Context context;

    final private LayoutInflater inflater;

    final PersonVideoActivity activity;

    /**
     * Raw list of ParcelableItem rows, grown by addItems and read by listeners through getItems.
     */
    private List items;

    private boolean loading = false;

    /**
     * Either 1 or 2; it selects the state-to-image rules in binding and the click rules in
     * FollowItemClickListener.
     */
    int followType;

    View.OnClickListener itemClickListener = new FollowItemClickListener(this);

    /**
     * Set by showCancelFollowDialog and cleared by the dialog's back and confirm buttons.
     */
    CommonDialog followDialog;

    public static List getItems(FollowListAdapter adapter) {
        return adapter.items;
    }

    public FollowListAdapter(PersonVideoActivity act, Context context, int index) {
        activity = act;
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        followType = index;
    }

    /**
     * Builds the dialog but does not show it; callers call show() on followDialog. The int becomes
     * the item's state when the unfollow is confirmed.
     */
    void showCancelFollowDialog(ParcelableItem item, int followType) {
        // Makes sure the follow listener exists before the confirm button reads it.
        PersonVideoActivity.ensureFollowListener(activity);
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity);
        dialogBuilder.setLayoutRes(R.layout.person_video_cancel_follow_dialog);
        dialogBuilder.setButton(R.id.person_cancel_follow_back_dialog_item, new CancelFollowBackClickListener(this));
        dialogBuilder.setButton(R.id.person_cancel_follow_confirm_dialog_item, new CancelFollowConfirmClickListener(this, item, followType));
        followDialog = dialogBuilder.build();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean bol) {
        loading = bol;
    }

    public void showEmptyView(int currentTab) {
        EmptyView emptyView = (EmptyView) ((View) PersonVideoActivity.getPagerViews(activity).get(currentTab)).findViewById(R.id.view_pager_empty);
        // Tab 1 gets the following icon and text, and any other tab gets the follower ones; the
        // text also depends on whether this is the user's own profile.
        emptyView.setIcon(currentTab == 1 ? R.drawable.person_video_no_following : R.drawable.person_video_no_follower);
        if (activity.isSelf()) {
            emptyView.setTextRes(currentTab == 1 ? R.string.person_video_following_self_empty : R.string.person_video_follower_self_empty);
        } else {
            emptyView.setTextRes(currentTab == 1 ? R.string.person_video_following_empty : R.string.person_video_follower_empty);
        }
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Example: with 10 items and 5 added, rows 10 to 14 are reported as inserted.
     */
    public void addItems(ArrayList objs) {
        int startIndex = items.size();
        items.addAll(objs);
        notifyItemRangeInserted(startIndex, objs.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonFollowViewHolder(this, inflater.inflate(R.layout.person_video_follow_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvHolder, int position) {
        ParcelableItem item = (ParcelableItem) items.get(position);
        PersonFollowViewHolder holder = (PersonFollowViewHolder) rvHolder;
        holder.userIcon.setDefaultImageResId(R.drawable.net_default_icon);
        holder.userIcon.setImageUrl(item.getPath(), PersonVideoActivity.getImageLoader(activity));

        holder.userName.setText(item.getTitle());
        // Height 1 shows the extra icon; INVISIBLE rather than GONE keeps the icon's space in the
        // layout.
        if (item.getHeight() == 1) {
            holder.videoFollowIconV.setVisibility(View.VISIBLE);
        } else {
            holder.videoFollowIconV.setVisibility(View.INVISIBLE);
        }
        // Both tags carry the item so that FollowItemClickListener can act on it.
        holder.careUserParent.setTag(item);
        holder.followedParent.setTag(item);

        int isfollow = item.getDuration();

        // Tab 1 uses three images (add, has, each); tab 2 shows add for -1, 0 and 1, and each only
        // for 2.
        if (followType == 1) {
            if (isfollow == -1 || isfollow == 0) {
                holder.followedUser.setBackgroundResource(R.drawable.followed_add);
            } else if (isfollow == 1) {
                holder.followedUser.setBackgroundResource(R.drawable.followed_has);
            } else if (isfollow == 2) {
                holder.followedUser.setBackgroundResource(R.drawable.followed_each);
            }
        } else if (followType == 2) {
            if (isfollow == -1 || isfollow == 0 || isfollow == 1) {
                holder.followedUser.setBackgroundResource(R.drawable.followed_add);
            } else if (isfollow == 2) {
                holder.followedUser.setBackgroundResource(R.drawable.followed_each);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
