/*
 * Runs export progress on the engine's Handler queue. Message 100 starts a poll. Each 101 reads
 * native progress and then schedules the next poll, reports failure or finishes. Message 103
 * reports a failed start. All results go to the engine's exportListener, which startExport sets
 * before posting 100.
 */
package sstore;

import android.os.Handler;
import android.os.Message;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.lang.ref.WeakReference;

class EngineHandler extends Handler {
    /**
     * Weak reference, so queued messages don't keep the engine alive; once the engine is
     * collected, every message is dropped.
     */
    WeakReference engineRef;

    EngineHandler(VideoProcessEngine videoProcessEngine) {
        engineRef = new WeakReference(videoProcessEngine);
    }

    @Override
    public void handleMessage(Message message) {
        VideoProcessEngine videoProcessEngine = (VideoProcessEngine) engineRef.get();
        if (videoProcessEngine != null) {
            switch (message.what) {
                default:
                    break;
                case 100:
                    sendEmptyMessage(101);
                    break;
                case 101:
                    // Progress comes from FilterParserInfo(4). For example, 40 triggers another
                    // read 200 ms later, 100 or above calls onFinished, and -1 reaches
                    // onProgress(-1) before onError and stops polling.
                    int i = UtilityAdapter.FilterParserInfo(4);
                    videoProcessEngine.exportListener.onProgress(i);
                    if (i == -1) {
                        videoProcessEngine.exportListener.onError(i);
                    }else{
                        // keep polling the export progress until it reaches 100
                        if (i < 100) {
                            sendEmptyMessageDelayed(101, 200L);
                        } else {
                            videoProcessEngine.exportListener.onFinished();
                        }
                    }
                    break;
                case 103:
                    videoProcessEngine.exportListener.onError(-1);
                    break;
            }
            super.handleMessage(message);
        }
    }

}
