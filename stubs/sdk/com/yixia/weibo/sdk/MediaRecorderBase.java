// Stand-in for the yixia VCamera SDK's recorder base (the SDK is not served). It opens
// android.hardware.Camera, shows its preview in the SurfaceHolder it is given and hands every NV21
// preview frame to onPreviewFrame; it keeps the take (MediaObject) whose parts a subclass records
// through UtilityAdapter (startRecord builds and opens a part, stopRecord closes it and fixes its
// duration), and startEncoding joins the parts into the take's temp mp4 on a worker thread.
// Results reach the listeners on the main looper.
package com.yixia.weibo.sdk;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;

import java.io.File;
import java.util.List;

public abstract class MediaRecorderBase implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    /** onVideoError: the camera could not be opened or its preview not started. */
    public static final int MEDIA_ERROR_CAMERA_PREVIEW = 102;

    /** mEncodeHanlder messages. */
    public static final int MESSAGE_ENCODE_COMPLETE = 2;
    public static final int MESSAGE_ENCODE_ERROR = 3;

    /** The preview width asked for; the supported size nearest to it is used. */
    private static final int PREFERRED_PREVIEW_WIDTH = 640;

    protected Camera camera;
    protected Camera.Parameters mParameters;
    protected SurfaceHolder mSurfaceHolder;
    /** 0 back, 1 front (Camera.CameraInfo.CAMERA_FACING_*). */
    protected int mCameraID = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** The camera sensor's orientation in degrees (front cameras are usually 270). */
    protected int mOrientation;
    /** The output frame rate handed to UtilityAdapter.RenderOutputSettings. */
    protected int mOutputSettingsFlags = 15;
    protected volatile boolean mIsRecording;
    protected boolean mRecordStarted;
    protected boolean mPreviewing;

    public MediaObject mMediaObject;
    public volatile long mPreviewFrameCallCount;
    public OnErrorListener mOnErrorListener;
    protected OnEncodeListener mOnEncodeListener;

    public final Handler mEncodeHanlder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mOnEncodeListener == null) {
                return;
            }
            if (msg.what == MESSAGE_ENCODE_COMPLETE) {
                mOnEncodeListener.onEncodeComplete();
            } else if (msg.what == MESSAGE_ENCODE_ERROR) {
                mOnEncodeListener.onEncodeError();
            }
        }
    };

    /** Builds the next part and opens it for the frames and samples; null without a take. */
    public abstract MediaPart startRecord();

    /** Ends the part being recorded; a subclass closes its UtilityAdapter part first. */
    public void stopRecord() {
        mIsRecording = false;
        if (mMediaObject != null && mMediaObject.mCurrentPart != null) {
            mMediaObject.mCurrentPart.stop();
        }
    }

    /** Starts a new take kept in dir (created here). */
    public MediaObject createMediaObject(String key, String dir) {
        new File(dir).mkdirs();
        mMediaObject = new MediaObject(key, dir);
        return mMediaObject;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnEncodeListener(OnEncodeListener listener) {
        mOnEncodeListener = listener;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        setSurfaceHolder(surfaceView.getHolder());
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        holder.addCallback(this);
    }

    /** Opens the camera mCameraID and sets NV21 preview frames; onVideoError(102) on failure. */
    public void initCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(mCameraID);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            onVideoError(MEDIA_ERROR_CAMERA_PREVIEW, 0);
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraID, info);
            mOrientation = info.orientation;
        } catch (RuntimeException e) {
            mOrientation = 0;
        }
        mParameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width - PREFERRED_PREVIEW_WIDTH)
                        < Math.abs(best.width - PREFERRED_PREVIEW_WIDTH)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            mParameters.setPreviewSize(best.width, best.height);
        }
        mParameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = mParameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        try {
            camera.setParameters(mParameters);
            // Portrait: the back camera turns by its sensor angle, the front one mirrors it.
            camera.setDisplayOrientation(mCameraID == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - mOrientation) % 360 : mOrientation);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Starts the preview into the surface holder (opening the camera first if needed); when the
     * holder's surface is not created yet, surfaceCreated starts it. Calls onPreviewStarted.
     */
    public void startPreview() {
        if (mPreviewing) {
            return;
        }
        if (camera == null) {
            initCamera();
        }
        if (camera == null || mSurfaceHolder == null) {
            return;
        }
        Surface surface = mSurfaceHolder.getSurface();
        if (surface != null && !surface.isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(mSurfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            onVideoError(MEDIA_ERROR_CAMERA_PREVIEW, 0);
            return;
        }
        onPreviewStarted();
    }

    /** Called once the preview runs: the preview size is known from here on. */
    protected void onPreviewStarted() {
    }

    /** Closes the camera and opens the other one (back/front) with its preview. */
    public void switchCamera() {
        mCameraID = mCameraID == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        initCamera();
        startPreview();
    }

    /** Stops a recording in progress and releases the camera. */
    public void release() {
        if (mIsRecording) {
            stopRecord();
        }
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
            } catch (RuntimeException ignored) {
            }
            camera = null;
        }
        mPreviewing = false;
    }

    /**
     * Joins the take's parts into getOutputTempVideoPath() on a worker thread: onEncodeStart now,
     * then onEncodeComplete or onEncodeError on the main looper.
     */
    public void startEncoding() {
        if (mOnEncodeListener != null) {
            mOnEncodeListener.onEncodeStart();
        }
        if (mMediaObject == null || mMediaObject.mediaList.isEmpty()) {
            mEncodeHanlder.sendEmptyMessage(MESSAGE_ENCODE_ERROR);
            return;
        }
        final String command = String.format("ffmpeg %s -i \"%s\" -vcodec copy -acodec copy -f mp4 \"%s\"",
                FFMpegUtils.getLogCommand(), mMediaObject.getConcatYUV(), mMediaObject.getOutputTempVideoPath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int result = UtilityAdapter.FFmpegRun("", command);
                mEncodeHanlder.sendEmptyMessage(result == 0 ? MESSAGE_ENCODE_COMPLETE : MESSAGE_ENCODE_ERROR);
            }
        }, "MediaRecorder-encode").start();
    }

    /** Counts the frame; a subclass feeds it to UtilityAdapter while recording. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mPreviewFrameCallCount++;
    }

    /** Microphone samples (len bytes of 16-bit PCM); a subclass feeds them to UtilityAdapter. */
    public void receiveAudioData(byte[] sampleBuffer, int len) {
    }

    /** A tap on the preview focuses the camera again. */
    public void onTouch(MotionEvent event, MediaRecorderBase recorder) {
        if (camera != null && mPreviewing) {
            try {
                camera.cancelAutoFocus();
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public int getPreviewWidth() {
        return mParameters != null && mParameters.getPreviewSize() != null ? mParameters.getPreviewSize().width : 0;
    }

    public int getPreviewHeight() {
        return mParameters != null && mParameters.getPreviewSize() != null ? mParameters.getPreviewSize().height : 0;
    }

    /** The camera frame size (landscape, as the sensor gives it). */
    public int getCameraWidth() {
        return getPreviewWidth();
    }

    public int getCameraHeight() {
        return getPreviewHeight();
    }

    protected void onVideoError(int what, int extra) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onVideoError(what, extra);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (camera != null && !mPreviewing) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null && mPreviewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mPreviewing = false;
        }
    }
}
