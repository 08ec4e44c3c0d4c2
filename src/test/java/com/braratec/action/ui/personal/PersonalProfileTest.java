/*
 * Robolectric tests of PersonVideoActivity against a StubServer that is started fresh for each
 * test. Each test logs a user in and opens a profile, either its own through the main screen's
 * menu or another user's through an explicit intent. It then waits on the main looper with
 * TestEnv.await until data has loaded and asserts on views and on the server's Store. The helpers
 * address pager pages by tab index, as the tests use them: 0 is the video grid, 1 is following and
 * 2 is followers. Rows are read either by binding adapter positions into detached holders or by
 * drawing frames so the RecyclerView lays out real children. Failures are switched on with
 * server.fail(path, code), and the tests pass code 0 to let requests through again.
 */
package com.braratec.action.ui.personal;

import static com.braratec.action.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.video.RecordActivity;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.encore.actionnow.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import sstore.FollowListAdapter;
import sstore.VideoItem;
import stubserver.Store;
import stubserver.StubServer;

/** The profile screen: own and others' pages, the video grid, follow and the follow lists. */
@RunWith(RobolectricTestRunner.class)
public class PersonalProfileTest {

    /**
     * Assigned in setUp and stopped in tearDown, so each test sees only its own requests and Store
     * changes.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The assertions below take their fixed names and counts from the data this server starts
        // with, such as user 1 being Alice with two videos, two followers and two followings.
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        // Runs after failed tests too, so one test's server never answers the next test's calls.
        server.stop();
    }

    /** Logged in as uid, opens 'my videos' from the person-centre menu and waits for the grid. */
    static PersonVideoActivity openOwnProfile(StubServer server, int uid) throws Exception {
        // The login comes before MainScreenActivity is built, so the activity starts with uid's
        // account.
        TestEnv.loginAs(server, uid);
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.findViewById(R.id.person_center_video).performClick();
        // TestEnv.next returns the activity the click started, and loaded blocks until that
        // activity's first page has loaded.
        return loaded(TestEnv.next(main));
    }

    /** Another user's page, built with the intent an author header builds. */
    private PersonVideoActivity openProfileOf(int uid) throws Exception {
        Intent intent = new Intent(TestEnv.app(), PersonVideoActivity.class);
        // oid carries the profile owner's uid, and nickname and level are copied from the Store's
        // record of that user.
        intent.putExtra("icon", "").putExtra("nickname", server.store().user(uid).nickname).putExtra("oid", uid)
                .putExtra("level", server.store().user(uid).level);
        return loaded(Robolectric.buildActivity(PersonVideoActivity.class, intent).setup().get());
    }

    static PersonVideoActivity loaded(final PersonVideoActivity profile) throws Exception {
        // The wait ends when page 0's loading view is GONE, whether the load succeeded or failed;
        // followAndConfirmedUnfollowOfAnotherUser depends on the failed case returning here and
        // then finds the error view.
        await(() -> page(profile, 0).findViewById(R.id.view_pager_loading).getVisibility() == View.GONE);
        return profile;
    }

    /** Draws a second of frames: the pager scrolls (and reports its offset to the arrow) as it is drawn. */
    static void frames(Activity activity) {
        // Each of the 60 steps advances the main looper by 16 ms and then draws the whole decor
        // view into an off-screen 480x800 bitmap. That is 960 ms in all, during which animations,
        // smooth scrolls and layout passes run as they would on screen.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static View page(PersonVideoActivity profile, int tab) {
        // The list position equals the tab index: 0 is the video grid, 1 is following and 2 is
        // followers.
        return (View) PersonVideoActivity.getPagerViews(profile).get(tab);
    }

    private static RecyclerView list(PersonVideoActivity profile, int tab) {
        // Every pager page, grid or follow list, holds its RecyclerView under the same id.
        return (RecyclerView) page(profile, tab).findViewById(R.id.view_pager_recycler);
    }

