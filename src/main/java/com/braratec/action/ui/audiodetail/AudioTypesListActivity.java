/*
 * Loads the audio types of one category, taking the category id from the launching intent, and
 * builds one pager page per returned type. Each page fetches its own audio list only while that
 * page is still empty. loadTypes and loadDetail send requests whose handlers are built with this
 * activity. The static accessors let those outside classes reach the private views and methods
 * here, such as showTypes, fillPage and the state setters. The pageViews list is the shared state:
 * page i, type i in typesAdapter and pager item i all line up, so every index-based method depends
 * on showTypes having built the pages first.
 */
package com.braratec.action.ui.audiodetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.audiodetail.view.AudioTypesExpandView;
import com.braratec.action.ui.audiodetail.view.AudioTypesListTitleBar;
import com.braratec.action.ui.common.LoadingView;
import com.braratec.action.ui.common.NetErrorView;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.PlayStateListener;
import sstore.AudioInfo;
import sstore.AudioInfoListAdapter;
import sstore.AudioItem;
import sstore.AudioListErrorHandler;
import sstore.AudioListResponseHandler;
import sstore.AudioPlayer;
import sstore.AudioTypeSelectListener;
import sstore.AudioTypesAdapter;
import sstore.AudioTypesPagerAdapter;
import sstore.BitmapMemoryCache;
import sstore.ClassItem;
import sstore.ExpandCloseRunnable;
import com.android.volley.toolbox.ImageLoader;
import sstore.ListDividerDecoration;
import android.support.v4.view.ViewPager;
import sstore.PlayState;
import sstore.AudioType;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;
import sstore.RetryClickListener;
import android.support.v7.widget.LinearLayoutManager;
import sstore.ShowViewTask;
import sstore.ToolbarClickListener;
import sstore.TypeItemClickListener;
import sstore.TypesErrorHandler;
import sstore.TypesAudioPlayer;
import sstore.TypesResponseHandler;

/**
 * Screen that lists the audio types of one category as tabs, with one pager page per type, and
 * loads each page's audio list on demand. Data changes from the shared player are pushed to every
 * page through onStateChanged.
 */
