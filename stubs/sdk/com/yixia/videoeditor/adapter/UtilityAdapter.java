// Stand-in for the yixia native media library behind UtilityAdapter (libutility, a JNI
// encoder/renderer; not served). It does byte-level work only, no encoding:
// - recording: FilterParserAction(`filename = "<part>"; `, 2) creates the part file, RenderDataYuv /
//   RenderDataPcm append the bytes they are fed to it, FilterParserAction(.., 3) closes it;
// - FFmpegRun joins the inputs of `-i "<a>"` / `-i "concat:<a>|<b>"` into the command's last
//   argument (the output) and returns 0;
// - FilterParserInit(settings, null) exports: a worker copies `inputva=` to `outputv="..."` while
//   FilterParserInfo(4) climbs to 100 (-1 on failure), and ndkNotify(2, percent) is posted;
// - FilterParserInit(settings, surface) with no `outputv` previews (the surface may be null where the
//   host has no real surfaces): it posts ndkNotify(1, 1) (buffer full, playing),
//   then ndkNotify(3, played ms) every second and ndkNotify(1, 2) (play finished) after `length=`
//   seconds; FilterParserPause holds the clock, FilterParserFree ends it.
// Notifications are posted to the main looper and go to the listener registered at delivery time.
package com.yixia.videoeditor.adapter;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UtilityAdapter {

    public interface OnNativeListener {
        void ndkNotify(int key, int value);
    }

    private static final int ACTION_START = 2;
    private static final int ACTION_STOP = 3;
    private static final int INFO_PROGRESS = 4;
    private static final int NOTIFY_PLAY_STATE = 1;
    private static final int PLAY_STATE_BUFFER_FULL = 1;
    private static final int PLAY_STATE_FINISHED = 2;
    private static final int NOTIFY_EXPORT_PROGRESS = 2;
    private static final int NOTIFY_PLAY_PROGRESS = 3;
    private static final long TICK_MS = 1000;
    private static final int NO_CHAIN = Integer.MIN_VALUE;

    private static final Object LOCK = new Object();
    private static boolean sInitialized;
    private static OutputStream sPart;
    private static volatile OnNativeListener sListener;

    /** Bumped by every init, pause, resume and free: a posted tick of an older chain does nothing. */
    private static int sChain;
    private static boolean sPlaying;
    private static boolean sPaused;
    private static long sLengthMs;
    private static long sPlayedMs;
    private static volatile int sExportProgress;

    private UtilityAdapter() {
    }

    public static void initFilterParser() {
        synchronized (LOCK) {
            sInitialized = true;
        }
    }

    public static void freeFilterParser() {
        synchronized (LOCK) {
            closePart();
            sInitialized = false;
        }
    }

    public static boolean isInitialized() {
        synchronized (LOCK) {
            return sInitialized;
        }
    }

    public static void registerNativeListener(OnNativeListener listener) {
        sListener = listener;
    }

    /** Camera frame size, rotation (0 or 180) and mirroring (0 or 1); nothing is transformed here. */
    public static void RenderInputSettings(int width, int height, int rotation, int flip) {
    }

    /** Output size, frame rate and format flags; nothing is encoded here. */
    public static void RenderOutputSettings(int width, int height, int fps, int format) {
    }

    /** Action 2 opens the part named by `filename = "..."`, action 3 closes it; 0 on success. */
    public static int FilterParserAction(String settings, int action) {
        synchronized (LOCK) {
            if (action == ACTION_STOP) {
                closePart();
                return 0;
            }
            if (action != ACTION_START) {
                return 0;
            }
            closePart();
            String name = parseSettings(settings).get("filename");
            if (name == null || name.length() == 0) {
                return -1;
            }
            try {
                File file = new File(name);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                sPart = new BufferedOutputStream(new FileOutputStream(file));
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }
    }

    /** One NV21 camera frame for the open part. */
    public static void RenderDataYuv(byte[] frame) {
        append(frame);
    }

    /** 16-bit PCM samples for the open part. */
    public static void RenderDataPcm(byte[] samples) {
        append(samples);
    }

    /** Runs an ffmpeg command line on the calling thread; 0 when the output was written. */
    public static int FFmpegRun(String tag, String command) {
        List<String> args = splitCommand(command);
        List<File> inputs = new ArrayList<File>();
        for (int i = 0; i + 1 < args.size(); i++) {
            if ("-i".equals(args.get(i))) {
                String input = args.get(++i);
                if (input.startsWith("concat:")) {
                    for (String part : input.substring("concat:".length()).split("\\|")) {
                        inputs.add(new File(part));
                    }
                } else {
                    inputs.add(new File(input));
                }
            }
        }
        String output = args.isEmpty() ? null : args.get(args.size() - 1);
        if (inputs.isEmpty() || output == null || output.startsWith("-") || args.size() < 2
                || "-i".equals(args.get(args.size() - 2))) {
            return 1;
        }
        return join(inputs, new File(output), NO_CHAIN) ? 0 : 1;
    }

    /**
     * Starts an export (no surface and an `outputv`, written from `inputva`) or a preview on the
     * surface, after ending whatever ran before.
     */
    public static boolean FilterParserInit(String settings, Object surface) {
        FilterParserFree();
        final Map<String, String> values = parseSettings(settings);
        final boolean preview = surface != null || !values.containsKey("outputv");
        final int chain;
        synchronized (LOCK) {
            chain = sChain;
            if (preview) {
                sPlaying = true;
                sPaused = false;
                sPlayedMs = 0;
                sLengthMs = parseLengthMs(values.get("length"));
            }
        }
        if (preview) {
            post(chain, NOTIFY_PLAY_STATE, PLAY_STATE_BUFFER_FULL);
            scheduleTick(chain);
            return true;
        }
        final String input = values.get("inputva");
        final String output = values.get("outputv");
        if (output == null || output.length() == 0) {
            sExportProgress = -1;
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> inputs = new ArrayList<File>();
                if (input != null && input.length() > 0) {
                    inputs.add(new File(input));
                }
                boolean ok = !inputs.isEmpty() && join(inputs, new File(output), chain);
                synchronized (LOCK) {
                    if (chain != sChain) {
                        return;
                    }
                    sExportProgress = ok ? 100 : -1;
                }
                if (ok) {
                    post(chain, NOTIFY_EXPORT_PROGRESS, 100);
                }
            }
        }, "UtilityAdapter-export").start();
        return true;
    }

    /** Mode 4: export progress 0..100, -1 when the export failed. */
    public static int FilterParserInfo(int mode) {
        return mode == INFO_PROGRESS ? sExportProgress : 0;
    }

    /** Holds (true) or continues (false) the preview clock. */
    public static void FilterParserPause(boolean pause) {
        int chain;
        synchronized (LOCK) {
            if (!sPlaying || sPaused == pause) {
                return;
            }
            sPaused = pause;
            chain = ++sChain;
        }
        if (!pause) {
            scheduleTick(chain);
        }
    }

    /** Ends the preview or export; an unfinished export is abandoned. */
    public static void FilterParserFree() {
        synchronized (LOCK) {
            sChain++;
            sPlaying = false;
            sPaused = false;
            sExportProgress = 0;
        }
    }

    private static void scheduleTick(final int chain) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                long played;
                boolean finished;
                synchronized (LOCK) {
                    if (chain != sChain || !sPlaying || sPaused || sLengthMs <= 0) {
                        return;
                    }
                    sPlayedMs = Math.min(sLengthMs, sPlayedMs + TICK_MS);
                    played = sPlayedMs;
                    finished = played >= sLengthMs;
                    if (finished) {
                        sPlaying = false;
                    }
                }
                deliver(NOTIFY_PLAY_PROGRESS, (int) played);
                if (finished) {
                    deliver(NOTIFY_PLAY_STATE, PLAY_STATE_FINISHED);
                } else {
                    scheduleTick(chain);
                }
            }
        }, TICK_MS);
    }

    private static void post(final int chain, final int key, final int value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    if (chain != sChain) {
                        return;
                    }
                }
                deliver(key, value);
            }
        });
    }

    private static void deliver(int key, int value) {
        OnNativeListener listener = sListener;
        if (listener != null) {
            listener.ndkNotify(key, value);
        }
    }

    private static void append(byte[] data) {
        synchronized (LOCK) {
            if (sPart == null || data == null) {
                return;
            }
            try {
                sPart.write(data);
            } catch (IOException e) {
                closePart();
            }
        }
    }

    private static boolean setExportProgress(int chain, int progress) {
        synchronized (LOCK) {
            if (chain != sChain) {
                return false;
            }
            sExportProgress = progress;
            return true;
        }
    }

    private static void closePart() {
        if (sPart != null) {
            try {
                sPart.close();
            } catch (IOException ignored) {
            }
            sPart = null;
        }
    }

    /**
     * Writes the inputs one after another into output. For an export (chain of the export) it sets
     * the export progress, and gives up (deleting the output) once that export was ended.
     */
    private static boolean join(List<File> inputs, File output, int chain) {
        long total = 0;
        for (File input : inputs) {
            if (!input.isFile()) {
                return false;
            }
            total += input.length();
        }
        if (output.getParentFile() != null) {
            output.getParentFile().mkdirs();
        }
        byte[] buffer = new byte[64 * 1024];
        long done = 0;
        OutputStream out = null;
        try {
            out = new FileOutputStream(output);
            for (File input : inputs) {
                InputStream in = new FileInputStream(input);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (chain != NO_CHAIN && !setExportProgress(chain, (int) (done * 99 / Math.max(1, total)))) {
                            throw new IOException("export ended");
                        }
                    }
                } finally {
                    in.close();
                }
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            output.delete();
            return false;
        }
    }

    /** "key=value; key2 = \"quoted; value\"; " to a map; quotes around a value are dropped. */
    private static Map<String, String> parseSettings(String settings) {
        Map<String, String> values = new HashMap<String, String>();
        if (settings == null) {
            return values;
        }
        StringBuilder item = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i <= settings.length(); i++) {
            char c = i < settings.length() ? settings.charAt(i) : ';';
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ';' && !quoted) {
                int eq = item.indexOf("=");
                if (eq > 0) {
                    values.put(item.substring(0, eq).trim(), unquote(item.substring(eq + 1).trim()));
                }
                item.setLength(0);
            } else {
                item.append(c);
            }
        }
        return values;
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    /** Seconds as written by String.format("%.2f") in any locale ("15.50" or "15,50"). */
    private static long parseLengthMs(String length) {
        if (length == null) {
            return 0;
        }
        try {
            return (long) (Double.parseDouble(length.replace(',', '.')) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Splits a command line at blanks outside double quotes; the quotes are dropped. */
    private static List<String> splitCommand(String command) {
        List<String> args = new ArrayList<String>();
        StringBuilder arg = null;
        boolean quoted = false;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                if (arg == null) {
                    arg = new StringBuilder();
                }
            } else if (Character.isWhitespace(c) && !quoted) {
                if (arg != null) {
                    args.add(arg.toString());
                    arg = null;
                }
            } else {
                if (arg == null) {
                    arg = new StringBuilder();
                }
                arg.append(c);
            }
        }
        if (arg != null) {
            args.add(arg.toString());
        }
        return args;
    }
}
