// Stand-in for the yixia VCamera SDK's AudioRecorder error listener (the SDK is not served). The
// app imports it by its binary name, AudioRecorder$OnErrorListener, so it stands as a top-level
// type of that name.
package com.yixia.weibo.sdk;

public interface AudioRecorder$OnErrorListener {
    void onError(int what, String message);
}
