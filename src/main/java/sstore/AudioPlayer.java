/*
 * Plays one selected audio item out of a list keyed by int id, fetching its file first and then
 * handing it to an Mp3Player. play() is the entry point: it keeps one PlayerState per id, created
 * by the subclass's createListener. Picking the current id again toggles pause and resume. Picking
 * a new id stops the old item and posts a FetchTask. Download and playback callbacks come back to
 * this class and are mostly turned into Runnables posted on the Handler, which read the shared
 * currentId and call the PlayStateListener's onStateChanged; progress alone is forwarded directly.
 */
package sstore;

import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

public abstract class AudioPlayer implements AudioDownloadListener, Mp3PlaybackListener {

    static final String TAG = "AudioListPlayer";
    private static final boolean debug = true;
    /**
     * Told through onStateChanged, from posted Runnables, after start, pause, resume, end,
     * download start and download failure of the selected id.
     */
    PlayStateListener callback;
    PlayStateListener nextListener;
    /** listener列表 */
    SparseArray audioListeners;
    /**
     * Id of the selected item, or -1 when none; set by play() and cleared by a download error for
     * that id.
     */
    int currentId;
    Mp3Player player;
    /**
     * Created in the constructor, so posted Runnables run in post order on the constructing
     * thread's looper.
     */
    private Handler handler;

    public AudioPlayer(PlayStateListener callback) {
        this.audioListeners = new SparseArray();
        this.currentId = -1;
        // Passing this as the Mp3PlaybackListener routes start, pause, resume, progress and end
        // back to the overrides below.
        this.player = new Mp3Player(this);
        this.handler = new Handler();
        this.callback = callback;
    }

    public void pause() {
        this.player.pause();
    }

    public PlayState getState() {
        return this.player.getState();
    }

    /** 判断当前的id是不是目前所播放的音频 */
    public boolean isCurrent(int id) {
        // The -1 guard makes isCurrent(-1) false even while nothing is selected.
        return -1 != this.currentId && this.currentId == id;
    }

    /** 播放器切换 */
    public PlayerState play(int id, String pcmUrl, String pcmChecksum) {
        // The same PlayerState object is returned for every call with an id; a new one is made
        // only on the first call for that id.
        PlayerState listener = (PlayerState) this.audioListeners.get(id);
        if (listener == null) {
            Log.d(TAG, "[put] : listener==null, aid=" + id);
            listener = this.createListener();
            this.audioListeners.put(id, listener);
        } else {
            Log.d(TAG, "[put] : listener!=null, aid=" + id);
        }

        // Same id: Playing pauses, Pause or End resumes; in UnPrepared or Prepared, for example
        // while the file is still downloading, nothing happens and the listener is just returned.
        if (this.currentId == id) {
            Log.d(TAG, "[put] : 当前选择的音频和上次一样, aid=" + id);
            if (PlayState.Playing == this.player.getState()) {
                Log.d(TAG, "[put] : 播放的状态，则暂停, aid=" + id);
                this.pause();
                // pause() also leads to a PauseNotifier through onPause, so the callback is told
                // twice.
                this.handler.post(new PauseRequest(this));
            } else if (PlayState.Pause == this.player.getState() || PlayState.End == this.player.getState()) {
                Log.d(TAG, "[put] : 暂停状态，则再次播放, aid=" + id);
                // For End this starts the MediaPlayer again, which after a finished track plays
                // from the beginning.
                this.player.resume();
                this.handler.post(new ResumeRequest(this));
            }
        } else {
            // The previous item's PlayerState gets onStop before the player is stopped and
            // released, which puts the player back into UnPrepared.
            if (-1 != this.currentId) {
                Log.d(TAG, "[put] : 当前选择的音频和上次不一样, aid=" + id);
                PlayerState currListener = (PlayerState) this.audioListeners.get(this.currentId);
                currListener.onStop();
                Log.d(TAG, "[put] : mAudioPlayer.getState()=" + this.player.getState() + ", aid=" + id);
                this.player.stop();
            }

            Log.d(TAG, "[put] : 置为curr id，new AudioFecher, aid=" + id);
            // Set before the fetch is posted so that success callbacks for an older id are dropped
            // in onAudioDownloadSuccess.
            this.currentId = id;
            // The download starts later on the handler's thread, so play returns the listener
            // first.
            this.handler.post(new FetchTask(this, id, pcmUrl, pcmChecksum));
        }

        return listener;
    }

    /** 获取listener */
    public PlayerState getPlayItem(int id) {
        return (PlayerState) this.audioListeners.get(id);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "[onStart]");
        this.handler.post(new StartNotifier(this));
    }

    @Override
    public void onPause() {
        Log.d(TAG, "[onPause]");
        this.handler.post(new PauseNotifier(this));
    }

    @Override
    public void onResume() {
        Log.d(TAG, "[onResume]");
        this.handler.post(new ResumeNotifier(this));
    }

    @Override
    public void onProgress(int progress) {
        // Called directly from ProgressHandler, not posted; nothing is forwarded when currentId is
        // -1 or has no PlayerState.
        PlayerState listener = (PlayerState) this.audioListeners.get(this.currentId);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onEnd() {
        Log.d(TAG, "[onEnd]");
        // EndNotifier calls onStop on the current item before refreshing.
        this.handler.post(new EndNotifier(this));
    }

    /**
     * Subclass hook called from play() the first time each id is seen.
     */
    public abstract PlayerState createListener();

    @Override
    public void onAudioDownloadStart(int id) {
        Log.d(TAG, "[onAudioDownloadStart] : id=" + id);
        this.handler.post(new DownloadStartNotifier(this));
    }

    /**
     * Download progress is not forwarded.
     */
    @Override
    public void onAudioDownloadProgress(int id, double progress) {
    }

    @Override
    public void onAudioDownloadError(int id, int error) {
        Log.d(TAG, "[onAudioDownloadError] : id=" + id);
        // The failed id is no longer the selected one, so the rows redraw and a new tap fetches it
        // again.
        if (id == this.currentId) {
            this.currentId = -1;
            this.handler.post(new DownloadStartNotifier(this));
        }
    }

    @Override
    public void onAudioDownloadSuccess(int id) {
        Log.d(TAG, "[onAudioDownloadSuccess] : id=" + id);
        // Auto-play happens only for the selected id, when isFinished is false and the player is
        // not in Pause; PlayTask then prepares and starts it.
        if (id != this.currentId) {
            Log.d(TAG, "[onAudioDownloadSuccess] : 不是当前选择音频");
        } else if (this.isFinished()) {
            Log.d(TAG, "[onAudioDownloadSuccess] : isFinish");
        } else if (this.getState() != PlayState.Pause) {
            this.handler.post(new PlayTask(this, id));
        } else {
            Log.d(TAG, "[onAudioDownloadSuccess] : Paused, do not play");
        }
    }

    /**
     * Subclass hook; returning true stops a finished download from starting playback.
     */
    public abstract boolean isFinished();
}
