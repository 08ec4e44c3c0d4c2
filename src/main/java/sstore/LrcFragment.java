/*
 * The fragment keeps the parsed lyrics and the URL of the latest request, so both a new view and
 * resetLrc show the current lyrics again. loadLrc clears the lyrics, downloads the LRC file and
 * parses it in the download callback. The result is posted to the view and kept only if that URL
 * is still the latest one. startLrc, stopLrc and resetLrc do nothing while no view exists.
 */
package sstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.video.view.LrcDisplayView;
import com.encore.actionnow.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The record screen's lyrics (lrc_fragment, an LrcDisplayView over the preview). loadLrc fetches
 * the chosen clip's LRC file and shows its lines; startLrc scrolls them with the clip, stopLrc
 * stops, resetLrc puts them back at the first line.
 */
public class LrcFragment extends Fragment {

    /**
     * Matches one [minutes:seconds] tag, where the seconds may have a fraction; group 1 holds the
     * minutes and group 2 the seconds.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

    private LrcDisplayView lrcView;
    /**
     * Parsed lyrics, null while none are loaded; kept across recreations of the view.
     */
    private SignedParams lyrics;
    /**
     * URL of the latest loadLrc call. It is checked when a download finishes, so an older download
     * cannot overwrite newer lyrics.
     */
    private String lrcUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lrcView = (LrcDisplayView) inflater.inflate(R.layout.lrc_fragment, container, false);
        lrcView.setLyrics(lyrics);
        return lrcView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lrcView.stopAnimation();
        // Set to null so that the callbacks and the public controls can see that no view exists.
        lrcView = null;
    }

    public void resetLrc() {
        if (lrcView != null) {
            lrcView.stopAnimation();
            lrcView.setLyrics(lyrics);
        }
    }

    public void startLrc() {
        if (lrcView != null) {
            lrcView.startAnimation();
        }
    }

    public void stopLrc() {
        if (lrcView != null) {
            lrcView.stopAnimation();
        }
    }

    /**
     * Shows the lyrics of the clip: its LRC file (DownloadItem.getLrc) is fetched next to the mp3;
     * a clip without one shows none.
     */
    public void loadLrc(DownloadItem audio) {
        final String url = audio.getLrc();
        lrcUrl = url;
        // Cleared first so the old clip's lyrics disappear at once. They stay cleared if the new
        // clip has no file or its download fails.
        lyrics = null;
        resetLrc();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Saved as <aid>.lrc in the MP3 folder, so loading the same clip again writes to the same
        // file.
        final File file = new File(MediaPaths.AUDIO_MP3_DIR, audio.getAid() + ".lrc");
        AvatarUploader.download(file, url, new TransferCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onSuccess() {
                final SignedParams loaded = parseLrc(file);
                // Read into a local because the view may be destroyed in the meantime. With no
                // view the result is dropped, and a later view shows no lyrics.
                View view = lrcView;
                if (loaded == null || view == null) {
                    return;
                }
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the latest request wins: if loadLrc was called for another clip in
                        // the meantime, this result is discarded.
                        if (url.equals(lrcUrl)) {
                            lyrics = loaded;
                            resetLrc();
                        }
                    }
                });
            }
        });
    }

    /**
     * "[mm:ss.xx]text" lines to time (ms) -> text; a line may carry several time tags, other tags
     * ([ti:..], [ar:..]) are skipped. Null when the file can't be read.
     */
    static SignedParams parseLrc(File file) {
        // The TreeMap keeps the lines sorted by time; when two lines have the same time, the later
        // one is kept.
        TreeMap<Long, String> lines = new TreeMap<Long, String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME_TAG.matcher(line);
                int textStart = 0;
                List<Long> times = new ArrayList<Long>();
                // Only tags that follow one another from the start of the line count.
                // "[00:12.50][01:03]Hello" gives the times 12500 and 63000, both mapped to
                // "Hello". "[ti:Song]" matches no tag, so nothing is stored for it.
                while (matcher.find() && matcher.start() == textStart) {
                    // Minutes times 60000 plus seconds times 1000, rounded: [02:05.3] gives 120000
                    // + 5300 = 125300.
                    long millis = Long.parseLong(matcher.group(1)) * 60000
                            + Math.round(Double.parseDouble(matcher.group(2)) * 1000);
                    times.add(millis);
                    textStart = matcher.end();
                }
                // The text after the last leading tag, trimmed. A line made only of tags maps its
                // times to an empty string.
                String text = line.substring(textStart).trim();
                for (Long time : times) {
                    lines.put(time, text);
                }
            }
        } catch (IOException e) {
            // A read error discards the whole file, and loadLrc then keeps no lyrics.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // The sorted map is wrapped in SignedParams, the type that LrcDisplayView.setLyrics takes.
        SignedParams params = new SignedParams();
        params.setParams(lines);
        return params;
    }
}
