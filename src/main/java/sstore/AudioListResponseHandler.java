/*
 * Receives the JSON for one page's audio list and starts a new thread to parse it, keeping parsing
 * off the thread that delivered the response; index carries the page position on.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

import org.json.JSONObject;

/**
 * <p>音频列表请求结果处理</p>
 * 
 */
public class AudioListResponseHandler implements JsonCallback<JSONObject> {

    final AudioTypesListActivity activity;
    final int index;

    public AudioListResponseHandler(AudioTypesListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onResponse(final JSONObject response) {
        new Thread(new AudioListParseTask(this, response)).start();
    }

}
