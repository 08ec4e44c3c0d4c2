/*
 * Tests the VIP page, opened from the own-profile screen, and the drafts list, opened from the
 * main screen's video-disk entry, each against a stub server started per test. Network state is
 * set through Robolectric shadows: Wi-Fi is connected or disconnected and mobile data is always
 * off, so online(false) leaves no connection. The VIP test checks that the web view loads the
 * talent page when online, and that offline a retry view replaces it until a retry succeeds. The
 * drafts test saves three drafts backed by small real files. It then checks day grouping, opening
 * the preview, select-all and clear, and that a confirmed delete removes the draft's files and
 * record.
 */
package com.braratec.action.ui.personal;

import static com.braratec.action.ui.personal.PersonalProfileTest.clickDialog;
import static com.braratec.action.ui.personal.PersonalProfileTest.frames;
import static com.braratec.action.ui.personal.PersonalProfileTest.openOwnProfile;
import static com.braratec.action.ui.personal.PersonalProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.video.PreviewActivity;
import com.encore.actionnow.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import sstore.DateFormatUtil;
import sstore.LocalVideo;
import sstore.ParcelableItem;
import sstore.PublishManager;
import stubserver.StubServer;

/** The VIP page and the drafts list ('video disk'). */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

    /**
     * One day in milliseconds, used to place a draft under the previous day's heading.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void online(boolean on) {
        Context app = TestEnv.app();
        // Registers a Wi-Fi NetworkInfo whose state is CONNECTED or DISCONNECTED according to on,
        // and whose last argument sets whether it is connected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, on));
        // Mobile data is forced off on every call, so Wi-Fi alone decides whether the app sees a
        // network.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(TelephonyManager.DATA_DISCONNECTED);
    }

    @Test
    public void vipRowOpensTheTalentPageAndOfflineShowsTheRetryView() throws Exception {
        online(true);
        PersonVideoActivity profile = openOwnProfile(server, 1);
        profile.findViewById(R.id.person_info_vip_layout).performClick();
        RequestVipActivity vip = TestEnv.next(profile);
        View web = vip.findViewById(R.id.request_vip_webview);
        // Online, the page loads the talent URL and the web view is visible.
        assertEquals("http://www.app.example/talent.html", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());

        online(false);
        profile.findViewById(R.id.person_info_vip_layout).performClick();
        vip = TestEnv.next(profile);
        web = vip.findViewById(R.id.request_vip_webview);
        View retry = vip.findViewById(R.id.request_vip_net_error);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retrying while still offline keeps the retry view up.
        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
        online(true);
        // With Wi-Fi back, the same retry click swaps the retry view for the web view.
        retry.performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** A draft as the publish screen saves it, with small files of its own. */
    private static LocalVideo draft(int n, long time) throws Exception {
        // The files go in a drafts folder under the app's files dir and are named by n, so drafts
        // do not share files.
        File dir = new File(TestEnv.app().getFilesDir(), "drafts");
        dir.mkdirs();
        File video = new File(dir, n + ".mp4");
        // A short fixed byte array is enough to give a non-empty video file whose deletion can be
        // checked.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        File snap = new File(dir, n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(snap)) {
            // The snapshot is a real 8×8 JPEG, so the list can show it as a BitmapDrawable.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalVideo v = new LocalVideo();
        v.setUserId(1);
        v.setVideoPath(video.getPath());
        v.setVideoSnapPath(snap.getPath());
        v.setCreateTime(time);
        v.setAudioId(n);
        v.setAudioTitle("Clip " + n);
        // The sizes are taken from the files just written.
        v.setVideoSize(video.length());
        v.setVideoSnapSize(snap.length());
        // Saved under user id 1, which loadDrafts("1") later reads back.
        PublishManager.getInstance().saveDraft(v);
        return v;
    }

    @Test
    public void draftsListByDayOpenThePreviewAndDeleteSelectedAfterConfirm() throws Exception {
        long today = System.currentTimeMillis();
        // Draft 1 is a day old, draft 2 a second old and draft 3 new; 2 is the one deleted later
        // and 3 the one previewed.
        draft(1, today - DAY);
        LocalVideo first = draft(2, today - 1000);
        LocalVideo newest = draft(3, today);
        TestEnv.loginAs(server, 1);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.findViewById(R.id.person_center_video_disk).performClick();
        DraftActivity drafts = TestEnv.next(main);
        frames(drafts);

        RecyclerView list = (RecyclerView) drafts.findViewById(R.id.draft_recyclerView);
        // Four rows: today's heading, a row with Clip 3 and Clip 2, yesterday's heading, and a row
        // with Clip 1 alone whose right cell is INVISIBLE.
        assertEquals(4, list.getChildCount());
        assertEquals(DateFormatUtil.formatDate(today), text(list.getChildAt(0), R.id.draft_video_title1));
        assertEquals("Clip 3", text(list.getChildAt(1), R.id.draft_video_title1));
        assertEquals("Clip 2", text(list.getChildAt(1), R.id.draft_video_title2));
        assertTrue(((ImageView) list.getChildAt(1).findViewById(R.id.draft_video_snap1)).getDrawable() instanceof BitmapDrawable);
        assertEquals(DateFormatUtil.formatDate(today - DAY), text(list.getChildAt(2), R.id.draft_video_title1));
        assertEquals("Clip 1", text(list.getChildAt(3), R.id.draft_video_title1));
        assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.draft_right).getVisibility());

        // The left cell of the first item row holds the newest draft, so the preview gets its
        // video path as name and its snapshot path as description.
        list.getChildAt(1).findViewById(R.id.draft_left).performClick();
        Intent preview = shadowOf(drafts).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        ParcelableItem info = preview.getParcelableExtra("info");
        assertEquals(newest.getVideoPath(), info.getName());
        assertEquals(newest.getVideoSnapPath(), info.getDescription());

        // Edit mode: select all and clear, then pick one and delete it after the confirm.
        drafts.findViewById(R.id.draft_video_edit).performClick();
        assertEquals(View.VISIBLE, drafts.findViewById(R.id.draft_delete_btn_parent).getVisibility());
        drafts.findViewById(R.id.draft_video_select_all).performClick();
        assertEquals(drafts.getString(R.string.draft_video_delete_count, 3), text(drafts.getWindow().getDecorView(), R.id.draft_video_title));
        assertEquals(drafts.getString(R.string.clear_all), text(drafts.getWindow().getDecorView(), R.id.draft_video_select_all));
        // A second click on select all clears the selection and empties the title.
        drafts.findViewById(R.id.draft_video_select_all).performClick();
        assertEquals("", text(drafts.getWindow().getDecorView(), R.id.draft_video_title));
        frames(drafts);
        // The right cell's edit toggle in the first item row selects Clip 2, the draft held as
        // first.
        list.getChildAt(1).findViewById(R.id.draft_video_edit2).performClick();
        assertEquals(drafts.getString(R.string.draft_video_delete_count, 1), text(drafts.getWindow().getDecorView(), R.id.draft_video_title));
        drafts.findViewById(R.id.draft_delete_btn).performClick();
        // The video is still on disk here, so deletion waits for the yes in the dialog.
        assertTrue(new File(first.getVideoPath()).exists());
        clickDialog(R.id.dialog_yes_text_parent);

        assertFalse(new File(first.getVideoPath()).exists());
        assertFalse(new File(first.getVideoSnapPath()).exists());
        // Two drafts remain for user 1, and the list still has four rows, with Clip 3 now alone
        // under today.
        assertEquals(2, PublishManager.getInstance().loadDrafts("1").size());
        frames(drafts);
        assertEquals(4, list.getChildCount());
        assertEquals("Clip 3", text(list.getChildAt(1), R.id.draft_video_title1));
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.draft_right).getVisibility());
    }
}
