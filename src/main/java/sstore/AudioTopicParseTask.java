/*
 * Parses the whole topic response into a map on a worker thread. It then posts the display update
 * on the activity's container view after 300 ms, which moves that work back onto the main thread.
 */
package sstore;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * 音频信息解析任务
 * </p>
 * 
 */
class AudioTopicParseTask implements Runnable {

    final AudioTopicResponseHandler owner;
    final JSONObject json;

    AudioTopicParseTask(AudioTopicResponseHandler owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        HashMap map = ContentParser.parseAudios(json);
        AudioTopicActivity.getContainer(owner.activity).postDelayed(new AudioTopicUpdateTask(this, map), 300);
    }

}
