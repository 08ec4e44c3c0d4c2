package sstore;

import android.app.Activity;

import com.yixia.weibo.sdk.MediaRecorderBase;

/**
 * The recorder base of MicRecorder and PlayRecorder: the video SDK's MediaRecorderBase (camera,
 * preview, parts, joining) under the record screen's listeners. The activity that builds it hears
 * the encode results when it is an EncodeListener.
 */
public abstract class CameraRecorderBase extends MediaRecorderBase {

    protected RecordErrorListener recordErrorListener;
    protected CameraStateListener cameraStateListener;

    public CameraRecorderBase(Activity activity) {
        // Only an activity that implements EncodeListener receives encode results; any other
        // builds the recorder without one.
        if (activity instanceof EncodeListener) {
            setOnEncodeListener((EncodeListener) activity);
        }
    }

    public void setRecordErrorListener(RecordErrorListener listener) {
        recordErrorListener = listener;
        // Kept here and also handed to the base, so both layers report to the same listener.
        setOnErrorListener(listener);
    }

    public void setCameraStateListener(CameraStateListener listener) {
        cameraStateListener = listener;
    }

    /** The recorder fetches no audio, so it has nothing to tell this listener. */
    public void setAudioStateListener(AudioDownloadListener listener) {
    }

    /**
     * Once the preview runs, the camera frame size goes to the CameraStateListener.
     */
    @Override
    public void startPreview() {
        super.startPreview();
        // The size goes out only when mPreviewing is set after super returns and a listener is
        // present.
        if (mPreviewing && cameraStateListener != null) {
            // Height first, to match the parameter order of CameraStateListener.
            cameraStateListener.onCameraSizeChanged(getCameraHeight(), getCameraWidth());
        }
    }
}