public class AudioTypesListActivity extends BaseActivity implements
        PlayStateListener {

    private final boolean isActive = true;
    /**
     * Exposed through getLogTag and used when showTypes finds no types.
     */
    private final String TAG = "AudioTypesListActivity";

    private AudioTypesListTitleBar titleBar;
    private AudioTypesExpandView expandView;
    private AudioTypesAdapter typesAdapter;
    /**
     * Every detail request that is actually sent is kept here so that releaseResources can cancel
     * it; the list grows by one for each loadDetail call that finds its page empty.
     */
    private ArrayList<ApiRequest> detailRequests = new ArrayList<ApiRequest>();

    //音频类型切换
    private ViewPager pager;
    /**
     * One inflated page per type, in the order showTypes received the types; the index into this
     * list is the same index used by the pager, the type strip and the per-page handlers.
     */
    private List<View> pageViews = new ArrayList<View>();

    /**
     * Stays -1 until initIntentData reads the "scid" extra; showTypes opens the page whose type id
     * equals it, or page 0 if none does.
     */
    private int subCategoryId = -1;

    private RecyclerView typesRecycler;
    private View contentView;
    private View errorView;
    private View loadingView;

    //request for the audio type list
    private ApiRequest typesRequest;

    //used to handle network request
    private RequestQueue requestQueue;
    private BitmapMemoryCache imageCache;
    private ImageLoader imageLoader;

    private AudioPlayer player;

    /**
     * The listeners are built once with this activity; retryClickListener is shared by the
     * top-level error view and by every page's error view, and each page's error view carries its
     * page index as a tag.
     */
    private View.OnClickListener titleBarClickListener = new ToolbarClickListener(
            this);
    private View.OnClickListener retryClickListener = new RetryClickListener(this);
    private View.OnClickListener itemClickListener = new TypeItemClickListener(
            this);
    private ViewPager.OnPageChangeListener pageChangeListener = new AudioTypeSelectListener(this);

    /** accessors used by the pulled-out listeners, tasks and adapters */
    public static AudioPlayer getPlayer(AudioTypesListActivity activity) {
        return activity.player;
    }

    public static ImageLoader getImageLoader(AudioTypesListActivity activity) {
        return activity.imageLoader;
    }

    public static AudioTypesListTitleBar getTitleBar(AudioTypesListActivity activity) {
        return activity.titleBar;
    }

    public static AudioTypesExpandView getExpandView(AudioTypesListActivity activity) {
        return activity.expandView;
    }

    public static ViewPager getPager(AudioTypesListActivity activity) {
        return activity.pager;
    }

    public static AudioTypesAdapter getTypesAdapter(AudioTypesListActivity activity) {
        return activity.typesAdapter;
    }

    public static RecyclerView getTypesList(AudioTypesListActivity activity) {
        return activity.typesRecycler;
    }

    public static String getLogTag(AudioTypesListActivity activity) {
        return activity.TAG;
    }

    public static void pausePlayer(AudioTypesListActivity activity) {
        activity.pausePlayerIfPlaying();
    }

    public static void loadTypes(AudioTypesListActivity activity) {
        activity.loadTypes();
    }

    public static void loadDetail(AudioTypesListActivity activity, int id, int index) {
        activity.loadDetail(id, index);
    }

    public static void showTypes(AudioTypesListActivity activity, ArrayList typeItems) {
        activity.showTypes(typeItems);
    }

    public static void fillPage(AudioTypesListActivity activity, ArrayList items, int index) {
        activity.fillPage(items, index);
    }

    public static void setContentState(AudioTypesListActivity activity, boolean isError, boolean isLoading) {
        activity.setContentState(isError, isLoading);
    }

    public static void setPageState(AudioTypesListActivity activity, int index, boolean isError, boolean isLoading) {
        activity.setPageState(index, isError, isLoading);
    }

    /**
     * The order matters: the views must exist and the request queue must be created before
     * initIntentData. It sets the title bar text, and loadTypes both toggles the state views and
     * adds to the queue.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_types_list_activity);
        initServices();
        initPlayer();
        initViews();
        initIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayerIfPlaying();
    }

    /**
     * Cancels detail requests that are still pending and stops the queue once the screen goes
     * away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * While the expand panel is showing, back closes the panel instead of leaving the screen. The
     * menu button is disabled and its icon flipped, and ExpandCloseRunnable is posted after 500
     * ms, the same length as the panel's slide animation.
     */
    @Override
    public void onBackPressed() {
        if (expandView.getVisibility() == View.VISIBLE) {
            titleBar.getMenuButton().setEnabled(false);
            titleBar.animateMenuButton();
            titleBar.postDelayed(new ExpandCloseRunnable(this), 500);
            expandView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the player; every page's adapter is notified, including pages that have not loaded
     * yet. Before showTypes has run there are no pages, so nothing happens.
     */
    @Override
    public void onStateChanged() {
        View pageView;
        RecyclerView pageList;
        AudioInfoListAdapter adapter;
        for (int i = 0; i < pageViews.size(); i++) {
            pageView = pageViews.get(i);
            pageList = (RecyclerView) pageView
                    .findViewById(R.id.view_pager_recycler);
            adapter = (AudioInfoListAdapter) pageList.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The type strip scrolls horizontally; the pager listener is attached here so that swiping
     * between pages can reach back into the activity.
     */
    private void initViews() {
        titleBar = (AudioTypesListTitleBar) findViewById(R.id.audio_types_list_titlebar);
        titleBar.setClickListeners(titleBarClickListener);
        expandView = (AudioTypesExpandView) findViewById(R.id.audio_types_expand);
        typesRecycler = (RecyclerView) findViewById(R.id.audio_types_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        typesRecycler.setLayoutManager(layoutManager);

        typesAdapter = new AudioTypesAdapter(this, this);
        typesAdapter.setHorizontal(true);
        typesRecycler.setAdapter(typesAdapter);

        pager = (ViewPager) findViewById(R.id.audio_types_pager);
        pager.setOnPageChangeListener(pageChangeListener);

        contentView = findViewById(R.id.audio_types_content);
        errorView = findViewById(R.id.audio_types_error);
        errorView.setOnClickListener(retryClickListener);
        loadingView = findViewById(R.id.audio_types_loading);
    }

    /**
     * The image loader shares the same request queue as the API calls and draws on a single shared
     * memory cache.
     */
    private void initServices() {
        requestQueue = RequestQueueFactory.create(this);
        imageCache = BitmapMemoryCache.getInstance();
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }

    /**
     * Each request is cancelled on itself and on the queue; null entries are skipped, and the
     * queue is stopped only after all cancels.
     */
    private void releaseResources() {
        for (ApiRequest request : detailRequests) {
            if (request != null) {
                request.cancel();
                requestQueue.cancel(request);
            }
        }
        requestQueue.stop();
    }

    private void initPlayer() {
        player = new TypesAudioPlayer(this, this);
    }

    /**
     * Only a player in the Playing state is paused, so any other state is left alone.
     */
    private void pausePlayerIfPlaying() {
        if (player.getState() == PlayState.Playing) {
            player.pause();
        }
    }

    /**
     * "scid" must be stored before loadTypes runs, because the type response ends in showTypes,
     * which matches type ids against it.
     */
    private void initIntentData() {
        String title = getIntent().getStringExtra("type");
        subCategoryId = getIntent().getIntExtra("scid", -1);
        titleBar.setTitle(title);
        loadTypes();
    }

    /**
     * Shows the loading view and hides the content until a handler reports back. A missing "cid"
     * extra sends 0, and if putting it fails the error is only printed and the request is still
     * sent.
     */
    private void loadTypes() {
        setContentState(false, true);
        int cid = getIntent().getIntExtra("cid", 0);
        JSONObject params = ApiClient
                .buildParams(ApiInterface.INTERFACE_AUDIO_TYPES_LIST);
        try {
            params.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        typesRequest = ApiClient.createRequest(
                ApiInterface.INTERFACE_AUDIO_TYPES_LIST, params,
                new TypesResponseHandler(this), new TypesErrorHandler(this));
        requestQueue.add(typesRequest);
    }

    /**
     * Each type becomes an AudioType plus a page with its own list adapter, divider, error view
     * and loading view. Only one type hides the strip and the menu button. With more types, the
     * expand panel is filled and shown after 1000 ms. The start page is the first type whose id
     * equals subCategoryId: ids [5, 8, 12] with scid 8 give index 1, while scid -1 gives 0. An
     * empty list only logs and shows a toast.
     */
    @SuppressWarnings("unchecked")
    private void showTypes(ArrayList<? extends Object> typeItems) {
        ArrayList<AudioType> types = new ArrayList<AudioType>();
        if (!typeItems.isEmpty()) {
            ArrayList<ClassItem> typeList = (ArrayList<ClassItem>) typeItems;
            LayoutInflater inflater = LayoutInflater.from(this);
            AudioType audioType;
            RecyclerView pageList;
            View pageView;
            for (ClassItem item : typeList) {
                audioType = new AudioType();
                audioType.setId(item.getId());
                audioType.setTitle(item.getTitle());
                audioType.setDescription(item.getDesc());
                audioType.setIconUrl(item.getUrl());
                types.add(audioType);
                pageView = inflater.inflate(R.layout.view_pager_list, null);
                pageViews.add(pageView);

                LinearLayoutManager layoutManager = new LinearLayoutManager(
                        this);
                pageList = (RecyclerView) pageView
                        .findViewById(R.id.view_pager_recycler);
                pageList.setLayoutManager(layoutManager);
                pageList.setAdapter(new AudioInfoListAdapter(this, this));
                pageList.addItemDecoration(new ListDividerDecoration(this));

                NetErrorView pageError = (NetErrorView) pageView
                        .findViewById(R.id.view_pager_error);
                pageError.setIconRes(R.drawable.net_error_audio);
                pageError.setTextRes(R.string.net_error_desc_audio);
                // The page was just appended, so its index is its position in the list; for the
                // third type the tag is 2.
                pageError.setTag(pageViews.indexOf(pageView));
                pageError.setOnClickListener(retryClickListener);
                LoadingView pageLoading = (LoadingView) pageView
                        .findViewById(R.id.view_pager_loading);
                pageLoading.setTextRes(R.string.loading_now_audio);
            }

            AudioTypesPagerAdapter pagerAdapter = new AudioTypesPagerAdapter(
                    this, pageViews);
            pager.setAdapter(pagerAdapter);
        }

        if (!types.isEmpty()) {
            if (types.size() == 1) {
                typesRecycler.setVisibility(View.GONE);
                titleBar.getMenuButton().setVisibility(View.INVISIBLE);
            } else {
                expandView.setInfo(types, imageLoader);
                expandView.setItemClick(itemClickListener);
                expandView.postDelayed(new ShowViewTask(this), 1000);
            }
            int index = 0;
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).getId() == subCategoryId) {
                    index = i;
                    break;
                }
            }

            typesAdapter.setItems(types);
            typesAdapter.selectType(index);
            pager.setCurrentItem(index);
            loadDetail(typesAdapter.getTypeId(index), index);
        } else {
            Log.e(TAG, "the info types are all empty! what do you want!");
            Toast.makeText(this, R.string.audio_cid_not_found,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A page that already has items is not requested again, so swiping back to a loaded page sends
     * nothing. Otherwise the page shows its loading view and the response or error handler is
     * given this page index.
     */
    private void loadDetail(int id, int index) {
        // only request pages that have no items yet
        if (isPageEmpty(index)) {
            setPageState(index, false, true);
            JSONObject params = ApiClient
                    .buildParams(ApiInterface.INTERFACE_AUDIO_TYPES_DETAIL_LIST);
            try {
                params.put("cid", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequest detailRequest = ApiClient.createRequest(
                    ApiInterface.INTERFACE_AUDIO_TYPES_DETAIL_LIST, params,
                    new AudioListResponseHandler(this, index),
                    new AudioListErrorHandler(this, index));
            // The path ends with the type id; id 12 gives "/audio/types/list/12".
            detailRequest.setPath("/audio/types/list/" + id);
            requestQueue.add(detailRequest);
            detailRequests.add(detailRequest);
        }
    }

    /**
     * Converts each AudioItem into an AudioInfo, where the lrc value becomes the subtitle, and
     * replaces the items of the page at index. Page visibility is not changed here and is left to
     * setPageState.
     */
    @SuppressWarnings("unchecked")
    private void fillPage(ArrayList<? extends Object> items, int index) {
        ArrayList<AudioInfo> audios = new ArrayList<AudioInfo>();
        AudioInfo audioItem;
        ArrayList<AudioItem> list = (ArrayList<AudioItem>) items;
        for (AudioItem item : list) {
            audioItem = new AudioInfo();
            audioItem.setId(item.getAudioId());
            audioItem.setTitle(item.getTitle());
            audioItem.setSubtitle(item.getLrc());
            audioItem.setUrl(item.getUrl());
            audioItem.setMd5(item.getMd5());
            audios.add(audioItem);
        }
        View pageView = pageViews.get(index);
        RecyclerView pageList = (RecyclerView) pageView
                .findViewById(R.id.view_pager_recycler);
        AudioInfoListAdapter adapter = (AudioInfoListAdapter) pageList
                .getAdapter();
        adapter.setItems(audios);
    }

    /**
     * A page counts as empty when its list adapter reports no items; loadDetail uses this as its
     * only guard.
     */
    private boolean isPageEmpty(int index) {
        View pageView = pageViews.get(index);
        RecyclerView pageList = (RecyclerView) pageView
                .findViewById(R.id.view_pager_recycler);
        AudioInfoListAdapter adapter = (AudioInfoListAdapter) pageList
                .getAdapter();
        return adapter.isEmpty();
    }

    /**
     * An error always wins over loading, and the content is shown only when neither is set.
     * Passing (true, true) shows the error view and hides both the loading view and the content.
     */
    private void setContentState(boolean isError, boolean isLoading) {
        if (isError) {
            isLoading = false;
        }
        errorView.setVisibility(isError ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        contentView.setVisibility(isError || isLoading ? View.GONE
                : View.VISIBLE);
    }

    /**
     * Works the same way as setContentState, but on the error, loading and list views inside a
     * single page.
     */
    private void setPageState(int index, boolean isError, boolean isLoading) {
        if (isError) {
            isLoading = false;
        }
        View page = pageViews.get(index);
        RecyclerView pageList = (RecyclerView) page
                .findViewById(R.id.view_pager_recycler);
        View pageError = page.findViewById(R.id.view_pager_error);
        View pageLoading = page.findViewById(R.id.view_pager_loading);

        pageError.setVisibility(isError ? View.VISIBLE : View.GONE);
        pageLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        pageList.setVisibility(isError || isLoading ? View.GONE : View.VISIBLE);
    }
}
