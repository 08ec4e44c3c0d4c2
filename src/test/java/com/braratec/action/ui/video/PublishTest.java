/*
 * Robolectric tests of what happens after a recording, run as user 1 against a fresh StubServer.
 * preview() builds PreviewAdvancedActivity from a one-part take written to the VCamera cache, and
 * draftPreview() opens PreviewActivity from DraftActivity for a saved LocalVideo. Tests tap
 * buttons and wait with TestEnv.await. They then check exported files, the Store's videos and
 * uploads, PublishManager's drafts, toasts, dialogs and the share activity started next. Cover
 * capture reads frames registered with ShadowMediaMetadataRetriever for the video's path. The
 * failed-capture test registers no frame and expects the capture error.
 */
package com.braratec.action.ui.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.braratec.action.TestEnv;
import com.braratec.action.social.share.SocialShareActivity;
import com.braratec.action.ui.personal.DraftActivity;
import com.braratec.action.ui.video.view.ThemeGroupLayout;
import com.encore.actionnow.R;
import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.model.MediaObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import sstore.ApiInterface;
import sstore.LocalVideo;
import sstore.PublishManager;
import stubserver.Store;
import stubserver.StubServer;

/** The preview after a take, save as draft, publish, and the draft preview's publish. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * This is the uid logged in by setUp; draftPreview saves drafts under it, and uploaded checks
     * the videos belong to it.
     */
    private static final int UID = 1;
    /**
     * These bytes are written as the take's only part and compared byte for byte after export and
     * upload, showing the content reaches the draft file and the server unchanged.
     */
    private static final byte[] TAKE = "joined parts of one take".getBytes();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.loginAs(server, UID);
        // The cache path is set before preview() and draftFile use VCamera.getVideoCachePath, so
        // every take, draft and cover lands under the app's external cache directory.
        VCamera.setVideoCachePath(new File(TestEnv.app().getExternalCacheDir(), "VCamera").getPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void previewListsThemesRestartsOnOnePlaysPausesAndSetsCover() throws Exception {
        ActivityController<PreviewAdvancedActivity> controller = preview();
        PreviewAdvancedActivity a = controller.get();
        assertEquals(Arrays.asList("None local", "Night local", "Sunny local"), titles(a, R.id.themes));
        assertEquals(Arrays.asList("Original local", "Mono local", "Warm local"), titles(a, R.id.filters));
        View play = a.findViewById(R.id.preview_theme_btn);
        // While the preview is playing, the play button stops it and stays visible.
        play.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue(PreviewAdvancedActivity.isVideoStopped(a));

        // Child 1 is the Mono filter. Choosing it marks it selected and restarts the preview from
        // the start.
        View mono = ((ViewGroup) a.findViewById(R.id.filters)).getChildAt(1);
        mono.performClick();
        assertEquals(View.VISIBLE, mono.findViewById(R.id.selected).getVisibility());
        // the restarted preview plays its 3 s to the end, and play finished hides the play button
        TestEnv.await(() -> play.getVisibility() == View.INVISIBLE);
        play.performClick();
        // After playback has ended, these two taps leave the video playing.
        play.performClick();
        assertFalse(PreviewAdvancedActivity.isVideoStopped(a));

        View toast = a.findViewById(R.id.set_as_thumb_toast);
        // Setting the cover stops playback and shows a toast view that hides itself after 2
        // seconds of looper time.
        a.findViewById(R.id.set_as_thumb_btn).performClick();
        assertEquals(View.VISIBLE, toast.getVisibility());
        assertTrue(PreviewAdvancedActivity.isVideoStopped(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, toast.getVisibility());

        // the screen is kept on only while it is shown
        controller.pause();
        // The wake lock follows the activity's lifecycle: released on pause, taken again on
        // resume, and released on destroy.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void saveAsDraftExportsWithTheChosenCoverAndTheDraftsListShowsIt() throws Exception {
        PreviewAdvancedActivity a = preview().get();
        a.findViewById(R.id.set_as_thumb_btn).performClick();
        String video = PreviewAdvancedActivity.getVideoPath(a);
        // addFrame takes microseconds, so the cover time in milliseconds is multiplied by 1000 to
        // register a frame exactly where the chosen cover is taken.
        ShadowMediaMetadataRetriever.addFrame(video, PreviewAdvancedActivity.getThumbTime(a) * 1000, frame());

        a.findViewById(R.id.title_save).performClick();
        // localSaved is set once the export and cover capture have finished; after that the save
        // button is hidden so the same take is not saved twice.
        TestEnv.await(() -> a.localSaved);
        assertEquals(a.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(TAKE, Files.readAllBytes(new File(video).toPath()));
        assertTrue(new File(PreviewAdvancedActivity.getThumbPath(a)).length() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.title_save).getVisibility());

        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) drafts.findViewById(R.id.draft_left).findViewById(R.id.draft_video_title1);
        // The new draft is the first entry in the list's left column, titled with the intent's
        // title.
        assertEquals("Goodbye", title.getText().toString());
    }

    @Test
    public void publishUploadsCoverAndVideoDropsTheDraftAndOffersShare() throws Exception {
        PreviewAdvancedActivity a = preview().get();
        // A frame at time 0 is enough for publishing, which takes its cover from the start when no
        // cover was chosen.
        ShadowMediaMetadataRetriever.addFrame(PreviewAdvancedActivity.getVideoPath(a), 0, frame());
        Button publish = (Button) a.findViewById(R.id.video_publish);
        publish.performClick();
        // The publish button's text changes to share once the upload has finished.
        TestEnv.await(() -> a.getString(R.string.share).contentEquals(publish.getText()));

        Store.Video v = uploaded();
        assertEquals("Goodbye", v.title);
        // aid 3 and the title come from the extras preview() puts on the intent.
        assertEquals(3, v.aid);
        assertTrue(v.listed);
        assertArrayEquals(TAKE, server.store().file("video/" + v.file));
        assertTrue(server.store().file("cover/" + v.cover).length > 0);
        // A successful publish removes the user's draft of the take.
        assertTrue(PublishManager.getInstance().loadDrafts(String.valueOf(UID)).isEmpty());
        assertShareOffered(a, v);
    }

    @Test
    public void failedTokenShowsItsToastAndRetryDialogAndTheRetryPublishes() throws Exception {
        PreviewAdvancedActivity a = preview().get();
        ShadowMediaMetadataRetriever.addFrame(PreviewAdvancedActivity.getVideoPath(a), 0, frame());
        // Only the upload path from ApiInterface fails. The expected result is the
        // upload_err_token toast and a retry dialog, with the button enabled again and back to its
        // publish label.
        server.fail(ApiInterface.INTERFACE_VIDEO_UPLOAD.getPath(), 500);
        Button publish = (Button) a.findViewById(R.id.video_publish);
        publish.performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("upload_err_token", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isEnabled());
        assertEquals(a.getString(R.string.video_publish), publish.getText().toString());

        server.fail(ApiInterface.INTERFACE_VIDEO_UPLOAD.getPath(), 0);
        // With the failure cleared, the dialog's yes item starts the whole publish again, which
        // then succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_text_parent).performClick();
        TestEnv.await(() -> a.getString(R.string.share).contentEquals(publish.getText()));
        assertEquals("Goodbye", uploaded().title);
    }

    @Test
    public void failedCoverCaptureEndsTheSaveAndThePublishWithTheirErrors() throws Exception {
        PreviewAdvancedActivity a = preview().get();
        // No frame is registered in this test, so cover capture fails; the save ends without
        // localSaved and hides its loading view.
        a.findViewById(R.id.title_save).performClick();
        TestEnv.await(() -> a.getString(R.string.set_as_thumb_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.localSaved);
        assertEquals(View.GONE, a.findViewById(R.id.video_save_loading).getVisibility());

        Button publish = (Button) a.findViewById(R.id.video_publish);
        publish.performClick();
        // Publishing wraps the same capture error in the upload-failed message, and nothing
        // reaches the server's uploads.
        String failed = a.getString(R.string.reason_upload_failed, a.getString(R.string.set_as_thumb_error));
        TestEnv.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isEnabled());
        assertEquals(a.getString(R.string.video_publish), publish.getText().toString());
        assertTrue(server.store().uploads().isEmpty());
    }

    @Test
    public void draftPreviewPlaysPausesSetsCoverAndPublishes() throws Exception {
        PreviewActivity p = draftPreview();
        VideoView player = (VideoView) p.findViewById(R.id.video_view);
        View play = p.findViewById(R.id.preview_theme_btn);
        // The draft preview starts playing by itself, and the play button toggles between pause
        // and play.
        assertTrue(player.isPlaying());
        play.performClick();
        assertFalse(player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying());

        File cover = draftFile(".jpg");
        // The cover file is deleted first, so a length above zero afterwards proves the tap wrote
        // a new cover.
        cover.delete();
        ShadowMediaMetadataRetriever.addFrame(draftFile(".mp4").getPath(), 0, frame());
        p.findViewById(R.id.set_as_thumb_btn).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.set_as_thumb_toast).getVisibility());
        assertTrue(cover.length() > 0);

        Button publish = (Button) p.findViewById(R.id.video_publish);
        publish.performClick();
        TestEnv.await(() -> p.getString(R.string.share).contentEquals(publish.getText()));
        Store.Video v = uploaded();
        assertEquals("Goodbye", v.title);
        assertEquals(3, v.aid);
        assertTrue(v.listed);
        assertArrayEquals(TAKE, server.store().file("video/" + v.file));
        assertTrue(PublishManager.getInstance().loadDrafts(String.valueOf(UID)).isEmpty());
        assertShareOffered(p, v);
    }

    @Test
    public void refusedUploadOfTheDraftShowsItsToastAndRetryDialog() throws Exception {
        PreviewActivity p = draftPreview();
        // Either the cover or the video upload may be the one refused, so the test accepts either
        // toast.
        server.fail(StubServer.UPLOAD_PATH, 401);
        Button publish = (Button) p.findViewById(R.id.video_publish);
        publish.performClick();
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(Arrays.asList("upload_err_cover", "upload_err_video").contains(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isEnabled());
        assertEquals(p.getString(R.string.video_publish), publish.getText().toString());
    }

    /** A draft saved as the advanced preview saves it, opened from the drafts list. */
    private PreviewActivity draftPreview() throws Exception {
        // Both files are filled before saving, because the draft points at them by path and
        // DraftActivity and PreviewActivity read them.
        Files.write(draftFile(".mp4").toPath(), TAKE);
        Files.write(draftFile(".jpg").toPath(), TAKE);
        LocalVideo draft = new LocalVideo();
        draft.setUserId(UID);
        draft.setAudioId(3);
        draft.setAudioTitle("Goodbye");
        // The create time is also the base of the draft's file names, as draftFile builds them.
        draft.setCreateTime(1700000000000L);
        draft.setVideoPath(draftFile(".mp4").getPath());
        draft.setVideoSnapPath(draftFile(".jpg").getPath());
        PublishManager.getInstance().saveDraft(draft);
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        drafts.findViewById(R.id.draft_left).performClick();
        // Tapping the left draft starts PreviewActivity, which TestEnv.next returns.
        return TestEnv.next(drafts);
    }

    private static File draftFile(String ext) {
        return new File(VCamera.getVideoCachePath(), "1700000000000" + ext);
    }

    /** The preview as RecordActivity starts it after a take whose parts were joined; playing. */
    private ActivityController<PreviewAdvancedActivity> preview() throws Exception {
        // The current time as a key gives each take its own folder in the cache.
        String key = String.valueOf(System.currentTimeMillis());
        MediaObject take = new MediaObject(key, VCamera.getVideoCachePath() + key);
        MediaObject.MediaPart part = take.buildMediaPart(0, ".ts");
        Files.write(new File(part.mediaPath).toPath(), TAKE);
        part.stop();
        // The part is marked stopped and given 3000 ms, the 3 s that the first test waits for the
        // preview to play through.
        part.duration = 3000;
        // FFmpegRun joins the take's parts into the temporary output. The export and upload tests
        // rely on that file afterwards holding exactly TAKE.
        UtilityAdapter.FFmpegRun("", "-i \"" + take.getConcatYUV() + "\" \"" + take.getOutputTempVideoPath() + "\"");
        Intent intent = new Intent(TestEnv.app(), PreviewAdvancedActivity.class);
        intent.putExtra("extra_media_object", take);
        intent.putExtra("aid", 3);
        intent.putExtra("output", take.getOutputTempVideoPath());
        intent.putExtra("title", "Goodbye");
        intent.putExtra("Rebuild", true);
        ActivityController<PreviewAdvancedActivity> controller =
                Robolectric.buildActivity(PreviewAdvancedActivity.class, intent).setup();
        PreviewAdvancedActivity a = controller.get();
        // The wait ends once the filter row has its three items, which shows the theme and filter
        // lists have loaded.
        TestEnv.await(() -> titles(a, R.id.filters).size() == 3);
        SurfaceView surface = (SurfaceView) a.findViewById(R.id.preview_theme);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Robolectric's fake holder does not create the surface by itself, so surfaceCreated is
        // called on a copy of the callback list, which a callback may change while it runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        View loading = a.findViewById(R.id.video_make_loading);
        // The wait ends when the build's loading view is GONE, meaning the preview is ready and
        // playing.
        TestEnv.await(() -> loading.getVisibility() == View.GONE);
        return controller;
    }

    private static Bitmap frame() {
        // A blank 48x48 bitmap is enough for cover capture to produce a non-empty file.
        return Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
    }

    /** The video the stand-in made last, of the logged-in user. */
    private Store.Video uploaded() {
        List<Store.Video> videos = server.store().videos();
        // The last video in the Store is taken as the one just published, and it must belong to
        // the logged-in user.
        Store.Video v = videos.get(videos.size() - 1);
        assertEquals(UID, v.uid);
        return v;
    }

    private static void assertShareOffered(android.app.Activity a, Store.Video v) {
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SocialShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Alice", share.getStringExtra("authorName"));
        // The share activity gets the author's name and a link that ends with the new video's id.
        assertTrue(share.getStringExtra("shareUrl").endsWith("vid=" + v.vid));
    }

    private static List<String> titles(PreviewAdvancedActivity a, int row) {
        // The title of each child of the theme or filter row is read in display order.
        ThemeGroupLayout layout = (ThemeGroupLayout) a.findViewById(row);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            titles.add(((TextView) layout.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
