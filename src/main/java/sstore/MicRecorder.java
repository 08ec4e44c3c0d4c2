/*
 * Records a camera video part while a backing track plays and the microphone is captured, feeding
 * camera frames and PCM to UtilityAdapter. preparePlayer must run first: it prepares an Mp3Player
 * that reports back to this object and builds, but does not start, a capture thread running
 * MicCaptureTask. startRecord then opens a new .ts part, passes its path to the filter parser, and
 * starts that thread together with the player. Capture stops when the track ends through onEnd,
 * when cancelRecord runs, or when the player fails to start.
 */
package sstore;

import android.app.Activity;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.braratec.action.app.App;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;
import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.IOException;
import java.util.Arrays;

public class MicRecorder extends CameraRecorderBase implements
        MediaPlayer.OnPreparedListener, MediaRecorder.OnErrorListener, Mp3PlaybackListener {

    private static final boolean DEBUG = true;
    static final String TAG = DEBUG ? "MediaRecorderNative2" : MicRecorder.class
            .getSimpleName();


    /**
     * Written by MicCaptureTask and probeAudioRecord; isRecording reports from its state.
     */
    AudioRecord audioRecord = null;

    /**
     * Set from AudioRecord.getMinBufferSize for the current sample rate before each capture or
     * probe, and also used as the size of each read.
     */
    int bufferSize;
    int sampleRate = 44100;

    /**
     * A Thread can be started only once, so preparePlayer builds a fresh one for every recording.
     */
    Thread recordThread;

    ErrorCallback errorListener;

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    private PlayerCallback callback;

    private int mp3Id;

    Mp3Player mp3Player;

    public MicRecorder(Activity activity) {
        super(activity);
    }

    public MicRecorder(Activity activity, PlayerCallback callback) {
        super(activity);
        this.callback = callback;

    }


    /**
     * Order matters: preparePlayer creates the player and the thread that startRecord then starts
     * through startRecordThread.
     */
    public void startRecordingWithMp3(int mp3Id) {
        Log.d(TAG, "[startRecordWithAudio] : mAudioPlayer.start() mp3ID ="
                + mp3Id);
        preparePlayer(mp3Id);
        setMp3IdAndStart(mp3Id);

    }

    @Override
    public MediaPart startRecord() {
        if (!UtilityAdapter.isInitialized()) {
            UtilityAdapter.initFilterParser();
        }
        MediaPart part = null;
        // Without a media object, no part is built, no thread starts and null is returned.
        if (mMediaObject != null) {
            mIsRecording = true;
            part = mMediaObject.buildMediaPart(mCameraID, ".ts");

            // The part path is wrapped in a filename statement, e.g. filename = "a.ts"; , and sent
            // with action code 2.
            UtilityAdapter.FilterParserAction(
                    String.format("filename = \"%s\"; ", part.mediaPath), 2);

            startRecordThread();
        }
        return part;
    }

    public void cancelRecord() {
        EventTracker.addEvent(App.getInstance(), "record_cancel");
        if (mp3Player != null) {
            mp3Player.stop();
        }

        // Interrupting ends MicCaptureTask's loop after its current read, and the task then
        // releases the AudioRecord.
        if (recordThread != null) {
            recordThread.interrupt();
        }
        if (callback != null) {
            callback.onAudioCancel();
        }
    }

    /**
     * 停止录像
     *
     */
    @Override
    public void stopRecord() {
        // The filter parser gets action 3 before the base class stops recording.
        UtilityAdapter.FilterParserAction("", 3);
        super.stopRecord();
    }

    /**
     * 停止录像并删除当前段落
     *
     */
    public void stopAndDeleteLast() {
        stopRecord();

        removeLastPart();
    }

    /**
     * 删除最后一个视频片段
     */
    public boolean removeLastPart() {
        boolean result = false;
        if (mMediaObject != null && mMediaObject.mediaList != null) {
            int len = mMediaObject.mediaList.size();
            if (len > 0) {
                // The last part is removed and the current part moves back one. With three parts,
                // the second becomes current; with one part, current becomes null. An empty list
                // returns false.
                MediaPart part = mMediaObject.mediaList.get(len - 1);

                mMediaObject.removePart(part, true);

                if (mMediaObject.mediaList.size() > 0) {
                    mMediaObject.mCurrentPart = mMediaObject.mediaList
                            .get(mMediaObject.mediaList.size() - 1);
                } else {
                    mMediaObject.mCurrentPart = null;
                }
                result = true;
            }

        }
        return result;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames from camera 1 at orientation 270 go through FrameRotator.rotate with the preview
        // size, both before rendering and before the base class sees them.
        if (mCameraID == 1) {
            if (mOrientation == 270) {
                Camera.Size size = mParameters.getPreviewSize();
                data = FrameRotator.rotate(data, size.width, size.height);
            }

        }

        if (mIsRecording) {
            UtilityAdapter.RenderDataYuv(data);
        }
        super.onPreviewFrame(data, camera);
    }


    @Override
    protected void onPreviewStarted() {
        int width = getPreviewWidth();
        int height = getPreviewHeight();
        Log.d(TAG, String
                .format("[onStartPreviewSuccess] : w=%d, h=%d", width, height));

        Camera.Size size = mParameters.getPreviewSize();

        // On the device model that DeviceUtils checks, the camera's own preview size replaces the
        // width and height.
        if (DeviceUtils.isLenovoS820e() && size != null) {
            width = size.width;
            height = size.height;
        }

        if (mCameraID == 0) {
            UtilityAdapter.RenderInputSettings(width, height, 0, 0);
        } else {

            UtilityAdapter.RenderInputSettings(width, height, 180, 1);
        }
        UtilityAdapter.RenderOutputSettings(width, width, mOutputSettingsFlags,
                33);

    }



    @Override
    public void onStart() {
        if (callback != null) {
            callback.onAudioStart();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onProgress(int timeMs) {

    }

    @Override
    public void onEnd() {
        // Listener callback for the end of the backing track: capture is interrupted and the end
        // is reported. recordThread must already exist.
        recordThread.interrupt();
        if (callback != null) {
            callback.onAudioEnd();
        }


    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // The failing recorder is reset first, and a reset error is only logged. The what and
        // extra values then go to recordErrorListener unchanged.
        try {
            if (mr != null) {
                mr.reset();
            }

        } catch (Exception e) {
            Log.e(TAG, "stopRecord", e);
        }
        if (recordErrorListener != null) {
            recordErrorListener.onVideoError(what, extra);
        }
    }

    @Override
    public void receiveAudioData(byte[] sampleBuffer, int len) {

        // PCM is forwarded only while recording and only for non-empty reads. A read of 1000 bytes
        // into a 4096-byte buffer is copied to a 1000-byte array first.
        if (mIsRecording && len > 0) {
            UtilityAdapter.RenderDataPcm(len == sampleBuffer.length ? sampleBuffer : Arrays.copyOf(sampleBuffer, len));
        }

    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Log.d(TAG, "[onPrepared]");
    }

    private void setMp3IdAndStart(int mp3Id) {
        this.mp3Id = mp3Id;

        startRecord();
    }


    public void probeAudioRecord() {

        // Opens the microphone once and releases it straight away; any exception is only logged.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        try {
            if (audioRecord == null) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }
            audioRecord.startRecording();
            audioRecord.release();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

    }

    /**
     * Preparation errors are only logged, and the capture thread is built either way.
     */
    public void preparePlayer(int mp3Id) {
        this.mp3Id = mp3Id;

        mp3Player = new Mp3Player(this);
        try {
            mp3Player.prepare(this.mp3Id);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "", e);
        } catch (SecurityException e) {
            Log.e(TAG, "", e);
        } catch (IllegalStateException e) {
            Log.e(TAG, "", e);
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }

        recordThread = new Thread(new MicCaptureTask(this));
    }

    public void startRecordThread() {


        // The capture thread starts before the player. If the player fails to start, capture is
        // interrupted and onAudioPlayError receives the exception.
        recordThread.start();
        try {

            mp3Player.start();
        } catch (Exception e) {
            recordThread.interrupt();
            if (callback != null) {
                callback.onAudioPlayError(e);
            }
        }
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;

    }

    public void setErrorListener(
            ErrorCallback errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 获取录音状态
     */
    public boolean isRecording() {
        boolean result = false;
        if (audioRecord != null) {
            // True only when an AudioRecord exists and reports RECORDSTATE_RECORDING; any other
            // state gives false.
            switch (audioRecord.getRecordingState()) {
                case AudioRecord.RECORDSTATE_STOPPED:
                    break;
                case AudioRecord.RECORDSTATE_RECORDING:
                    result = true;
                    break;
            }

        }
        return result;
    }

}
