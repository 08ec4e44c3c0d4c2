/*
 * Measures the preview frame rate. On each tick it logs how many preview-frame calls the recorder
 * has counted and resets that count, so each logged value covers one tick interval. Finishing does
 * nothing.
 */
package sstore;

import android.os.CountDownTimer;
import android.util.Log;

import com.yixia.weibo.sdk.MediaRecorderBase;

public class FrameRateTimer extends CountDownTimer
{
	final MediaRecorderBase recorder;

	public FrameRateTimer(MediaRecorderBase recorder, long millisInFuture, long countDownInterval)
    {
		super(millisInFuture, countDownInterval);
		this.recorder = recorder;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Log.e("[Vitamio Recorder]", "testFrameRate..." + recorder.mPreviewFrameCallCount);
		// Resetting here makes the next log show only the calls made since this tick, not a
		// running total.
		recorder.mPreviewFrameCallCount = 0;
	}

	@Override
    public void onFinish()
    {
	}
}
