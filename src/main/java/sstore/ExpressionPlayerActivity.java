/*
 * The player is opened through start with a URL and a type. onCreate names a cache file after
 * AppFileUtils.md5(url) and passes it to AvatarUploader.download, with this activity as the
 * TransferCallback. In onSuccess the file is read back in full, the view is saved under the
 * account's uid, and the bytes are shown on the UI thread. A read error, or a call to onFailure,
 * shows a short toast instead. Back only finishes the activity, and onDestroy stops the GIF view.
 */
package sstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.effect.view.GifImageView;
import com.encore.actionnow.R;

import java.io.File;
import java.io.IOException;

/**
 * Plays one expression: fetches its URL, shows it (a GIF animated, a still image as it is) and
 * records it in ExpressionSourceDao as viewed by the current user.
 */
public class ExpressionPlayerActivity extends BaseActivity implements View.OnClickListener, TransferCallback {

    /**
     * Intent extra keys that start writes.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TYPE = "type";

    private GifImageView imageView;
    private String url;
    private int type;
    /**
     * Cache file of the fetched expression, under cacheDir/expression and named by
     * AppFileUtils.md5(url).
     */
    private File file;

    /**
     * @param from the screen that opens the player (7: the viewed-expressions list)
     */
    public static void start(Activity activity, int from, String url, int type, int requestCode) {
        Intent intent = new Intent(activity, ExpressionPlayerActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expression_player_activity);
        imageView = (GifImageView) findViewById(R.id.expression_player_image);
        findViewById(R.id.expression_player_back).setOnClickListener(this);
        url = getIntent().getStringExtra(EXTRA_URL);
        // When the type extra is missing it falls back to TYPE_GIF, so the bytes are then played
        // as an animated GIF.
        type = getIntent().getIntExtra(EXTRA_TYPE, ExpressionTypeUtil.TYPE_GIF);
        file = new File(new File(getCacheDir(), "expression"), AppFileUtils.md5(url));
        // Fetches into file; onSuccess, onFailure and onProgress of this activity answer the call.
        AvatarUploader.download(file, url, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Fetch thread: records the view, then shows the expression on the UI thread.
     */
    @Override
    public void onSuccess() {
        final byte[] bytes;
        try {
            // Reads the whole fetched file into memory. An IOException is handled like a failed
            // fetch: the toast is shown and no view is saved.
            bytes = ExpressionSource.readFile(file.getPath());
        } catch (IOException e) {
            onFailure();
            return;
        }
        ExpressionSource viewed = new ExpressionSource();
        // The title is the URL's last path segment, so a URL ending in /a/smile.gif gives
        // smile.gif.
        viewed.setTitle(Uri.parse(url).getLastPathSegment());
        viewed.setType(type);
        viewed.setUrl(url);
        viewed.setTimestamp(System.currentTimeMillis());
        // Saved before the UI update, on the callback's thread. The user key is the account uid as
        // a decimal string, so a URL this user has already viewed gets its row replaced with the
        // new time.
        ExpressionSourceDao.getInstance().saveViewed(String.valueOf(SocialSsoAgent.getAccount(this).getUidAsInt()), viewed);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fetch may finish after the user has left; an activity that is finishing
                // shows nothing.
                if (isFinishing()) {
                    return;
                }
                if (type == ExpressionTypeUtil.TYPE_GIF) {
                    imageView.setBytes(bytes);
                    imageView.start();
                } else {
                    // Any type other than TYPE_GIF is decoded as a still bitmap. decodeByteArray
                    // returns null for bytes it cannot decode, which leaves the view blank.
                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                }
            }
        });
    }

    @Override
    public void onFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ExpressionPlayerActivity.this, R.string.expression_load_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetch progress is not shown.
     */
    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    protected void onDestroy() {
        // Stops GIF playback before the activity is torn down.
        imageView.stop();
        super.onDestroy();
    }
}
