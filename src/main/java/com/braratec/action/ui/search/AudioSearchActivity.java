package com.braratec.action.ui.search;

import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.search.view.AudioSearchTitleBar;
import com.encore.actionnow.R;

import java.util.ArrayList;

import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.PlayStateListener;
import sstore.AudioInfo;
import sstore.AudioSearchAdapter;
import sstore.AudioItem;
import sstore.AudioPlayer;
import sstore.AudioSearchBackListener;
import sstore.AudioSearchErrorCallback;
import sstore.AudioSearchResultCallback;
import sstore.AudioSearchRestoreTask;
import sstore.SearchAudioPlayer;
import sstore.AudioSearchTextWatcher;
import sstore.PlayState;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;

/**
 * Audio search screen; helpers from other classes reach its fields through the static accessors
 * below.
 */
public class AudioSearchActivity extends BaseActivity implements PlayStateListener {

    private final boolean finishedInit = true;
    private final String TAG = "AudioSearchActivity";
    private View.OnClickListener clickListener = new AudioSearchBackListener(this);
    private TextWatcher textWatcher = new AudioSearchTextWatcher(this);
    private AudioSearchTitleBar titleBar;
    private ImageView emptyView;
    private ListView listView;
    private AudioSearchAdapter adapter;
    private ArrayList searchResults;
    private RequestQueue requestQueue;
    private ApiRequest audioRequest;
    private boolean searching = false;
    private AudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout
        setContentView(R.layout.audio_search_activity);

        initViews();
        // Views have to exist first, because loadData creates the adapter's consumers and the
        // player against them.
        loadData();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "[onPause]");

        // Only a playing player is paused, so other states are left untouched when leaving the
        // screen.
        if (player.getState() == PlayState.Playing) {
            player.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels both the request itself and its queue entry, then stops the queue so no
        // callbacks arrive after destruction.
        audioRequest.cancel();
        requestQueue.cancel(audioRequest);
        requestQueue.stop();
    }

    @Override
    public void onStateChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Initialize the views
     */
    private void initViews() {
        titleBar = ((AudioSearchTitleBar) findViewById(R.id.audio_search_bar));
        titleBar.setListeners(clickListener, textWatcher);

        emptyView = ((ImageView) findViewById(R.id.audio_search_empty));
        listView = ((ListView) findViewById(R.id.audio_search_list));
        adapter = new AudioSearchAdapter(this, this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        searchResults = new ArrayList();
        requestQueue = RequestQueueFactory.create(this);
        // The request is sent before the player exists, so callbacks must not use the player
        // before loadData returns.
        requestAudioList();

        // Create player
        player = new SearchAudioPlayer(this, this);
    }

    private void requestAudioList() {
        JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_AUDIO_ALL);
        audioRequest = ApiClient.createRequest(ApiInterface.INTERFACE_AUDIO_ALL, params, new AudioSearchResultCallback(this),
                new AudioSearchErrorCallback(this));

        // Add the request to the RequestQueue
        requestQueue.add(audioRequest);
    }

    /**
     * Show audio list results
     *
     * @param audios the audio items to show
     */
    private void showResults(ArrayList audios) {
        // Builds a new list and swaps it in whole, so readers never see a half-filled list; an
        // empty input gives an empty result.
        ArrayList audioInfos = new ArrayList();

        // Create audio info data
        int len = audios.size();
        for (int i = 0; i < len; ++i) {
            // Every element must be an AudioItem, or the cast throws.
            AudioItem audio = (AudioItem) audios.get(i);
            AudioInfo info = new AudioInfo();
            info.setId(audio.getAudioId());
            info.setTitle(audio.getTitle());
            info.setImage(audio.getImage());
            // The lyric field is stored as the subtitle.
            info.setSubtitle(audio.getLrc());
            info.setUrl(audio.getUrl());
            info.setMd5(audio.getMd5());
            audioInfos.add(info);
        }
        searchResults = audioInfos;

        // Show the results
        runOnUiThread(new AudioSearchRestoreTask(this));
    }

    /**
     * Get the title bar
     *
     * @param activity the audio search activity
     * @return the title bar
     */
    public static AudioSearchTitleBar getTitleBar(AudioSearchActivity activity) {
        return activity.titleBar;
    }

    /**
     * Update the results
     *
     * @param activity the audio search activity
     * @param news     the new list
     */
    public static void updateResults(AudioSearchActivity activity, ArrayList news) {
        activity.showResults(news);
    }

    /**
     * Set the searching status
     *
     * @param activity  the audio search activity
     * @param searching true if is searching, otherwise false
     */
    public static boolean setSearching(AudioSearchActivity activity, boolean searching) {
        // Returns the value passed in, not the previous state.
        activity.searching = searching;
        return searching;
    }

    /**
     * Get the searching status
     *
     * @param activity the audio search activity
     * @return true if is searching
     */
    public static boolean isSearching(AudioSearchActivity activity) {
        return activity.searching;
    }

    /**
     * Get the search results
     *
     * @param activity the audio search activity
     * @return the search results
     */
    public static ArrayList getSearchResults(AudioSearchActivity activity) {
        return activity.searchResults;
    }

    /**
     * Get the empty view
     *
     * @param activity the audio search activity
     * @return the empty view
     */
    public static ImageView getEmptyView(AudioSearchActivity activity) {
        return activity.emptyView;
    }

    /**
     * Get the list view
     *
     * @param activity the audio search activity
     * @return the list view
     */
    public static ListView getListView(AudioSearchActivity activity) {
        return activity.listView;
    }

    /**
     * Get the list adapter
     *
     * @param activity the audio search activity
     * @return the list adapter
     */
    public static AudioSearchAdapter getAdapter(AudioSearchActivity activity) {
        return activity.adapter;
    }

    /**
     * Get the player
     *
     * @param activity the audio search activity
     * @return the player
     */
    public static AudioPlayer getPlayer(AudioSearchActivity activity) {
        return activity.player;
    }
}
