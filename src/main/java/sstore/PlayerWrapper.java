package sstore;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

/**
 * The MediaPlayer of the inline video rows. A source that cannot be opened is logged, and
 * prepareAsync then reports it to the error listener (posted, as the player's own errors are)
 * instead of preparing.
 */
public class PlayerWrapper extends MediaPlayer {

    private static final String TAG = "PlayerWrapper";

    private OnErrorListener errorListener;
    private boolean sourceFailed;

    @Override
    public void setDataSource(Context context, Uri uri) {
        try {
            super.setDataSource(context, uri);
            // Cleared on success, so a later good source undoes an earlier failure.
            sourceFailed = false;
        } catch (IOException e) {
            Log.e(TAG, "setDataSource " + uri, e);
            // The exception is not rethrown. Callers learn of it only through prepareAsync.
            sourceFailed = true;
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        // Kept so the failed-source path can call the listener itself.
        errorListener = listener;
        super.setOnErrorListener(listener);
    }

    @Override
    public void prepareAsync() {
        if (!sourceFailed) {
            super.prepareAsync();
            return;
        }
        // Posted to the main looper, so the error arrives after prepareAsync returns. The listener
        // is read when the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    // Reported as an unknown error with the extra code MEDIA_ERROR_IO.
                    errorListener.onError(PlayerWrapper.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
            }
        });
    }
}
