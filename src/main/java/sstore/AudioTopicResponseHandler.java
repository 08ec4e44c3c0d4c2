/*
 * Receives the topic JSON response and hands it to a new thread running AudioTopicParseTask, which
 * parses it and posts the screen update back to the main thread.
 */
package sstore;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

import org.json.JSONObject;

/**
 * <p>
 * 音频信息请求结果处理
 * </p>
 * 
 */
public class AudioTopicResponseHandler implements JsonCallback<JSONObject> {

    final AudioTopicActivity activity;

    public AudioTopicResponseHandler(AudioTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final JSONObject response) {
        new Thread(new AudioTopicParseTask(this, response)).start();
    }

}
