/*
 * Plays an audio file through an AudioTrack while camera video parts are recorded, passing played
 * PCM and preview frames to UtilityAdapter. startPlayback or startPlayDefault sets the shared
 * chunk size and runs an AudioFilePlayTask on a new thread. That task creates the audioTrack
 * field, calls receiveAudioData for each chunk and polls stopRequested. startRecord opens a new
 * .ts part but starts no playback, and frames and PCM are rendered only while mIsRecording is
 * true.
 */
package sstore;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.model.MediaObject.MediaPart;
import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class PlayRecorder extends CameraRecorderBase implements
        MediaPlayer.OnPreparedListener, MediaRecorder.OnErrorListener {

    public static final int STREAM_TYPE = android.media.AudioManager.STREAM_MUSIC;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    public static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int SAMPLE_RATE = 44100;
    public static final int MODE_STREAM = AudioTrack.MODE_STREAM;

    /**
     * Static, so every instance and play task share one chunk size; initTrackAndPlay sets it
     * before each playback thread starts.
     */
    public static int bufferSize;

    private boolean prepared = false;

    private static final boolean DEBUG = true;
    static final String TAG = DEBUG ? "MediaRecorderNative2" : PlayRecorder.class
            .getSimpleName();

    public static final String DEFAULT_MP3_PATH = "/sdcard/aimeiren_out.mp3";

    /**
     * Volatile because the play thread polls it while other threads set it; the play task clears
     * it after acting on a stop.
     */
    volatile boolean stopRequested = false;

    /**
     * Created and released by AudioFilePlayTask on the play thread.
     */
    AudioTrack audioTrack;

    String sourcePath;


    public PlayRecorder(Activity activity) {
        super(activity);
    }

    public PlayRecorder(Activity activity, PlayerCallback callback) {
            super(activity);
            this.callback = callback;
    }


    PlayerCallback callback;

    public void startPlayDefault() {
        Log.d(TAG, "[startRecordWithAudio] : mAudioPlayer.start()");

        initTrackAndPlay(new File(DEFAULT_MP3_PATH));

    }

    public void startPlayback(File file) {
        Log.d(TAG, "[startRecordWithAudio] : mAudioPlayer.start() path ="
                + file.getAbsolutePath());
        initTrackAndPlay(file);
    }


    @Override
    public MediaPart startRecord() {
        if (!UtilityAdapter.isInitialized()) {
            UtilityAdapter.initFilterParser();
        }
        MediaPart part = null;
        if (mMediaObject != null) {
            // Unlike MicRecorder, this also marks mRecordStarted and starts no audio thread.
            mRecordStarted = true;
            mIsRecording = true;
            part = mMediaObject.buildMediaPart(mCameraID, ".ts");
            UtilityAdapter.FilterParserAction(
                    String.format("filename = \"%s\"; ", part.mediaPath), 2);
        }
        return part;
    }

    /**
     * Takes effect only when the play thread next checks the flag, which happens once per chunk.
     */
    public void requestStop() {
        stopRequested = true;
    }


    @Override
    public void stopRecord() {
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
                MediaPart part = mMediaObject.mediaList.get(len - 1);

                mMediaObject.removePart(part, true);

                // The current part falls back to the new last part, or to null when none remain;
                // removing the only part leaves null.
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
        if (mIsRecording) {
            UtilityAdapter.RenderDataYuv(data);
        }
        super.onPreviewFrame(data, camera);
    }

    private String saveFrameJpeg(String path, byte[] data, Camera camera) {

        // data是一帧yuv数据
        YuvImage image = new YuvImage(data, ImageFormat.NV21, camera
                .getParameters().getPreviewSize().width, camera
                .getParameters().getPreviewSize().height, null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // The whole preview frame is encoded at JPEG quality 80. Write errors are only printed,
        // and the path is returned either way.
        image.compressToJpeg(new Rect(0, 0, camera.getParameters()
                .getPreviewSize().width, camera.getParameters()
                .getPreviewSize().height), 80, stream);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(stream.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    @Override
    protected void onPreviewStarted() {
        int width = getPreviewWidth();
        int height = getPreviewHeight();
        Log.d(TAG, String
                .format("[onStartPreviewSuccess] : w=%d, h=%d", width, height));

        Camera.Size size = mParameters.getPreviewSize();

        // On the device model that DeviceUtils checks, the camera's reported preview size
        // overrides the width and height.
        if (DeviceUtils.isLenovoS820e() && size != null) {
            width = size.width;
            height = size.height;
        }

        // Camera 0 gets 0, 0 as the last two input arguments; any other camera gets 180, 1.
        if (mCameraID == 0) {
            UtilityAdapter.RenderInputSettings(width, height, 0, 0);
        } else {

            UtilityAdapter.RenderInputSettings(width, height, 180, 1);
        }
        // The preview width fills both of the first two output arguments.
        UtilityAdapter.RenderOutputSettings(width, width, mOutputSettingsFlags,
                33);

    }



    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // The failing recorder is reset before what and extra are forwarded to
        // recordErrorListener; reset failures are only logged.
        try {
            if (mr != null) {
                mr.reset();
            }

        } catch (IllegalStateException e) {
            Log.e(TAG, "stopRecord", e);
        } catch (Exception e) {
            Log.e(TAG, "stopRecord", e);
        }
        if (recordErrorListener != null) {
            recordErrorListener.onVideoError(what, extra);
        }
    }

    @Override
    public void receiveAudioData(byte[] sampleBuffer, int len) {

        // Empty reads are dropped; only the len bytes read are passed.
        if (mIsRecording && len>0) {
            UtilityAdapter.RenderDataPcm(len == sampleBuffer.length ? sampleBuffer : Arrays.copyOf(sampleBuffer, len));
        }

    }
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Records only that a MediaPlayer finished preparing; nothing here starts playback.
        prepared = true;
        Log.d(TAG, "[onPrepared]");

    }


    private void initTrackAndPlay(File file) {
        int size = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                STREAM_TYPE, ENCODING);
        // Each read and the track buffer use half the reported minimum, so 8192 gives 4096 bytes.
        bufferSize = size / 2;
        startPlayThread(file);
    }

    /**
     * 开启播放线程
     */
    private void startPlayThread(File sourcePath) {

        // Each call makes a new thread, so a second playback started before the first ends gives
        // two tasks sharing audioTrack and stopRequested.
        new Thread(new AudioFilePlayTask(this, sourcePath)).start();

    }
}
