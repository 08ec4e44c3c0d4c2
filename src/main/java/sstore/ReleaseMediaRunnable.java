package sstore;

import com.braratec.action.ui.video.RecordActivity;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.model.MediaObject;

/**
 * Off the main thread when the record screen goes: the recorder lets the camera go, the take
 * the screen still holds (never handed to the preview) is deleted, and the renderer is freed.
 */
public class ReleaseMediaRunnable implements Runnable {

    final RecordActivity activity;

    public ReleaseMediaRunnable(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Null parts are skipped, so this runs whatever was set up.
        MicRecorder recorder = RecordActivity.getMediaRecorder(activity);
        if (recorder != null) {
            recorder.release();
        }
        MediaObject mediaObject = RecordActivity.getMediaObject(activity);
        if (mediaObject != null) {
            mediaObject.delete();
        }
        // Freed last, after the recorder and the take.
        UtilityAdapter.freeFilterParser();
    }
}
