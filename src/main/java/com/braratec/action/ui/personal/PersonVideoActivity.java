/*
 * Shows a user's profile screen: a header with avatar, blurred backdrop, name, VIP mark and
 * counts, above a three-page ViewPager holding the video grid (page 0), the following list (page
 * 1) and the follower list (page 2). onCreate and onNewIntent both run initData, initViews and
 * loadUserInfo in that order, and network work goes through requestQueue, with most requests also
 * kept in pendingRequests so onDestroy can cancel them. Follow state lives in relation (-1 hidden,
 * 0 not following, 1 following), which drives the follow button and a local edit of the follower
 * list. A new avatar flows from the photo selector through camera or gallery, a square crop,
 * optional shrinking, an upload-token request when the last one is stale, the upload itself, and
 * finally updateUserInfo. The many static methods taking the activity as a parameter open its
 * private fields and methods to code outside the class.
 */
package com.braratec.action.ui.personal;

import android.support.v7.widget.LinearLayoutManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratec.action.ui.common.CircleNetworkImageView;
import com.braratec.action.ui.common.RecyclerViewHeader;
import com.braratec.action.ui.common.blur.BlurNetImageView;
import com.braratec.action.ui.personal.view.PagerIndexArrow;
import com.encore.actionnow.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.AvatarCancelChecker;
import sstore.AvatarUploadListener;
import sstore.AvatarProgressListener;
import sstore.AvatarUploader;
import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.BitmapMemoryCache;
import sstore.CommonDialog;
import sstore.CommonDialogBuilder;
import sstore.ConfirmFollowClickListener;
import sstore.DismissDialogClickListener;
import sstore.FollowListDividerDecoration;
import com.qiniu.android.storage.UploadOptions;
import sstore.EventTracker;
import android.support.v7.widget.DefaultItemAnimator;
import sstore.UploadManagerFactory;
import sstore.FollowListAdapter;
import sstore.FollowLogListener;
import sstore.FollowResponseListener;
import sstore.FollowErrorListener;
import sstore.FollowScrollListener;
import sstore.AvatarSyncListener;
import com.soundcloud.android.crop.Crop;
import com.android.volley.toolbox.ImageLoader;
import sstore.ImageUtils;
import sstore.JsonCallback;
import sstore.ParcelableItem;
import android.support.v4.view.ViewPager;
import sstore.PersonVideoAdapter;
import sstore.PersonVideoClickListener;
import sstore.PersonVideoPagerAdapter;
import sstore.RelationApi;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;
import sstore.ScreenUtils;
import sstore.SocialSsoAgent;
import sstore.SocialAccount;
import sstore.TabClickListener;
import sstore.TabPageChangeListener;
import sstore.UploadParams;
import sstore.UserInfoErrorListener;
import sstore.UserInfoUpdateListener;
import sstore.UserItem;
import sstore.UserListResponseHandler;
import sstore.VideoItem;
import sstore.VideoListErrorHandler;
import sstore.VideoListItem;
import sstore.VideoListResponseHandler;
import sstore.TokenErrorListener;
import sstore.PersonVideoAvatarTokenHandler;

public class PersonVideoActivity  extends AppCompatActivity
{
    private final String TAG = PersonVideoActivity.class.getSimpleName();
    private RequestQueue requestQueue;
    private BitmapMemoryCache imageCache;
    private ImageLoader imageLoader;
    /**
     * Id of the profile being shown, read from the "oid" intent extra with -2 when absent.
     */
    private int userId;
    /**
     * Static, so every instance shares it; isUploadTimeout measures elapsed time from this value,
     * and while it is still 0 that check is always true.
     */
    public static long lastUploadTime;
     /**
      * Static and shared by all instances; passed as the third argument of the upload manager's
      * put call in uploadAvatar.
      */
     public static String uploadPath;

    private final boolean LOG_ENABLED = true;

    private RecyclerViewHeader header;
    private ImageView backButton;
    private CircleNetworkImageView avatarView;
    private BlurNetImageView blurBackground;
    private TextView nameView;
    private ImageView vipIconView;
    private LinearLayout vipLayout;
    private TextView videoCountView;
    private TextView followingCountView;
    private TextView followerCountView;
    private TextView titleView;
    private ImageView editButton;

    private View videoTab;
    private View followingTab;
    private View followerTab;

    private ViewPager viewPager;
    /**
     * Holds the three inflated pages; index 0 is the video grid, 1 the following list and 2 the
     * follower list, matching the tab view tags and RecyclerView tags set in initViews.
     */
    private List pagerViews;
    private PagerIndexArrow pagerIndex;
    /**
     * Index of the page now on screen; updateFollowerState compares it with 2 to decide whether to
     * animate the follower list or only mark it.
     */
    private int currentTab;
    private TextView followButton;



    /**
     * Id of the logged-in account, reloaded from SocialSsoAgent in loadUserInfo, onResume,
     * onActivityResult and onFollowClick since the login can change while this screen lives.
     */
    private int loginUserId;
    /**
     * Shown in followerCountView; showVideoList writes it to the screen, and updateFollowerState
     * adjusts it by one on follow or unfollow.
     */
    private int followingCount;
    private int followerCount;
    /**
     * Paging cursors: each stamp holds the last timestamp returned for that list and each total
     * the number of rows received so far; initData resets all four to zero.
     */
    private long followingStamp = 0;
    private long followerStamp = 0;
    private int followingTotal = 0;
    private int followerTotal = 0;
    private final int pageSize = 10;

    private CommonDialog cancelFollowDialog;
    private ApiRequest socialRequest;
    private JsonCallback loginStatusListener;
    private JsonCallback followListener;
    /**
     * Requests added here are cancelled one by one in onDestroy before the queue stops.
     */
    private ArrayList<ApiRequest> pendingRequests = new ArrayList<ApiRequest>();
    /**
     * Plain numbers that match the case labels 2, 3 and 4 in onActivityResult; they are not the
     * page indexes used for pagerViews.
     */
    private final int TAB_FOLLOWER = 2;
    private final int TAB_VIDEO = 3;
    private final int TAB_FOLLOWING = 4;


