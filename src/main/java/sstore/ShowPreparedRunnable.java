package sstore;

import com.braratec.action.ui.video.RecordActivity;

/**
 * The selected clip is ready: the start button is enabled and its lyrics are loaded.
 */
public class ShowPreparedRunnable implements Runnable {

    final RecordActivity activity;
    final DownloadItem audio;

    public ShowPreparedRunnable(RecordActivity activity, DownloadItem audio) {
        this.activity = activity;
        this.audio = audio;
    }

    @Override
    public void run() {
        // Recording can start only once this runs; it touches views, so it runs on the main
        // thread.
        RecordActivity.getStartRecordButton(activity).setEnabled(true);
        // Lyrics load for the same item that became ready.
        RecordActivity.getLrcFragment(activity).loadLrc(audio);
    }
}
