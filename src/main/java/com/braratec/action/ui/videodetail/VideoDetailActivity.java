/*
 * Shows one video's detail screen: a RecyclerView whose adapter holds the player row, a comment
 * title and paged comments, plus a comment input bar. onCreate and onNewIntent bind the views,
 * read the "video" extra and request the video detail. bindVideo, reached through showVideo, fills
 * the first row and, when comments are enabled, starts the block-list and comment paging. Listener
 * and callback objects built in the constructor hold this activity and read or change its private
 * state through the public static accessors. Every network call goes through one request queue,
 * and onDestroy cancels the latest request of each kind kept in the fields.
 */
package com.braratec.action.ui.videodetail;

import android.support.v7.widget.LinearLayoutManager;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.common.LoadingView;
import com.braratec.action.ui.common.Types2TitleBar;
import com.encore.actionnow.R;
import com.umeng.socialize.bean.UMComment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.BitmapMemoryCache;
import sstore.RelationApi;
import sstore.VideoItem;
import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.RequestQueue;
import sstore.RequestErrorCallback;
import sstore.JsonCallback;
import com.android.volley.toolbox.ImageLoader;
import sstore.ApiRequest;
import sstore.RequestQueueFactory;
import sstore.ShareHelper;
import sstore.SocialSsoAgent;
import sstore.CommonDialogBuilder;
import sstore.CommentTitleRow;
import sstore.PlayerConfig;
import sstore.VideoListCallback;
import sstore.ActionClickListener;
import sstore.ExitCallback;
import sstore.ErrorLogger;
import sstore.ShareStatusListener;
import sstore.VideoDetailActivityClickListener;
import sstore.IgnoredResponseCallback;
import sstore.SilentErrorCallback;
import sstore.DiscardResponseCallback;
import sstore.SocialCountCallback;
import sstore.ErrorHandler;
import sstore.LoadFailureCallback;
import sstore.RecordLaunchCallback;
import sstore.VideoScrollListener;
import sstore.RelationCallback;
import sstore.RelationErrorCallback;
import sstore.BlockListCallback;
import sstore.BlockListFallback;
import sstore.CommentFetchListener;
import sstore.CommentCountListener;
import sstore.CommentTextWatcher;
import sstore.VideoDetailAdapter;
import sstore.Analytics;
import sstore.EventTracker;
import sstore.SocialCommentHelper;
import sstore.RecordCapability;
import sstore.NetworkUtils;
import sstore.RecordPermissionHelper;
import sstore.SensitiveWordChecker;
import sstore.PreferenceStore;
import sstore.CommentTextUtils;

public class VideoDetailActivity extends BaseActivity {
    private LinearLayoutManager layoutManager;
    private TextWatcher commentWatcher;
    private View.OnClickListener clickListener;
    private LoadingView loadingView;
    private TextView sendButton;
    private LinearLayout commentBar;
    private EditText commentEdit;
    private Types2TitleBar titleBar;
    private String uploaderName;
    /**
     * refreshVideoState sets ownerUid from videoInfo. loadVideoDetail sets videoId from videoInfo
     * before it sends the detail request.
     */
    private int ownerUid, videoId;
    private final boolean DEBUG = true;
    private final String TAG = "VideoDetailActivity";
    /**
     * bindVideo and share compare this with 4: at 4, bindVideo disables the title bar's edit
     * button for everyone and share shows a toast instead of the dialog.
     */
    private int videoStatus;
    private VideoItem videoInfo;
    private ApiRequest socialRequest;
    private ApiRequest deleteRequest;
    private RequestQueue requestQueue;
    private ApiRequest blockListRequest;
    private RecyclerView recyclerView;
    private ApiRequest commentRequest;
    private VideoDetailAdapter adapter;
    private View netErrorView;
    /**
     * Starts at -1 and is set to -1 for the owner and 0 when logged out; relation callbacks set
     * other values through setLoadState. togglePraise flips it with 1 - loadState, so 0 and 1
     * swap, while -1 would become 2.
     */
    private int loadState = -1;
    /**
     * Paging cursor written through setSinceId and read through getSinceId. A sinceId of -1 passed
     * to loadBlockList or loadCommentsPage means the first page.
     */
    private long sinceId;
    private ApiRequest detailRequest;
    private RecyclerView.OnScrollListener scrollListener;
    private ApiRequest honeyRequest;
    private ApiRequest praiseRequest;
    private static final int REQUEST_CODE = 1;
    /**
     * loadBlockList passes this list to loadCommentsPage for every page after the first.
     */
    public final ArrayList blockedUsers = new ArrayList();
    private ImageLoader imageLoader;
    private BitmapMemoryCache imageCache;
    private int pageNo;
    private boolean isOwner;
    private int pageIndex = 0;
    private int commentCount = 0;