    /** Shows tab by tapping it and waits for its first page. */
    private static RecyclerView openTab(final PersonVideoActivity profile, int tabView, final int tab) throws Exception {
        profile.findViewById(tabView).performClick();
        // The wait ends once the FollowListAdapter is no longer loading, meaning its first request
        // has been answered or has failed.
        await(() -> !((FollowListAdapter) list(profile, tab).getAdapter()).isLoading());
        return list(profile, tab);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        // Every adapter position is bound into a new view type 0 holder, so all rows are returned,
        // not only those on screen; this assumes each row uses view type 0.
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            names.add(text(holder.itemView, R.id.person_follow_user_name));
        }
        return names;
    }

    /** The names in the rows the list lays out and draws. */
    private static List<String> shown(PersonVideoActivity profile, int tab) {
        // Frames are drawn first so the list has laid out its children; only those rows, in screen
        // order, are read, which shows what the user actually sees after an update.
        frames(profile);
        RecyclerView list = list(profile, tab);
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.person_follow_user_name));
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // The holder is detached, but clicks on its views still reach the listeners the adapter
        // set for this position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    static void clickDialog(int id) {
        // Taps a view in the dialog shown last, then idles the looper so work posted by the click
        // runs before the next assertion.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownProfileShowsCountsAndGridAndTheDetailUpdatesOrDropsACell() throws Exception {
        PersonVideoActivity profile = openOwnProfile(server, 1);
        assertEquals("Alice", text(profile.getWindow().getDecorView(), R.id.person_video_name));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.person_video_user_icon_v_large).getVisibility());
        assertEquals("2", text(profile.getWindow().getDecorView(), R.id.person_video_count));
        assertEquals("2", text(profile.getWindow().getDecorView(), R.id.person_following_count));
        assertEquals("2", text(profile.getWindow().getDecorView(), R.id.person_follower_count));
        View header = PersonVideoActivity.getHeader(profile);
        // The header's total is the sum of the two videos' praise, 30 + 8 = 38; after one video
        // gains 5 below, it must read 43.
        assertEquals(profile.getString(R.string.person_video_honey_count, 30 + 8), text(header, R.id.person_video_list_honey_count));

        // A cell opens the detail, which brings the video's newer counts: back on the grid the cell shows them.
        ShadowActivity.IntentForResult open = openCell(profile, 0);
        // The started intent carries the cell's VideoItem, and its id fetches the same video from
        // the Store so its counts can be changed on the server side.
        Store.Video video = server.store().video(((VideoItem) open.intent.getParcelableExtra("video")).getVideoId());
        assertEquals(video.title, cell(profile, 0, R.id.person_video_title));
        video.praise += 5;
        // The modified time is set one second past the current time so the detail's load sees the
        // server copy as newer and hands the raised praise back to the grid.
        video.modified = System.currentTimeMillis() / 1000 + 1;
        final VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open.intent).setup().get();
        // The wait ends when the detail's loading view is no longer VISIBLE.
        await(() -> detail.findViewById(R.id.video_detail_data_loading).getVisibility() != View.VISIBLE);
        detail.finish();
        // Robolectric does not deliver results between activities built separately, so the
        // detail's result code and intent are passed to the profile by hand.
        shadowOf(profile).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(String.valueOf(video.praise), cell(profile, 0, R.id.person_video_honey_count));
        assertEquals(profile.getString(R.string.person_video_honey_count, 30 + 8 + 5), text(header, R.id.person_video_list_honey_count));

        // The owner deletes the other video in the detail: it drops out of the grid.
        open = openCell(profile, 1);
        final VideoDetailActivity owner = Robolectric.buildActivity(VideoDetailActivity.class, open.intent).setup().get();
        int vid = VideoDetailActivity.getVideoId(owner);
        // The title button asks for confirmation, and the dialog's yes item deletes the video on
        // the server and finishes the detail.
        owner.findViewById(R.id.type2_title_btn).performClick();
        clickDialog(R.id.dialog_yes_text_parent);
        await(owner::isFinishing);
        assertEquals(null, server.store().video(vid));
        shadowOf(profile).receiveResult(open.intent, shadowOf(owner).getResultCode(), shadowOf(owner).getResultIntent());
        // Deleting position 1 leaves position 0 untouched, so the one remaining cell is still the
        // first video, now with a count of "1".
        assertEquals(1, list(profile, 0).getAdapter().getItemCount());
        assertEquals("1", text(profile.getWindow().getDecorView(), R.id.person_video_count));
        assertEquals(video.title, cell(profile, 0, R.id.person_video_title));
    }

    /** Taps a cell of the video grid; the detail screen is started for request 3. */
    private static ShadowActivity.IntentForResult openCell(PersonVideoActivity profile, int position) {
        RecyclerView grid = list(profile, 0);
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, position);
        cell.itemView.performClick();
        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        // Request code 3 is the code the grid uses to start the detail, and the result handed back
        // in the test above has to match it.
        assertEquals(3, open.requestCode);
        return open;
    }

    private static String cell(PersonVideoActivity profile, int position, int id) {
        RecyclerView grid = list(profile, 0);
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, position);
        return text(cell.itemView, id);
    }

    @Test
    public void emptyOwnProfileOffersTheRecorder() throws Exception {
        // Video 5 is marked unlisted before the profile loads; the test then expects user 4's grid
        // to show its empty view.
        server.store().video(5).listed = false;
        PersonVideoActivity profile = openOwnProfile(server, 4);
        View empty = page(profile, 0).findViewById(R.id.view_pager_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(profile.getString(R.string.person_video_empty), text(empty, R.id.empty_view_text));
        empty.findViewById(R.id.empty_view_btn).performClick();
        // A dialog may come up before the recorder starts; if one is showing, its yes item is
        // tapped, and the test goes on either way.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            clickDialog(R.id.dialog_yes_text_parent);
        }
        ShadowActivity.IntentForResult record = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(RecordActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals(2, record.requestCode);
        // The recorder is started for request 2 with person_video_in set to true.
        assertTrue(record.intent.getBooleanExtra("person_video_in", false));
    }

    @Test
    public void followAndConfirmedUnfollowOfAnotherUser() throws Exception {
        // User 3 views user 2. The video list request fails with 500, so loaded returns with page
        // 0 showing its error view.
        TestEnv.loginAs(server, 3);
        server.fail("/video/mine", 500);
        PersonVideoActivity profile = openProfileOf(2);
        View error = page(profile, 0).findViewById(R.id.view_pager_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Code 0 lets requests through again, so tapping the error view reloads both of user 2's
        // videos and hides the error.
        server.fail("/video/mine", 0);
        error.performClick();
        await(() -> list(profile, 0).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        final TextView follow = (TextView) profile.findViewById(R.id.person_title_follow);
        // The follow button is only awaited here and not checked at once, because it becomes
        // visible some time after the page loads.
        await(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals(profile.getString(R.string.person_center_care), follow.getText().toString());
        assertEquals(View.GONE, profile.findViewById(R.id.person_title_bar_edit).getVisibility());
        RecyclerView followers = openTab(profile, R.id.person_video_follower_user, 2);
        assertEquals(Arrays.asList("Alice"), names(followers));

        // Follow while the followers tab shows: the own row comes in on top at once.
        follow.performClick();
        // The button's label and the follower count are checked only after the Store shows that
        // user 3 follows user 2.
        await(() -> server.store().follows(3, 2));
        assertEquals(profile.getString(R.string.person_center_already_care), follow.getText().toString());
        assertEquals("2", text(profile.getWindow().getDecorView(), R.id.person_follower_count));
        // Carol's row is on top at once, ahead of Alice, without the list being reloaded.
        assertEquals(Arrays.asList("Carol", "Alice"), shown(profile, 2));

        // Unfollow asks first.
        follow.performClick();
        // The first tap on an existing follow opens a confirmation; only the dialog's item sends
        // the unfollow.
        clickDialog(R.id.person_cancel_follow_confirm_dialog_item);
        await(() -> !server.store().follows(3, 2));
        assertEquals(profile.getString(R.string.person_center_care), follow.getText().toString());
        assertEquals("1", text(profile.getWindow().getDecorView(), R.id.person_follower_count));
        assertEquals(Arrays.asList("Alice"), shown(profile, 2));
    }

    @Test
    public void followListsPageByTenOnScrollEndAndRetryAfterAnError() throws Exception {
        // Each pass logs in a new user through the HTTP API (Fan0 to Fan11) and posts a follow
        // request built from the returned uid. Together they bring user 1's follower count from 2
        // to 14.
        for (int i = 0; i < 12; i++) {
            int uid = post("/user/login", "{\"user\":{\"src\":2,\"oid\":\"fan" + i + "\",\"nickname\":\"Fan" + i + "\"}}")
                    .get("uid").getAsInt();
            int fuid = uid ^ 25;
            post("/user/follow", "{\"uid\":" + uid + ",\"relation\":{\"action\":1,\"fuid\":" + fuid + ",\"tuid\":" + (1 ^ fuid) + "}}");
        }
        // The following list fails from the start, but only the swipe to tab 1 later in the test
        // meets that failure.
        server.fail("/user/following", 500);
        final PersonVideoActivity profile = openOwnProfile(server, 1);
        // 14 is 2 starting followers plus the 12 added above.
        assertEquals("14", text(profile.getWindow().getDecorView(), R.id.person_follower_count));

        // Tapping the followers tab loads its first page and slides the arrow under it.
        RecyclerView followers = openTab(profile, R.id.person_video_follower_user, 2);
        // The first page holds 10 of the 14 followers, newest first, so Fan11, added last, is at
        // the top.
        assertEquals(10, followers.getAdapter().getItemCount());
        assertEquals("Fan11", names(followers).get(0));
        frames(profile);
        // offsetX is a private field of the pager's index view, read through reflection. With the
        // followers tab at index 2 of three, the arrow must lie past two thirds of the view's
        // width, for example past 320 at a width of 480.
        java.lang.reflect.Field offset = PersonVideoActivity.getPagerIndex(profile).getClass().getDeclaredField("offsetX");
        offset.setAccessible(true);
        float arrowAt = offset.getFloat(PersonVideoActivity.getPagerIndex(profile));
        assertTrue(arrowAt > PersonVideoActivity.getPagerIndex(profile).getWidth() * 2 / 3f);

        // Scrolling to the end asks for the rows older than the last one.
        followers.smoothScrollToPosition(9);
        frames(profile);
        await(() -> followers.getAdapter().getItemCount() == 14);
        List<JsonObject> pages = server.requests("/user/follower");
        // The last follower request's page object asks for up to 10 rows and sends a positive
        // timestamp taken from the last row already shown.
        JsonObject second = pages.get(pages.size() - 1).getAsJsonObject("page");
        assertEquals(10, second.get("total").getAsInt());
        assertTrue(second.get("timestamp").getAsLong() > 0);
        // The two starting followers are older than every fan, so they end the list at positions
        // 12 and 13.
        assertEquals(Arrays.asList("Dave", "Bob"), names(followers).subList(12, 14));

        // A swipe to the following tab meets a failing server: the error view, then a retry.
        ViewPager pager = PersonVideoActivity.getViewPager(profile);
        // A positive drag of 0.8 times the pager's width moves one page back, from followers (2)
        // to following (1), which is the tab whose requests fail.
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        frames(profile);
        assertEquals(1, pager.getCurrentItem());
        final View error = page(profile, 1).findViewById(R.id.view_pager_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        server.fail("/user/following", 0);
        error.performClick();
        // Once the failure is cleared, tapping the error view reloads the following list with user
        // 1's two followings.
        await(() -> list(profile, 1).getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(Arrays.asList("Carol", "Bob"), names(list(profile, 1)));
    }

    @Test
    public void ownListRowsFollowBackCancelAFollowAndOpenTheUser() throws Exception {
        PersonVideoActivity profile = openOwnProfile(server, 1);
        RecyclerView followers = openTab(profile, R.id.person_video_follower_user, 2);
        assertEquals(Arrays.asList("Dave", "Bob"), names(followers));
        // Tapping the button on Dave's row follows him back, and a row bound again afterwards
        // shows the mutual-follow drawable.
        row(followers, 0).findViewById(R.id.person_followed_user_parent).performClick();
        await(() -> server.store().follows(1, 4));
        View dave = row(followers, 0);
        assertEquals(R.drawable.followed_each, shadowOf(dave.findViewById(R.id.person_followed_user).getBackground()).getCreatedFromResId());

        RecyclerView following = openTab(profile, R.id.person_video_following_user, 1);
        // Carol is looked up by name, because the order of the following list is not fixed by the
        // test.
        int carol = names(following).indexOf("Carol");
        row(following, carol).findViewById(R.id.person_followed_user_parent).performClick();
        // Right after the tap, and before the dialog is confirmed, the follow still exists on the
        // server.
        assertTrue(server.store().follows(1, 3));
        clickDialog(R.id.person_cancel_follow_confirm_dialog_item);
        await(() -> !server.store().follows(1, 3));
        assertEquals(R.drawable.followed_add,
                shadowOf(row(following, carol).findViewById(R.id.person_followed_user).getBackground()).getCreatedFromResId());

        // The row's user area, not its follow button, opens that user's profile, which must be
        // someone else's page with Carol's two videos.
        row(following, carol).findViewById(R.id.person_care_user_parent).performClick();
        PersonVideoActivity other = loaded(TestEnv.next(profile));
        assertEquals("Carol", text(other.getWindow().getDecorView(), R.id.person_video_name));
        assertFalse(other.isSelf());
        assertEquals(2, list(other, 0).getAdapter().getItemCount());
    }

    /** Calls the stand-in's API as another client would (to give user 1 more followers). */
    private JsonObject post(String path, String body) throws Exception {
        // Sends a raw POST with a UTF-8 JSON body to the StubServer, reads the whole response and
        // parses it as a JSON object. With a non-2xx status, getInputStream throws, so the calling
        // test fails.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject();
    }
}
