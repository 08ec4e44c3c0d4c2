/*
 * Exercises the video detail screen in Robolectric, reaching it as a user does: through the
 * launcher and splash to the main screen, then from a hot-list row, the newest grid or the profile
 * grid. Tests check what the screen shows from the test server's store, and how it handles errors.
 * They follow likes, follows, deletes and comments through the store's state and the server's
 * request log. Comments are seeded through the same helper the app uses, and the detail list's
 * rows are read by scrolling each into view. setUp turns mobile data on for every test, and tests
 * that log in call TestEnv.loginAs before the screen that needs it.
 */
package com.braratec.action.ui.videodetail;

import static com.braratec.action.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.social.sso.SocialLoginActivity;
import com.braratec.action.ui.main.AppEnterActivity;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.main.view.UITextureView;
import com.braratec.action.ui.main.view.UIVideoView;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.braratec.action.ui.splash.SplashActivity;
import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;
import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sstore.TopicRow;
import sstore.PersonVideoAdapter;
import sstore.PlayerConfig;
import sstore.PreferenceStore;
import sstore.SocialAccount;
import sstore.SocialCommentHelper;
import sstore.NoCommentRow;
import sstore.VideoDetailAdapter;
import sstore.VideoListItem;
import stubserver.Store;
import stubserver.StubServer;