    /**
     * Set true when a honey tap sends its request and starts its animation. While it stays true,
     * onHoneyClick ignores further taps until setHoneyBusy clears it.
     */
    private boolean honeyBusy = false;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted through
     * getHandler run on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Receives the result of the relation query that refreshVideoState sends for a logged-in
     * viewer who is not the owner.
     */
    JsonCallback honeyListener = new RelationCallback(this);

    RequestErrorCallback honeyErrorListener = new RelationErrorCallback(this);
    /**
     * Assigned in the constructor and attached to the follow request in togglePraise.
     */
    JsonCallback praiseListener;
    RequestErrorCallback praiseErrorListener;

    public VideoDetailActivity() {
        // These listeners need a reference to the activity, so they are built here rather than in
        // field initializers.
        this.commentWatcher = new CommentTextWatcher(this);
        this.clickListener = new VideoDetailActivityClickListener(this);
        this.praiseListener = new IgnoredResponseCallback(this);
        this.praiseErrorListener = new SilentErrorCallback(this);
        this.scrollListener = new VideoScrollListener(this);
    }

    // Accessors used by the listener and callback classes.

    public static int setVideoStatus(VideoDetailActivity activity, int status) {
        // Like the other setters here, it returns the value it just stored, so a caller can use
        // the call as an expression.
        activity.videoStatus = status;
        return status;
    }

    public static long setSinceId(VideoDetailActivity activity, long sinceId) {
        activity.sinceId = sinceId;
        return sinceId;
    }

    public static LoadingView getLoadingView(VideoDetailActivity activity) {
        return activity.loadingView;
    }

    public static void postSocial(VideoDetailActivity activity, int from, int to, int play, int praise, int share, int vid) {
        activity.requestSocial(from, to, play, praise, share, vid);
    }

    public static void postComment(VideoDetailActivity activity, int vid, int oid, int uid, String text, int level) {
        activity.requestComment(vid, oid, uid, text, level);
    }

    public static void showComments(VideoDetailActivity activity, long sinceId, ArrayList blockedUsers) {
        activity.loadCommentsPage(sinceId, blockedUsers);
    }

    public static void toggleHoney(VideoDetailActivity activity, View view, int vid) {
        activity.onHoneyClick(view, vid);
    }

    public static void showVideo(VideoDetailActivity activity, ArrayList list) {
        activity.bindVideo(list);
    }

    public static void shareVideo(VideoDetailActivity activity, PlayerConfig playerConfig) {
        activity.share(playerConfig);
    }

    public static void showNetError(VideoDetailActivity activity, boolean error) {
        activity.setLoadingState(error);
    }

    public static int setLoadState(VideoDetailActivity activity, int state) {
        activity.loadState = state;
        return state;
    }

    public static RecyclerView getRecyclerView(VideoDetailActivity activity) {
        return activity.recyclerView;
    }

    public static void fetchBlockList(VideoDetailActivity activity, long sinceId) {
        activity.loadBlockList(sinceId);
    }

    public static void tryRecording(VideoDetailActivity activity, PlayerConfig playerConfig) {
        activity.tryOut(playerConfig);
    }

    public static boolean setHoneyBusy(VideoDetailActivity activity, boolean busy) {
        activity.honeyBusy = busy;
        return busy;
    }

    public static int increasePageNo(VideoDetailActivity activity, int delta) {
        // Returns the new value: with pageNo 2 and delta 1 it stores and returns 3.
        return activity.pageNo += delta;
    }

    public static VideoDetailAdapter getAdapter(VideoDetailActivity activity) {
        return activity.adapter;
    }

