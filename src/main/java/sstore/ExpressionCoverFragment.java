/*
 * Shows a cover image while the source GIF is turned into PNG frames in the app cache; "next" then
 * hands the resulting ExpressionSource to the callbacks. onCreateView takes the cover from a local
 * path, else from a download. It takes the GIF from a local path, split on a new thread, else from
 * a download that is split when it arrives. Results and failures reach the views only through the
 * main-looper handler and only while the fragment is added. The source field outlives the view, so
 * a rebuilt view skips the work. setCallbacks must be called first, since failure and clicks use
 * callbacks without a null check.
 */
package sstore;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.braratec.action.ui.effect.ExpressionMakeActivity;
import com.encore.actionnow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * First step of making an expression: shows the cover (a local file, else fetched from its URL,
 * else the first frame) while the source GIF (the local file, else fetched from its URL) is split
 * into frame images; then "next" opens the edit step. A source that can't be had closes the screen.
 */
public class ExpressionCoverFragment extends Fragment implements ExpressionStep, View.OnClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressionCallbacks callbacks;
    private ImageView coverView;
    private View nextButton;
    /**
     * Cache folder for the downloaded cover, the downloaded GIF and the frames folder; it is set
     * before any worker starts.
     */
    private File dir;
    /**
     * Null until a split succeeds; "next" stays disabled while it is null, because onClick
     * dereferences it.
     */
    private ExpressionSource source;

    public void setCallbacks(ExpressionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.expression_cover_fragment, container, false);
        coverView = (ImageView) root.findViewById(R.id.expression_cover_image);
        nextButton = root.findViewById(R.id.expression_cover_next);
        nextButton.setEnabled(source != null);
        nextButton.setOnClickListener(this);
        root.findViewById(R.id.expression_cover_close).setOnClickListener(this);

        Bundle args = getArguments();
        String coverPath = args.getString(ExpressionMakeActivity.EXTRA_COVER_PATH);
        String coverUrl = args.getString(ExpressionMakeActivity.EXTRA_COVER_URL);
        String path = args.getString(ExpressionMakeActivity.EXTRA_PATH);
        final String url = args.getString(ExpressionMakeActivity.EXTRA_URL);
        dir = new File(getActivity().getCacheDir(), "expression");

        if (coverPath != null) {
            coverView.setImageBitmap(BitmapLoader.load(coverPath));
        } else if (coverUrl != null) {
            File coverFile = new File(dir, "cover");
            // The cover fetch only shows the file; if it fails nothing happens, and split later
            // falls back to frame 0 as the cover.
            AvatarUploader.download(coverFile, coverUrl, new Fetch(coverFile, null, true));
        }
        // A view rebuilt after a successful split reuses the frames instead of splitting again.
        if (source != null) {
            return root;
        }
        if (path != null) {
            final File gif = new File(path);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    split(gif, url);
                }
            }).start();
        } else if (url != null) {
            File gif = new File(dir, "source.gif");
            // Fetch with cover false treats a failed download as a failure of the whole screen.
            AvatarUploader.download(gif, url, new Fetch(gif, url, false));
        } else {
            fail();
        }
        return root;
    }

    /**
     * Worker thread: decodes the GIF into frames/0.png, 1.png ... and hands the source to the UI.
     */
    private void split(File gif, String url) {
        try {
            GifFrameDecoder decoder = new GifFrameDecoder();
            decoder.read(ExpressionSource.readFile(gif.getPath()));
            File frameDir = new File(dir, "frames");
            // Old frames are deleted first, so no file from an earlier, longer GIF stays beside
            // this run's frames.
            AppFileUtils.deleteRecursive(frameDir);
            frameDir.mkdirs();
            ArrayList<String> frames = new ArrayList<String>();
            long delays = 0;
            for (int i = 0; i < decoder.getFrameCount(); i++) {
                Bitmap frame = decoder.getNextFrame();
                // A null frame ends the loop early; the frames written so far are kept.
                if (frame == null) {
                    break;
                }
                File file = new File(frameDir, i + ".png");
                OutputStream out = new FileOutputStream(file);
                try {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
                frames.add(file.getPath());
                // Delays are summed so they can be averaged; for example, 100, 100 and 70 ms over
                // 3 frames give a frame delay of 90.
                delays += decoder.getNextDelay();
                decoder.advance();
            }
            // A GIF with no decodable frame counts as a failure; this also keeps the average below
            // from dividing by zero.
            if (frames.isEmpty()) {
                fail();
                return;
            }
            final ExpressionSource made = new ExpressionSource();
            made.setUrl(url);
            made.setPath(gif.getPath());
            made.setFramePaths(frames);
            made.setFrameDelay((int) (delays / frames.size()));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // source is stored even when the fragment is detached, so a later view can use
                    // it; only the view changes need isAdded.
                    source = made;
                    if (!isAdded()) {
                        return;
                    }
                    nextButton.setEnabled(true);
                    // Frame 0 is used only when no cover is shown yet; a cover that is fetched
                    // later still replaces it.
                    if (coverView.getDrawable() == null) {
                        coverView.setImageBitmap(BitmapLoader.load(made.getFramePaths().get(0)));
                    }
                }
            });
        } catch (IOException e) {
            fail();
        }
    }

    private void fail() {
        // Posted so that both worker threads and onCreateView report on the main thread; a failure
        // that arrives after the fragment has left is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.expression_load_failed, Toast.LENGTH_SHORT).show();
                    callbacks.closeSelf();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expression_cover_next) {
            // The edit step starts at alignX 0 over all the frames (partition 1), with the text
            // stored on the source.
            callbacks.showEditFragment(source, source.getText(), 0f, 1f);
        } else if (v.getId() == R.id.expression_cover_close) {
            callbacks.closeSelf();
        }
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    /**
     * A fetched cover is shown on the UI thread; a fetched GIF is split on the fetch's thread.
     */
    class Fetch implements TransferCallback {
        final File file;
        /**
         * Null for the cover fetch; for the GIF it is recorded on the source as its remote url.
         */
        final String url;
        final boolean cover;

        Fetch(File file, String url, boolean cover) {
            this.file = file;
            this.url = url;
            this.cover = cover;
        }

        @Override
        public void onFailure() {
            // A failed cover download changes nothing on the screen.
            if (!cover) {
                fail();
            }
        }

        @Override
        public void onProgress(long current, long total) {
        }

        @Override
        public void onSuccess() {
            if (!cover) {
                split(file, url);
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        coverView.setImageBitmap(BitmapLoader.load(file.getPath()));
                    }
                }
            });
        }
    }
}
