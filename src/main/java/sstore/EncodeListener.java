package sstore;

import com.yixia.weibo.sdk.MediaRecorderBase;

/**
 * Results of joining a take's parts (CameraRecorderBase.startEncoding), on the main thread: start,
 * progress, then complete or error.
 */
public interface EncodeListener extends MediaRecorderBase.OnEncodeListener {

    void onEncodeStart();

    void onEncodeProgress(int progress);

    void onEncodeComplete();

    void onEncodeError();
}
