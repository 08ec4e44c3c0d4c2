/*
 * Polls native video encoding progress and reports it to the engine's encoding listener. Message
 * 100 starts polling by posting 101. Each 101 reads the progress, reports it, then either reports
 * failure, re-posts itself after 200 ms, or reports success. Message 103 reports failure with -1.
 */
package sstore;

import android.os.Handler;
import android.os.Message;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.VideoProcessEngine;

import java.lang.ref.WeakReference;

public class VideoProgressHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep the engine alive.
     */
    WeakReference engineRef;

    public VideoProgressHandler(VideoProcessEngine engine) {
        engineRef = new WeakReference(engine);
    }

    @Override
    public void handleMessage(Message msg) {
        VideoProcessEngine engine = (VideoProcessEngine) engineRef.get();
        // Once the engine has been collected, messages are dropped, which also ends the 101
        // polling loop.
        if (engine == null) {
            return;
        }
        switch (msg.what) {
            case 100:
                sendEmptyMessage(101);
                break;
            case 101:
                int encode_progress = UtilityAdapter.FilterParserInfo(4);
                engine.mOnVideoEncodingListener.onProgressChanged(encode_progress);

                // A value of -1 means failure, values below 100 poll again, and 100 or more means
                // success. For example, 40 is reported and re-polled in 200 ms, while 100 is
                // reported and then followed by onSuccess.
                if (encode_progress == -1) {
                    engine.mOnVideoEncodingListener.onFailed(encode_progress);
                } else if (encode_progress < 100) {
                    sendEmptyMessageDelayed(101, 200);
                } else {
                    engine.mOnVideoEncodingListener.onSuccess();
                }
                break;
            case 103:
                engine.mOnVideoEncodingListener.onFailed(-1);
                break;
        }
        super.handleMessage(msg);
    }
}