    /**
     * Request codes that onActivityResult uses to send camera and gallery results into cropImage.
     */
    private static final int REQUEST_CAMERA = 5;
    private static final int REQUEST_GALLERY = 6;
    private AlertDialog photoDialog;
    /**
     * -1 hides the follow button, 0 shows "follow", 1 shows "already following"; parseRelation
     * sets it from the server and onFollowClick sets 1 right after sending a follow request.
     */
    private int relation = -1;
    /**
     * Set when a follow tap has to open the login screen; onResume or the next follow tap clears
     * it after reading the new login id.
     */
    private boolean needLoginRefresh = false;
    /**
     * Cleared by updateFollowerState when the follower list was edited while another page was on
     * screen; read and written from outside through isNeedReload and setNeedReload.
     */
    private boolean needReload = true;
    /**
     * Forces the first visit to the follower page to load even when its adapter already holds
     * items.
     */
    private boolean firstFollowerLoad = true;
    /**
     * Becomes true after a local follow; from then on showFollowList drops the login user's row
     * from follower pages, since updateFollowerState already inserted selfItem at the top.
     */
    private boolean followedSelf = false;
    /**
     * Built once from the account and reused each time the login user is put back into the
     * follower list.
     */
    private ParcelableItem selfItem;

    /**
     * cropFile (avatar_crop.jpg) receives the cropped image and is what gets uploaded or
     * overwritten by avatar sync; avatarFile (avatar.jpg) is the file a camera result is cropped
     * from. Both live in the image cache directory.
     */
    private File cropFile;
    private Uri cropUri;
    private File avatarFile;
    private ProgressDialog progressDialog;
    /**
     * When true, showVideoList builds and attaches a new list header on its next non-empty result,
     * then clears the flag.
     */
    private boolean needHeaderRefresh = false;

    /**
     * The static methods from here on each take an activity and read or write one private field,
     * or call one private method, so that code outside this class can reach that state.
     */
    public static ViewPager getViewPager(PersonVideoActivity activity) {
        return activity.viewPager;
    }

    public static void triggerSetTabState(PersonVideoActivity activity, int tab, boolean error, boolean loading, boolean empty) {
        activity.setTabState(tab, error, loading, empty);
    }

    /**
     * Stores the count and also returns it, so a caller can use the new value straight away.
     */
    public static int setFollowerCount(PersonVideoActivity activity, int count) {
        return activity.followerCount = count;
    }

    public static int setFollowingCount(PersonVideoActivity activity, int count) {
        return activity.followingCount = count;
    }

    public static void triggerShowVideoList(PersonVideoActivity activity, ArrayList<VideoItem> videos) {
        activity.showVideoList(videos);
    }

    public static int getLoginUserId(PersonVideoActivity activity) {
        return activity.loginUserId;
    }

    public static int getUserId(PersonVideoActivity activity) {
        return activity.userId;
    }

    public static int getFollowingTotal(PersonVideoActivity activity) {
        return activity.followingTotal;
    }

    public static int getFollowerTotal(PersonVideoActivity activity) {
        return activity.followerTotal;
    }

    public static long getFollowingStamp(PersonVideoActivity activity) {
        return activity.followingStamp;
    }

    public static long getFollowerStamp(PersonVideoActivity activity) {
        return activity.followerStamp;
    }

    public static int getFollowingCount(PersonVideoActivity activity) {
        return activity.followingCount;
    }

    public static int getFollowerCount(PersonVideoActivity activity) {
        return activity.followerCount;
    }

    public static PagerIndexArrow getPagerIndex(PersonVideoActivity activity) {
        return activity.pagerIndex;
    }

    public static List getPagerViews(PersonVideoActivity activity) {
        return activity.pagerViews;
    }

    public static int getCurrentTab(PersonVideoActivity activity) {
        return activity.currentTab;
    }

    public static void setCurrentTab(PersonVideoActivity activity, int tab) {
        activity.currentTab = tab;
    }

    public static AlertDialog getPhotoDialog(PersonVideoActivity activity) {
        return activity.photoDialog;
    }

    public static File getLocalFile(PersonVideoActivity activity) {
        return activity.avatarFile;
    }

    public static File getCropFile(PersonVideoActivity activity) {
        return activity.cropFile;
    }

    public static ProgressDialog getProgressDialog(PersonVideoActivity activity) {
        return activity.progressDialog;
    }

    public static JsonCallback getFollowListener(PersonVideoActivity activity) {
        return activity.followListener;
    }

    public static RequestQueue getRequestQueue(PersonVideoActivity activity) {
        return activity.requestQueue;
    }

    public static ArrayList<ApiRequest> getPendingRequests(PersonVideoActivity activity) {
        return activity.pendingRequests;
    }

    public static CommonDialog getCancelFollowDialog(PersonVideoActivity activity) {
        return activity.cancelFollowDialog;
    }

    public static ImageLoader getImageLoader(PersonVideoActivity activity) {
        return activity.imageLoader;
    }

    public static RecyclerViewHeader getHeader(PersonVideoActivity activity) {
        return activity.header;
    }

    public static TextView getVideoCountView(PersonVideoActivity activity) {
        return activity.videoCountView;
    }

    public static View.OnClickListener getClickListener(PersonVideoActivity activity) {
        return activity.clickListener;
    }

    public static boolean isNeedReload(PersonVideoActivity activity) {
        return activity.needReload;
    }

    public static void setNeedReload(PersonVideoActivity activity, boolean needReload) {
        activity.needReload = needReload;
    }

    public static void setRelation(PersonVideoActivity activity, int relation) {
        activity.relation = relation;
    }

    public static void setNeedHeaderRefresh(PersonVideoActivity activity, boolean needHeaderRefresh) {
        activity.needHeaderRefresh = needHeaderRefresh;
    }

    public static void triggerPhotoSelector(PersonVideoActivity activity) {
        activity.showPhotoSelector();
    }

    public static void triggerSyncAvatar(PersonVideoActivity activity) {
        activity.syncAvatar();
    }

    public static void triggerFollowClick(PersonVideoActivity activity) {
        activity.onFollowClick();
    }

    public static void triggerLoadUserInfo(PersonVideoActivity activity, boolean refresh) {
        activity.loadUserInfo(refresh);
    }

