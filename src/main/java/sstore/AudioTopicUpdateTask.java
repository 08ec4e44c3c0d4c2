/*
 * Runs on the main thread after parsing. It shows the parsed topic map, clears the load-failed
 * flag and then hides the loading view, so the content is in place before the loading view
 * disappears.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiotopic.AudioTopicActivity;

import java.util.HashMap;

/**
 * <p>
 * 音频信息更新任务
 * </p>
 *
 */
class AudioTopicUpdateTask implements Runnable {

    final AudioTopicParseTask owner;
    final HashMap map;

    AudioTopicUpdateTask(AudioTopicParseTask owner, HashMap map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public void run() {
        AudioTopicActivity.showTopic(owner.owner.activity, map);
        AudioTopicActivity.setLoadFailed(owner.owner.activity, false);
        AudioTopicActivity.getLoadingView(owner.owner.activity).setVisibility(View.GONE);
    }

}
