/*
 * Relays audio recorder errors to the recorder's error listener as audio errors, passing the code
 * and message unchanged, and does nothing while no listener is set.
 */
package sstore;

import com.yixia.weibo.sdk.AudioRecorder$OnErrorListener;
import com.yixia.weibo.sdk.MediaRecorderBase;

public class AudioErrorForwarder implements AudioRecorder$OnErrorListener
{
	final MediaRecorderBase recorder;

	public AudioErrorForwarder(MediaRecorderBase recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onError(int what, String extra)
    {
        if (recorder.mOnErrorListener != null)
        {
            recorder.mOnErrorListener.onAudioError(what, extra);
		}
	}
}