    public static void triggerLoadFollowList(PersonVideoActivity activity, int tab, int uid, int count, int total, long timestamp, boolean refresh) {
        activity.loadFollowList(tab, uid, count, total, timestamp, refresh);
    }

    public static void triggerHeaderUpdate(PersonVideoActivity activity) {
        activity.updateHeader();
    }

    public static void triggerShowSaveFailed(PersonVideoActivity activity) {
        activity.showSaveFailed();
    }

    public static void triggerUpdateUserInfo(PersonVideoActivity activity, JSONObject response) {
        activity.updateUserInfo(response);
    }

    public static void triggerUpdateFollowButton(PersonVideoActivity activity) {
        activity.updateFollowButton();
    }

    public static void triggerUpdateFollowerState(PersonVideoActivity activity, boolean isFollow) {
        activity.updateFollowerState(isFollow);
    }

    public static void triggerShowFollowList(PersonVideoActivity activity, ArrayList users, int tab, long timestamp) {
        activity.showFollowList(users, tab, timestamp);
    }

    public static void triggerParseRelation(PersonVideoActivity activity, JSONObject response) {
        activity.parseRelation(response);
    }

    public static void triggerAvatarUpload(PersonVideoActivity activity) {
        activity.uploadAvatar();
    }

    public static void triggerUploadAvatarWithToken(PersonVideoActivity activity) {
        activity.uploadAvatarWithToken();
    }

    public static void ensureFollowListener(PersonVideoActivity activity) {
        activity.initFollowListener();
    }


