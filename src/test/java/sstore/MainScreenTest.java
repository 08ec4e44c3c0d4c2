/*
 * Robolectric tests of the main screen. Each test has its own stub server and goes from splash to
 * the main screen through start() before driving views. Helpers scroll a hot-list row into sight,
 * tap, drag with synthetic touches, and read the last request body the server received. storeList
 * reaches the store's lists by reflection so tests can seed or clear data before start. Checks
 * read the video fragment's fields, the started intents and the preference store. Idling the main
 * looper for set times lets posted work and animations run, and any store change meant for the
 * first hot load has to come before start().
 */
package sstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.splash.SplashActivity;
import com.encore.actionnow.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.Store;
import stubserver.StubServer;

/** The main screen: tabs, menu, hot list, newest grid, likes, shares, guides. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StubServer server;
    /**
     * Set by start(); view() and started() read through it, so neither may be called before
     * start().
     */
    private MainScreenActivity main;
    /**
     * The video tab fragment; tests read its list, grid, adapter and loading fields directly.
     */
    private VideoListFragment videos;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Splash (init done) -> main screen, as the program goes; waits for the first hot load. */
    private void start() throws Exception {
        // Marks the splash's init as done before the splash is built. The await below then waits
        // until the main screen's start is queued rather than sleeping for a set time.
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestEnv.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = TestEnv.next(splash);
        videos = MainScreenActivity.getVideoFragment(main);
        // Besides the hot request having arrived, the loading view must be GONE, which the tests
        // rely on to mean the answer was handled and the rows are in the adapter.
        TestEnv.await(() -> server.requests("/video/hot").size() > 0 && videos.hotLoading.getVisibility() == View.GONE);
    }

    private static void idle(long ms) {
        // idleFor moves the looper clock forward by ms and runs everything due in that span, so
        // delayed posts and animations of up to ms finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    /** The hot list's row at position, scrolled into sight. */
    private View row(int position) {
        videos.hotList.setSelection(position);
        idle(10);
        // The child index is relative to the first visible row, so the row must be in sight after
        // setSelection.
        return videos.hotList.getChildAt(position - videos.hotList.getFirstVisiblePosition());
    }

    private void tap(View row, int id) {
        row.findViewById(id).performClick();
        idle(10);
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // One DOWN, ten MOVE events 20 ms apart each covering a tenth of the way, then UP at 400
        // ms. A pull from y 20 to 700 moves 68 px per step. The closing one-second idle lets
        // refresh or menu animations settle.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10,
                    y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(1000);
    }

    private JsonObject lastRequest(String path) {
        // The body of the most recent request to path; list.get throws when no request was made.
        List<JsonObject> list = server.requests(path);
        return list.get(list.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> storeList(String name) throws Exception {
        // The field is read by reflection with setAccessible, and the list returned is the store's
        // own object. Adding to it or clearing it changes what the server serves later in the
        // test.
        Field f = Store.class.getDeclaredField(name);
        f.setAccessible(true);
        return (List<T>) f.get(server.store());
    }

    @Test
    public void tabsSwitchBetweenVideoAndAudio() throws Exception {
        start();
        view(R.id.audio_btn).performClick();
        idle(10);
        assertTrue(videos.isHidden());
        assertFalse(MainScreenActivity.getAudioFragment(main).isHidden());
        assertTrue(view(R.id.audio_btn).isSelected());

        view(R.id.video_btn).performClick();
        idle(10);
        assertFalse(videos.isHidden());
        assertTrue(MainScreenActivity.getAudioFragment(main).isHidden());
        assertTrue(view(R.id.video_btn).isSelected());
        assertFalse(view(R.id.audio_btn).isSelected());
    }

    @Test
    public void backUndoesATabSwitchThenLeaves() throws Exception {
        start();
        view(R.id.audio_btn).performClick();
        idle(10);
        // The first back press only returns to the video tab; the second finishes the activity.
        main.onBackPressed();
        idle(10);
        assertFalse(videos.isHidden());
        assertTrue(view(R.id.video_btn).isSelected());
        assertFalse(view(R.id.audio_btn).isSelected());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void hotListShowsTopicsThenAuthorAndVideoRows() throws Exception {
        start();
        // 2 topics, the 6 most praised videos as author header + video row each, one footer
        assertEquals(2 + 6 * 2 + 1, videos.getCount());
        assertEquals("Movie lines", ((TextView) row(0).findViewById(R.id.video_list_fragment_hot_topic_title)).getText().toString());
        assertEquals("Bob", ((TextView) row(2).findViewById(R.id.ui_list_title_view_author_name)).getText().toString());
        assertEquals("Car karaoke", ((TextView) row(3).findViewById(R.id.video_net_title)).getText().toString());
        // Row 3 is the first video row: rows 0 and 1 are the topics and row 2 is that video's
        // author header.
        assertEquals("55", ((TextView) row(3).findViewById(R.id.video_net_honey_count)).getText().toString());
    }

    @Test
    public void hotRowsOpenTopicAuthorDetailAndPk() throws Exception {
        start();
        tap(row(0), R.id.video_list_fragment_hot_topic_parent);
        Intent topic = started();
        assertEquals("com.braratec.action.ui.videotopic.VideoTopicActivity", topic.getComponent().getClassName());
        assertEquals(1, topic.getIntExtra("tid", 0));

        tap(row(2), R.id.video_view_hot_title);
        Intent author = started();
        assertEquals("com.braratec.action.ui.personal.PersonVideoActivity", author.getComponent().getClassName());
        assertEquals(2, author.getIntExtra("oid", 0));

        tap(row(3), R.id.video_net_comment_parent);
        Intent detail = started();
        assertEquals("com.braratec.action.ui.videodetail.VideoDetailActivity", detail.getComponent().getClassName());
        // Row 3 carries video 2, the same video the like and play tests use.
        assertEquals(2, ((VideoItem) detail.getParcelableExtra("video")).getVideoId());
        // liked on the detail screen: the row follows on return
        PreferenceStore.putBoolean(main, "video_honey", "2", true);
        // The result carries the same video extra that was sent. The adapter item at 3 reads as
        // liked afterwards because the flag was stored first.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("video", (android.os.Parcelable) detail.getParcelableExtra("video")));
        assertTrue(((PlayerConfig) videos.hotAdapter.getItem(3)).isLiked());

        // Set before the pk tap, which then starts the recorder with aid 4 and pk_in true.
        PreferenceStore.putBoolean(main, "is_show_record_permission_dialog", true);
        tap(row(3), R.id.video_net_pk);
        Intent pk = started();
        assertEquals("com.braratec.action.ui.video.RecordActivity", pk.getComponent().getClassName());
        assertEquals(4, pk.getIntExtra("aid", 0));
        assertTrue(pk.getBooleanExtra("pk_in", false));
    }

    @Test
    public void pullDownRefreshesTheHotList() throws Exception {
        start();
        // Raising video 7's praise to 100 changes the hot order, so row 3 holds that video's title
        // after the pull.
        server.store().video(7).praise = 100;
        drag(videos.hotRefresh, 100, 20, 100, 700);
        // Two hot requests: one from start and one from the pull; refreshing must also have
        // stopped.
        TestEnv.await(() -> server.requests("/video/hot").size() == 2 && !videos.hotRefresh.isRefreshing());
        idle(500);
        assertEquals("Dinner scene again", ((PlayerConfig) videos.hotAdapter.getItem(3)).getTitle());
    }

    @Test
    public void failedHotLoadShowsErrorAndRetryLoadsBothLists() throws Exception {
        // While hot answers 500, the error view shows in place of the pager and the fragment holds
        // no rows.
        server.fail("/video/hot", 500);
        start();
        assertEquals(View.VISIBLE, view(R.id.video_net_error).getVisibility());
        assertEquals(View.GONE, view(R.id.list_pager).getVisibility());
        assertEquals(0, videos.getCount());

        server.fail("/video/hot", 0);
        view(R.id.video_net_error).performClick();
        // The retry reloads both lists, so the wait covers the hot count and the newest adapter.
        TestEnv.await(() -> videos.getCount() > 0 && !videos.newestAdapter.isEmpty());
        assertEquals(View.GONE, view(R.id.video_net_error).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.list_pager).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void playingOneHotVideoStopsTheOther() throws Exception {
        start();
        for (int p : new int[] {3, 5}) {
            // Each video URL gets a 5000 ms duration and a 10 ms preparation delay so the shadow
            // player can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((PlayerConfig) videos.hotAdapter.getItem(p)).getVideoUrl()),
                    new ShadowMediaPlayer.MediaInfo(5000, 10));
        }
        assertTrue(((PlayerConfig) videos.hotAdapter.getItem(3)).getVideoUrl().startsWith(server.baseUrl() + "/media/video/"));
        View first = row(3);
        View second = videos.hotList.getChildAt(5 - videos.hotList.getFirstVisiblePosition());
        tap(first, R.id.video_net_play_parent);
        // A play count of 301 on video 2 is taken as the sign that the play was reported to the
        // server.
        TestEnv.await(() -> server.store().video(2).play == 301);
        assertEquals(1, ((PlayerConfig) videos.hotAdapter.getItem(3)).getStage());
        assertEquals(View.GONE, first.findViewById(R.id.video_net_snap).getVisibility());

        tap(second, R.id.video_net_play_parent);
        // Starting row 5 moves row 3 from stage 1 to stage 3 and shows its snapshot again.
        assertEquals(3, ((PlayerConfig) videos.hotAdapter.getItem(3)).getStage());
        assertEquals(1, ((PlayerConfig) videos.hotAdapter.getItem(5)).getStage());
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_net_snap).getVisibility());
        // The last social request reports play 1.
        assertEquals(1, lastRequest("/video/social").getAsJsonObject("social").get("play").getAsInt());
    }

    @Test
    public void newestGridPagesOnAndPullsEarlier() throws Exception {
        List<Store.Video> all = storeList("videos");
        // Six extra videos by user 1, published a second apart, are added before start so the
        // newest list holds more than one page.
        for (int i = 0; i < 6; i++) {
            Store.Video v = new Store.Video();
            v.vid = 100 + i;
            v.uid = 1;
            v.title = "Extra " + i;
            v.file = "1.mp4";
            v.cover = "1.png";
            v.published = 1700000000L + i;
            all.add(v);
        }
        start();
        view(R.id.video_title_bar_newest).performClick();
        // 12 is the first page; after paging, the count reaches 14.
        TestEnv.await(() -> videos.newestAdapter.getCount() == 12);
        assertEquals(1, videos.listPager.getCurrentItem());
        // newest first: the latest seed video heads the grid
        assertEquals("Karaoke night", ((VideoListItem) videos.newestAdapter.getItem(0)).getTitle());
        // Position 0 is the newest seed video, id 8, which the detail intent carries.
        videos.newestGrid.performItemClick(videos.newestGrid.getChildAt(0), 0, 0);
        Intent detail = started();
        assertEquals("com.braratec.action.ui.videodetail.VideoDetailActivity", detail.getComponent().getClassName());
        assertEquals(8, ((VideoItem) detail.getParcelableExtra("video")).getVideoId());

        // the last cell in sight and the grid at rest: the next page (12 on)
        videos.newestGrid.setSelection(11);
        idle(10);
        // onScrollStateChanged is called directly with IDLE once the last cell is in sight, which
        // is what asks for the next page.
        videos.newestAdapter.onScrollStateChanged(videos.newestGrid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestEnv.await(() -> videos.newestAdapter.getCount() == 14);
        // total 12 is the count already loaded, the offset the next page starts from.
        assertEquals(12, lastRequest("/video/newest").getAsJsonObject("page").get("total").getAsInt());

        // a video published after the app started comes in on top when pulled
        server.store().video(3).published = System.currentTimeMillis() / 1000 + 60;
        videos.newestGrid.setSelection(0);
        idle(10);
        drag(videos.newestRefresh, 100, 20, 100, 700);
        TestEnv.await(() -> videos.newestAdapter.getCount() == 15);
        // The pull's request is checked for direction 0, unlike the paging request.
        assertEquals(0, lastRequest("/video/newest").getAsJsonObject("page").get("direction").getAsInt());
        assertEquals("The big speech", ((VideoListItem) videos.newestAdapter.getItem(0)).getTitle());
    }

    @Test
    public void likeAndUnlikeAHotVideo() throws Exception {
        TestEnv.loginAs(server, 1);
        start();
        tap(row(3), R.id.video_net_honey_parent);
        // The like has landed once the preference flag for video 2 turns true; praise goes from 55
        // to 56, and the second tap takes it back to 55.
        TestEnv.await(() -> PreferenceStore.getBoolean(main, "video_honey", "2", false));
        assertEquals(56, server.store().video(2).praise);
        idle(10);
        assertEquals("56", ((TextView) row(3).findViewById(R.id.video_net_honey_count)).getText().toString());

        tap(row(3), R.id.video_net_honey_parent);
        TestEnv.await(() -> !PreferenceStore.getBoolean(main, "video_honey", "2", true));
        assertEquals(55, server.store().video(2).praise);
    }

    @Test
    public void likeWhenLoggedOutAsksForLogin() throws Exception {
        start();
        tap(row(3), R.id.video_net_honey_parent);
        assertEquals("com.braratec.action.social.sso.SocialLoginActivity", started().getComponent().getClassName());
        // The social list being empty shows the login check comes before any like request.
        assertTrue(server.requests("/video/social").isEmpty());
    }

    @Test
    public void menuOpensFromTheIconAndBackClosesIt() throws Exception {
        start();
        view(R.id.video_title_bar_icon).performClick();
        // One second lets the menu's open animation finish before isMenuShowing is read.
        idle(1000);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        assertEquals(View.VISIBLE, view(R.id.person_center_login).getVisibility());
        main.onBackPressed();
        idle(1000);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void menuSlidesOnTheHotPageAndTheAudioTabOnly() throws Exception {
        start();
        // A rightward drag from x 20 to 300 at y 300 opens the menu on the hot page.
        drag(main.getSlidingMenu(), 20, 300, 300, 300);
        assertTrue(main.getSlidingMenu().isMenuShowing());
        main.onBackPressed();
        idle(1000);

        view(R.id.video_title_bar_newest).performClick();
        idle(500);
        drag(main.getSlidingMenu(), 20, 300, 300, 300);
        // The same drag on the newest page leaves the menu closed.
        assertFalse(main.getSlidingMenu().isMenuShowing());

        view(R.id.video_title_bar_newest).performClick();
        view(R.id.audio_btn).performClick();
        idle(500);
        drag(main.getSlidingMenu(), 20, 300, 300, 300);
        // After going back to the hot page and switching to the audio tab, the drag opens the menu
        // again.
        assertTrue(main.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void menuItemsOfALoggedInUser() throws Exception {
        TestEnv.loginAs(server, 1);
        start();
        assertEquals("Alice", ((TextView) view(R.id.person_center_user_name)).getText().toString());
        view(R.id.person_center_video).performClick();
        Intent mine = started();
        assertEquals("com.braratec.action.ui.personal.PersonVideoActivity", mine.getComponent().getClassName());
        assertEquals(1, mine.getIntExtra("oid", 0));
        view(R.id.person_center_video_disk).performClick();
        assertEquals("com.braratec.action.ui.personal.DraftActivity", started().getComponent().getClassName());
        view(R.id.person_center_share_app).performClick();
        Intent share = started();
        assertEquals("com.braratec.action.social.share.SocialShareActivity", share.getComponent().getClassName());
        // The share screen is opened with from 6.
        assertEquals(6, share.getIntExtra("from", 0));
        view(R.id.person_center_comments).performClick();
        Intent rate = started();
        assertEquals("market://details?id=com.encore.actionnow", rate.getDataString());
        assertEquals("com.qihoo.appstore", rate.getPackage());
    }

    @Test
    public void menuItemsAskALoggedOutUserToLogIn() throws Exception {
        start();
        // started() removes each intent, so every item's check sees only the start its own click
        // made.
        for (int id : new int[] {R.id.person_center_video, R.id.person_center_video_disk, R.id.person_center_login}) {
            view(id).performClick();
            assertEquals("com.braratec.action.social.sso.SocialLoginActivity", started().getComponent().getClassName());
        }
    }

    @Test
    public void shootButtonAsksOnceThenOpensTheRecorder() throws Exception {
        start();
        view(R.id.pai_btn).performClick();
        // The first tap starts nothing and shows a dialog; confirming the dialog starts the
        // recorder for a result.
        assertNull(started());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_text_parent).performClick();
        Intent record = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.braratec.action.ui.video.RecordActivity", record.getComponent().getClassName());

        // The dialog record is reset so any dialog from the second tap would show up. None does,
        // and the recorder starts with request code 10.
        ShadowDialog.reset();
        view(R.id.pai_btn).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void myVideoGuideShowsOnceAndCloses() throws Exception {
        // With the flag true before start, the guide shows and the screen writes the flag false so
        // it shows only once.
        PreferenceStore.putBoolean(TestEnv.app(), "guide_my_video", true);
        start();
        assertEquals(View.VISIBLE, view(R.id.guide_my_video_layout).getVisibility());
        assertFalse(PreferenceStore.getBoolean(main, "guide_my_video", true));
        view(R.id.guide_my_video_close).performClick();
        assertEquals(View.GONE, view(R.id.guide_my_video_layout).getVisibility());
    }

    @Test
    public void followGuideShowsOnceOnAnEmptyHotList() throws Exception {
        // Unlisting every video and clearing the topics makes the hot load empty. The guide then
        // shows and guide_follow is stored as true.
        for (Store.Video v : server.store().videos()) v.listed = false;
        storeList("topics").clear();
        start();
        idle(500);
        assertEquals(View.VISIBLE, view(R.id.guide_my_video_layout).getVisibility());
        assertTrue(PreferenceStore.getBoolean(main, "guide_follow", false));
    }
}
