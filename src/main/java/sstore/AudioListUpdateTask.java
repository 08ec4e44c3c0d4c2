/*
 * Runs on the main thread after parsing. If the screen is still open, it fills the page at the
 * stored index with the parsed list, then sets the page and content states with both flags false.
 * The error path, by contrast, passes true as the page's first flag.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

import java.util.ArrayList;

/**
 * <p>音频列表信息更新任务</p>
 * 
 */
class AudioListUpdateTask implements Runnable {

    final AudioListParseTask parent;
    final ArrayList list;

    AudioListUpdateTask(AudioListParseTask parent, ArrayList list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        if (!parent.owner.activity.isFinishing()) {
            AudioTypesListActivity.fillPage(parent.owner.activity, list, parent.owner.index);
            AudioTypesListActivity.setPageState(parent.owner.activity, parent.owner.index, 
                    false, false);
            AudioTypesListActivity.setContentState(parent.owner.activity, false, false);
        }
    }

}