    /**
     * True when more than 3,500,000 ms have passed since lastUploadTime. For example, with
     * lastUploadTime 1,000 and the clock at 3,600,000, the gap is 3,599,000 and a new token is
     * requested; at 2,000,000 the gap is 1,999,000 and the existing one is reused.
     */
    static boolean isUploadTimeout() {
        return (3500000L < (System.currentTimeMillis() - lastUploadTime));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order matters: initData creates the request queue and image loader, initViews
        // inflates the pages, and loadUserInfo needs both the page-0 adapter and the image loader.
        setContentView(R.layout.person_video_activity);
        initData();
        initViews();
        loadUserInfo(true);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs after returning from the login screen opened by onFollowClick: takes the new login
        // id and, if login succeeded, asks the server for the relation to this profile.
        if (this.needLoginRefresh)
        {
            this.needLoginRefresh = false;
            this.loginUserId = SocialSsoAgent.getAccount(getApplicationContext()).getUidAsInt();
            if (SocialSsoAgent.isLoggedIn(this))
            {
                initLoginListener();
                ApiRequest request = RelationApi.queryRelation(this.loginUserId, this.userId, this.loginStatusListener, null);
                this.requestQueue.add(request);
                this.pendingRequests.add(request);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent must come first so loadUserInfo reads the new extras; initViews then inflates
        // fresh pages, which replaces every adapter and its contents.
        setIntent(intent);
        initData();
        initViews();
        loadUserInfo(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each tracked request is cancelled both on itself and through the queue, then the queue
        // stops, so no response should reach this destroyed activity.
        for (ApiRequest request : pendingRequests) {
            if (request != null)
            {
                request.cancel();
                this.requestQueue.cancel(request);
            }
        }
        this.requestQueue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Resets the tab arrow to the current tab with no scroll offset whatever the result was.
        this.pagerIndex.setScroll(this.currentTab, 0.0F);
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                // Result from a video opened from the grid: the returned "video" extra updates
                // that item in the page-0 adapter, then the relation is checked again because the
                // user may have logged in or out meanwhile.
                case 3:
                    if (intent != null)
                    {
                        VideoItem videoItem = (VideoItem)intent.getParcelableExtra("video");
                        int videoId = videoItem.getVideoId();
                        View view = (View)this.pagerViews.get(0);
                        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
                        PersonVideoAdapter videoAdapter = (PersonVideoAdapter)recyclerView.getAdapter();
                        videoAdapter.updateItem(videoId);
                    }
                    this.loginUserId = SocialSsoAgent.getAccount(this).getUidAsInt();
                    if (!isSelf()) {
                        if (SocialSsoAgent.isLoggedIn(this))
                        {
                            initLoginListener();
                            ApiRequest request = RelationApi.queryRelation(this.loginUserId, this.userId, this.loginStatusListener, null);
                            this.requestQueue.add(request);
                            this.pendingRequests.add(request);
                        } else {
                            this.followButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        this.followButton.setVisibility(View.GONE);
                    }
                    break;
                // Results for codes 2 and 4 reload the whole profile, including the video list.
                case 2:
                case 4:
                    loadUserInfo(true);
                    break;
                // Camera result: the image at avatarFile goes to the crop screen.
                case REQUEST_CAMERA:
                    Uri uri = Uri.fromFile(this.avatarFile);
                    cropImage(uri);
                    break;
                case REQUEST_GALLERY:
                    // Gallery result: the picked item's URI comes from the returned intent's data.
                    Uri uri2 = intent.getData();
                    cropImage(uri2);
                    break;
                // the cropped avatar has been written to cropFile
                case Crop.REQUEST_CROP:
                    try {
                        // A crop over 102,400 bytes goes through ImageUtils.transformFile with 100
                        // first; a 150,000-byte crop is transformed, while a 90,000-byte one is
                        // uploaded as is.
                        if (this.cropFile.length() > 102400L) {
                            ImageUtils.transformFile(this.cropFile, 100);
                        }
                        // The spinner stays up through the token request and the upload;
                        // showSaveFailed is one place that dismisses it.
                        this.progressDialog.show();
                        uploadAvatarWithToken();
                    }catch (Exception e){
                        // Any exception from resizing or starting the upload is only logged.
                        Log.e("PersonVideoActivity",e.toString());
                    }
                    break;
            }

        }
    }

    /**
     * Sends a token request only when isUploadTimeout says the last upload is too old, with
     * PersonVideoAvatarTokenHandler handling the reply; otherwise it goes straight to
     * uploadAvatar.
     */
    private void uploadAvatarWithToken(){
        JSONObject jsonObject= ApiClient.buildParams(ApiInterface.INTERFACE_VIDEO_UPLOAD);
        if (isUploadTimeout()){
            this.uploadRequest = ApiClient.createRequest(ApiInterface.INTERFACE_VIDEO_UPLOAD,jsonObject,new PersonVideoAvatarTokenHandler(this),
                    new TokenErrorListener(this));
            // Caching is off so the token reply always comes fresh from the server.
            this.uploadRequest.setShouldCache(false);
            this.requestQueue.add(this.uploadRequest);
        }else{
            uploadAvatar();
        }

    }

    private ApiRequest uploadRequest;
    /**
     * Uploads cropFile under the key "uid-millis.jpg"; for uid 42 at clock 1234 the key is
     * "42-1234.jpg", so each upload gets a new key. Progress and cancel checks go through
     * listeners built on this activity.
     */
    private void uploadAvatar()
    {
        int uid = SocialSsoAgent.getAccount(this).getUidAsInt();
        String fileName = System.currentTimeMillis() + ".jpg";

        UploadManagerFactory.create(this).put(this.cropFile, String.format("%d-%s", new Object[] { Integer.valueOf(uid), fileName }), uploadPath, new AvatarUploadListener(this), new UploadOptions( new UploadParams(this), null, false, new AvatarProgressListener(this), new AvatarCancelChecker(this)));
    }

    /**
     * Sends the account's nickname, gender and origin avatar together with an icon URL to the
     * user-info endpoint; a null response does nothing.
     */
    private void updateUserInfo(JSONObject jsonObject)
    {
        if (jsonObject != null)
        {
            String avatarPath = SocialSsoAgent.getAccount(this).getAvatar();
            try{
                // Uses "icon" from the response when present; if the key is missing the exception
                // is swallowed and the account's current avatar is kept.
                avatarPath = jsonObject.getString("icon");
            }catch (Exception e) {

            }
            JSONObject requestParams = ApiClient.buildParams(ApiInterface.INTERFACE_UPDATE_USER_INFO);
            JSONObject userParams = new JSONObject();
            try{
                userParams.put("nickname", SocialSsoAgent.getAccount(this).getName());
                userParams.put("icon", avatarPath);
                userParams.put("gender", SocialSsoAgent.getAccount(this).getGender());
                userParams.put("oicon", SocialSsoAgent.getAccount(this).getOriginAvatar());
                requestParams.put("uid", SocialSsoAgent.getAccount(this).getUidAsInt());
                requestParams.put("user", userParams);
            }catch (JSONException e) {

            }
            // The request is held in socialRequest rather than in pendingRequests, so onDestroy
            // does not cancel it.
            this.socialRequest = ApiClient.createRequest(ApiInterface.INTERFACE_UPDATE_USER_INFO, requestParams, new UserInfoUpdateListener(this), new UserInfoErrorListener(this));
            this.requestQueue.add(this.socialRequest);
        }
    }

    /**
     * Hides the saving spinner and shows a short save-failed toast.
     */
    private void showSaveFailed()
    {
        this.progressDialog.dismiss();
        Toast.makeText(this, R.string.person_info_edit_save_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles three cases of the account's origin avatar: the literal "origin" asks the user to
     * log in again, an empty value shows a message naming the login platform, and anything else is
     * downloaded into cropFile by AvatarUploader with AvatarSyncListener as the callback.
     */
    private void syncAvatar()
    {
        String originAvatar = SocialSsoAgent.getAccount(this).getOriginAvatar();
        if ("origin".equals(originAvatar)) {
            Toast.makeText(this, R.string.person_video_sync_need_relogin, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(originAvatar)) {
            Toast.makeText(this, getResources().getString(R.string.person_video_origin_avatar_null, new Object[] { SocialSsoAgent.getPlatformName(this) }), Toast.LENGTH_SHORT).show();
        } else {
            this.progressDialog.show();
            AvatarUploader.download(this.cropFile, originAvatar, new AvatarSyncListener(this));
        }
    }

    /**
     * Opens the crop screen for a square image of at most 512 by 512 written to cropUri; its
     * result arrives in onActivityResult as Crop.REQUEST_CROP.
     */
    private void cropImage(Uri uri)
    {
        Crop.of(uri, this.cropUri).asSquare().withMaxSize(512, 512).start(this);
    }


    /**
     * Looks up the header views, wires clicks and builds the three pages. The listener fields used
     * here are set by field initializers, which run when the object is built and so before
     * onCreate, so they are never null here.
     */
    private void initViews()
    {
        this.backButton = ((ImageView)findViewById(R.id.person_title_bar_back));
        this.backButton.setOnClickListener(this.clickListener);
        this.avatarView = ((CircleNetworkImageView)findViewById(R.id.person_video_icon));
        this.avatarView.setDefaultImageResId(R.drawable.net_default_icon);
        this.avatarView.setErrorImageResId(R.drawable.net_default_icon);
        this.avatarView.setOnClickListener(this.clickListener);
        this.blurBackground = ((BlurNetImageView)findViewById(R.id.person_video_toolbar_bg));
        this.vipIconView = ((ImageView)findViewById(R.id.person_video_user_icon_v_large));
        this.vipLayout = ((LinearLayout)findViewById(R.id.person_info_vip_layout));

        // The blurred backdrop is scaled to the full screen width and the height of the av_dp_154
        // dimension.
        int screenWidth = ScreenUtils.getScreenSize()[0];
        float screenHeight = getResources().getDimension(R.dimen.av_dp_154);
        ScreenUtils.setScaledBackground(this, this.blurBackground, R.drawable.person_video_blur, screenWidth, (int)screenHeight);

        this.titleView = ((TextView)findViewById(R.id.person_title_title));
        this.nameView = ((TextView)findViewById(R.id.person_video_name));
        this.videoCountView = ((TextView)findViewById(R.id.person_video_count));
        this.followingCountView = ((TextView)findViewById(R.id.person_following_count));
        this.followerCountView = ((TextView)findViewById(R.id.person_follower_count));

        this.editButton = ((ImageView)findViewById(R.id.person_title_bar_edit));
        this.editButton.setOnClickListener(this.clickListener);
        this.followButton = ((TextView)findViewById(R.id.person_title_follow));
        this.followButton.setOnClickListener(this.clickListener);

        this.videoTab = findViewById(R.id.person_video_list);
        this.followingTab = findViewById(R.id.person_video_following_user);
        this.followerTab = findViewById(R.id.person_video_follower_user);
        // Tags 0, 1 and 2 are the page indexes, so the shared tab listener can tell which tab was
        // tapped.
        this.videoTab.setTag(Integer.valueOf(0));
        this.followingTab.setTag(Integer.valueOf(1));
        this.followerTab.setTag(Integer.valueOf(2));
        this.videoTab.setOnClickListener(this.tabClickListener);
        this.followingTab.setOnClickListener(this.tabClickListener);
        this.followerTab.setOnClickListener(this.tabClickListener);
        this.pagerIndex = ((PagerIndexArrow)findViewById(R.id.person_video_pager_index));
        this.viewPager = ((ViewPager)findViewById(R.id.person_video_pager));

        this.pagerViews = new ArrayList();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Page 0 gets a two-column grid with PersonVideoAdapter; pages 1 and 2 get a vertical
        // list, the shared scroll listener, a tag with their page index, a divider and a
        // FollowListAdapter told its page index.
        for (int i = 0; i < 3; i++)
        {
            View pagerView = inflater.inflate(R.layout.view_pager_list, null);
            this.pagerViews.add(pagerView);

            final RecyclerView recyclerView = (RecyclerView) pagerView.findViewById(R.id.view_pager_recycler);
            // Declared as LinearLayoutManager because GridLayoutManager extends it, so one
            // variable holds either.
            LinearLayoutManager llManager = null;
            if (i > 0)
            {

                llManager = new LinearLayoutManager(this);
                recyclerView.setOnScrollListener(this.scrollListener);
                recyclerView.setTag(Integer.valueOf(i));
            } else {
                llManager = new GridLayoutManager(this, 2);
            }
            recyclerView.setLayoutManager(llManager);

            final RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
            animator.setAddDuration(300L);
            recyclerView.setItemAnimator(animator);
            RecyclerView.Adapter adapter = null;
            if (i > 0)
            {
                adapter = new FollowListAdapter(this, this, i);
                recyclerView.addItemDecoration(new FollowListDividerDecoration(this));
            } else {
                adapter = new PersonVideoAdapter(this, this);
            }
            recyclerView.setAdapter(adapter);
        }
        PersonVideoPagerAdapter pagerAdapter = new PersonVideoPagerAdapter(this, this.pagerViews);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        // One spinner dialog is made per initViews call and shared by the avatar save and sync
        // paths.
        this.progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(getResources().getString(R.string.person_info_edit_saving));
        this.progressDialog.setCancelable(true);
    }

    /**
     * Creates a new request queue and an image loader backed by the shared BitmapMemoryCache, and
     * clears the following and follower paging cursors so the lists start from the first page.
     */
    private void initData()
    {
        this.requestQueue = RequestQueueFactory.create(this);
        this.imageCache = BitmapMemoryCache.getInstance();
        this.imageLoader = new ImageLoader(this.requestQueue, this.imageCache);
        this.followingStamp = 0L;
        this.followingTotal = 0;
        this.followerStamp = 0L;
        this.followerTotal = 0;
        this.avatarFile = new File(ImageUtils.getImageCacheDir(this), "avatar.jpg");
        this.cropFile = new File(ImageUtils.getImageCacheDir(this), "avatar_crop.jpg");
        this.cropUri = Uri.fromFile(this.cropFile);
    }

    /**
     * Does its work only when refresh is true or the video grid is empty. It fills the header from
     * the intent extras, decides between own and other profile, shows the page-0 loading state and
     * requests the video list with the response and error handlers.
     */
    private void loadUserInfo(boolean refresh)
    {
        View view = (View)this.pagerViews.get(0);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
        PersonVideoAdapter adapter = (PersonVideoAdapter)recyclerView.getAdapter();
        if ((refresh) || (adapter.isEmpty()))
        {
            String iconUrl = getIntent().getStringExtra("icon");
            this.avatarView.setImageUrl(iconUrl, this.imageLoader);
            this.blurBackground.setImageUrl(iconUrl, this.imageLoader);

            String nickName = getIntent().getStringExtra("nickname");
            this.nameView.setText(nickName);
            // Only a level of exactly 1 shows the VIP icon and makes the VIP row clickable; 0,
            // which is also the default when the extra is missing, hides them.
            int isvipLevel = getIntent().getIntExtra("level", 0);
            if (isvipLevel == 1)
            {
                this.vipIconView.setVisibility(View.VISIBLE);
                this.vipLayout.setVisibility(View.VISIBLE);
                this.vipLayout.setOnClickListener(this.clickListener);
            } else {
                this.vipIconView.setVisibility(View.INVISIBLE);
                this.vipLayout.setVisibility(View.GONE);
            }
            JSONObject reqParams = ApiClient.buildParams(ApiInterface.INTERFACE_VIDEO_MINE);

            this.loginUserId = SocialSsoAgent.getAccount(this).getUidAsInt();
            // With the default -2, isSelf is false unless a logged-in account has that id.
            this.userId = getIntent().getIntExtra("oid", -2);
            // Another user's profile: the title changes, their id goes into the request as "oid",
            // a browse event is logged, editing is hidden and, when logged in, the relation is
            // fetched to decide how the follow button looks.
            if (!isSelf())
            {
                this.titleView.setText(R.string.person_center_other_video);
                try
                {
                    reqParams.put("oid", this.userId);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                EventTracker.addEvent(this, "browse_others_homepage");
                this.editButton.setVisibility(View.GONE);
                if (SocialSsoAgent.isLoggedIn(this))
                {
                    initLoginListener();
                    ApiRequest request = RelationApi.queryRelation(this.loginUserId, this.userId, this.loginStatusListener, null);
                    this.requestQueue.add(request);
                    this.pendingRequests.add(request);
                } else {
                    this.followButton.setVisibility(View.VISIBLE);
                }

            } else {
                this.titleView.setText(R.string.person_center_video);
                this.followButton.setVisibility(View.GONE);
                this.editButton.setVisibility(View.VISIBLE);
                this.avatarView.setImageUrl(SocialSsoAgent.getAccount(this).getAvatar(), this.imageLoader);
                this.blurBackground.setImageUrl(SocialSsoAgent.getAccount(this).getAvatar(), this.imageLoader);

                this.nameView.setText(SocialSsoAgent.getAccount(this).getName());
            }
            setTabState(0, false, true, false);
            ApiRequest request = ApiClient.createRequest(ApiInterface.INTERFACE_VIDEO_MINE, reqParams, new VideoListResponseHandler(this), new VideoListErrorHandler(this));
            this.requestQueue.add(request);
            this.pendingRequests.add(request);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    /**
     * True only while logged in and when the login id equals the shown profile id.
     */
    public boolean isSelf()
        {
            return (SocialSsoAgent.isLoggedIn(this)) && (this.loginUserId == this.userId);
        }

    /**
     * Writes the follow counts first, then either wraps each VideoItem in a VideoListItem and
     * hands the list to the grid adapter, or shows the grid's empty view and the empty state when
     * the list is null or empty.
     */
    private void showVideoList(ArrayList<VideoItem> videoItems)
    {
        this.followingCountView.setText(String.valueOf(this.followingCount));
        this.followerCountView.setText(String.valueOf(this.followerCount));
        if ((videoItems != null) && (!videoItems.isEmpty()))
        {
            ArrayList<VideoListItem> listItems = new ArrayList();
            Iterator<VideoItem> it = videoItems.iterator();
            while (it.hasNext())
            {
                VideoItem videoItem = (VideoItem) it.next();
                VideoListItem listItem = new VideoListItem();
                listItem.setVideo(videoItem);
                listItems.add(listItem);
            }
            View view = (View)this.pagerViews.get(0);
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
            // The header is attached only once per header field; after initViews rebuilds the
            // pages the old header is still set, so needHeaderRefresh is the way to attach a new
            // one to the new grid.
            if (this.header == null)
            {
                this.header = RecyclerViewHeader.fromXml(this, R.layout.person_video_list_header_item);
                this.header.insertAndAttachTo(recyclerView);
            }
            if (this.needHeaderRefresh)
            {
                this.header = RecyclerViewHeader.fromXml(this, R.layout.person_video_list_header_item);
                this.header.insertAndAttachTo(recyclerView);
                this.needHeaderRefresh = false;
            }
            PersonVideoAdapter adapter = (PersonVideoAdapter)recyclerView.getAdapter();
            adapter.setItems(listItems);
        } else {
            if (LOG_ENABLED) {
                Log.e(this.TAG, "prepared UI VideoInfo the list is empty! so don't refresh the list!");
            }
            View view = (View)this.pagerViews.get(0);
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
            PersonVideoAdapter videoAdapter = (PersonVideoAdapter)recyclerView.getAdapter();
            videoAdapter.showEmptyView();
            setTabState(0, false, false, true);
        }
    }

        /**
         * Requests one page of the following (tab 1) or follower (tab 2) list for user ouid. It
         * runs when needRefresh is set, when the adapter is empty, or, for tab 2 only, on the
         * first follower load; for example, tab 2 with items already present still loads once
         * because firstFollowerLoad is true, and later only when refresh is asked.
         */
        private void loadFollowList(final int tab, int ouid, int count, final int total, final long timestamp, boolean needRefresh)
        {
            View view = (View)this.pagerViews.get(tab);
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
            FollowListAdapter adapter = (FollowListAdapter)recyclerView.getAdapter();
            if ((needRefresh) || ((tab == 2) ? (adapter.isEmpty()) || (this.firstFollowerLoad) : adapter.isEmpty()))
            {
                if ((this.firstFollowerLoad) && (tab == 2)) {
                    this.firstFollowerLoad = false;
                }
                // A load already in flight for this adapter blocks a second one; the adapter's
                // loading flag is set here and the response or error handler is given the adapter
                // along with the tab.
                if (adapter.isLoading())
                {
                    if (LOG_ENABLED) {
                        Log.e(this.TAG, "the adapter is waiting for the refresh so don't do the getting info!");
                    }
                } else {
                    adapter.setLoading(true);
                    // Only the first page (timestamp 0) swaps the list for the loading view; later
                    // pages load while the current rows stay visible.
                    if (timestamp == 0L) {
                        setTabState(tab, false, true, false);
                    }
                    // Any tab other than 1 or 2 maps to no endpoint and the method returns without
                    // a request.
                    ApiInterface apiInterface = tab == 1 ? ApiInterface.INTERFACE_USER_FOLLOWING_LIST : tab == 2 ? ApiInterface.INTERFACE_USER_FOLLOWER_LIST : null;
                    if (apiInterface == null) {
                        return;
                    }
                    JSONObject reqContent = ApiClient.buildParams(apiInterface);
                    try
                    {
                        JSONObject page;
                        // The page object carries the caller's count, the running total and the
                        // last timestamp, which the server uses as a cursor for the next page.
                        page = new JSONObject();
                        reqContent.put("uid", ouid);
                        page.put("count", count);
                        page.put("total", total);
                        page.put("timestamp", timestamp);
                        reqContent.put("page", page);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    JSONObject fJSONObject = reqContent;
                    Log.d(TAG, "getUserDetail - jsonObject : " + fJSONObject);

                    ApiRequest request = ApiClient.createRequest(apiInterface, fJSONObject, new UserListResponseHandler(this,adapter,tab), new FollowErrorListener(this,adapter,tab)) ;
                    this.requestQueue.add(request);
                    this.pendingRequests.add(request);
                }
            }
        }

        /**
         * Turns UserItem rows into ParcelableItem rows and appends them to the follow page. The
         * fields are reused: width holds gender, height holds level, duration and bitrate both
         * hold relation, and size holds the row timestamp.
         */
        private void showFollowList(ArrayList userItems, int tab, long timestamp)
        {
            if ((userItems != null) && (!userItems.isEmpty()))
            {
                ArrayList<ParcelableItem> mediaItems = new ArrayList();
                UserItem userItem = null;
                int count = userItems.size();
                int selfLogin = -1;
                for (int i = 0; i < count; i++)
                {
                    userItem = (UserItem)userItems.get(i);
                    ParcelableItem mediaItem = new ParcelableItem();
                    mediaItem.setId(userItem.getUserId());
                    mediaItem.setTitle(userItem.getNickname());
                    mediaItem.setPath(userItem.getIcon());
                    mediaItem.setWidth(userItem.getGender());
                    mediaItem.setHeight(userItem.getLevel());
                    mediaItem.setDuration(userItem.getRelation());
                    mediaItem.setSize(userItem.getTimestamp());
                    mediaItem.setBitrate(userItem.getRelation());
                    mediaItems.add(mediaItem);
                    // Records the index of the login user's row, only after a local follow; if
                    // several rows match, the last one wins.
                    if ((this.loginUserId == userItem.getUserId()) && (this.followedSelf)) {
                        selfLogin = i;
                    }
                }
                if (tab == 1)
                {
                    // A page with a zero timestamp is dropped completely, so the cursor never
                    // moves back to the first page. Otherwise total grows by the whole page size;
                    // for a follower page of 10 rows that includes the login user, total grows by
                    // 10 while only 9 rows are shown.
                    if (timestamp != 0L)
                    {
                        this.followingTotal += count;
                        this.followingStamp = timestamp;
                    } else {
                        Log.e(this.TAG, "the following request the stamp is 0, json not response stamp");
                        return;
                    }
                } else if (tab == 2)
                {
                    if (timestamp != 0L)
                    {
                        if (selfLogin != -1) {
                            mediaItems.remove(selfLogin);
                        }
                        this.followerTotal += count;
                        this.followerStamp = timestamp;
                    } else {
                        Log.e(this.TAG, "the follower request the stamp is 0,  json not response stamp");
                        return;
                    }
                }
                View view = (View)this.pagerViews.get(tab);
                RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
                FollowListAdapter adapter = (FollowListAdapter)recyclerView.getAdapter();
                adapter.addItems(mediaItems);
            } else {
                if (LOG_ENABLED) {
                    Log.e(this.TAG, "prepared UI UserInfo the list is empty! so don't refresh the list!");
                }
                View view = (View)this.pagerViews.get(tab);
                RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
                FollowListAdapter adapter = (FollowListAdapter)recyclerView.getAdapter();
                // An empty page shows the empty view only when nothing was loaded before, so an
                // empty last page leaves earlier rows on screen.
                if (adapter.isEmpty())
                {
                    adapter.showEmptyView(tab);
                    setTabState(tab, false, false, true);
                }
            }

        }

        /**
         * Returns whether the follow adapter on the given page has no items.
         */
        private boolean isTabLoading(int tab)
        {
            View view = (View)this.pagerViews.get(tab);
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
            FollowListAdapter adapter = (FollowListAdapter)recyclerView.getAdapter();
            return adapter.isEmpty();
        }

        /**
         * Shows exactly the views that match the flags, with error overriding loading. For
         * example, (0, true, true, false) shows the error view, hides the loading view and hides
         * the list. The list stays visible in the empty state, and the error view's taps go to the
         * shared click listener.
         */
        private void setTabState(int tab, boolean error, boolean loading, boolean empty)
        {
            if (error) {
                loading = false;
            }
            View pagerView = (View)this.pagerViews.get(tab);
            RecyclerView recyclerView = (RecyclerView)pagerView.findViewById(R.id.view_pager_recycler);

            View errorView = pagerView.findViewById(R.id.view_pager_error);
            errorView.setOnClickListener(this.clickListener);
            View loadingView = pagerView.findViewById(R.id.view_pager_loading);

            View emptyView = pagerView.findViewById(R.id.view_pager_empty);
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            errorView.setVisibility(error ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility((error) || (loading) ? View.GONE : View.VISIBLE);
        }

        /**
         * Hides the video header and shows the grid's empty view when the grid has no items,
         * otherwise shows the header; it does nothing while no header exists.
         */
        private void updateHeader()
        {
            View view = (View)this.pagerViews.get(0);
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
            PersonVideoAdapter videoAdapter = (PersonVideoAdapter)recyclerView.getAdapter();
            if ((videoAdapter.isEmpty()) && (this.header != null))
            {
                this.header.setVisibility(View.GONE);
                videoAdapter.showEmptyView();
            }
            else if (this.header != null)
            {
                this.header.setVisibility(View.VISIBLE);
            }
        }

        private RecyclerView.OnScrollListener scrollListener = new FollowScrollListener(this);

        /**
         * Both callbacks are created lazily once and then reused for every relation query or
         * follow request.
         */
        private void initLoginListener()
        {
            if (this.loginStatusListener == null) {
                this.loginStatusListener = new FollowResponseListener(this);
            }
        }

        private void initFollowListener()
        {
            if (this.followListener == null) {
                this.followListener = new FollowLogListener(this);
            }
        }

        /**
         * Maps the server's "relation" to the button's three states: 0 stays 0, 1 or 2 become 1,
         * and a missing key, a parse error or any other value becomes -1. A null response leaves
         * the current relation unchanged.
         */
        private void parseRelation(JSONObject jsonObject)
        {
            if (jsonObject != null)
            {
                int relation = -1;
                try
                {
                    if (jsonObject.has("relation")) {
                        relation = jsonObject.getInt("relation");
                    }
                }
                catch (JSONException e)
                {
                    if (LOG_ENABLED) {
                        Log.d(this.TAG, "getInfo - error", e);
                    }
                }
                if (relation == 0) {
                    this.relation = 0;
                } else if ((relation == 1) || (relation == 2)) {
                    this.relation = 1;
                } else {
                    this.relation = -1;
                }
            }
        }

    /**
     * Makes the button visible, then styles it for relation 1 (transparent, "already following")
     * or 0 (follow selector, "follow"); any other value hides it again.
     */
    private void updateFollowButton()
    {
        if (this.followButton.getVisibility() != View.VISIBLE) {
            this.followButton.setVisibility(View.VISIBLE);
        }
        if (this.relation == 1)
        {
            this.followButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            this.followButton.setText(R.string.person_center_already_care);
        }
        else if (this.relation == 0)
        {
            this.followButton.setBackgroundResource(R.drawable.selector_person_center_login);
            this.followButton.setText(R.string.person_center_care);
        }
        else
        {
            this.followButton.setVisibility(View.GONE);
        }
    }
        /**
         * When logged out it opens login and marks needLoginRefresh so the new id is picked up
         * later. When logged in, relation 1 shows the cancel-follow dialog, which is built once.
         * Any other relation sends a follow request and updates the button and follower list at
         * once, without waiting for the reply.
         */
        private void onFollowClick()
        {
            if (!SocialSsoAgent.isLoggedIn(this))
            {
                this.needLoginRefresh = true;
                SocialSsoAgent.openLoginActivity(this);
            }
            else
            {
                initFollowListener();
                if (this.needLoginRefresh)
                {
                    this.loginUserId = SocialSsoAgent.getAccount(getApplicationContext()).getUidAsInt();
                    this.needLoginRefresh = false;
                }
                if (this.relation == 1)
                {
                    if (this.cancelFollowDialog == null)
                    {
                        CommonDialogBuilder builder = new CommonDialogBuilder(this);
                        builder.setLayoutRes(R.layout.person_video_cancel_follow_dialog);
                        builder.setButton(R.id.person_cancel_follow_back_dialog_item, new DismissDialogClickListener(this));
                        builder.setButton(R.id.person_cancel_follow_confirm_dialog_item, new ConfirmFollowClickListener(this));
                        this.cancelFollowDialog = builder.build();
                    }
                    this.cancelFollowDialog.show();
                }
                else
                {
                    ApiRequest request = RelationApi.follow(this.loginUserId, this.userId, this.followListener, null);
                    this.requestQueue.add(request);
                    this.pendingRequests.add(request);
                    this.relation = 1;
                    updateFollowButton();
                    updateFollowerState(true);
                }
            }
        }

        /**
         * Finds the first follower row whose id equals the login id, then adjusts followerCount by
         * one and inserts or removes that row. The new count is always written to the screen at
         * the end.
         */
        private void updateFollowerState(boolean isFollow)
        {
            View view = (View)this.pagerViews.get(2);
            RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.view_pager_recycler);
            FollowListAdapter adapter = (FollowListAdapter)recyclerView.getAdapter();
            int selfLoginId = -1;
            int positoin = 0;
            // The loop only walks the rows; each path reaches the return below after a single
            // pass, with selfLoginId left at -1 when no row matches.
            while (true) {
                if (positoin < FollowListAdapter.getItems(adapter).size())
                {
                    ParcelableItem mediaItem = (ParcelableItem)FollowListAdapter.getItems(adapter).get(positoin);
                    if (mediaItem.getId() != this.loginUserId) {
                        positoin++;
                        continue;
                    }
                    selfLoginId = positoin;
                }
                if (isFollow)
                {
                    this.followedSelf = true;
                    this.followerCount += 1;
                    // Following when the user is not yet listed puts selfItem at the top. On the
                    // follower page the list leaves its empty state when this is the only row; on
                    // another page only needReload is cleared. If the row already exists, only the
                    // count changes.
                    if (selfLoginId == -1)
                    {
                        if (this.selfItem == null)
                        {
                            SocialAccount socialAccount = SocialSsoAgent.getAccount(this);
                            this.selfItem = new ParcelableItem();
                            this.selfItem.setId(socialAccount.getUidAsInt());
                            this.selfItem.setTitle(socialAccount.getName());
                            this.selfItem.setPath(socialAccount.getAvatar());
                            this.selfItem.setHeight(socialAccount.getLevel());
                            this.selfItem.setWidth(socialAccount.getGender());
                            // Duration holds relation for rows from the server; -1 marks this row
                            // as built locally.
                            this.selfItem.setDuration(-1);
                        }
                        FollowListAdapter.getItems(adapter).add(0, this.selfItem);
                        if (this.currentTab == 2)
                        {
                            if (FollowListAdapter.getItems(adapter).size() == 1) {
                                setTabState(this.currentTab, false, false, false);
                            }
                            adapter.notifyItemInserted(0);
                        }
                        else
                        {
                            this.needReload = false;
                        }
                    }
                }
                else
                {
                    this.followerCount -= 1;
                    // Unfollowing removes the row only if found; on the follower page an emptied
                    // list switches to the empty state before the removal is animated.
                    if (selfLoginId != -1)
                    {
                        FollowListAdapter.getItems(adapter).remove(selfLoginId);
                        if (this.currentTab == 2)
                        {
                            if (FollowListAdapter.getItems(adapter).size() == 0) {
                                setTabState(this.currentTab, false, false, true);
                            }
                            adapter.notifyItemRemoved(selfLoginId);
                        }
                        else
                        {
                            this.needReload = false;
                        }
                    }
                }
                this.followerCountView.setText(String.valueOf(this.followerCount));
                return;
            }
        }

        /**
         * Builds a new chooser dialog on each call with camera, gallery and platform-sync items,
         * all handled by the shared click listener; the dialog is kept in photoDialog so
         * getPhotoDialog can hand it out.
         */
        private void showPhotoSelector()
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View photoView = getLayoutInflater().inflate(R.layout.person_video_photo_selector, null);
            TextView takePhotoItem = (TextView)photoView.findViewById(R.id.person_video_photo_selector_camera);
            takePhotoItem.setOnClickListener(this.clickListener);
            TextView galleryItem = (TextView)photoView.findViewById(R.id.person_video_photo_selector_galaxy);
            galleryItem.setOnClickListener(this.clickListener);
            TextView syncItem = (TextView)photoView.findViewById(R.id.person_video_photo_selector_sync);
            syncItem.setText(getResources().getString(R.string.person_info_edit_photo_selector_sync, new Object[] { SocialSsoAgent.getPlatformName(this) }));

            syncItem.setOnClickListener(this.clickListener);
            builder.setView(photoView);
            this.photoDialog = builder.create();
            this.photoDialog.show();
        }

        /**
         * All buttons, the error views and the chooser items share this one listener, built with
         * the activity.
         */
        private final View.OnClickListener clickListener = new PersonVideoClickListener(this);

        private View.OnClickListener tabClickListener = new TabClickListener(this);
    }