    public static int incrementCommentCount(VideoDetailActivity activity) {
        // Post-increment: it returns the count from before the addition, so with commentCount 5 it
        // returns 5 and leaves 6.
        return activity.commentCount++;
    }

    public static int setPageIndex(VideoDetailActivity activity, int index) {
        activity.pageIndex = index;
        return index;
    }

    public static int getCommentCount(VideoDetailActivity activity) {
        return activity.commentCount;
    }

    public static int getPageIndex(VideoDetailActivity activity) {
        return activity.pageIndex;
    }

    public static int getPageNo(VideoDetailActivity activity) {
        return activity.pageNo;
    }

    public static long getSinceId(VideoDetailActivity activity) {
        return activity.sinceId;
    }

    public static void deleteVideo(VideoDetailActivity activity) {
        activity.requestDelete();
    }

    public static int getVideoId(VideoDetailActivity activity) {
        return activity.videoId;
    }

    public static int getOwnerUid(VideoDetailActivity activity) {
        return activity.ownerUid;
    }

    public static void reloadVideoDetail(VideoDetailActivity activity) {
        activity.loadVideoDetail();
    }

    public static void confirmDelete(VideoDetailActivity activity) {
        activity.showDeleteDialog();
    }

    public static void submitComment(VideoDetailActivity activity) {
        activity.sendComment();
    }

    public static void switchPraise(VideoDetailActivity activity) {
        activity.togglePraise();
    }

    public static LinearLayoutManager getLayoutManager(VideoDetailActivity activity) {
        return activity.layoutManager;
    }

    public static int getLoadState(VideoDetailActivity activity) {
        return activity.loadState;
    }

    public static ImageLoader getImageLoader(VideoDetailActivity activity) {
        return activity.imageLoader;
    }

    public static boolean isVideoOwner(VideoDetailActivity activity) {
        return activity.isOwner;
    }

    public static int getVideoStatus(VideoDetailActivity activity) {
        return activity.videoStatus;
    }

    public static View.OnClickListener getClickListener(VideoDetailActivity activity) {
        return activity.clickListener;
    }

