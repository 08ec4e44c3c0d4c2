/*
 * Drives the audio room screen: a title bar with a search button, a two-column grid of topics, a
 * paged grid of types with guide points, and a list of hot audios. Loading is a chain of two
 * requests. loadTopics shows the loading view and sends the first request, and TopicInfoCallback
 * passes the parsed result to showTopicsAndTypes. That method then calls loadHotTypes, whose
 * response AudioListTask parses on a worker thread before AudioListUpdater calls showHotAudios and
 * shows the content. Either request's error handler shows the error view, and tapping it restarts
 * the chain from loadTopics. onDestroy cancels both requests and stops the queue.
 */
package sstore;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.main.view.AudioListTitleBar;
import com.braratec.action.ui.splash.view.GuidePointView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AudioRoomFragment extends Fragment {

    private View.OnClickListener openSearchListener = new OpenSearchClickListener(this);
    private View.OnClickListener reloadListener = new ReloadClickListener(this);
    private PlayStateListener refreshCallback = new RefreshHandler(this);
    /**
     * Created in onActivityCreated and null before then, so callers that may run earlier must
     * check it.
     */
    AudioPlayer playerController;

    private final boolean keepAlive = true;
    private final String tag = "AudioRoomFragment";

    /**
     * Shared with TypesAdapter, which loads type icons through it; it is built from the request
     * queue and the bitmap memory cache.
     */
    ImageLoader imageLoader;

    private BitmapMemoryCache imageCache;

    private TopicAdapter topicAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageListener(this);

    /**
     * Read by RefreshHandler, which redraws the list whenever the player's state changes.
     */
    AudioInfoAdapter audioListAdapter;

    private RequestQueue requestQueue;

    private AudioListTitleBar titleBar;
    private RecyclerView topicList;
    private ViewPager typesPager;
    /**
     * Moved by GuidePageListener as the types pager scrolls.
     */
    GuidePointView guidePoints;
    /**
     * Besides showing hot audios, this view is what AudioListTask posts to in order to get back
     * onto the UI thread.
     */
    RecyclerView audioList;

    private View scrollParent;
    private View errorView;
    private View loadingView;

    /**
     * Kept so release can cancel the request when the screen is destroyed.
     */
    private ApiRequest topicRequest;
    private ApiRequest typesRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.encore.actionnow.R.layout.audio_room_fragment, container, false);

        titleBar = (AudioListTitleBar) view.findViewById(com.encore.actionnow.R.id.audio_room_title_bar);
        topicList = (RecyclerView) view.findViewById(com.encore.actionnow.R.id.audio_room_topic);
        typesPager = (ViewPager) view.findViewById(com.encore.actionnow.R.id.audio_room_types_pager);
        guidePoints = (GuidePointView) view.findViewById(com.encore.actionnow.R.id.audio_room_types_guide_point);
        audioList = (RecyclerView) view.findViewById(com.encore.actionnow.R.id.audio_list);

        scrollParent = view.findViewById(com.encore.actionnow.R.id.audio_room_scroll_parent);
        errorView = view.findViewById(com.encore.actionnow.R.id.audio_net_error);
        loadingView = view.findViewById(com.encore.actionnow.R.id.audio_room_loading);

        // The title bar's right button opens the search screen, and tapping the error view runs
        // loadTopics again.
        titleBar.setOnRightClickListener(openSearchListener);
        errorView.setOnClickListener(reloadListener);

        return view;
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Services come first because loadTopics needs the request queue. The player must exist
        // before onResume calls stopIfPlaying, which dereferences it without a null check.
        this.initServices();
        this.createPlayerController();

        GridLayoutManager manager = new GridLayoutManager(this.getActivity(), 2);
        topicList.setLayoutManager(manager);
        topicAdapter = new TopicAdapter(this, this.getActivity());
        topicList.setAdapter(topicAdapter);

        audioList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        audioList.setLayoutManager(layoutManager);
        audioListAdapter = new AudioInfoAdapter(this, this.getActivity());
        audioListAdapter.setHasStableIds(true);
        audioList.setAdapter(audioListAdapter);

        audioList.addItemDecoration(new DividerItemDecoration(this));

        // Starts the first request of the loading chain; later steps follow from its callbacks.
        this.loadTopics();
    }

    @Override
    public void onResume() {
        super.onResume();

        this.stopIfPlaying();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.release();
    }

    /**
     * 可见性变化时调用：按可见性开关{@link MainScreenActivity}的侧滑菜单，可见时停止正在播放的音频
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Casts the host to MainScreenActivity, so this fragment assumes that activity hosts it.
        // The side menu can slide only while this page is visible.
        if (this.getActivity() != null) {
            ((MainScreenActivity) this.getActivity()).getSlidingMenu().setSlidingEnabled(isVisibleToUser);
        }

        // This hint can arrive before onActivityCreated has created the player, hence the null
        // check.
        if (isVisibleToUser && playerController != null) {
            this.stopIfPlaying();
        }
    }

    private void initServices() {
        // The image loader is built on the same queue that carries the API requests.
        requestQueue = RequestQueueFactory.create(this.getActivity());
        imageCache = BitmapMemoryCache.getInstance();
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }

    private void release() {
        // Each request is cancelled directly and also removed from the queue; a request that was
        // never created is skipped.
        if (topicRequest != null) {
            topicRequest.cancel();
            requestQueue.cancelAll(topicRequest);
        }
        if (typesRequest != null) {
            typesRequest.cancel();
            requestQueue.cancelAll(typesRequest);
        }
        requestQueue.stop();
    }

    /**
     * 创建播放控制器
     */
    private void createPlayerController() {
        playerController = new RoomPlayerController(this, refreshCallback);
    }

    private void stopIfPlaying() {
        // Only a playing player is paused; any other state is left as it is.
        if (playerController.getState() == PlayState.Playing) {
            playerController.pause();
        }
    }

    /**
     * 显示状态，目前有三态：错误状态、等待状态、正常数据状态
     *
     * @param isError   是否处于错误状态
     * @param isLoading 是否处于等待状态(<i>该值仅当isError是false时才可有效；否则isLoading无效！</i>)
     */
    void showState(boolean isError, boolean isLoading) {
        // An error overrides loading. For example, (true, true) shows the error view and hides
        // both the loading view and the content.
        if (isError) {
            isLoading = false;
        }

        errorView.setVisibility(isError ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // The content is visible only when there is neither an error nor loading, which is the
        // state AudioListUpdater sets with (false, false).
        scrollParent.setVisibility(isError || isLoading ? View.GONE : View.VISIBLE);
    }

    /**
     * 加载专题和人物分类
     */
    final void loadTopics() {
        // The loading view replaces both the content and any earlier error view while the request
        // is in flight.
        this.showState(false, true);

        JSONObject json = ApiClient.buildParams(ApiInterface.INTERFACE_AUDIO_ROOM);
        topicRequest = ApiClient.createRequest(ApiInterface.INTERFACE_AUDIO_ROOM, json,
            new TopicInfoCallback(this), new TopicErrorHandler(this));
        requestQueue.add(topicRequest);
    }

    /**
     * 显示专题，人物分类，热门歌曲等信息
     *
     * @param topics   专题信息列表
     * @param infoArrs 人物分类列表
     */
    void showTopicsAndTypes(ArrayList topics, ArrayList infoArrs) {
        // Server items are copied into the adapter models: BannerItem becomes AudioTopic, and
        // ClassItem becomes AudioType.
        ArrayList<AudioTopic> topicTracks = new ArrayList();
        ArrayList<AudioType> profiles = new ArrayList();

        if (!topics.isEmpty()) {
            for (Iterator<BannerItem> iter = topics.iterator(); iter.hasNext(); ) {
                BannerItem topic = iter.next();
                AudioTopic audioTopic = new AudioTopic();
                audioTopic.setId(topic.getId());
                audioTopic.setTitle(topic.getTitle());
                audioTopic.setDescription(topic.getDesc());
                audioTopic.setCover(topic.getUrl());
                audioTopic.setBanner(topic.getBanner());
                topicTracks.add(audioTopic);
            }

            // The grid has two columns, so its height is one row per two topics, rounded up, with
            // at least one row. For example, 5 topics make 3 rows, 4 make 2, and 1 makes 1.
            int listSize = topicTracks.size();
            int topicTotalHeight = 0;

            if (listSize <= 2) {
                topicTotalHeight = 1;
            } else {
                if (listSize % 2 == 0) {
                    topicTotalHeight = listSize / 2;
                } else {
                    topicTotalHeight = (listSize + 1) / 2;
                }
            }

            int topicItemHeight = ScreenUtils.getDimensionPixelSize(com.encore.actionnow.R.dimen.av_dp_67);

            LinearLayout.LayoutParams topicLp = (LinearLayout.LayoutParams) topicList.getLayoutParams();
            // The grid gets a fixed height of rows × the av_dp_67 item size, so all topics show
            // without the grid scrolling.
            topicLp.height = topicTotalHeight * topicItemHeight;
            topicList.setLayoutParams(topicLp);

            topicAdapter.setTopics(topicTracks);
        }

        if (!infoArrs.isEmpty()) {
            for (Iterator<ClassItem> iter = infoArrs.iterator(); iter.hasNext(); ) {
                ClassItem profile = iter.next();
                AudioType srcProfile = new AudioType();
                srcProfile.setId(profile.getId());
                srcProfile.setTitle(profile.getTitle());
                srcProfile.setDescription(profile.getDesc());
                srcProfile.setIconUrl(profile.getUrl());
                profiles.add(srcProfile);
            }

            HashMap<Integer, ArrayList> pagers = new HashMap();
            int pageNum = 0;
            ArrayList profileList;

            // Types are split into pages of 8 by index, so i / 8 is the page number; the i < 8
            // branch gives the same 0. For example, 10 types put 8 on page 0 and 2 on page 1.
            for (int i = 0; i < profiles.size(); i++) {
                if (i < 8) {
                    pageNum = 0;
                } else {
                    pageNum = i / 8;
                }

                profileList = pagers.get(pageNum);

                if (profileList == null) {
                    profileList = new ArrayList();
                }

                profileList.add(profiles.get(i));
                pagers.put(pageNum, profileList);
            }

            List pagerViews = new ArrayList();
            LayoutInflater inflater = LayoutInflater.from(this.getActivity());
            View view;
            GridLayoutManager manager3;
            TypesAdapter typesAdapter;
            RecyclerView recyclerView;

            // pageNum holds the page of the last type, so the loop builds pageNum + 1 pages, which
            // is 2 in the 10-type example. Each page gets its own four-column grid and its own
            // adapter.
            for (int i = 0; i <= pageNum; i++) {
                view = inflater.inflate(com.encore.actionnow.R.layout.view_pager_list, null);
                pagerViews.add(view);

                manager3 = new GridLayoutManager(this.getActivity(), 4);
                typesAdapter = new TypesAdapter(this, this.getActivity());
                recyclerView = (RecyclerView) view.findViewById(com.encore.actionnow.R.id.view_pager_recycler);
                recyclerView.setLayoutManager(manager3);
                recyclerView.setAdapter(typesAdapter);

                typesAdapter.setTypes(pagers.get(i));
            }

            PersonCenterPagerAdapter typesPagerAdapter = new PersonCenterPagerAdapter(this, pagerViews);
            typesPager.setAdapter(typesPagerAdapter);
            typesPager.setOnPageChangeListener(pageChangeListener);

            // There is one guide point per page, and the guide points move with the pager through
            // pageChangeListener.
            guidePoints.setPointCount(pagerViews.size(), com.encore.actionnow.R.drawable.guide_point2_normal,
                com.encore.actionnow.R.drawable.guide_point2_select);
        }

        // Throws if the response had neither topics nor types. In that case the hot audio request
        // is never sent.
        if (topicTracks.isEmpty() && profiles.isEmpty()) {
            throw new RuntimeException("the audio topic and the info types are all empty! what do you want!");
        }

        // The second request starts only after the first one's data has been shown.
        this.loadHotTypes();
    }

    private void loadHotTypes() {
        JSONObject objectRequest = ApiClient.buildParams(ApiInterface.INTERFACE_AUDIO_TYPES_SPECIAL);
        typesRequest = ApiClient.createRequest(ApiInterface.INTERFACE_AUDIO_TYPES_SPECIAL, objectRequest,
            new TypesSuccessCallback(this), new AudioRoomTypesErrorHandler(this));
        requestQueue.add(typesRequest);
    }

    /**
     * Converts AudioItem entries to AudioInfo, taking the lyric field as the subtitle.
     */
    void showHotAudios(ArrayList audios) {
        ArrayList<AudioInfo> audioInfos = new ArrayList();

        if (!audios.isEmpty()) {
            for (Iterator<AudioItem> iter = audios.iterator(); iter.hasNext(); ) {
                AudioItem audio = iter.next();
                AudioInfo audioInfo = new AudioInfo();
                audioInfo.setId(audio.getAudioId());
                audioInfo.setTitle(audio.getTitle());
                audioInfo.setSubtitle(audio.getLrc());
                audioInfo.setUrl(audio.getUrl());
                audioInfo.setMd5(audio.getMd5());

                audioInfos.add(audioInfo);
            }

            int size = audioInfos.size();
            int height = ScreenUtils.getDimensionPixelSize(com.encore.actionnow.R.dimen.av_dp_56);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) audioList.getLayoutParams();
            // As with the topic grid, the list gets the full height of its rows. For example, 10
            // audios give 10 × the av_dp_56 size, so the outer scroll view does the scrolling.
            lp.height = size * height;
            audioList.setLayoutParams(lp);

            audioListAdapter.setItems(audioInfos);
        }

        // An empty hot list throws instead of showing an empty list.
        if (audioInfos.isEmpty()) {
            throw new RuntimeException("the hot audio info is empty! what do you want!");
        }
    }
}
