/*
 * Drives the share sheet under Robolectric against StubServer. Each test opens SocialShareActivity
 * from the main screen's hot list, the video detail screen or the person centre, then taps a
 * platform target. The shareTo helper builds the sheet from the intent the caller started for
 * result and runs the main looper until the sheet finishes, passing each platform's answer back
 * along the way. It then hands the sheet's result to the caller's onActivityResult by reflection.
 * A counted share is checked two ways: in the server's per-video share count, and in the from and
 * to codes of the last request recorded on the social interface's path.
 */
package com.braratec.action.social.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.encore.actionnow.R;
import com.encore.actionnow.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.WeiboPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import sstore.ApiInterface;
import sstore.PlayerConfig;
import sstore.TencentApi;
import stubserver.StubServer;

/** The share sheet from the hot list, the detail screen and the person centre, on the platform stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginShareTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh server and cleared app statics; the platform classes are reset
        // here because the tests below change their static answer fields.
        server = TestEnv.startServer();
        WeiboPlatform.reset();
        TencentApi.reset();
        // Both the QQ and WeChat packages are installed so their targets go ahead; the failure
        // test deletes them to reach the not-installed toasts.
        TestEnv.install("com.tencent.mobileqq");
        TestEnv.install("com.tencent.mm");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hotListShareToTimelineIsCounted() throws Exception {
        // setup() takes the activity through create, start and resume; firstHotVideo then waits
        // for the hot list to be filled from the server.
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        View share = firstHotVideo(main).findViewById(R.id.video_net_shared_parent);
        // The tap starts the sheet for result, and shareTo picks up that intent, so the click has
        // to come first.
        share.performClick();
        int vid = ((PlayerConfig) share.getTag()).getVideoId();
        // Read before sharing so the wait below expects exactly one more: a share count of 7 must
        // become 8.
        int before = server.store().video(vid).share;

        shareTo(main, R.id.social_share_activity_weixin_timeline);

        TestEnv.waitFor(() -> server.store().video(vid).share == before + 1);
        // from is 1 for a share started from the hot list (the detail screen sends 2), and to is 2
        // for the timeline, matching its second place in the detail test's target order.
        JsonObject social = last(server.requests(ApiInterface.INTERFACE_SOCIAL.getPath())).getAsJsonObject("social");
        assertEquals(1, social.get("from").getAsInt());
        assertEquals(2, social.get("to").getAsInt());
    }

    @Test
    public void detailShareToEachTargetIsCounted() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        firstHotVideo(main).findViewById(R.id.video_net_comment_parent).performClick();
        // TestEnv.next builds the activity that the comment tap started, with that intent, so the
        // detail screen shows the same video.
        VideoDetailActivity detail = TestEnv.next(main);
        // The screen shows the parsed answer 300 ms late: wait with the clock running.
        TestEnv.await(() -> detail.findViewById(R.id.video_net_shared_parent) != null);
        // The tag holds the video's PlayerConfig, which gives the id the server's store is keyed
        // by.
        int vid = ((PlayerConfig) detail.findViewById(R.id.video_net_shared_parent).getTag()).getVideoId();
        int before = server.store().video(vid).share;

        // The order matters: the target at index i must send to = i + 1, so WeChat is 1, timeline
        // 2, Weibo 3, QQ zone 4 and QQ 5.
        int[] targets = {R.id.social_share_activity_weixin, R.id.social_share_activity_weixin_timeline,
                R.id.social_share_activity_weibo, R.id.social_share_activity_qzone, R.id.social_share_activity_qq};
        for (int i = 0; i < targets.length; i++) {
            // The sheet is reopened for each target because shareTo consumes the caller's next
            // started-for-result intent.
            detail.findViewById(R.id.video_net_shared_parent).performClick();
            shareTo(detail, targets[i]);
            // Copied into a local because the lambda cannot capture the changing i; with before =
            // 7, the third pass (i = 2) waits for 10.
            int shares = before + i + 1;
            TestEnv.waitFor(() -> server.store().video(vid).share == shares);
            JsonObject social = last(server.requests(ApiInterface.INTERFACE_SOCIAL.getPath())).getAsJsonObject("social");
            assertEquals(2, social.get("from").getAsInt());
            assertEquals(i + 1, social.get("to").getAsInt());
        }
        // After five counted shares the detail screen's counter must read before + 5 (12 from 7);
        // await moves the clock so its delayed update runs.
        TestEnv.await(() -> String.valueOf(before + 5).equals(
                ((TextView) detail.findViewById(R.id.video_net_shared_count)).getText().toString()));
    }

    @Test
    public void failedCancelledAndUnanswerableSharesAreNotCounted() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        View share = firstHotVideo(main).findViewById(R.id.video_net_shared_parent);
        int vid = ((PlayerConfig) share.getTag()).getVideoId();
        int before = server.store().video(vid).share;

        // With Weibo set to fail, the sheet shows share_failed; it still has to finish, or shareTo
        // would wait until it times out.
        WeiboPlatform.answer = WeiboPlatform.FAIL;
        share.performClick();
        shareTo(main, R.id.social_share_activity_weibo);
        assertEquals(main.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());

        // A QQ cancel also ends the sheet, but, like the failure, it must send nothing to the
        // server.
        TencentApi.answer = TencentApi.CANCEL;
        share.performClick();
        shareTo(main, R.id.social_share_activity_qq);

        // With QQ removed, the QQ zone tap only shows a toast and starts nothing, so the sheet is
        // built directly; shareTo would wait for a finish that never comes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mobileqq");
        share.performClick();
        SocialShareActivity sheet = TestEnv.next(main);
        sheet.findViewById(R.id.social_share_activity_qzone).performClick();
        assertEquals(sheet.getString(R.string.social_sso_qq_not_instlled), ShadowToast.getTextOfLatestToast());
        // With WeChat also removed, its target likewise only shows a toast, and the sheet stays
        // open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.tencent.mm");
        sheet.findViewById(R.id.social_share_activity_weixin).performClick();
        assertEquals(sheet.getString(R.string.social_sso_weixin_not_instlled), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());

        // Runs anything still posted before checking that neither the share count nor the social
        // request log changed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.store().video(vid).share);
        assertTrue(server.requests(ApiInterface.INTERFACE_SOCIAL.getPath()).isEmpty());
    }

    /** The person centre's "share app" sheet; WeChat keeps the user and never answers: the sheet times out. */
    @Test
    public void shareAppSheetTimesOut() throws Exception {
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        // The person centre's share-app button opens the sheet with the share_app_to title instead
        // of a video's.
        main.findViewById(R.id.person_center_share_app).performClick();
        SocialShareActivity sheet = TestEnv.next(main);
        assertEquals(sheet.getString(R.string.share_app_to),
                ((TextView) sheet.findViewById(R.id.social_share_activity_title)).getText().toString());
        sheet.findViewById(R.id.social_share_activity_weixin_timeline).performClick();
        // Moving the looper clock 15 seconds lets the sheet's delayed timeout post run; the sheet
        // then shows its timeout toast and stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(sheet.getString(R.string.social_share_share_timeout), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());
    }

    /**
     * Taps the target on the sheet the caller opened, lets the platform answer, hands the result back
     * (directly: Weibo's answer, an intent to the sheet, hides the request code from receiveResult).
     */
    private static void shareTo(Activity caller, int target) throws Exception {
        // Takes the intent the caller last started for result, so the caller's tap must come just
        // before this call.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        ActivityController<SocialShareActivity> controller =
                Robolectric.buildActivity(SocialShareActivity.class, started.intent).setup();
        SocialShareActivity sheet = controller.get();
        sheet.findViewById(target).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestEnv.waitFor(() -> {
            // WeChat answers through WXEntryActivity, Weibo with a new intent to the sheet; QQ calls back.
            Intent answer = app.peekNextStartedActivity();
            if (answer != null && answer.getComponent().getClassName().equals(WXEntryActivity.class.getName())) {
                // Building WXEntryActivity with WeChat's intent is how WeChat's answer reaches the
                // app.
                Robolectric.buildActivity(WXEntryActivity.class, app.getNextStartedActivity()).setup();
            } else if (answer != null) {
                controller.newIntent(app.getNextStartedActivity());
            }
            // A QQ callback needs no intent, so for QQ the loop only runs the looper until the
            // sheet finishes.
            return sheet.isFinishing();
        });
        // onActivityResult is protected on Activity, so it is called by reflection with the
        // original request code and the sheet's result code and intent.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(caller, started.requestCode, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        // Runs whatever the caller posted while handling the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the hot list to its first video (the topics come first). */
    private static View firstHotVideo(MainScreenActivity main) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.date_hot_list);
        // The list fills from the server's answer, so it stays empty until the looper has run.
        TestEnv.waitFor(() -> list.getCount() > 0);
        int position = 0;
        // Topic rows come first and are skipped up to the first PlayerConfig item; with two
        // topics, position ends at 2.
        while (!(list.getItemAtPosition(position) instanceof PlayerConfig)) {
            position++;
        }
        // After the selection and an idle, that video is the first visible row, so child 0 is its
        // view.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    private static JsonObject last(List<JsonObject> list) {
        // Callers use this only after waiting for a share to be counted, so the list holds at
        // least one request.
        return list.get(list.size() - 1);
    }
}
