/*
 * Plays one downloaded MP3 at a time through a single MediaPlayer and keeps its own PlayState
 * alongside it. Calls must come in order: prepare(id) resets or creates the MediaPlayer and sets
 * the file for that id as the data source. start() then prepares it synchronously, starts it and
 * begins the ProgressHandler poll. pause and resume cancel or restart the poll and notify the
 * listener. stop releases the MediaPlayer without notifying, so the next prepare creates a new
 * one. ProgressHandler reads and writes mediaPlayer, progress and state directly and is what sets
 * End.
 */
package sstore;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Mp3Player implements MediaPlayer.OnErrorListener {

    private final static String TAG = "AudioPlayer";
    private static final boolean debug = true;
    /**
     * ProgressHandler matches on the literal 100, so this value must stay in step with it.
     */
    private static final int MSG_PROGRESS = 100;
    private static final int MSG_PAUSE = 101;
    private static final int MSG_RESUME = 102;
    private static final int MSG_STOP = 103;
    private static final int MSG_START = 104;
    private static final int MSG_END = 105;
    /** 影音播放器 */
    MediaPlayer mediaPlayer;
    /**
     * Used only in log lines and in the message of the rethrown IllegalStateException.
     */
    private int currentId;
    /** 播放状态 */
    PlayState state;
    /** 影音播放器进度 */
    int progress;
    /** 播放进度消息监听 */
    ProgressHandler handler;
    /** 录音播放状态监听 */
    Mp3PlaybackListener listener;
    public Mp3Player(Mp3PlaybackListener listener) {
        this.state = PlayState.UnPrepared;
        this.progress = 0;
        this.handler = new ProgressHandler(this);
        this.listener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, String.format("[onError] : what=%d, extra=%d", new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}));
        // Returning false tells MediaPlayer the error was not handled by this listener.
        return false;
    }

    public PlayState getState() {
        return this.state;
    }

    public synchronized void prepare(int id) throws IOException {
        if (this.mediaPlayer != null) {
            // reset returns a reused MediaPlayer to idle so a new data source can be set, and
            // progress starts again from 0 for the new file.
            this.mediaPlayer.reset();
            this.progress = 0;
        } else {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setOnErrorListener(this);
        }

        File fileMp3 = new File(MediaPaths.AUDIO_MP3_DIR, MediaPaths.mp3FileName(id));
        // The duration is read only for logging; if the path cannot be opened, this setDataSource
        // throws IllegalArgumentException, which PlayTask catches, so prepare ends before the
        // existence check.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(fileMp3.getAbsolutePath());
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
        Log.d(TAG, "[setDataSource] : " +duration);

        this.currentId = id;
        Log.d(TAG, String.format("[setDataSource] : id=%d, path=%s", new Object[]{Integer.valueOf(id), fileMp3.getAbsolutePath()}));
        if(fileMp3.isFile()) {
            Log.d(TAG, "file exist");
            //判断文件是否存在
        }else{
            Log.d(TAG, "file not exist");
        }
        // Only the data source is set here; MediaPlayer.prepare runs in start(), so Prepared means
        // "source set" rather than prepared by MediaPlayer.
        this.mediaPlayer.setDataSource(fileMp3.getAbsolutePath());
        this.state = PlayState.Prepared;

    }

    public synchronized void start() {
        Log.d(TAG, "[start] : id=" + this.currentId);

        try {
            // State and onStart come before the blocking prepare; an IOException is only logged,
            // so state stays Playing and the progress poll is still started below.
            this.state = PlayState.Playing;
            this.listener.onStart();
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } catch (IllegalStateException ex) {
            // Because state was just set to Playing, the message reads like "currAId=7\nmState=2";
            // PlayTask catches the rethrown exception.
            StringBuffer buffer = new StringBuffer();
            buffer.append(String.format("currAId=%d\n", currentId));
            buffer.append(String.format("mState=%d", this.state.ordinal()));
            throw new IllegalStateException(buffer.toString(), ex);
        }

        // The first poll runs at once and ProgressHandler then repeats it every 200 ms.
        this.handler.sendEmptyMessage(MSG_PROGRESS);
    }

    public synchronized void resume() {
        Log.d(TAG, "[resume]");
        // Does nothing after stop(), because stop() sets mediaPlayer to null.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.start();
            this.state = PlayState.Playing;
            this.listener.onResume();
            this.handler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    public synchronized boolean isPlaying() {
        boolean playing = false;
        try {
            // Any exception, such as a null mediaPlayer, is logged and counted as not playing.
            playing = this.mediaPlayer.isPlaying();
        } catch (Exception ex) {
            Log.e(TAG, "" + ex.getMessage());
        }

        return playing;
    }

    public synchronized void pause() {
        Log.d(TAG, "[pause]");
        // The poll is cancelled first; otherwise its next run would see isPlaying false and report
        // 100% and End for a paused track.
        this.handler.removeMessages(MSG_PROGRESS);
        this.mediaPlayer.pause();
        this.state = PlayState.Pause;
        this.listener.onPause();
        // Makes the poll read the duration again when resume restarts it.
        this.handler.lastDuration = -1;
    }

    public synchronized void stop() {
        Log.d(TAG, "[stop]");
        this.handler.removeMessages(MSG_PROGRESS);
        if (this.mediaPlayer != null) {
            // Released and set to null so that the next prepare builds a new MediaPlayer with the
            // error listener attached.
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            if(debug) {
                Log.d(TAG, "[MSG_STOP]");
            }
        }

        this.progress = 0;
        // The listener is not notified here; AudioPlayer sends onStop to the item itself before
        // calling stop.
        this.state = PlayState.UnPrepared;
        this.handler.lastDuration = -1;
    }

    public int getProgress() {
        return this.progress;
    }

}
