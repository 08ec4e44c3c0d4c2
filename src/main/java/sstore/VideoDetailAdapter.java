/*
 * Feeds a RecyclerView on the video detail screen from one list of row models: a video row at
 * index 0, the comment title at index 1, then comments, plus an optional no-comment placeholder
 * and loading footer at the end. getItemViewType maps each model's class to a view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it from
 * the model. Playback is driven by stage numbers on the PlayerConfig row: togglePlay,
 * stopAllPlayback and autoplay change the stage and push it to currentVideoView, which binding the
 * video row sets. Most mutators then rebind everything with notifyDataSetChanged.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.encore.actionnow.R;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailAdapter extends RecyclerView.Adapter {
    /**
     * Source for the VideoDetailActivity static helpers, resources and preferences used while
     * binding; holders and listeners reach it through their adapter field.
     */
    final VideoDetailActivity activity;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; VIDEO and TEXTURE both render a PlayerConfig, picked by texture-view
     * support.
     */
    private final int VIEW_TYPE_VIDEO = 1;
    private final int VIEW_TYPE_TEXTURE = 2;
    private final int VIEW_TYPE_COMMENT = 3;
    private final int VIEW_TYPE_COMMENT_TITLE = 4;
    private final int VIEW_TYPE_NO_COMMENT = 5;
    private final int VIEW_TYPE_LOADING = 6;
    /**
     * When true, the next bind of a video row starts it at stage 1 and clears the flag, so one
     * setAutoPlay(true) causes at most one autoplay.
     */
    private boolean autoPlay = false;
    /**
     * Video view of the most recently bound video row; togglePlay and stopAllPlayback push stage
     * changes to it, so they need a video row to have been bound first.
     */
    private VideoStateListener currentVideoView = null;
    /**
     * One listener shared by every video row's controls; it dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new VideoDetailClickListener(this);
    /**
     * Holds every row model in display order. getItemViewType and getItemId cast each entry to
     * ListRow, so only ListRow subtypes may be stored here.
     */
    private List items = new ArrayList<>();
    /**
     * Sentinel rows reused for every show and hide; the contains checks before adding keep at most
     * one copy of each in the list.
     */
    private CommentLoadingRow loadingItem = new CommentLoadingRow();
    private NoCommentRow noCommentItem = new NoCommentRow();

    public VideoDetailAdapter(VideoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Inserts at index 0 ahead of everything; addCommentTitle and setCommentCount expect the video
     * row in this slot and the title right after it.
     */
    public void prependVideoInfo(ListRow videoData) {
        items.add(0, videoData);
        notifyDataSetChanged();
    }

    public void addCommentTitle(CommentTitleRow commentTitle) {
        // Index 1 needs at least one item already in the list, or ArrayList throws
        // IndexOutOfBoundsException, so prependVideoInfo must run first.
        items.add(1, commentTitle);
        notifyDataSetChanged();
    }

    public void addComment(Comment comment) {
        // The footer is hidden and the placeholder dropped first, since a real comment replaces
        // both.
        setLoading(false);
        if (items.contains(noCommentItem)) {
            items.remove(noCommentItem);
        }
        // Index 2 places the new comment directly under the title, ahead of older ones; with a
        // list of [video, title] it simply lands at the end.
        items.add(2, comment);
        notifyDataSetChanged();
    }

    public void setComments(List comments) {
        // Appends after the current last row, so the footer and placeholder are removed first to
        // keep the new comments from trailing them.
        setLoading(false);
        if (items.contains(noCommentItem)) {
            items.remove(noCommentItem);
        }
        items.addAll(comments);
        notifyDataSetChanged();
    }

    public void replaceComments(List comments) {
        // Walks backwards so removing an index does not shift positions still to visit; for
        // [video, title, c1, c2] it removes index 3 then 2, leaving [video, title]. The video row,
        // title and any loading footer stay.
        for (int index = items.size() - 1; index >= 0; index--) {
            Object obj = items.get(index);
            if (obj instanceof NoCommentRow || obj instanceof Comment) items.remove(index);
        }
        items.addAll(comments);
        notifyDataSetChanged();
    }

    public void showNoComment() {
        setLoading(false);
        // Adds the placeholder only once; repeated calls leave the list and the view untouched.
        if (!items.contains(noCommentItem)) {
            items.add(noCommentItem);
            notifyDataSetChanged();
        }
    }

    final void setCommentCount(int count) {
        // Reads the title at index 1, so it relies on the prependVideoInfo then addCommentTitle
        // order; any other row there fails the cast with ClassCastException.
        CommentTitleRow titleRow = (CommentTitleRow) items.get(1);
        titleRow.setCount(count);
        notifyDataSetChanged();
    }

    public void setLoading(boolean loadingFlag) {
        int itemCount = getItemCount();
        if (itemCount < 0) return;
        // Showing appends the footer and rebinds all rows; hiding looks up its index before
        // removal so notifyItemRemoved can update just that row.
        if (loadingFlag) {
            if (!items.contains(loadingItem)) {
                items.add(loadingItem);
                notifyDataSetChanged();
            }
        } else {
            if (items.contains(loadingItem)) {
                int index = items.indexOf(loadingItem);
                items.remove(loadingItem);
                notifyItemRemoved(index);
            }
        }
    }

    public void stopAllPlayback() {
        // Moves every PlayerConfig row to stage 3 and pushes each to currentVideoView, then
        // refreshes the list once.
        for (Object obj : items) {
            if (obj instanceof PlayerConfig) {
                PlayerConfig playerConfig = (PlayerConfig) obj;
                playerConfig.setStage(3);
                currentVideoView.onVideoUpdate(playerConfig);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only records the flag; it takes effect at the next bind of a video row, so it has to be set
     * before that bind happens.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void togglePlay(PlayerConfig params) {
        // advance the playback stage of the clicked video
        switch (params.getStage()) {
            // Transitions: 3 goes to 1, 1 goes to 0, 0 goes to 2 and 2 goes back to 0; any other
            // value stays as it is but is still pushed to the view.
            case 1:
                params.setStage(0);
                break;
            case 0:
                params.setStage(2);
                break;
            case 2:
                params.setStage(0);
                break;
            case 3:
                params.setStage(1);
                break;
            default:
                break;
        }
        currentVideoView.onVideoUpdate(params);

        notifyDataSetChanged();
        // Only a move into stage 1, reached from stage 3, posts the social event for the video id;
        // for example a tap at stage 3 updates the view to 1 and posts once.
        if (1 == params.getStage()) {
            VideoDetailActivity.postSocial(activity, 1, 0, 1, 0, 0, params.getVideoId());
        }
    }

    /**
     * Updates only the first video row whose getVideoId matches videoId. If the cache has no entry
     * for the id, nothing changes and no refresh happens.
     */
    public void updateVideoState(int videoId, boolean followState) {
        VideoItem videoItem = InfoCacheManager.getInstance().getVideoInfo(videoId);
        if (videoItem == null) return;
        for (Object obj : items) {
            if (!(obj instanceof PlayerConfig)) continue;
            PlayerConfig playerConfig = (PlayerConfig) obj;
            if (playerConfig.getVideoId() == videoId) {
                playerConfig.setVideoItem(videoItem);
                playerConfig.setLiked(followState);
                break;
            }
        }
        // Refreshes whenever the cache had the id, even if no row matched it.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list, since getItemCount() - 1 is then -1.
     */
    public ListRow getLastItem() {
        return (ListRow) items.get(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        ListRow item = (ListRow) items.get(position);
        if (item instanceof PlayerConfig) {
            // Texture support is checked on every call, so the holder built for a PlayerConfig row
            // depends on what RecordCapability reports at that moment.
            return RecordCapability.isTextureViewSupported() ? VIEW_TYPE_TEXTURE : VIEW_TYPE_VIDEO;
        } else if (item instanceof Comment) {
            return VIEW_TYPE_COMMENT;
        } else if (item instanceof CommentTitleRow) {
            return VIEW_TYPE_COMMENT_TITLE;
        } else if (item instanceof NoCommentRow) {
            return VIEW_TYPE_NO_COMMENT;
        } else if (item instanceof CommentLoadingRow) {
            return VIEW_TYPE_LOADING;
        }
        // Any other ListRow subtype gets RecyclerView's default view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_VIDEO:
                // Each case inflates its own layout against parent without attaching it, leaving
                // RecyclerView to add the view while parent supplies its layout params.
                viewHolder = new VideoDetailVideoHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_videoview_item, parent, false));
                break;
            case VIEW_TYPE_TEXTURE:
                viewHolder = new TextureVideoHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_texture_item, parent, false));
                break;
            case VIEW_TYPE_COMMENT:
                viewHolder = new CommentHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_comment_item, parent, false));
                break;
            case VIEW_TYPE_COMMENT_TITLE:
                viewHolder = new CommentTitleHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_comment_title_item, parent, false));
                break;
            case VIEW_TYPE_NO_COMMENT:
                viewHolder = new NoCommentHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_no_comment_item, parent, false));
                break;
            case VIEW_TYPE_LOADING:
                viewHolder = new FooterLoadingHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.video_detail_loading_item, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public long getItemId(int position) {
        // Ids come from a field of each model: user id for video rows, timestamp for comments,
        // creation time for the title and time for the placeholder; the footer falls back to the
        // default id.
        ListRow item = (ListRow) items.get(position);
        if (item instanceof PlayerConfig) {
            return ((PlayerConfig)item).getUserId();
        } else if (item instanceof Comment) {
            return ((Comment) item).getTimestamp();
        } else if (item instanceof CommentTitleRow) {
            return ((CommentTitleRow) item).getCreatedAt();
        } else if (item instanceof NoCommentRow) {
            return ((NoCommentRow) item).getTime();
        }
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatches on the same view type that chose the holder, so each cast below matches the
        // holder built in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_VIDEO:
            {
                VideoDetailVideoHolder videoViewHolder = (VideoDetailVideoHolder) viewHolder;
                PlayerConfig playerConfig = (PlayerConfig) items.get(position);
                videoViewHolder.titleView.setFollowInfo(VideoDetailActivity.getLoadState(activity));
                videoViewHolder.titleView.setInfo(playerConfig, VideoDetailActivity.getImageLoader(activity));
                videoViewHolder.videoView.setInfo(playerConfig, VideoDetailActivity.getImageLoader(activity));
                videoViewHolder.videoView.setClickListener(clickListener);
                // The pk control is hidden when the viewer owns the video and shown otherwise;
                // both branches are set because a recycled holder may carry the other state.
                if (VideoDetailActivity.isVideoOwner(activity)) {
                    videoViewHolder.videoView.getPkParent().setVisibility(View.GONE);
                } else {
                    videoViewHolder.videoView.getPkParent().setVisibility(View.VISIBLE);
                }
                // The honey state is read from preferences keyed by the activity's video id as a
                // string, so id 42 reads key "42"; either background is set so a reused view is
                // reset.
                if (PreferenceStore.getBoolean(activity, "video_honey", "" + VideoDetailActivity.getVideoId(activity), false)) {
                    videoViewHolder.videoView.getHoneyImage().setBackgroundResource(R.drawable.selector_honey_btn);
                } else {
                    videoViewHolder.videoView.getHoneyImage().setBackgroundResource(R.drawable.selector_honey_none_btn);
                }
                // A video status of 4 makes the title show its delete status, the same value for
                // which the click listener shows a toast instead of sending honey.
                if (VideoDetailActivity.getVideoStatus(activity) == 4) {
                    videoViewHolder.titleView.showDeleteStatus();
                }
                videoViewHolder.videoView.getCommentParent().setVisibility(View.GONE);
                // Remembers this view so later togglePlay and stopAllPlayback calls reach the row
                // that is now bound.
                currentVideoView = videoViewHolder.videoView;
                // Autoplay moves the row to stage 1, pushes it to the view and posts the same
                // social event as a manual play, then clears the flag so a rebind does not restart
                // it.
                if (autoPlay) {
                    playerConfig.setStage(1);
                    currentVideoView.onVideoUpdate(playerConfig);
                    VideoDetailActivity.postSocial(activity, 1, 0, 1, 0, 0, playerConfig.getVideoId());
                    autoPlay = false;
                }
            }
            break;
            case VIEW_TYPE_TEXTURE:
            {
                // Mirrors the video case for the texture view, using its honey button and
                // setClickListeners where the video view has a honey image and setClickListener.
                TextureVideoHolder textureVideoHolder = (TextureVideoHolder) viewHolder;
                PlayerConfig playerConfig = (PlayerConfig) items.get(position);
                textureVideoHolder.titleView.setFollowInfo(VideoDetailActivity.getLoadState(activity));
                textureVideoHolder.titleView.setInfo(playerConfig, VideoDetailActivity.getImageLoader(activity));
                textureVideoHolder.textureView.setInfo(playerConfig, VideoDetailActivity.getImageLoader(activity));
                textureVideoHolder.textureView.setClickListeners(clickListener);
                if (VideoDetailActivity.isVideoOwner(activity)) {
                    textureVideoHolder.textureView.getPkParent().setVisibility(View.GONE);
                } else {
                    textureVideoHolder.textureView.getPkParent().setVisibility(View.VISIBLE);
                }
                if (PreferenceStore.getBoolean(activity, "video_honey", "" + VideoDetailActivity.getVideoId(activity), false)) {
                    textureVideoHolder.textureView.getHoneyButton().setBackgroundResource(R.drawable.selector_honey_btn);
                } else {
                    textureVideoHolder.textureView.getHoneyButton().setBackgroundResource(R.drawable.selector_honey_none_btn);
                }
                if (VideoDetailActivity.getVideoStatus(activity) == 4) {
                    textureVideoHolder.titleView.showDeleteStatus();
                }
                textureVideoHolder.textureView.getCommentParent().setVisibility(View.GONE);
                currentVideoView = textureVideoHolder.textureView;
                if (autoPlay) {
                    playerConfig.setStage(1);
                    currentVideoView.onVideoUpdate(playerConfig);
                    VideoDetailActivity.postSocial(activity, 1, 0, 1, 0, 0, playerConfig.getVideoId());
                    autoPlay = false;
                }
            }
            break;
            case VIEW_TYPE_COMMENT:
            {
                CommentHolder commentHolder = (CommentHolder) viewHolder;
                Comment comment = (Comment) items.get(position);
                // Default and error images are set before the URL, so both a pending and a failed
                // load show the default person icon.
                commentHolder.avatar.setDefaultImageResId(R.drawable.person_center_icon_default);
                commentHolder.avatar.setErrorImageResId(R.drawable.person_center_icon_default);
                commentHolder.avatar.setImageUrl(comment.getAvatarUrl(), VideoDetailActivity.getImageLoader(activity));
                commentHolder.nicknameView.setText(comment.getNickname());
                commentHolder.contentView.setText(comment.getContent());
                commentHolder.timeView.setText(SocializeUtils.beforeData(activity, comment.getCreateTime()));
                // Only level 1 shows the badge; -1 and every other level hide it as INVISIBLE,
                // which keeps its space in the layout.
                if (-1 == comment.getLevel()) {
                    commentHolder.vipIcon.setVisibility(View.INVISIBLE);
                } else if (1 == comment.getLevel()) {
                    commentHolder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    commentHolder.vipIcon.setVisibility(View.INVISIBLE);
                }
                // A new listener per bind captures this comment, so a recycled holder opens the
                // profile of the comment it now shows.
                commentHolder.avatar.setOnClickListener(new CommentAvatarClickListener(this, comment));
            }
            break;
            case VIEW_TYPE_COMMENT_TITLE:
            {
                CommentTitleHolder commentTitleHolder = (CommentTitleHolder) viewHolder;
                CommentTitleRow titleData = (CommentTitleRow) items.get(position);
                // The count fills the format placeholder of the comment_title string resource.
                commentTitleHolder.titleView.setText(String.format(activity.getResources().getString(R.string.comment_title), titleData.getCount()));
            }
            break;
            // Placeholder and footer rows carry no data, so there is nothing to bind.
            case VIEW_TYPE_NO_COMMENT:
            case VIEW_TYPE_LOADING:
                break;
            default:
                break;
        }
    }

}
