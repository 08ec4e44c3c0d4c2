/*
 * Marks the search screen as ready and replays any query typed before that point. Text saved in
 * the title bar's tag by the text watcher is fed back through setAutoSearch.
 */
package sstore;

import com.braratec.action.ui.search.AudioSearchActivity;

public class AudioSearchRestoreTask implements Runnable {
    final AudioSearchActivity activity;

    public AudioSearchRestoreTask(AudioSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set first so the replayed text is filtered instead of being saved again.
        AudioSearchActivity.setSearching(this.activity, true);
        Object tag = AudioSearchActivity.getTitleBar(this.activity).getTag();
        if(tag != null) {
            String pendingText = (String)tag;
            AudioSearchActivity.getTitleBar(this.activity).setAutoSearch(pendingText);
        }

    }
}
