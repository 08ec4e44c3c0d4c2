/*
 * Shows two pager pages of videos, a hot list (page 0) and a newest grid (page 1), fills them from
 * API requests, and handles likes, shares, tab taps and the sliding menu. onCreate builds the
 * request queue and image loader. onCreateView wires views, adapters and the listener objects made
 * in the constructor, and onActivityCreated starts the first hot load; the newest grid first loads
 * when page 1 is shown or on retry. Helper tasks parse responses off the main thread and call back
 * into onHotParsed and onNewestParsed. lastTimestamp, hotOffset and newestOffset are the paging
 * state shared with those callbacks.
 */
package sstore;

import com.android.volley.toolbox.ImageLoader;

import android.support.v4.app.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.braratec.action.ui.common.LoadingView;
import com.braratec.action.ui.common.PinnedSectionListView;
import com.braratec.action.ui.common.RefreshLayout;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.main.view.VideoTitleBar;
import com.encore.actionnow.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends Fragment {
    /**
     * Gates only the lifecycle log lines; other logging here ignores it.
     */
    final private boolean LOG_ENABLED = true;
    final String TAG = "VideoListFragment";
    final private int discoverCount = 5;
    final private int hotCount = 12;
    /**
     * Page size of each next-page newest request sent by reloadHotAndNextNewest.
     */
    final private int newestCount = 12;
    /**
     * Direction codes written into the newest request's page object and handed back to
     * onNewestParsed, which uses them to choose which offset grows.
     */
    final private int directionPrev = 0;
    final private int directionNext = 1;
    /**
     * Seconds since the epoch, taken when the fragment object is built; every newest request here
     * sends it as its timestamp.
     */
    long lastTimestamp = System.currentTimeMillis()/1000L;
    /**
     * Number of newest items received with directionPrev; NewestPullDownListener sends it as the
     * total.
     */
    int hotOffset = 0;
    /**
     * Number of newest items received with directionNext; next-page requests send it as the total,
     * so it moves forward by each successful batch.
     */
    int newestOffset = 0;
    final private int tabHot = 1;
    final private int tabNewest = 2;
    final private int tabDiscover = 3;
    /**
     * Made in initServices during onCreate and shared with imageLoader; onDestroy stops it.
     */
    private RequestQueue requestQueue;
    private BitmapMemoryCache imageCache;
    ImageLoader imageLoader;
    /**
     * Each field holds only the latest request of its kind, replaced on every load, for onDestroy
     * to cancel.
     */
    private ApiRequest hotRequest;
    private ApiRequest newestRequest;
    private ApiRequest socialRequest;
    /**
     * Longest gap between two taps on the same tab that still counts as a double tap.
     */
    private static final long CLICK_INTERVAL_MS = 1000;
    /**
     * Double-tap state for each tab: the time of the first tap in the current window (0 when no
     * window is open) and the taps counted in it.
     */
    private long hotClickTime = 0;
    private int hotClickCount = 0;
    private long newestClickTime = 0;
    private int newestClickCount = 0;
    VideoTitleBar titleBar;
    RefreshLayout hotRefresh;
    RefreshLayout newestRefresh;
    LoadingView hotLoading;
    LoadingView newestLoading;
    ViewPager listPager;
    PinnedSectionListView hotList;
    HotVideoAdapter hotAdapter;
    GridView newestGrid;
    VideoListAdapter newestAdapter;
    private View netErrorView;
    /**
     * Set to the host activity in onAttach; HotDoneTask calls it after a successful hot load.
     */
    HotListLoadedListener hotListLoadedListener = null;
    private View.OnClickListener netErrorClickListener;
    /**
     * Pager position of the page on screen, set by VideoListPageChangeListener: 0 is hot, 1 is
     * newest.
     */
    int currentTab = 0;
    boolean audioSelected = false;
    private LoadCallback pageScrollListener;
    private StateCallback menuOpenListener;
    private CloseCallback menuClosedListener;
    private ReloadCallback menuOpenedListener;
    private View.OnClickListener titleBarClickListener;
    private PullDownListener hotRefreshListener;
    private PullDownListener newestRefreshListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Builds each listener once, so the same instance can be detached and attached again later, as
     * onStateChanged does with titleBarClickListener.
     */
    public VideoListFragment() {
    	pageScrollListener = new MenuPageScrollHandler(this);
        menuOpenListener = new MenuOpenHandler(this);
        menuOpenedListener = new MenuOpenedHandler(this);
        menuClosedListener = new MenuClosedHandler(this);
        titleBarClickListener = new TitleBarClickListener(this);
        netErrorClickListener = new NetErrorRetryListener(this);
        hotRefreshListener = new HotPullDownListener(this);
        newestRefreshListener = new NewestPullDownListener(this);
        pageChangeListener = new VideoListPageChangeListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onAttach");
        }
        // The host activity must implement HotListLoadedListener; HotDoneTask calls it after every hot
        // load.
        try {
            hotListLoadedListener = (HotListLoadedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement VideoListener.");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onCreate");
        }
        // Must run before onCreateView, which passes imageLoader to the title bar, and before any
        // load adds to requestQueue.
        initServices();
    }
    /**
     * Builds the two pager pages in the order hot, then newest, so index 0 is hot and 1 is newest,
     * matching the indices the listeners test. The sliding menu wiring assumes the host is a
     * MainScreenActivity; any other host throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onCreateView");
        }
        View view = inflater.inflate(R.layout.video_list_fragment, container, false);
        titleBar = (VideoTitleBar) view.findViewById(R.id.video_title_bar);
        titleBar.setClickListener(titleBarClickListener);
        titleBar.setIcon(SocialSsoAgent.getAccount(getActivity()).getAvatar(), imageLoader);
        listPager = (ViewPager) view.findViewById(R.id.list_pager);
        netErrorView = view.findViewById(R.id.video_net_error);
        netErrorView.setOnClickListener(netErrorClickListener);
        LayoutInflater inflaterHot = LayoutInflater.from(getActivity());
        View viewHot = inflaterHot.inflate(R.layout.video_list_fragment_hot, null);
        View viewNewest = inflaterHot.inflate(R.layout.video_list_fragment_newest, null);
        List<View> viewList = new ArrayList<View>();
        viewList.add(viewHot);
        viewList.add(viewNewest);
        hotRefresh = (RefreshLayout) viewHot.findViewById(R.id.list_refresh_hot_layout);
        newestRefresh = (RefreshLayout) viewNewest.findViewById(R.id.list_refresh_newest_layout);
        hotRefresh.setOnRefreshListener(hotRefreshListener);
        newestRefresh.setOnRefreshListener(newestRefreshListener);
        // Pull-down on the newest grid stays off until onNewestParsed receives a non-empty batch.
        newestRefresh.setEnabled(false);
        hotLoading = (LoadingView) viewHot.findViewById(R.id.list_refresh_hot_loading);
        // The hot loading view starts visible because onActivityCreated loads hot at once; the
        // newest one shows only once a newest load is started.
        hotLoading.setVisibility(View.VISIBLE);
        newestLoading = (LoadingView) viewNewest.findViewById(R.id.list_refresh_newest_loading);
        newestLoading.setVisibility(View.GONE);
        hotList = (PinnedSectionListView) viewHot.findViewById(R.id.date_hot_list);
        hotAdapter = new HotVideoAdapter(this, getActivity());
        hotList.setAdapter(hotAdapter);
        // Each adapter also serves as its view's scroll listener, and the newest adapter handles
        // item taps as well.
        hotList.setOnScrollListener(hotAdapter);
        newestGrid = (GridView) viewNewest.findViewById(R.id.date_newest_list);
        newestAdapter = new VideoListAdapter(this, getActivity());
        newestGrid.setAdapter(newestAdapter);
        newestGrid.setOnItemClickListener(newestAdapter);
        newestGrid.setOnScrollListener(newestAdapter);
        ViewListPagerAdapter listPagerAdapter = new ViewListPagerAdapter(this, viewList);
        listPager.setAdapter(listPagerAdapter);
        listPager.setOnPageChangeListener(pageChangeListener);
        // Highlights tab 0 to match the pager's first page.
        titleBar.setMenuSelect(0);
        ((MainScreenActivity) getActivity()).getSlidingMenu().setOnOpenListener(menuOpenListener);
        ((MainScreenActivity) getActivity()).getSlidingMenu().setOnOpenedListener(menuOpenedListener);
        ((MainScreenActivity) getActivity()).getSlidingMenu().setOnClosedListener(menuClosedListener);
        ((MainScreenActivity) getActivity()).getSlidingMenu().setOnPageScrollListener(pageScrollListener);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onActivityCreated");
        }
        // First hot load, with forceRefresh false; in this code only HotPullDownListener passes
        // true.
        loadHot(false);
    }
    @Override
    public void onStart() {
        super.onStart();
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onStart");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onPause");
        }
        // Playback is stopped on both pause and stop, so no hot video keeps playing once the
        // fragment leaves the screen.
        hotAdapter.stopAll();
    }
    @Override
    public void onStop() {
        super.onStop();
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onStop");
        }
        hotAdapter.stopAll();
    }
    @Override
    public void onDestroyView() {
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onDestroyView");
        }
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LOG_ENABLED) {
            android.util.Log.d(TAG, "onDestroy");
        }
        // Each latest request that is not null is cancelled both on itself and through the queue,
        // and the queue is stopped after that.
        if (hotRequest != null) {
            hotRequest.cancel();
            requestQueue.cancel(hotRequest);
        }
        if (newestRequest != null) {
            newestRequest.cancel();
            requestQueue.cancel(newestRequest);
        }
        if (socialRequest != null) {
            socialRequest.cancel();
            requestQueue.cancel(socialRequest);
        }
        requestQueue.stop();
    }
    /**
     * Acts only when resultCode is RESULT_OK. Code 1 reports a share: a missing isSuccess counts
     * as success and is sent with share 1 and the destination from the "to" extra, while a failure
     * shows a toast. Code 2 re-reads the stored liked flag for a hot video, and code 3 refreshes
     * one newest item; both expect a VideoItem in the "video" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        if (data.getBooleanExtra("isSuccess", true)) {
                            int i = data.getIntExtra("to", 0);
                            int vid = data.getIntExtra("vid", 0);
                            // Praise is 0 here, so PraiseResponseListener keeps the stored liked
                            // flag and refreshes only the counts.
                            uploadSocialInfo(1, i, 0, 0, 1, vid);
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 2:
                    if (data != null) {
                        VideoItem vi = data.getParcelableExtra("video");
                        int vid = vi.getVideoId();
                        boolean f = PreferenceStore.getBoolean(getActivity(), "video_honey", "" + vid, false);
                        hotAdapter.updateVideo(vid, f);
                    }
                    break;
                case 3:
                    if (data != null) {
                        VideoItem vi = data.getParcelableExtra("video");
                        int vid = vi.getVideoId();
                        newestAdapter.updateItem(vid);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * The ImageLoader shares the request queue and the single BitmapMemoryCache instance.
     */
    private void initServices() {
        requestQueue = RequestQueueFactory.create(getActivity());
        imageCache = BitmapMemoryCache.getInstance();
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }
    /**
     * Reloads hot and also fetches the next newest page from the current newestOffset.
     */
    final void reloadHotAndNextNewest() {
        loadHot(false);
        // Example: after one successful 12-item next page, newestOffset is 12, so this request
        // sends count 12, direction 1 and total 12.
        loadNewest(newestCount, directionNext, lastTimestamp, newestOffset);
    }
    /**
     * Replaces hotRequest with a new one; forceRefresh is handed to the request unchanged.
     */
    void loadHot(boolean forceRefresh) {
        JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_VIDEO_HOT);
        hotRequest = ApiClient.createRequest(
                ApiInterface.INTERFACE_VIDEO_HOT,
                params,
                new HotListResponseListener(this),
                new HotErrorListener(this));
        hotRequest.setForceRefresh(forceRefresh);
        requestQueue.add(hotRequest);
    }
    /**
     * Sends params with a page object holding count, direction, timestamp and total. The direction
     * is also kept in NewestResponseListener, so the parsed batch reaches onNewestParsed with it.
     * If building the page throws, the stack trace is printed and the request still goes out
     * without the page object.
     */
    void loadNewest(int count, int direction, long timestamp, int total) {
    	JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_VIDEO_NEWEST);
        try {
            JSONObject page = new JSONObject();
            page.put("count", count);
            page.put("direction", direction);
            page.put("timestamp", timestamp);
            page.put("total", total);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        newestRequest = ApiClient.createRequest(
                ApiInterface.INTERFACE_VIDEO_NEWEST,
                params,
                new NewestResponseListener(this, direction),
                new NewestErrorListener(this));
        requestQueue.add(newestRequest);
    }
    /**
     * Runs on the main thread from HotPostTask. It does nothing once the fragment is detached,
     * because getActivity() is then null and the liked flags need it. Rows are all topics first,
     * then two rows per video, then one footer; for example, 2 topics and 3 videos give 2 + 6 + 1
     * = 9 rows.
     */
    void onHotParsed(ArrayList<TopicItem> th, ArrayList<VideoItem> vh) {
        if (getActivity() != null) {
            ArrayList<ListRow> dataItems = new ArrayList<ListRow>();
            for (TopicItem topicItem : th) {
			    TopicRow topicRow = new TopicRow();
		        topicRow.fromTopic(topicItem);
		        dataItems.add(topicRow);
            }
            for (VideoItem videoItem : vh) {
                PlayerConfig videoConfig = new PlayerConfig();
                videoConfig.setVideoItem(videoItem);
                // The liked flag comes from the "video_honey" preferences, keyed by the video id
                // as a string, and is false when never stored.
                boolean f = PreferenceStore.getBoolean(getActivity(), "video_honey", "" + videoConfig.getVideoId(), false);
                videoConfig.setLiked(f);
                
                // Each video becomes two rows: a HotAuthorRow header row followed by its PlayerConfig
                // row.
                HotAuthorRow authorRow = new HotAuthorRow();
			    authorRow.setIcon(videoItem.getIcon());
			    authorRow.setUserName(videoItem.getUserName());
			    authorRow.setTimestamp(videoItem.getPublishTime());
			    authorRow.setPlayCount(videoItem.getPlayCount());
			    authorRow.setVideoId(videoItem.getVideoId()); 
			    authorRow.setUserId(videoItem.getUserId());
			    authorRow.setLevel(videoItem.getLevel());
                dataItems.add(authorRow);
                dataItems.add(videoConfig);
            }
            // An empty result leaves the current rows in place instead of clearing the list, and
            // the footer is added only when there is content.
            if (dataItems.isEmpty()) {
                android.util.Log.d(TAG, "onParserHotFinish the list is empty! so don't refresh the list!");
            } else {
            	HotListFooterRow blankItem = new HotListFooterRow();
            	dataItems.add(blankItem);
                hotAdapter.replaceItems(dataItems);
            }
        }
	}
    /**
     * Runs on the main thread from NewestPostTask. A non-empty batch enables pull-down, goes to
     * the adapter with its direction, and advances one offset by its size. For example, 12 items
     * with directionNext take newestOffset from 0 to 12, and 5 with directionPrev take hotOffset
     * from 0 to 5. A null or empty batch only ends the adapter's loading state and leaves both
     * offsets alone.
     */
    void onNewestParsed(ArrayList<VideoItem> vn, int direction) {
        if (vn != null && !vn.isEmpty()) {
            newestRefresh.setEnabled(true);
            ArrayList<VideoListItem> dataItems = new ArrayList<VideoListItem>();
            for (VideoItem videoItem : vn) {
                VideoListItem videoListItem = new VideoListItem();
            	videoListItem.setVideo(videoItem);
                dataItems.add(videoListItem);
            }
            newestAdapter.addItems(dataItems, direction);
            if (direction == directionPrev) {
            	hotOffset += dataItems.size();
            } else if (direction == directionNext) {
            	newestOffset += dataItems.size();
            }	
        } else{
            android.util.Log.i(TAG, "onParserNewestFinish the list is empty! so don't refresh the list!");    
            newestAdapter.finishLoading();
        }
    }
    /**
     * The pager and the network error view are always shown one at a time.
     */
    void setErrorVisible(boolean visible) {
        listPager.setVisibility(visible ? View.GONE : View.VISIBLE);
        netErrorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void updateTitleIcon(boolean isLogin) {
        if (isLogin) {
            titleBar.setIcon(SocialSsoAgent.getAccount(getActivity()).getAvatar(), imageLoader);
        } else {
            titleBar.setIcon("", imageLoader);
        }
    }
    private void stopVideo() {
        android.util.Log.d(TAG, "onVideoStop");
        hotAdapter.stopAll();
    }
    /**
     * While the menu is open, playback stops and the title bar loses its click listener, so its
     * taps do nothing; on close the same listener instance is restored. The null checks cover
     * calls made before onCreateView has set titleBar.
     */
    public void onStateChanged(boolean open) {
        android.util.Log.d(TAG, "onStateChanged " + open);
        if (open) {
            stopVideo();
            if (titleBar != null) {
                titleBar.setClickListener(null);
            }
        } else {
            if (titleBar != null) {
                titleBar.setClickListener(titleBarClickListener);
            }
        }
    }
    /**
     * Needs a logged-in account and otherwise opens login. The stored flag picks the request: a
     * liked video sends praise -1, one that is not liked sends +1. The flag itself changes only
     * when PraiseResponseListener handles the reply. The animation image is looked up two parents
     * above the tapped view, so the row layout must keep that nesting.
     */
    void onHoneyClick(View v, int vid) {
        if (SocialSsoAgent.isLoggedIn(getActivity())) {
            ImageView imageView = (ImageView) ((View) v.getParent().getParent()).findViewById(R.id.video_anim_honey);
            boolean honey = PreferenceStore.getBoolean(getActivity(), "video_honey", "" + vid, false);
            Animation animation;
            if (honey) {
                uploadSocialInfo(1, 0, 0, -1, 0, vid);
                imageView.setBackgroundResource(R.drawable.video_anim_honey_none);
                imageView.clearAnimation();
                imageView.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sliding_in_do_and_do_not_honey);
            } else {
                uploadSocialInfo(1, 0, 0, 1, 0, vid);
                imageView.setBackgroundResource(R.drawable.video_anim_honey);
                imageView.clearAnimation();
                imageView.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.sliding_in_do_and_do_not_honey);
            }
            // Fill after keeps the animation's last frame on screen once it ends.
            animation.setFillEnabled(true);
            animation.setFillAfter(true);
            imageView.startAnimation(animation);
            // The tapped view stops taking clicks; nothing in this class makes it clickable again.
            v.setClickable(false);
        } else {
            SocialSsoAgent.openLoginActivity(getActivity());
        }
    }
    void shareVideo(PlayerConfig videoConfig) {
        ShareHelper.showShareDialog(getActivity(),
                videoConfig.getVideoId(),
                1, videoConfig.getTitle(),
                videoConfig.getUserName(),
                videoConfig.getShareUrl(),
                videoConfig.getSnapshot(), 1);
    }
    /**
     * Sends a social object holding from, to, play, praise and share, plus the vid, and replaces
     * socialRequest. The reply goes to PraiseResponseListener with the same vid and praise, and
     * EmptyErrorListener ignores any failure.
     */
    void uploadSocialInfo(final int from, final int to,
            final int play, final int praise,
            final int share, final int vid) {
        android.util.Log.d(TAG, "uploadSocialInfo ");
        JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_SOCIAL);
        try {
            JSONObject social = new JSONObject();
            social.put("from", from);
            social.put("to", to);
            social.put("play", play);
            social.put("praise", praise);
            social.put("share", share);
            params.put("social", social);
            params.put("vid", vid);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
        socialRequest = ApiClient.createRequest(ApiInterface.INTERFACE_SOCIAL, params,
                new PraiseResponseListener(this, vid, praise),
                new EmptyErrorListener(this));
        requestQueue.add(socialRequest);
    }
    // A second tap on the newest tab within CLICK_INTERVAL_MS scrolls the grid to the top.
    final void scrollNewestToTop() {
        // A tap on one tab clears the other tab's count, so taps on alternating tabs never add up.
        resetHotClicks();
        if (newestClickTime == 0) {
            newestClickTime = System.currentTimeMillis();
        }
        if ((System.currentTimeMillis() - newestClickTime) > CLICK_INTERVAL_MS) {
            resetNewestClicks();
        }
        // Example: a first tap at time T opens the window with count 1. A second tap at T + 600 ms
        // is within 1000 ms, so the count reaches 2, the state resets and the grid jumps to row 0.
        ++newestClickCount;
        if (newestClickCount == 2) {
            resetNewestClicks();
            newestGrid.setSelection(0);
        }
    }
    // A second tap on the hot tab within CLICK_INTERVAL_MS scrolls the list to the top.
    final void scrollHotToTop() {
        resetNewestClicks();
        if (hotClickTime == 0) {
            hotClickTime = System.currentTimeMillis();
        }
        // A tap more than CLICK_INTERVAL_MS after the window opened starts the count again.
        if ((System.currentTimeMillis() - hotClickTime) > CLICK_INTERVAL_MS) {
            resetHotClicks();
        }
        ++hotClickCount;
        // Second tap within the window: the state resets and the list jumps to row 0.
        if (hotClickCount == 2) {
            resetHotClicks();
            hotList.setSelection(0);
        }
    }
    private void resetHotClicks() {
        hotClickCount = 0;
        hotClickTime = 0;
    }
    private void resetNewestClicks() {
        newestClickCount = 0;
        newestClickTime = 0;
    }
    public int getCurrentTab() {
        return currentTab;
    }
    /**
     * Rows in the hot list, 0 until the first hot load has filled it.
     */
    public int getCount() {
        return hotAdapter.getCount();
    }
    /**
     * The audio tab has no avatar button, so the menu slides there; back on the video tab it
     * slides only on the hot page, as VideoListPageChangeListener sets it. The hidden list plays nothing.
     */
    public void setAudioSelected(boolean audioSelected) {
        this.audioSelected = audioSelected;
        // Before onCreateView the pager is null, so only the flag is stored.
        if (listPager != null) {
            if (audioSelected) {
                hotAdapter.stopAll();
            }
            ((MainScreenActivity) getActivity()).getSlidingMenu().setSlidingEnabled(audioSelected || listPager.getCurrentItem() == 0);
        }
    }
    /**
     * Below 10000 returns the plain number. From 10000 up, it divides by 10000 exactly, cuts to
     * one decimal place, drops that decimal when it is 0, and appends the unit string. Examples:
     * 9999 gives "9999", 12345 gives 1.2345 and then "1.2", 10050 gives 1.005, then "1.0", then
     * "1", and 10000 gives "1"; each of the last three then gets the unit.
     */
    protected String formatPlayCount(int count) {
        String s = String.valueOf(count);
        if (count >= 10000) {
            BigDecimal b1 = new BigDecimal(count);
            BigDecimal b2 = new BigDecimal(10000);
            // Division by 10000 always terminates, so divide without a rounding mode cannot throw
            // here.
            s = b1.divide(b2).toString();
            if (s.length() > 0 && s.contains(".")) {
                int i = s.indexOf(".");
                s = s.substring(0, i + 2);
                if (s.substring(s.length() - 1, s.length()).equals("0")) {
                    s = s.substring(0, i);
                }
            }

            s = s + getResources().getString(R.string.video_play_count_unit);
        }
        return s;
    }
}
