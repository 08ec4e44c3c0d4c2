/*
 * Drives the record screen in Robolectric the way a user reaches it: the launcher and splash hand
 * off to the main screen, and a shoot or PK button plus the permission dialog builds
 * RecordActivity. setUp registers a back and a front camera, a mic source and a clip duration for
 * aids 1 to 6 before any screen exists. Tests then pick a track, tap start and advance the main
 * looper's clock through the three-second count and the clip. They check the preview intent, the
 * recorded part's bytes, dialogs and toasts. The screen is read by walking its views and by
 * drawing the lyrics view onto a recording Canvas.
 */
package com.braratec.action.ui.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.AppEnterActivity;
import com.braratec.action.ui.main.MainScreenActivity;
import com.encore.actionnow.R;
import com.yixia.weibo.sdk.model.MediaObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import sstore.MediaPaths;
import sstore.MicRecorder;
import sstore.PreferenceStore;
import sstore.ScreenUtils;
import stubserver.StubServer;

/** The record screen, from the app's start on the stand-in server, camera and mic. */
@RunWith(RobolectricTestRunner.class)
// Tall enough that the first rows of the hot list and of the audio tab show without scrolling.
@Config(qualifiers = "h1000dp")
public class RecordActivityTest {

    /**
     * Duration given to every clip's MediaInfo; tests idle by offsets from it, so CLIP_MS - 500
     * (1500 ms) stays short of the clip's end and CLIP_MS + 500 (2500 ms) goes past it.
     */
    private static final int CLIP_MS = 2000;
    /**
     * Frame and mic bytes differ so that counting each value in the recorded part tells camera
     * data from mic data.
     */
    private static final byte FRAME_BYTE = 1;
    private static final byte MIC_BYTE = 7;

