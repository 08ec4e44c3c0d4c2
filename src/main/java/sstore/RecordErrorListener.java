/*
 * Adds onVideoError, which receives MediaRecorder what and extra values after a recorder failure.
 */
package sstore;

import com.yixia.weibo.sdk.MediaRecorderBase;

public interface RecordErrorListener extends MediaRecorderBase.OnErrorListener {
        void onVideoError(int what, int extra);
}