    public static Handler getHandler(VideoDetailActivity activity) {
        return activity.handler;
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (this.DEBUG) {
            Log.d(this.TAG, "onCreate");
        }
        this.setContentView(R.layout.video_detaile_activity);
        // bindViews has to run before initVideo, because the detail request and its callbacks use
        // the adapter and views that bindViews creates.
        this.bindViews();
        this.initVideo();
    }

    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initVideo read the new "video" extra. bindViews then builds and attaches
        // a fresh adapter, which drops the rows of the previous video.
        this.setIntent(intent);
        this.bindViews();
        this.initVideo();
    }

    protected void onResume() {
        super.onResume();
        if (this.DEBUG) {
            Log.d(this.TAG, "onResume");
        }
        // Also runs right after onCreate, so the relation state is loaded on first display and
        // again each time the screen returns.
        this.refreshVideoState();
    }

    protected void onPause() {
        super.onPause();
        if (this.DEBUG) {
            Log.d(this.TAG, "onPause");
        }
        // Stops playback in the adapter's rows whenever the screen leaves the foreground.
        this.adapter.stopAllPlayback();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.DEBUG) {
            Log.d(this.TAG, "onDestroy");
        }
        // Each field holds only the most recent request of its kind. Earlier requests of the same
        // kind are covered by cancelAll below.
        if (this.socialRequest != null) {
            this.socialRequest.cancel();
            this.requestQueue.cancel(this.socialRequest);
        }
        if (this.deleteRequest != null) {
            this.deleteRequest.cancel();
            this.requestQueue.cancel(this.deleteRequest);
        }
        if (this.detailRequest != null) {
            this.detailRequest.cancel();
            this.requestQueue.cancel(this.detailRequest);
        }
        if (this.commentRequest != null) {
            this.commentRequest.cancel();
            this.requestQueue.cancel(this.commentRequest);
        }
        if (this.blockListRequest != null) {
            this.blockListRequest.cancel();
            this.requestQueue.cancel(this.blockListRequest);
        }
        if (this.honeyRequest != null) {
            this.honeyRequest.cancel();
            this.requestQueue.cancel(this.honeyRequest);
        }
        if (this.praiseRequest != null) {
            this.praiseRequest.cancel();
            this.requestQueue.cancel(this.praiseRequest);
        }
        // requestQueue stays null when initVideo finished the activity for lack of a "video"
        // extra; in that case no request field was ever set either.
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll();
        }
    }

    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A missing "isSuccess" extra counts as success and records one share
        // (from 2) for the returned vid. "to" and "vid" default to 0.
        if (resultCode == RESULT_OK && intent != null) {
            if (intent.getBooleanExtra("isSuccess", true)) {
                this.requestSocial(2, intent.getIntExtra("to", 0), 0, 0, 1, intent.getIntExtra("vid", 0));
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.share_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void bindViews() {
        this.titleBar = (Types2TitleBar) this.findViewById(R.id.video_detail_title_bar);
        this.titleBar.setOnButtonClickListener(this.clickListener);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.video_detail_main);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        (this.adapter = new VideoDetailAdapter(this)).setHasStableIds(true);
        this.recyclerView.setAdapter(this.adapter);
        this.commentBar = (LinearLayout) this.findViewById(R.id.video_detail_commentsbar);
        // INVISIBLE keeps the bar's space in the layout. setLoadingState shows it later, and
        // bindVideo removes it with GONE when comments are disabled.
        this.commentBar.setVisibility(View.INVISIBLE);
        this.commentEdit = (EditText) this.findViewById(R.id.video_detail_commentsbar_editbox);
        this.commentEdit.addTextChangedListener(this.commentWatcher);
        (this.sendButton = (TextView) this.findViewById(R.id.video_detail_commentsbar_send_msg))
                .setOnClickListener(this.clickListener);
        (this.netErrorView = this.findViewById(R.id.video_detail_net_error))
                .setOnClickListener(this.clickListener);
        (this.loadingView = (LoadingView) this.findViewById(R.id.video_detail_data_loading))
                .setVisibility(View.VISIBLE);
    }

    private void initVideo() {
        this.videoInfo = (VideoItem) this.getIntent().getParcelableExtra("video");
        // With no "video" extra the activity finishes before the queue, the image loader or any
        // request is set up.
        if (this.videoInfo == null) {
            this.finish();
        } else {
            this.requestQueue = RequestQueueFactory.create(this);
            this.imageCache = BitmapMemoryCache.getInstance();
            this.imageLoader = new ImageLoader(this.requestQueue, this.imageCache);
            // Hands the launching intent back with RESULT_OK to whatever started this screen for a
            // result. It is set up front, so an early back press reports it too.
            this.setResult(RESULT_OK, this.getIntent());
            this.loadVideoDetail();
        }
    }

    /**
     * Runs on every onResume. Ownership is read from the launching video, so the owner gets no
     * relation query. loadState is 0 when logged out and -1 for the owner; otherwise it is left to
     * the relation callbacks.
     */
    public void refreshVideoState() {
        this.ownerUid = this.videoInfo.getUserId();
        // Ownership counts only for a logged-in user whose uid equals the video's user id.
        this.isOwner = this.isOwnerOf(this.videoInfo);
        if (!SocialSsoAgent.isLoggedIn(this)) {
            this.loadState = 0;
        } else if (!this.isOwner) {
            this.honeyRequest = RelationApi.queryRelation(SocialSsoAgent.getAccount(this).getUidAsInt(), this.ownerUid, this.honeyListener, this.honeyErrorListener);
            this.requestQueue.add(this.honeyRequest);
        } else {
            this.loadState = -1;
        }
        // Rebuilds every row so that rows depending on loadState or ownership redraw with the new
        // values.
        this.adapter.notifyDataSetChanged();
    }

    private void loadVideoDetail() {
        this.videoId = this.videoInfo.getVideoId();
        final JSONObject json = ApiClient.buildParams(ApiInterface.INTERFACE_VIDEO_DETAIL);
        try {
            // JSONObject.put with a literal key and an int value does not throw, so the catch is
            // not expected to run.
            json.put("vid", this.videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.detailRequest = ApiClient.createRequest(ApiInterface.INTERFACE_VIDEO_DETAIL, json, new VideoListCallback(this), new ErrorHandler(this));
        this.requestQueue.add(this.detailRequest);
    }

    private void bindVideo(final ArrayList list) {
        final VideoItem videoItem = (VideoItem) list.get(0);
        this.titleBar.setTitle(videoItem.getTitle());
        // uploaderName holds the video's URL. The comment fetch, the count setup and the comment
        // post below all pass it to SocialCommentHelper.
        this.uploaderName = videoItem.getVideoUrl();
        this.isOwner = this.isOwnerOf(videoItem);
        // When the status is 4, nobody can edit. Otherwise only the owner gets the edit button.
        if (this.videoStatus == 4) {
            this.titleBar.setEditEnable(false);
        } else {
            this.titleBar.setEditEnable(this.isOwner);
        }
        // Writes the VideoItem into a Parcel and reads it back as a PlayerConfig. This converts
        // the object only because both classes use the same parcel field order. Resetting the data
        // position to 0 makes the read start at the first field.
        final Parcel parcel = Parcel.obtain();
        videoItem.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final PlayerConfig playerConfig = PlayerConfig.CREATOR.createFromParcel(parcel);
        this.adapter.prependVideoInfo(playerConfig);
        this.recyclerView.setOnScrollListener(this.scrollListener);
        // Auto-play is switched on only on Wi-Fi; on other connections the adapter keeps its own
        // default.
        if (NetworkUtils.isWifiConnected(this)) {
            this.adapter.setAutoPlay(true);
        }
        if (!Analytics.areCommentsEnabled(this)) {
            this.commentBar.setVisibility(View.GONE);
        } else {
            // The comment title row starts at a count of 0. A sinceId of -1 makes loadBlockList
            // begin by fetching the block list.
            this.adapter.addCommentTitle(new CommentTitleRow(0));
            this.loadBlockList(-1L);
        }
    }

    private void loadBlockList(final long sinceId) {
        // A sinceId of -1 means the first page: the block list is requested from the server with
        // caching on, and both callbacks receive the same -1. Any other sinceId skips the request
        // and fetches comments with the blocked users already held.
        if (-1L == sinceId) {
            final JSONObject json = ApiClient.buildParams(ApiInterface.INTERFACE_BLOCK_LIST);
            (this.blockListRequest = ApiClient.createRequest(ApiInterface.INTERFACE_BLOCK_LIST, json, new BlockListCallback(this, sinceId), new BlockListFallback(this, sinceId))).setShouldCache(true);
            this.requestQueue.add(this.blockListRequest);
        } else {
            this.loadCommentsPage(sinceId, this.blockedUsers);
        }
    }

    private void loadCommentsPage(final long sinceId, final ArrayList blockedUsers) {
        if (this.DEBUG) {
            Log.i(this.TAG, "block list is: ");
            for (int i = 0; i < blockedUsers.size(); ++i) {
                Log.i(this.TAG, blockedUsers.get(i) + "");
            }
        }
        // On the first page the comment count entity is set up and commentCount and pageNo go back
        // to 0, so paging restarts from zero for a new listing.
        if (-1L == sinceId) {
            this.loadFirstCommentPage();
            this.commentCount = 0;
            this.pageNo = 0;
        }
        SocialCommentHelper.fetchComments(this, this.uploaderName, new CommentFetchListener(this, blockedUsers, sinceId), sinceId);
    }

    private void loadFirstCommentPage() {
        SocialCommentHelper.initEntity(this, this.uploaderName, new CommentCountListener(this));
    }

    private void setLoadingState(final boolean error) {
        // With error true, the list and the comment bar are hidden and the network-error view is
        // shown; tapping that view goes to clickListener. With error false, the reverse.
        this.recyclerView.setVisibility(error ? View.GONE : View.VISIBLE);
        this.commentBar.setVisibility(error ? View.GONE : View.VISIBLE);
        this.netErrorView.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    private boolean isOwnerOf(final VideoItem videoItem) {
        // Login is checked first, so a logged-out user never counts as owner and getAccount is
        // only called for a logged-in user.
        return SocialSsoAgent.isLoggedIn(this) && SocialSsoAgent.getAccount(this).getUidAsInt() == videoItem.getUserId();
    }

    private void showDeleteDialog() {
        final CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder(this);
        commonDialogBuilder.setTitle(R.string.hint);
        commonDialogBuilder.setMessage(R.string.video_delete_message_warning);
        // Only the yes button gets a listener; ActionClickListener handles the confirmation.
        commonDialogBuilder.setYesButton(R.string.yes, new ActionClickListener(this));
        commonDialogBuilder.build().show();
    }

    private void requestDelete() {
        final JSONObject json = ApiClient.buildParams(ApiInterface.INTERFACE_DELETE_VIDEO);
        try {
            // The value sent as vid is videoId XOR ownerUid; for example, videoId 6 and ownerUid 3
            // send 5.
            json.put("vid", this.videoId ^ this.ownerUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ExitCallback receives the delete response, and ErrorLogger receives any error.
        this.deleteRequest = ApiClient.createRequest(ApiInterface.INTERFACE_DELETE_VIDEO, json, new ExitCallback(this), new ErrorLogger(this));
        this.requestQueue.add(this.deleteRequest);
    }

    private void sendComment() {
        if (SocialSsoAgent.isLoggedIn(this)) {
            // The text is trimmed and then passed through removeWhitespace, so input made only of
            // spaces ends up empty and gets the empty-comment toast.
            final String text = CommentTextUtils.removeWhitespace(this.commentEdit.getText().toString().trim());
            // Checks run in order: empty text, no network, then sensitive words. The first one
            // that fails shows its toast and stops the send, leaving the typed text in the box.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(this, R.string.comment_empty_msg, Toast.LENGTH_SHORT).show();
            } else if (!NetworkUtils.isNetworkConnected(this)) {
                Toast.makeText(this, R.string.comment_no_network, Toast.LENGTH_SHORT).show();
            } else if (this.containsSensitiveWord(text)) {
                Toast.makeText(this, R.string.comment_sensitive_msg, Toast.LENGTH_SHORT).show();
            } else {
                final String nickName = CommentTextUtils.interleave(SocialSsoAgent.getAccount(this).getName(), " #");
                final String iconUrl = SocialSsoAgent.getAccount(this).getAvatar();
                final int uid = SocialSsoAgent.getAccount(this).getUidAsInt();
                final int level = SocialSsoAgent.getAccount(this).getLevel();
                // The box is cleared before posting, so the text is gone even when buildComment
                // returns null and nothing is posted.
                this.commentEdit.setText("");
                final UMComment comment = SocialCommentHelper.buildComment(uid, iconUrl, nickName, text, level);
                if (comment != null) {
                    SocialCommentHelper.postComment(this, this.uploaderName, comment, new ShareStatusListener(this, uid, text, level));
                }
                // The keyboard is hidden on every path that got past the three checks, whether or
                // not a comment was posted.
                RecordCapability.hideKeyboard(this, this.commentEdit);
            }
        } else {
            // A logged-out user is sent to login, and the typed text stays in the box.
            SocialSsoAgent.openLoginActivity(this);
        }
    }

    private boolean containsSensitiveWord(final String text) {
        // A new checker is built for each call.
        return new SensitiveWordChecker(this).containsSensitiveWord(text);
    }

    private void share(final PlayerConfig playerConfig) {
        // At status 4, sharing shows a toast and the dialog never opens.
        if (this.videoStatus == 4) {
            Toast.makeText(this, R.string.video_delete_message_status, Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes share mode 5 for the owner and 2 for everyone else. REQUEST_CODE brings the share
        // result back to onActivityResult, which records the share.
        ShareHelper.showShareDialog(this, playerConfig.getVideoId(), this.isOwner ? 5 : 2, playerConfig.getTitle(), playerConfig.getUserName(), playerConfig.getShareUrl(), playerConfig.getSnapshot(), REQUEST_CODE);
    }

    private void onHoneyClick(final View view, final int vid) {
        // While a previous honey request is still pending, taps are ignored so that the praise
        // changes do not stack.
        if (!this.honeyBusy) {
            if (SocialSsoAgent.isLoggedIn(this)) {
                // The animated image is found two parents above the tapped view, so the tapped
                // view must sit two levels below a container that holds video_anim_honey.
                final ImageView imageView = (ImageView) ((View) view.getParent().getParent()).findViewById(R.id.video_anim_honey);
                Animation animation;
                // The stored flag for this vid picks the direction: true sends praise -1, false or
                // missing sends +1. Both branches play the same animation and differ only in the
                // drawable.
                if (PreferenceStore.getBoolean(this, "video_honey", "" + vid, false)) {
                    this.requestSocial(1, 0, 0, -1, 0, vid);
                    imageView.setBackgroundResource(R.drawable.video_anim_honey_none);
                    imageView.clearAnimation();
                    imageView.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(this, R.anim.sliding_in_do_and_do_not_honey);
                } else {
                    this.requestSocial(1, 0, 0, 1, 0, vid);
                    imageView.setBackgroundResource(R.drawable.video_anim_honey);
                    imageView.clearAnimation();
                    imageView.setVisibility(View.VISIBLE);
                    animation = AnimationUtils.loadAnimation(this, R.anim.sliding_in_do_and_do_not_honey);
                }
                // Stays set until a callback clears it through setHoneyBusy.
                this.honeyBusy = true;
                animation.setFillEnabled(true);
                // setFillAfter keeps the image on the animation's last frame after it ends.
                animation.setFillAfter(true);
                imageView.startAnimation(animation);
            } else {
                SocialSsoAgent.openLoginActivity(this);
            }
        }
    }

    private void togglePraise() {
        if (SocialSsoAgent.isLoggedIn(this)) {
            // The state is flipped and redrawn before the request is sent, so the UI changes right
            // away; for example, 0 becomes 1.
            this.loadState = 1 - this.loadState;
            this.adapter.notifyDataSetChanged();
            // The follow request's response goes to praiseListener and its errors to
            // praiseErrorListener, both created in the constructor.
            this.praiseRequest = RelationApi.follow(SocialSsoAgent.getAccount(this).getUidAsInt(), this.ownerUid, this.praiseListener, this.praiseErrorListener);
            this.requestQueue.add(this.praiseRequest);
        } else {
            SocialSsoAgent.openLoginActivity(this);
        }
    }

    private void requestComment(final int vid, final int oid, final int uid, final String text, final int level) {
        final JSONObject json = ApiClient.buildParams(ApiInterface.INTERFACE_COMMENT);
        final JSONObject jsonObject = new JSONObject();
        try {
            // Literal keys with int or String values do not make put throw, so the empty catch is
            // not expected to run. A null text just leaves "text" out, because put with a null
            // value removes the key.
            jsonObject.put("vid", vid);
            jsonObject.put("oid", oid);
            jsonObject.put("uid", uid);
            jsonObject.put("text", text);
            jsonObject.put("level", level);
            json.put("comment", jsonObject);
        } catch (JSONException ex) {
        }
        this.commentRequest = ApiClient.createRequest(ApiInterface.INTERFACE_COMMENT, json, new DiscardResponseCallback(this), new SilentErrorCallback(this));
        this.requestQueue.add(this.commentRequest);
    }

    private void requestSocial(final int from, final int to, final int play, final int praise, final int share, final int vid) {
        final JSONObject json = ApiClient.buildParams(ApiInterface.INTERFACE_SOCIAL);
        // The counters are nested under "social", and vid goes at the top level. A honey tap sends
        // from 1 with praise +1 or -1, and a returned share sends from 2 with share 1.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("from", from);
            jsonObject.put("to", to);
            jsonObject.put("play", play);
            jsonObject.put("praise", praise);
            jsonObject.put("share", share);
            json.put("social", jsonObject);
            json.put("vid", vid);
        } catch (JSONException ex) {
        }
        // SocialCountCallback gets the vid and the praise change, so its handling can depend on
        // which video and which direction the request was for.
        this.socialRequest = ApiClient.createRequest(ApiInterface.INTERFACE_SOCIAL, json, new SocialCountCallback(this, vid, praise), new LoadFailureCallback(this));
        this.requestQueue.add(this.socialRequest);
    }

    private void tryOut(final PlayerConfig playerConfig) {
        // The event is logged before the permission dialog, so it is counted even if the user
        // declines.
        EventTracker.addEvent(this, "videodetail_let_me_try");
        // RecordLaunchCallback carries the playerConfig, so recording can start for this video
        // once permission is handled.
        RecordPermissionHelper.showRecordPermissionDialog(this, new RecordLaunchCallback(this, playerConfig));
    }

}