    /**
     * Counts mic reads made on the recorder's own thread; it is atomic because the test polls it
     * from the main thread.
     */
    private final AtomicInteger micReads = new AtomicInteger();
    private StubServer server;
    /**
     * Kept in a field so tearDown can cancel a take; it stays null if a test fails before the
     * screen is built.
     */
    private RecordActivity record;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Id 0 is the back camera and id 1 the front, which is what the tests check after the
        // default open and after the switch button.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // A mic that waits like hardware and fills only the half of the buffer it reports read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag instead of swallowing it, so the reading thread
                    // can still see that it was interrupted.
                    Thread.currentThread().interrupt();
                }
                Arrays.fill(buffer, offset, offset + size / 2, MIC_BYTE);
                micReads.incrementAndGet();
                // Reporting half of size means the recorder must copy only the returned count;
                // e.g. a 4096-byte request yields 2048 bytes of MIC_BYTE.
                return size / 2;
            }
        });
        // For each aid, a leftover mp3 from an earlier test is deleted so a download is always
        // observed fresh, and the file's path gets a CLIP_MS duration so ShadowMediaPlayer can
        // prepare it.
        for (int aid = 1; aid <= 6; aid++) {
            File mp3 = mp3(aid);
            mp3.delete();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        }
    }

    @After
    public void tearDown() {
        if (record != null) {
            // Ends what a test leaves running: a take's mic thread and clip, the lyrics' thread.
            RecordActivity.getMediaRecorder(record).cancelRecord();
        }
        server.stop();
    }

    @Test
    public void pkOpensTheRecordScreenWithItsClipReady() throws Exception {
        MainScreenActivity main = startApp();
        // The first shown PK button belongs to the first visible hot row, whose clip is aid 4.
        tapShown(main, R.id.video_net_pk);
        record = confirmAndFollow(main);

        // Start is enabled only once the clip has been downloaded.
        TestEnv.waitFor(() -> RecordActivity.getStartRecordButton(record).isEnabled());
        // The hot video's clip (aid 4) was asked for, downloaded whole and put first, selected.
        assertEquals(4, server.requests("/audio/info").get(0).get("aid").getAsInt());
        assertArrayEquals(server.store().file("audio/4.mp3"), Files.readAllBytes(mp3(4).toPath()));
        assertEquals(Arrays.asList("Car karaoke", "Dinner scene", "Folk duet"), rowTitles(record));
        assertTrue(trackRows(record).getChildAt(0).isSelected());
        // The back camera's preview runs, the surface sized to its frames.
        MicRecorder recorder = RecordActivity.getMediaRecorder(record);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(recorder.getCameraWidth() > 0);
        // Expected height is screen width times camera width over camera height, computed in
        // double and truncated; e.g. a 480 px wide screen and 640x480 frames give 640.
        assertEquals((int) (ScreenUtils.getScreenWidth(record) * (double) recorder.getCameraWidth() / recorder.getCameraHeight()),
                record.findViewById(R.id.surface_view).getLayoutParams().height);
    }

    @Test
    public void shootButtonRecordsATakeAndOpensThePreview() throws Exception {
        record = openRecordScreen(startApp());
        View lyrics = record.findViewById(R.id.lrc_view);
        // The lyrics view must already be attached inside its layout, or drawing it would show
        // nothing.
        assertTrue(((ViewGroup) record.findViewById(R.id.lrc_layout)).indexOfChild(lyrics) >= 0);
        readyTrack(0);
        assertEquals(Arrays.asList("Dinner scene white"), drawn(lyrics));

        Button start = RecordActivity.getStartRecordButton(record);
        start.performClick();
        // A zero idle runs only what is due now, which is the first step of the countdown.
        idleFor(0);
        TextView count = (TextView) record.findViewById(R.id.prepare_num);
        assertEquals("3", count.getText().toString());
        // Three seconds pass the whole countdown, so recording has begun.
        idleFor(3000);
        // Recording: the clip plays (the lyrics run with it), camera frames and mic samples go into the part.
        TestEnv.waitFor(() -> drawn(lyrics).equals(Arrays.asList("Dinner scene red")));
        MediaObject take = RecordActivity.getMediaObject(record);
        byte[] frame = new byte[64];
        Arrays.fill(frame, FRAME_BYTE);
        // Five frames of 64 bytes each, so the part must hold 5 * 64 = 320 FRAME_BYTE values.
        for (int i = 0; i < 5; i++) {
            RecordActivity.getMediaRecorder(record).onPreviewFrame(frame, null);
            Thread.sleep(20);
        }
        // The clip runs on the looper's clock; the mic thread on the real one: let it deliver first.
        TestEnv.waitFor(() -> micReads.get() > 3);
        idleFor(CLIP_MS - 500);
        assertNull(shadowOf(record).peekNextStartedActivity());
        // The clip ends: the take stops and is joined behind the loading view.
        View joining = record.findViewById(R.id.video_make_loading);
        // Tasks run one at a time so the test stops as soon as the loading view shows, while the
        // join is still under way.
        while (joining.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(start.isSelected());
        // Back meanwhile asks before the take is let go.
        record.findViewById(R.id.title_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(record.getString(R.string.record_camera_exit_dialog_message),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // The join finishes off the main thread; the test waits until it has started the preview.
        TestEnv.waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);

        Intent preview = shadowOf(record).getNextStartedActivity();
        assertEquals(PreviewAdvancedActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("aid", 0));
        byte[] part = Files.readAllBytes(new File(take.mediaList.get(0).mediaPath).toPath());
        assertEquals(1, take.mediaList.size());
        assertEquals(5 * frame.length, count(part, FRAME_BYTE));
        assertTrue(count(part, MIC_BYTE) > 0);
        // Every byte of the part is either a frame byte or a mic byte, so nothing else was written
        // into it.
        assertEquals(part.length, count(part, FRAME_BYTE) + count(part, MIC_BYTE));
        // The preview's output holds exactly the bytes of the take's one part.
        assertArrayEquals(part, Files.readAllBytes(new File(preview.getStringExtra("output")).toPath()));

        assertFalse(record.isFinishing());
        // Confirming the exit dialog is what finishes the screen.
        dialog.findViewById(R.id.dialog_yes_text_parent).performClick();
        assertTrue(record.isFinishing());
    }

    @Test
    public void cancelledTakeStartsOverAndBackLeavesWithoutAsking() throws Exception {
        record = openRecordScreen(startApp());
        assertEquals(View.VISIBLE, record.findViewById(R.id.right_view).getVisibility());
        // The switch button opens the front camera, id 1.
        record.findViewById(R.id.right_view).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        readyTrack(1);
        Button start = RecordActivity.getStartRecordButton(record);
        start.performClick();
        idleFor(3000);
        MediaObject cancelled = RecordActivity.getMediaObject(record);
        assertEquals(1, cancelled.mediaList.size());
        View lyrics = record.findViewById(R.id.lrc_view);
        TestEnv.waitFor(() -> drawn(lyrics).equals(Arrays.asList("Car karaoke red")));
        // A second tap while recording cancels the take instead of stopping it.
        start.performClick();
        idleFor(0);

        assertFalse(start.isSelected());
        assertEquals(record.getString(R.string.start_record), start.getText().toString());
        assertEquals(View.VISIBLE, record.findViewById(R.id.title_back).getVisibility());
        // A cancel replaces the take with a new, empty MediaObject.
        assertNotEquals(cancelled, RecordActivity.getMediaObject(record));
        assertTrue(RecordActivity.getMediaObject(record).mediaList.isEmpty());
        assertEquals(Arrays.asList("Car karaoke white"), drawn(lyrics));
        // The clip's end no longer ends a take.
        idleFor(CLIP_MS);
        assertNull(shadowOf(record).peekNextStartedActivity());

        // The dialog count is taken first so the check below proves back showed no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        record.findViewById(R.id.title_back).performClick();
        assertTrue(record.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void musicListButtonOpensTheAudioTab() throws Exception {
        MainScreenActivity main = startApp();
        record = openRecordScreen(main);
        record.findViewById(R.id.btn_music_list).performClick();
        assertTrue(record.isFinishing());

        // Record's result is handed to the main screen as the answer to the request that opened
        // it, and the main screen then switches to its audio tab.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        idleFor(0);
        assertTrue(MainScreenActivity.getAudioBtn(main).isSelected());
        assertFalse(MainScreenActivity.getVideoBtn(main).isSelected());
    }

    @Test
    public void failedOrCorruptDownloadKeepsStartDisabledUntilARetrySucceeds() throws Exception {
        server.store().audio(4).md5 = "0123456789abcdef0123456789abcdef";
        // Every download under /media/audio/ answers 404 until the failure is cleared.
        server.fail("/media/audio/", 404);
        // A clip's shoot button in the audio tab: the screen fetches that clip at once.
        MainScreenActivity main = startApp();
        MainScreenActivity.getAudioBtn(main).performClick();
        // The first shown shoot button in the audio tab belongs to aid 1, as asserted below.
        tapShown(main, R.id.audio_info_list_pai);
        record = confirmAndFollow(main);
        assertEquals(1, record.getIntent().getIntExtra("aid", 0));
        Button start = RecordActivity.getStartRecordButton(record);
        // The error toast carries the code; -1 here for the failed download.
        TestEnv.waitFor(() -> toastIs(R.string.record_audio_download_error, -1));
        assertFalse(start.isEnabled());

        // A clip whose bytes don't match its md5 is thrown away.
        server.fail("/media/audio/", 0);
        // Row 1 is clip 4, whose wrong md5 gives code -3 and a deleted file.
        pickTrack(1);
        TestEnv.waitFor(() -> toastIs(R.string.record_audio_download_error, -3));
        assertFalse(mp3(4).exists());
        assertFalse(start.isEnabled());

        // Row 0 is clip 1, which now downloads with its bytes intact and enables start.
        pickTrack(0);
        TestEnv.waitFor(start::isEnabled);
        assertArrayEquals(server.store().file("audio/1.mp3"), Files.readAllBytes(mp3(1).toPath()));
    }

    @Test
    public void encodeErrorLeavesTheScreenReadyForAFreshTake() throws Exception {
        record = openRecordScreen(startApp());
        readyTrack(0);
        Button start = RecordActivity.getStartRecordButton(record);
        start.performClick();
        idleFor(3000);
        MediaObject failed = RecordActivity.getMediaObject(record);
        // The part is lost before the take is joined.
        assertTrue(new File(failed.mediaList.get(0).mediaPath).delete());
        // Going past the clip's end stops the take and tries to join the missing part.
        idleFor(CLIP_MS + 500);
        TestEnv.waitFor(() -> "Encode error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(record).peekNextStartedActivity());
        assertEquals(View.VISIBLE, record.findViewById(R.id.title_back).getVisibility());

        // The next tap records again (not a cancel), into a new take.
        start.performClick();
        assertTrue(start.isSelected());
        idleFor(3000);
        MediaObject fresh = RecordActivity.getMediaObject(record);
        assertNotEquals(failed, fresh);
        assertTrue(new File(fresh.mediaList.get(0).mediaPath).isFile());
    }

    // ---- the user's way there ----

    /** Launcher, splash (the hosts from the server), main screen. */
    private MainScreenActivity startApp() throws Exception {
        // Marks the splash as already initialised so the app takes a returning user's path.
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        Activity splash = TestEnv.next(Robolectric.buildActivity(AppEnterActivity.class).setup().get());
        // Each poll advances the clock by 500 ms until the splash starts its next screen.
        TestEnv.waitFor(() -> {
            idleFor(500);
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return TestEnv.next(splash);
    }

    private RecordActivity openRecordScreen(MainScreenActivity main) throws Exception {
        MainScreenActivity.getPaiBtn(main).performClick();
        RecordActivity activity = confirmAndFollow(main);
        // The screen is ready once its track list shows three rows.
        TestEnv.waitFor(() -> trackRows(activity).getChildCount() == 3);
        return activity;
    }

    /** Confirms the record permission dialog (shown once) and builds the record screen. */
    private static RecordActivity confirmAndFollow(Activity from) throws Exception {
        // Idling lets the permission dialog show before it is looked for.
        idleFor(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog appears only the first time, so a missing or already dismissed one is
        // skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.dialog_yes_text_parent).performClick();
        }
        return TestEnv.next(from);
    }

    private void pickTrack(int row) throws Exception {
        // The short idle lets the list lay out its rows before one is tapped.
        idleFor(50);
        trackRows(record).getChildAt(row).performClick();
        idleFor(0);
    }

    /** Picks the track and waits until its clip and lyrics are in. */
    private void readyTrack(int row) throws Exception {
        pickTrack(row);
        View lyrics = record.findViewById(R.id.lrc_view);
        TestEnv.waitFor(() -> RecordActivity.getStartRecordButton(record).isEnabled() && !drawn(lyrics).isEmpty());
    }

    // ---- what the user sees ----

    private static RecyclerView trackRows(RecordActivity activity) {
        // Each lookup idles 50 ms first, so polls that call it also move the looper's clock
        // forward.
        idleFor(50);
        return (RecyclerView) activity.findViewById(R.id.audio_list_recycler_view);
    }

    private static List<String> rowTitles(RecordActivity activity) {
        List<String> titles = new ArrayList<String>();
        RecyclerView rows = trackRows(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.music_item_title)).getText().toString());
        }
        return titles;
    }

    /** The lines LrcDisplayView draws, each with its colour (red: the line being sung). */
    private static List<String> drawn(View lyrics) {
        // Alpha is masked off so only the RGB part of the colours is compared.
        final int red = lyrics.getResources().getColor(R.color.color_lrc_red) & 0xffffff;
        final List<String> lines = new ArrayList<String>();
        // A Canvas subclass records each drawText call instead of drawing it.
        lyrics.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Fully transparent lines are skipped, as they are not visible.
                if (paint.getAlpha() > 0) {
                    lines.add(text + ((paint.getColor() & 0xffffff) == red ? " red" : " white"));
                }
            }
        });
        return lines;
    }

    private boolean toastIs(int text, int code) {
        // The expected text is the string resource formatted with the code.
        return record.getString(text, code).equals(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the first shown view with the id, once the list that holds it has loaded. */
    private static void tapShown(Activity activity, int id) throws Exception {
        View root = activity.getWindow().getDecorView();
        TestEnv.await(() -> findShown(root, id) != null);
        findShown(root, id).performClick();
    }

    private static View findShown(View view, int id) {
        // A hidden view ends the search of its whole subtree, so buttons in hidden rows never
        // match; the search is depth first and returns the first match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File mp3(int aid) {
        // The same directory and file name the screen downloads into, so tests can check or delete
        // the clip.
        return new File(MediaPaths.AUDIO_MP3_DIR, MediaPaths.mp3FileName(aid));
    }

    private static int count(byte[] data, byte value) {
        int n = 0;
        for (byte b : data) {
            if (b == value) {
                n++;
            }
        }
        return n;
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due; zero runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
