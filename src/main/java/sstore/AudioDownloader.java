/*
 * Fetches a clip's mp3 into MediaPaths.AUDIO_MP3_DIR under its id-based name and reports to an
 * AudioDownloadListener held weakly. download derives the file names and passes them to
 * notifyResult. notifyResult checks the URL, the checksum and any file already on disk before it
 * starts a transfer through AvatarUploader. FetchListener then reports progress and the outcome.
 */
package sstore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;

public class AudioDownloader {

    static final String TAG = "AudioFetcher";
    private static final boolean debug = true;
    /**
     * Weak so a pending fetch does not keep the listener, often an Activity, alive; once it is
     * collected no callbacks go out.
     */
    private WeakReference listenerRef;

    public AudioDownloader(AudioDownloadListener listener) {
        listenerRef = new WeakReference(listener);
    }

    /**
     * True only when the path is a regular file whose md5 matches the checksum; a missing file
     * fails without hashing.
     */
    final boolean checkFile(File file, String checksum) {
        return file.isFile() && AppFileUtils.checkFileMd5(file, checksum);
    }

    /**
     * onAudioDownloadStart always comes first. An empty URL or checksum then ends in an error. An MP3
     * already on disk that matches the checksum succeeds without downloading. Otherwise progress 0
     * is reported and the download begins.
     */
    private void notifyResult(int id, String mp3FileName, String wavFileName, String pcmUrl, String pcmChecksum) {
        AudioDownloadListener listener = null;
        if(null != listenerRef) {
            listener = (AudioDownloadListener)listenerRef.get();
            // A finishing Activity counts as no listener: the checks still run and a download may
            // still start, but nothing is reported.
            if( null != listener && listener instanceof Activity) {
                Activity activity = (Activity)listener;
                if(activity.isFinishing()) {
                    listener = null;
                }
            }
        }

        boolean enableListener = null != listener;
        if (enableListener) {
            listener.onAudioDownloadStart(id);
        }

        if(TextUtils.isEmpty(pcmUrl)) {
            if (enableListener) {
                listener.onAudioDownloadError(id, AudioDownloadListener.ERROR_EMPTY_URL);
            }
        }else if(TextUtils.isEmpty(pcmChecksum)) {
            if (enableListener) {
                listener.onAudioDownloadError(id, AudioDownloadListener.ERROR_CHECKSUM);
            }
        }else {
            Log.d(TAG, "[download] : " + pcmUrl);
            File fileMp3 = new File(MediaPaths.AUDIO_MP3_DIR, mp3FileName);
            boolean bln = checkFile(fileMp3, pcmChecksum);
            if (bln) {
                Log.d(TAG, "[download] : mp3文件md5校验成功");
                if (enableListener) {
                    listener.onAudioDownloadSuccess(id);
                }
            } else {
                Log.d(TAG, "[download] : mp3文件校验失败，重新下载");
                if (enableListener) {
                    listener.onAudioDownloadProgress(id, 0);
                }

                // FetchListener gets the same listener decision, so a fetch started without a
                // listener stays silent to the end.
                TransferCallback callback = new FetchListener(this, enableListener, listener, id, pcmUrl, fileMp3, pcmChecksum);
                AvatarUploader.download(fileMp3, pcmUrl, callback);
            }
        }
    }

    /**
     * The id alone names the local files; the URL and md5 come from the caller, such as the track
     * list item.
     */
    public void download(int id,  String pcmUrl, String pcmChecksum) {
        String mp3FileName = MediaPaths.mp3FileName(id);
        String wavFileName = MediaPaths.pcmFileName(id);
        this.notifyResult(id, mp3FileName, wavFileName, pcmUrl, pcmChecksum);
    }

}
