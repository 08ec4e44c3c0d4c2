package sstore;

/**
 * Told the camera frame size once the preview runs (height first, as the sensor gives it).
 */
public interface CameraStateListener {

    /**
     * Can be called on every startPreview, so possibly more than once per recorder.
     */
    void onCameraSizeChanged(int cameraHeight, int cameraWidth);
}