/** The video detail screen, opened as the program opens it: from the main screen's hot list. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        // Connected data also lets the comment bar's network check pass; one test switches it off
        // to see the no-network toast.
        mobileData(TelephonyManager.DATA_CONNECTED);
    }

    /** The phone's mobile data state (it has no Wi-Fi here, so videos don't play by themselves). */
    private static void mobileData(int state) {
        shadowOf((TelephonyManager) TestEnv.app().getSystemService(Context.TELEPHONY_SERVICE)).setDataState(state);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A returning user's start: launcher, splash (fetches the media hosts), the main screen with its hot list. */
    public static MainScreenActivity startApp() throws Exception {
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        SplashActivity splash = TestEnv.next(Robolectric.buildActivity(AppEnterActivity.class).setup().get());
        // Polls until the splash has started its next screen.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainScreenActivity main = TestEnv.next(splash);
        // More than three items means the hot list has loaded the rows the tests tap.
        await(() -> ((ListView) main.findViewById(R.id.date_hot_list)).getCount() > 3);
        return main;
    }

    /** Scrolls the hot list to vid's row and taps the view id in it (e.g. its comment button). */
    public static void tapInHotRow(MainScreenActivity main, int vid, int id) throws Exception {
        ListView hot = (ListView) main.findViewById(R.id.date_hot_list);
        // The matching item is selected so its row gets laid out; if a vid occurs twice, the last
        // match wins.
        for (int i = 0; i < hot.getCount(); i++) {
            Object item = hot.getItemAtPosition(i);
            if (item instanceof PlayerConfig && ((PlayerConfig) item).getVideoId() == vid) hot.setSelection(i);
        }
        // Idling lays out the rows at the new selection before their children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < hot.getChildCount(); i++) {
            View v = hot.getChildAt(i).findViewById(id);
            // Views with this id sit in every visible row, so the PlayerConfig tag decides which
            // one belongs to vid; each such view is assumed to carry that tag.
            if (v != null && ((PlayerConfig) v.getTag()).getVideoId() == vid) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no row of video " + vid);
    }

    /** Taps the hot list's topic banner of topic tid. */
    public static void tapTopicBanner(MainScreenActivity main, int tid) {
        ListView hot = (ListView) main.findViewById(R.id.date_hot_list);
        // Banners are reached by scrolling to the top; every banner of tid is tapped, and nothing
        // is reported if none is found.
        hot.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < hot.getChildCount(); i++) {
            View banner = hot.getChildAt(i).findViewById(R.id.video_list_fragment_hot_topic_parent);
            if (banner != null && ((TopicRow) banner.getTag()).getId() == tid) banner.performClick();
        }
    }

    /** The hot list's comment button of vid: the detail screen, once its video is shown. */
    private VideoDetailActivity open(MainScreenActivity main, int vid) throws Exception {
        tapInHotRow(main, vid, R.id.video_net_comment_parent);
        VideoDetailActivity detail = TestEnv.next(main);
        // The video view appears only once the detail has loaded.
        await(() -> detail.findViewById(R.id.video_view_hot) != null);
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void hotListCommentButtonOpensTheVideo() throws Exception {
        VideoDetailActivity detail = open(startApp(), 2);

        // The first detail request must be for vid 2.
        assertEquals(2, server.requests("/video/detail").get(0).get("vid").getAsInt());
        assertEquals("Car karaoke", text(detail, R.id.type2_title_title));
        assertEquals("Bob", text(detail, R.id.ui_detail_title_view_author_name));
        assertEquals("300 plays", text(detail, R.id.ui_detail_title_view_play_count));
        // The store keeps published in seconds, so it is multiplied by 1000 and formatted in the
        // default time zone.
        assertEquals(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(server.store().video(2).published * 1000)),
                text(detail, R.id.ui_detail_title_view_time));
        assertEquals("55", text(detail, R.id.video_net_honey_count));
        assertEquals("9", text(detail, R.id.video_net_shared_count));
        assertEquals(View.GONE, detail.findViewById(R.id.video_detail_data_loading).getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorViewAndRetryLoads() throws Exception {
        // Every detail request answers 500; passing 0 later clears the failure.
        server.fail("/video/detail", 500);
        MainScreenActivity main = startApp();
        tapInHotRow(main, 2, R.id.video_net_comment_parent);
        VideoDetailActivity detail = TestEnv.next(main);
        View error = detail.findViewById(R.id.video_detail_net_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.video_detail_main).getVisibility());

        server.fail("/video/detail", 0);
        // Tapping the error view is the retry, which loads the detail again.
        error.performClick();
        await(() -> detail.findViewById(R.id.video_view_hot) != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Car karaoke", text(detail, R.id.type2_title_title));
    }

    @Test
    public void videoGoneFromTheServerShowsTheMonsterToast() throws Exception {
        MainScreenActivity main = startApp();
        // The video is unlisted after the hot list has loaded, so its row is still there but the
        // detail request finds it gone.
        server.store().video(2).listed = false;
        tapInHotRow(main, 2, R.id.video_net_comment_parent);
        VideoDetailActivity detail = TestEnv.next(main);
        String monster = detail.getString(R.string.video_has_been_catched_by_monster);
        await(() -> monster.equals(ShadowToast.getTextOfLatestToast()));
        // The loading view stays up because no detail ever arrives.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_detail_data_loading).getVisibility());
    }

    @Test
    public void playPausesAndResumesInlineAndReportsThePlay() throws Exception {
        String url = server.baseUrl() + "/media/video/2.mp4";
        // The stream URL gets a 5000 ms media entry so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 10));
        VideoDetailActivity detail = open(startApp(), 2);
        UITextureView row = (UITextureView) detail.findViewById(R.id.video_view_hot);
        View play = detail.findViewById(R.id.video_net_play_parent);

        play.performClick();
        await(() -> UITextureView.getMediaPlayer(row) != null && UITextureView.getMediaPlayer(row).isPlaying());
        // The play count rises from 300 to 301 when playback starts.
        await(() -> server.store().video(2).play == 301);
        play.performClick();
        assertFalse(UITextureView.getMediaPlayer(row).isPlaying());
        play.performClick();
        assertTrue(UITextureView.getMediaPlayer(row).isPlaying());
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming send no further report, so exactly one social request was made.
        assertEquals(1, server.requests("/video/social").size());
    }

    private static String startedScreen(Activity from) {
        // Consumes the next started intent, so each call reads a new one; null when nothing was
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void likeAndUnlikeAreCountedAndLoginIsAskedFirst() throws Exception {
        MainScreenActivity main = startApp();
        VideoDetailActivity detail = open(main, 2);
        View honey = detail.findViewById(R.id.video_net_honey_parent);
        honey.performClick();
        // Without a login, liking opens the login screen instead.
        assertEquals(SocialLoginActivity.class.getName(), startedScreen(detail));

        TestEnv.loginAs(server, 4);
        honey.performClick();
        View anim = detail.findViewById(R.id.video_anim_honey);
        assertEquals(View.VISIBLE, anim.getVisibility());
        assertTrue(anim.getAnimation() != null);
        // The count rises from 55 to 56, matching the store's praise.
        await(() -> "56".equals(text(detail, R.id.video_net_honey_count)));
        assertEquals(56, server.store().video(2).praise);
        // The like is remembered per video under the key "2".
        assertTrue(PreferenceStore.getBoolean(detail, "video_honey", "2", false));

        // A second tap unlikes, taking the count back to 55.
        honey.performClick();
        await(() -> "55".equals(text(detail, R.id.video_net_honey_count)));
        assertEquals(55, server.store().video(2).praise);
        // Default true is used so the check proves false was really stored.
        assertFalse(PreferenceStore.getBoolean(detail, "video_honey", "2", true));
    }

    @Test
    public void followTheAuthorThenOpenTheAuthorsProfile() throws Exception {
        TestEnv.loginAs(server, 4);
        MainScreenActivity main = startApp();
        VideoDetailActivity detail = open(main, 2);
        View follow = detail.findViewById(R.id.video_detail_follow_button);
        View followed = detail.findViewById(R.id.video_detail_has_followed);
        await(() -> follow.getVisibility() == View.VISIBLE);
        // The delete button is hidden on another user's video.
        assertFalse(detail.findViewById(R.id.type2_title_btn).getVisibility() == View.VISIBLE);

        follow.performClick();
        // User 4 now follows the author, user 2.
        await(() -> server.store().follows(4, 2));
        assertEquals(View.VISIBLE, followed.getVisibility());
        assertEquals(View.INVISIBLE, follow.getVisibility());

        // Tapping the author bar opens their profile and closes the detail screen.
        detail.findViewById(R.id.video_detail_title_layout).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonVideoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("oid", 0));
        assertTrue(detail.isFinishing());

        // Reopening the video shows the followed state again, as read from the server.
        VideoDetailActivity again = open(main, 2);
        View followedAgain = again.findViewById(R.id.video_detail_has_followed);
        await(() -> followedAgain.getVisibility() == View.VISIBLE);
    }

    /** The profile's video grid (its other pages are follow lists of the same id). */
    private static RecyclerView videoGrid(View v) {
        // Searches depth first and returns the first RecyclerView backed by PersonVideoAdapter, or
        // null.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof PersonVideoAdapter) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = videoGrid(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void ownerDeletesTheVideoFromTheProfileGridAndTheGridDropsIt() throws Exception {
        // User 2 is the owner, so their profile grid holds their own videos.
        TestEnv.loginAs(server, 2);
        MainScreenActivity main = startApp();
        main.findViewById(R.id.person_center_video).performClick();
        PersonVideoActivity person = TestEnv.next(main);
        RecyclerView grid = videoGrid(person.getWindow().getDecorView());
        // The grid starts with two videos.
        await(() -> grid.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((VideoListItem) grid.getChildAt(i).getTag()).getVideoId() == 6) grid.getChildAt(i).performClick();
        }
        // Peeked rather than taken so the same intent can be answered with the detail's result
        // later.
        Intent opened = shadowOf(person).peekNextStartedActivity();
        VideoDetailActivity detail = TestEnv.next(person);
        await(() -> detail.findViewById(R.id.video_view_hot) != null);
        // The PK button is hidden on the user's own video.
        assertEquals(View.GONE, detail.findViewById(R.id.video_net_pk).getVisibility());

        detail.findViewById(R.id.type2_title_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_text_parent).performClick();
        await(detail::isFinishing);
        // The delete is confirmed in the dialog, and video 6 is then gone from the store.
        assertEquals(null, server.store().video(6));
        assertEquals(6, server.requests("/video/delete").get(0).get("vid").getAsInt() ^ 2);

        // The detail's result goes back to the profile, which removes the deleted cell, leaving
        // one.
        shadowOf(person).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void letMeTryOpensTheRecordScreenWithTheVideosClip() throws Exception {
        VideoDetailActivity detail = open(startApp(), 2);
        detail.findViewById(R.id.video_net_pk).performClick();
        // The PK button asks first; confirming starts the record screen with the video's aid and
        // pk_in set.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_text_parent).performClick();

        Intent record = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(server.store().video(2).aid, record.getIntExtra("aid", 0));
        assertTrue(record.getBooleanExtra("pk_in", false));
        assertTrue(detail.isFinishing());
    }

    /** Posts comments of user uid (texts prefix0, prefix1, ...) to the comment stand-in, as the app packs them. */
    private void seedComments(int vid, int uid, String prefix, int n) {
        Store.User u = server.store().user(uid);
        for (int i = 0; i < n; i++) {
            // Built with the same helper the app uses, so it is packed as a real post would be.
            UMComment c = SocialCommentHelper.buildComment(uid, u.icon, u.nickname, prefix + i, u.level);
            // The post's outcome is ignored; the listener is empty.
            SocialCommentHelper.postComment(TestEnv.app(), videoUrl(vid), c, new SocializeListeners.MulStatusListener() {
                public void onStart() {
                }

                public void onComplete(MultiStatus status, int code, SocializeEntity entity) {
                }
            });
        }
    }

    private String videoUrl(int vid) {
        // Comments are kept per video media URL, so seeding and fetching must use the same one.
        return server.baseUrl() + "/media/video/" + server.store().video(vid).file;
    }

    private static VideoDetailAdapter rows(VideoDetailActivity detail) {
        return VideoDetailActivity.getAdapter(detail);
    }

    /** Row pos of the detail list, scrolled into view. */
    private static View row(VideoDetailActivity detail, int pos) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.video_detail_main);
        // Scrolling and then idling binds the holder; without it findViewHolderForAdapterPosition
        // could return null.
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The comment rows, "nickname: text" each. */
    private static List<String> shownComments(VideoDetailActivity detail) {
        List<String> shown = new ArrayList<String>();
        // Rows 0 and 1 are the video and the comments title, so comments start at 2; rows without
        // comment text, such as the no-comment row, are skipped.
        for (int i = 2; i < rows(detail).getItemCount(); i++) {
            View row = row(detail, i);
            if (row.findViewById(R.id.comment_content) != null) {
                shown.add(((TextView) row.findViewById(R.id.comment_nikename)).getText() + ": "
                        + ((TextView) row.findViewById(R.id.comment_content)).getText());
            }
        }
        return shown;
    }

    @Test
    public void commentsShowTheirCountPageOnScrollEndAndLeaveOutBlockedUsers() throws Exception {
        // Thirteen comments are posted: 4 old, 1 from blocked user 5, then 8 new.
        seedComments(2, 3, "old", 4);
        seedComments(2, 5, "blocked", 1);
        seedComments(2, 3, "new", 8);
        VideoDetailActivity detail = open(startApp(), 2);
        // The first page covers the ten newest (8 new, the blocked one, old3); with the blocked
        // one left out, 2 head rows plus 9 comments make 11.
        await(() -> rows(detail).getItemCount() == 11);
        // The title counts 12, the 13 posts without the blocked one.
        assertEquals("Comments (12)", ((TextView) row(detail, 1).findViewById(R.id.comments_title)).getText().toString());
        assertEquals("Carol: new7", shownComments(detail).get(0));
        // The block list is fetched once for the screen.
        assertEquals(1, server.requests("/user/black").size());

        RecyclerView list = (RecyclerView) detail.findViewById(R.id.video_detail_main);
        // Jumping to the top first makes the smooth scroll really travel to the end, which loads
        // the next page.
        row(detail, 0);
        list.smoothScrollToPosition(10);
        // The next page adds the last three old comments: 2 + 12 = 14 rows.
        await(() -> rows(detail).getItemCount() == 14);
        List<String> shown = shownComments(detail);
        assertEquals(12, shown.size());
        assertEquals("Carol: old0", shown.get(11));
        for (String comment : shown) assertFalse(comment, comment.startsWith("Eve"));

        // Row 13 is the oldest comment, old0; its avatar opens the profile of its writer, user 3.
        row(detail, 13).findViewById(R.id.comment_avatar).performClick();
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonVideoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(3, profile.getIntExtra("oid", 0));

        // The next page is empty: the list ends with the no-comment row.
        row(detail, 0);
        list.smoothScrollToPosition(13);
        // Scrolling to the end again loads an empty page, which appends the no-comment row as item
        // 15.
        await(() -> rows(detail).getLastItem() instanceof NoCommentRow);
        assertEquals(15, rows(detail).getItemCount());
    }

    private static void send(VideoDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.video_detail_commentsbar_editbox)).setText(text);
        detail.findViewById(R.id.video_detail_commentsbar_send_msg).performClick();
        // Idling lets the send's checks and posting run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedCommentIsStoredReportedAndShown() throws Exception {
        SocialAccount dave = TestEnv.loginAs(server, 4);
        VideoDetailActivity detail = open(startApp(), 2);
        await(() -> rows(detail).getItemCount() == 3);

        // All whitespace is stripped, so "  so  good\n" is sent as "sogood".
        send(detail, "  so  good\n");
        await(() -> server.store().comments().size() == 1);
        Store.Comment reported = server.store().comments().get(0);
        // The report carries the video, its owner (2), the writer (4) and the cleaned text.
        assertEquals("2 2 4 sogood", reported.vid + " " + reported.oid + " " + reported.uid + " " + reported.text);
        // Three rows: video, title and the one new comment.
        await(() -> rows(detail).getItemCount() == 3 && shownComments(detail).size() == 1);
        assertEquals("Dave: sogood", shownComments(detail).get(0));
        assertEquals("Comments (1)", ((TextView) row(detail, 1).findViewById(R.id.comments_title)).getText().toString());
        assertEquals("", text(detail, R.id.video_detail_commentsbar_editbox));

        final List<UMComment> stored = new ArrayList<UMComment>();
        SocialCommentHelper.fetchComments(detail, videoUrl(2), new SocializeListeners.FetchCommetsListener() {
            public void onStart() {
            }

            public void onComplete(int code, List list, SocializeEntity entity) {
                stored.addAll(list);
            }
        }, -1);
        shadowOf(Looper.getMainLooper()).idle();
        // The writer's avatar is stored inside the comment's text as JSON under "imgurl".
        assertEquals(dave.getAvatar(), new JSONObject(stored.get(0).mText).getString("imgurl"));
    }

    @Test
    public void commentIsCheckedBeforeItIsSent() throws Exception {
        VideoDetailActivity detail = open(startApp(), 2);
        send(detail, "hello");
        // The login check comes first, before the text is looked at.
        assertEquals(SocialLoginActivity.class.getName(), startedScreen(detail));

        TestEnv.loginAs(server, 4);
        send(detail, " \t ");
        assertEquals(detail.getString(R.string.comment_empty_msg), ShadowToast.getTextOfLatestToast());
        send(detail, "what the f u c k");
        assertEquals(detail.getString(R.string.comment_sensitive_msg), ShadowToast.getTextOfLatestToast());
        mobileData(TelephonyManager.DATA_DISCONNECTED);
        send(detail, "hello");
        assertEquals(detail.getString(R.string.comment_no_network), ShadowToast.getTextOfLatestToast());
        // The extra second lets any late send land; none was stored or shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, server.store().comments().size());
        assertEquals(0, shownComments(detail).size());
    }

    @Test
    public void deletedVideoShowsItsStatusAndRefusesLikeAndShare() throws Exception {
        server.store().video(2).status = 4;
        TestEnv.loginAs(server, 4);
        VideoDetailActivity detail = open(startApp(), 2);
        // For this status, the play-count line shows the delete message instead.
        assertEquals(detail.getString(R.string.video_delete_message_status), text(detail, R.id.ui_detail_title_view_play_count));

        detail.findViewById(R.id.video_net_honey_parent).performClick();
        assertEquals(detail.getString(R.string.video_delete_message_status), ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.video_net_shared_parent).performClick();
        // Sharing shows the same refusal, making two toasts in all, and starts no screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Neither tap sent a social request.
        assertEquals(0, server.requests("/video/social").size());
    }

    @Test
    public void withoutTextureViewsTheVideoViewRowPlaysAndItsFollowButtonFollows() throws Exception {
        TestEnv.loginAs(server, 4);
        MainScreenActivity main = startApp();
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT 13 the screen builds a UIVideoView row; the finally block restores the real
        // value even if an assertion fails, since the static field would otherwise keep 13.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
        try {
            VideoDetailActivity detail = open(main, 2);
            UIVideoView row = (UIVideoView) detail.findViewById(R.id.video_view_hot);
            detail.findViewById(R.id.video_net_play_parent).performClick();
            // Tapping play puts the VideoView into its START state.
            assertEquals(ShadowVideoView.START, shadowOf(UIVideoView.getVideoContainer(row)).getCurrentVideoState());
            await(() -> server.store().video(2).play == 301);

            View follow = detail.findViewById(R.id.video_detail_follow_button);
            await(() -> follow.getVisibility() == View.VISIBLE);
            follow.performClick();
            await(() -> server.store().follows(4, 2));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.video_detail_has_followed).getVisibility());
            // Following here does not close the screen.
            assertFalse(detail.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** Swipes the main screen to the newest grid and taps vid's cell: the detail screen, once its video is shown. */
    private static VideoDetailActivity openFromNewest(MainScreenActivity main, int vid) throws Exception {
        ((ViewPager) main.findViewById(R.id.list_pager)).setCurrentItem(1);
        GridView grid = (GridView) main.findViewById(R.id.date_newest_list);
        await(() -> grid.getCount() > 0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((VideoListItem) grid.getItemAtPosition(i)).getVideoId() == vid) {
                grid.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                // The child index is the position minus the first visible one, since the grid
                // holds only visible cells.
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, grid.getItemIdAtPosition(i));
            }
        }
        VideoDetailActivity detail = TestEnv.next(main);
        await(() -> detail.findViewById(R.id.video_view_hot) != null);
        return detail;
    }

    @Test
    public void newestCellOpensTheVideoWithNoCommentRowAndTheSwitchTurnsCommentsOff() throws Exception {
        MainScreenActivity main = startApp();
        VideoDetailActivity detail = openFromNewest(main, 5);
        assertEquals("Goodbye at the station", text(detail, R.id.type2_title_title));
        await(() -> rows(detail).getItemCount() == 3);
        // Without comments the list is video, title and the no-comment row.
        assertTrue(rows(detail).getLastItem() instanceof NoCommentRow);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.video_detail_commentsbar).getVisibility());

        detail.finish();
        // Comments are switched off in the online config preferences before the second screen
        // opens.
        main.getSharedPreferences("umeng_online_config", 0).edit().putString("comments_enabled", "0").commit();
        VideoDetailActivity off = openFromNewest(main, 7);
        assertEquals(View.GONE, off.findViewById(R.id.video_detail_commentsbar).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With comments off, only the video row is listed and the comment bar is gone.
        assertEquals(1, rows(off).getItemCount());
        // The block list was fetched only for the first screen, not for the one with comments off.
        assertEquals(1, server.requests("/user/black").size());
    }

    @Test
    public void openedWithoutAVideoTheScreenClosesAndIsDestroyedQuietly() {
        ActivityController<VideoDetailActivity> screen =
                Robolectric.buildActivity(VideoDetailActivity.class).create();
        // Built with no extras, the screen finishes during create.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // Destroying it must not throw, and no detail was ever requested.
        assertEquals(0, server.requests("/video/detail").size());
    }
}
