/*
 * Topic page that requests a topic's videos by the "tid" extra and shows them in a list, two per
 * row, under a header row built from the topic's description and banner. onCreate and onNewIntent
 * both run initViews and then initData. That creates a fresh adapter, request queue and request,
 * and then the image loader. The static accessors let the callback and listener objects, built
 * with this activity, reach its private methods. A successful response goes to bindTopicData, and
 * toggleNetError switches between the list and a retry view. onDestroy cancels the request and
 * stops the queue.
 */
package com.braratec.action.ui.videotopic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.videodetail.view.VideoDetailTitleBar;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.BitmapMemoryCache;
import sstore.ListRow;
import sstore.CellPairRow;
import sstore.TopicRow;
import sstore.VideoItem;
import sstore.VideoListItem;
import sstore.VideoTopicAdapter;
import sstore.VideoTopicBackClickListener;
import sstore.VideoTopicErrorCallback;
import sstore.VideoTopicSuccessCallback;
import sstore.VideoTopicRetryClickListener;
import sstore.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import sstore.ApiRequest;
import sstore.RequestQueueFactory;

/**
 * This is the video topic page.
 *
 */
public class VideoTopicActivity extends BaseActivity {
    private final boolean autoRefresh = true;
    private final String tag = VideoTopicActivity.class.getSimpleName();
    private VideoDetailTitleBar titleBar;
    private ListView listView;
	private VideoTopicAdapter adapter;
	private View netErrorView;
    /**
     * A final int with a constant initializer is a compile-time constant, which lets it serve as a
     * case label in onActivityResult.
     */
    private final int requestVideoCode = 2;
    private ApiRequest topicRequest;
    private BitmapMemoryCache imageCache;
    private ImageLoader imageLoader;
    private RequestQueue requestQueue;

    /**
     * Both listeners receive this activity while its fields are being initialized, before onCreate
     * runs.
     */
    private View.OnClickListener netErrorClickListener = new VideoTopicRetryClickListener(this);
    private View.OnClickListener titleBarClickListener = new VideoTopicBackClickListener(this);

    /** accessors used by the request callbacks and click listeners */
    public static void requestTopic(VideoTopicActivity activity) {
        activity.requestTopic();
    }

    public static void bindTopicData(VideoTopicActivity activity, HashMap info) {
        activity.bindTopicData(info);
    }

    public static void toggleNetError(VideoTopicActivity activity, boolean isError) {
        activity.toggleNetError(isError);
    }

    public static ImageLoader getImageLoader(VideoTopicActivity activity) {
        return activity.imageLoader;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_topic_activity);
		initViews();
		initData();
	}
	

	@Override
	protected void onNewIntent(Intent i) {
		super.onNewIntent(i);
		setIntent(i);
		// The new intent is stored first, so requestTopic reads the new extras. The views get a
		// new adapter and the topic is requested again.
		initViews();
		initData();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // topicRequest is set during onCreate through initData, so it is not null here.
        topicRequest.cancel();
        requestQueue.cancel(topicRequest);
        requestQueue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case requestVideoCode:
                    // Only a RESULT_OK reply carrying a "video" extra refreshes a row, matched by
                    // the video's id.
                    if(data != null){
                        /* refresh the current view */
                        VideoItem video = data.getParcelableExtra("video");
                        int vId = video.getVideoId();
                        adapter.refreshVideo(vId);
                    }
                    break;
                default:break;
            }
        }
    }

    /** initialize view */
	private void initViews() {
        titleBar = (VideoDetailTitleBar) findViewById(R.id.video_detail_title_bar);
        titleBar.setBackClickListener(titleBarClickListener);
		listView = (ListView) findViewById(R.id.video_topic_list);
		adapter = new VideoTopicAdapter(this,this);
		listView.setAdapter(adapter);

		netErrorView = findViewById(R.id.video_topic_net_error);
		netErrorView.setOnClickListener(netErrorClickListener);
	}

    /** initialize data */
    private void initData() {
    	// requestQueue has to exist before requestTopic queues the request on it.
    	requestQueue = RequestQueueFactory.create(this);

        //request video topic detail
        requestTopic();

        imageCache = BitmapMemoryCache.getInstance();
        // imageLoader is created after the request is queued. The response is handled
        // asynchronously, which comes after this method returns.
        imageLoader = new ImageLoader(requestQueue, imageCache);
    }

    /** request video list in selected topic */
    private void requestTopic() {
    	// The title comes from the "tittle" extra, so a sender has to use exactly that key;
    	// otherwise the title is null.
    	String title = getIntent().getStringExtra("tittle");
    	titleBar.setTitle(title);
    	// If there is no "tid" extra, topic id 0 is sent.
    	int topicId = getIntent().getIntExtra("tid", 0);

    	/** topic video request params */
        JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_VIDEO_TOPIC);
        // If putting the id fails, the error is only printed and the request still goes out
        // without it.
        try {
        	params.put("tid", topicId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

        // The request is kept in a field so onDestroy can cancel it.
        topicRequest = ApiClient.createRequest(ApiInterface.INTERFACE_VIDEO_TOPIC, params, new VideoTopicSuccessCallback(this), new VideoTopicErrorCallback(this));
        requestQueue.add(topicRequest);
    }

    private void bindTopicData(HashMap info){
        // An unchecked cast: the "video" value has to be an ArrayList of VideoItem. A null or
        // empty list returns early and leaves the adapter's current items and the error view as
        // they were.
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>)info.get("video");
        if(videos == null || videos.isEmpty()){
            Log.i(tag,"the info is null or empty so return!");
            return ;
        }

        // This raw list mixes one TopicRow header with CellPairRow rows, in that order.
        ArrayList list = new ArrayList();
        ArrayList<ListRow> result = new ArrayList<ListRow>();
        VideoListItem item;
        for(VideoItem i:videos){
            item = new VideoListItem();
            item.setVideo(i);
            result.add(item);
        }

        /** add title view as first item */
        String desc = getIntent().getStringExtra("desc");
        String banner = getIntent().getStringExtra("banner");

        TopicRow topicItem = new TopicRow();
        topicItem.setDescription(desc);
        topicItem.setBanner(banner);
        list.add(topicItem);

        /** combine video item */
        CellPairRow chain = new CellPairRow();
        for(ListRow i:result){
            // A new chain starts only once the current one reports isPair. If that turns true
            // after two rows, videos A, B and C give the rows [A,B] and [C].
            if(chain.isPair() == true){
                chain = new CellPairRow();
            }
            chain.add(i);

            // The contains check stops the current chain from being added again each time it takes
            // another row.
            if(!list.contains(chain)){
                list.add(chain);
            }
        }
        
        adapter.setItems(list);
    }

    private void toggleNetError(boolean isError){
        // Exactly one of the list and the error view is visible after each call.
        listView.setVisibility(isError ? View.GONE:View.VISIBLE);
        netErrorView.setVisibility(isError ? View.VISIBLE:View.GONE);
    }
}
