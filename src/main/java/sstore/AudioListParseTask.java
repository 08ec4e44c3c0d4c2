/*
 * Runs on a worker thread. It parses the response's "audio" entry into a list, then posts the
 * update on the pager view after 300 ms so that fillPage and the other view changes run on the
 * main thread.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>音频列表解析任务</p>
 * 
 */
class AudioListParseTask implements Runnable {

    final AudioListResponseHandler owner;

    final JSONObject json;

    AudioListParseTask(AudioListResponseHandler owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        ArrayList audios = (ArrayList) ContentParser.parseAudios(json).get("audio");
        AudioTypesListActivity.getPager(owner.activity).postDelayed(new AudioListUpdateTask(this, audios), 300);
    }

}
