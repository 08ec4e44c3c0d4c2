/*
 * Loads one audio topic's clips from the API and shows them under a header row, with a loading
 * view and an error view in between. onCreate builds a request queue, an image loader over a
 * shared bitmap memory cache and a player, then runs loadTopic. The request gets a response
 * handler and an error listener built around this activity. The static accessors let such outside
 * classes reach its views, its player and its private steps. showTopic turns a parsed map into the
 * adapter's rows, and each onStateChanged call redraws the list.
 */
package com.braratec.action.ui.audiotopic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.braratec.action.app.BaseActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.PlayStateListener;
import sstore.AudioInfo;
import sstore.AudioItem;
import sstore.AudioPlayer;
import sstore.AudioTopicCloseClickListener;
import sstore.AudioTopicErrorListener;
import sstore.AudioTopicListAdapter;
import sstore.TopicAudioPlayer;
import sstore.AudioTopicResponseHandler;
import sstore.AudioTopicRetryClickListener;
import sstore.BitmapMemoryCache;
import sstore.PlayState;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;
import sstore.SearchResultItem;
import sstore.AudioTopicHeader;

/**
 * Audio topic screen: a header row (the topic's banner and text) over the topic's clips, each of
 * which can be preview-played or picked for recording. Opened from the audio room's topic grid or
 * from a push, with the extras "tid", "tittle" (spelled so), "banner" and "desc".
 */
public class AudioTopicActivity extends BaseActivity implements PlayStateListener {

    private final String TAG = "AudioTopicActivity";

    private View container;
    private TextView titleView;
    private ListView listView;
    private AudioTopicListAdapter adapter;
    private View errorView;
    private View loadingView;

    /**
     * Created in onCreate and stopped in onDestroy; both the topic request and the image loader
     * use it.
     */
    private RequestQueue requestQueue;
    /**
     * The last request sent, kept so onDestroy can cancel it; a retry replaces it.
     */
    private ApiRequest topicRequest;
    private ImageLoader imageLoader;
    /**
     * Paused in onPause if it is playing.
     */
    private AudioPlayer player;

    /**
     * Each listener holds this activity; initViews sets the close one on the close button and the
     * retry one on the error view.
     */
    private View.OnClickListener closeClickListener = new AudioTopicCloseClickListener(this);
    private View.OnClickListener retryClickListener = new AudioTopicRetryClickListener(this);

    /** accessors used by the pulled-out adapter, listeners and tasks */
    public static AudioPlayer getAudioPlayer(AudioTopicActivity activity) {
        return activity.player;
    }

    public static ImageLoader getImageLoader(AudioTopicActivity activity) {
        return activity.imageLoader;
    }

    public static View getLoadingView(AudioTopicActivity activity) {
        return activity.loadingView;
    }

    public static View getContainer(AudioTopicActivity activity) {
        return activity.container;
    }

    public static void setLoadFailed(AudioTopicActivity activity, boolean failed) {
        activity.setLoadFailed(failed);
    }

    public static void showTopic(AudioTopicActivity activity, HashMap map) {
        activity.showTopic(map);
    }

    public static void retryLoad(AudioTopicActivity activity) {
        activity.loadTopic();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_topic_activity);
        requestQueue = RequestQueueFactory.create(this);
        // Images go through the same queue as API requests and share the one cache instance from
        // BitmapMemoryCache.getInstance.
        imageLoader = new ImageLoader(requestQueue, BitmapMemoryCache.getInstance());
        player = new TopicAudioPlayer(this, this);
        // The views must exist before loadTopic, because it changes the error and loading views at
        // once.
        initViews();
        loadTopic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback does not go on while the screen is in the background.
        if (player.getState() == PlayState.Playing) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topicRequest != null) {
            // The request is marked cancelled and also removed from the queue before the queue
            // stops.
            topicRequest.cancel();
            requestQueue.cancel(topicRequest);
        }
        requestQueue.stop();
    }

    @Override
    public void onStateChanged() {
        // Every player state change redraws all rows.
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        container = findViewById(R.id.audio_topic_container);
        findViewById(R.id.audio_topic_close).setOnClickListener(closeClickListener);
        titleView = (TextView) findViewById(R.id.audio_topic_activity_title);
        titleView.setText(getIntent().getStringExtra("tittle"));
        listView = (ListView) findViewById(R.id.audio_topic_list);
        adapter = new AudioTopicListAdapter(this, this);
        listView.setAdapter(adapter);
        errorView = findViewById(R.id.audio_topic_error);
        // Tapping the error view loads again, and loadTopic hides the error view first.
        errorView.setOnClickListener(retryClickListener);
        loadingView = findViewById(R.id.audio_topic_loading);
    }

    /** Requests the clips of topic "tid" (0 when absent), showing the loading view meanwhile. */
    private void loadTopic() {
        // A retry starts from the same state as the first load: error view hidden, loading view
        // shown.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_AUDIO_TOPIC);
        try {
            // With a fixed key and an int value this put does not fail; the catch only prints the
            // trace.
            params.put("tid", getIntent().getIntExtra("tid", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        topicRequest = ApiClient.createRequest(ApiInterface.INTERFACE_AUDIO_TOPIC, params,
                new AudioTopicResponseHandler(this), new AudioTopicErrorListener(this));
        requestQueue.add(topicRequest);
    }

    /** The header row (desc, banner) first, then one row per clip of the parsed "audio" list. */
    private void showTopic(HashMap map) {
        // Row 0 is always the header built from the intent extras, so the list has one row more
        // than the topic has clips; for example, three clips give four rows.
        ArrayList<SearchResultItem> items = new ArrayList<SearchResultItem>();
        AudioTopicHeader header = new AudioTopicHeader();
        header.setName(getIntent().getStringExtra("desc"));
        header.setImageUrl(getIntent().getStringExtra("banner"));
        items.add(header);

        // The map's "audio" entry must be a list of AudioItem. Each one is copied into an
        // AudioInfo, with getLrc's value as the subtitle.
        ArrayList audios = (ArrayList) map.get("audio");
        for (Object o : audios) {
            AudioItem audio = (AudioItem) o;
            AudioInfo info = new AudioInfo();
            info.setId(audio.getAudioId());
            info.setTitle(audio.getTitle());
            info.setImage(audio.getImage());
            info.setSubtitle(audio.getLrc());
            info.setUrl(audio.getUrl());
            info.setMd5(audio.getMd5());
            items.add(info);
        }
        adapter.setItems(items);
    }

    /** The error view and the list are never shown together. */
    private void setLoadFailed(boolean failed) {
        errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
        listView.setVisibility(failed ? View.GONE : View.VISIBLE);
    }
}
