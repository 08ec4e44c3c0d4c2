/*
 * Runs the audio area end to end under Robolectric, starting each test from SplashActivity and
 * following the activities it starts with TestEnv.next. Tests drive the audio room fragment, the
 * search screen, the type list and the topic screen against a StubServer, whose request log and
 * fail switches let them check what was fetched and force HTTP errors. Helpers find rows in
 * RecyclerViews and ListViews after idling the main looper, make a clip playable through
 * ShadowMediaPlayer, and tap through the shoot permission dialog. Playback checks read the
 * player's state together with each row's icon background and progress bar.
 */
package sstore;

import static com.braratec.action.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.audiodetail.AudioTypesListActivity;
import com.braratec.action.ui.audiotopic.AudioTopicActivity;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.search.AudioSearchActivity;
import com.braratec.action.ui.splash.SplashActivity;
import com.braratec.action.ui.video.RecordActivity;
import com.encore.actionnow.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/** The audio area, each part run from the app's start (splash, main screen, audio tab) on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AudioAreaTest {

    private StubServer server;
    /**
     * Set by startApp; clicks in the audio tab start their activities from it, so tests read
     * started Intents off it.
     */
    private MainScreenActivity main;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so fail switches and request logs do not carry from one
        // test to the next.
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due within
        // that time, so delayed posts such as the progress poller fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The program's start: the splash fetches the media hosts and opens the main screen. */
    private void startApp() throws Exception {
        // The flag is stored before the splash is built, so it is already set when the splash is
        // created.
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls until the splash has started its next activity; main then holds the activity that
        // TestEnv.next gives for it.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = TestEnv.next(splash);
    }

    /** Taps the main screen's audio tab. */
    private AudioRoomFragment openAudioRoom(boolean loaded) throws Exception {
        startApp();
        main.findViewById(R.id.audio_btn).performClick();
        final AudioRoomFragment room = (AudioRoomFragment) MainScreenActivity.getAudioFragment(main);
        // Tests that make the room request fail pass false, because the hot list would never fill
        // and this wait would not end.
        if (loaded) {
            await(() -> room.audioListAdapter.getItemCount() > 0);
        }
        return room;
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out yet, so the
        // looper runs first.
        idle(20);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A list view's row, scrolled to the top as the user would (the topic's banner header is tall). */
    private static View row(ListView list, int position, int id) {
        list.setSelection(position);
        idle(20);
        // After setSelection, the row's child index is its adapter position minus the first
        // visible position.
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    private static RecyclerView typeGrid(AudioRoomFragment room) {
        ViewPager pager = (ViewPager) room.getView().findViewById(R.id.audio_room_types_pager);
        // Only the pager's first child is read, which is enough while the types fit on one page,
        // as in the data these tests use.
        return (RecyclerView) pager.getChildAt(0).findViewById(R.id.view_pager_recycler);
    }

    /** A view of a type list page (known by the index its retry view carries); null until the pager holds it. */
    private static View inPage(AudioTypesListActivity types, int index, int id) {
        idle(20);
        ViewPager pager = AudioTypesListActivity.getPager(types);
        // The page is found by its tag rather than its child index, and null comes back when no
        // page carries that tag yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (Integer.valueOf(index).equals(page.findViewById(R.id.view_pager_error).getTag())) {
                return page.findViewById(id);
            }
        }
        return null;
    }

    private static int pageCount(AudioTypesListActivity types, int index) {
        RecyclerView list = (RecyclerView) inPage(types, index, R.id.view_pager_recycler);
        // -1 means the page is not in the pager yet, which keeps it apart from a loaded page that
        // has 0 rows.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int background(View v) {
        // getCreatedFromResId gives the drawable resource the background was built from, so tests
        // can compare it with R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Robolectric's MediaPlayer plays a data source once it knows its media info. */
    private static void playable(int aid) {
        // The path is where the app keeps clip <aid>; the media info gives a 2000 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(MediaPaths.AUDIO_MP3_DIR, aid + ".mp3").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** Taps a row's body and waits until its clip plays. */
    private static void play(View body, final AudioPlayer player, final int aid) throws Exception {
        // The source is registered before the tap, so it is already known whenever the player
        // opens the file.
        playable(aid);
        body.performClick();
        // Both conditions are awaited, since the clip must be current and also have reached
        // Playing.
        await(() -> player.isCurrent(aid) && player.getState() == PlayState.Playing);
    }

    /** Taps a row's shoot button and confirms the permission dialog: the intent of the record screen. */
    private static Intent shoot(View pai, Activity from) {
        pai.performClick();
        // Presses the yes button of the most recent dialog; the activity started after that is
        // returned for the record checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes_text_parent).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T follow(Activity from) throws Exception {
        // Runs the looper first, so the start made by the preceding click is recorded before
        // TestEnv.next reads it.
        idle(20);
        return TestEnv.next(from);
    }

    private void assertRecordIntent(Intent intent, int aid, String title) {
        assertEquals(RecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(aid, intent.getIntExtra("aid", 0));
        assertEquals(title, intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").endsWith("/media/audio/" + aid + ".mp3"));
        // The md5 extra must equal the md5 the server's store holds for that clip.
        assertEquals(server.store().audio(aid).md5, intent.getStringExtra("md5"));
        assertTrue(intent.getBooleanExtra("audio_list_in", false));
    }

    @Test
    public void audioTabShowsTopicGridTypePagerAndHotClips() throws Exception {
        AudioRoomFragment room = openAudioRoom(true);
        View root = room.getView();
        assertTrue(room.isVisible());
        assertEquals(View.VISIBLE, root.findViewById(R.id.audio_room_scroll_parent).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.audio_room_loading).getVisibility());
        RecyclerView topics = (RecyclerView) root.findViewById(R.id.audio_room_topic);
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("Classic lines", text(row(topics, 0, R.id.audio_topic_text)));
        // Two top classes: one page of types, one dot.
        assertEquals(1, ((ViewPager) root.findViewById(R.id.audio_room_types_pager)).getAdapter().getCount());
        assertEquals("Songs", text(row(typeGrid(room), 1, R.id.audio_room_types_title)));
        // One dot is shown for each page of types.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.guide_point_parent)).getChildCount());
        assertEquals(3, room.audioList.getAdapter().getItemCount());
        assertEquals("Car karaoke", text(row(room.audioList, 1, R.id.audio_info_list_title)));
    }

    @Test
    public void failedRoomOrHotListShowsErrorViewAndRetryLoads() throws Exception {
        // The room request fails, so openAudioRoom is told not to wait for the hot list.
        server.fail("/audio/room", 500);
        final AudioRoomFragment room = openAudioRoom(false);
        final View error = room.getView().findViewById(R.id.audio_net_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, room.getView().findViewById(R.id.audio_room_scroll_parent).getVisibility());

        // The topics load now but the hot clips fail: the error view comes back.
        server.fail("/audio/room", 0);
        server.fail("/audio/special", 500);
        error.performClick();
        // The error view hides at once on the click, before the new requests have finished.
        assertEquals(View.GONE, error.getVisibility());
        // Exactly one /audio/special request shows that the first, failed room load never asked
        // for the hot list, and that this error comes from the retry.
        await(() -> server.requests("/audio/special").size() == 1 && error.getVisibility() == View.VISIBLE);

        server.fail("/audio/special", 0);
        error.performClick();
        await(() -> room.audioListAdapter.getItemCount() == 3);
        assertEquals(View.VISIBLE, room.getView().findViewById(R.id.audio_room_scroll_parent).getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void clipRowDownloadsChecksPlaysPausesAndGivesWayToAnother() throws Exception {
        AudioRoomFragment room = openAudioRoom(true);
        final AudioPlayer player = room.playerController;
        // A stale copy on disk fails the MD5 check and is downloaded again.
        File mp3 = new File(MediaPaths.AUDIO_MP3_DIR, "1.mp3");
        mp3.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(mp3);
        out.write("stale".getBytes());
        out.close();

        // A failed download leaves the clip unselected, so the next tap fetches it again.
        server.fail("/media/audio/1.mp3", 500);
        // With the download failing, the tap must leave clip 1 not current.
        row(room.audioList, 0, R.id.audio_info_list_layout).performClick();
        await(() -> !player.isCurrent(1));
        server.fail("/media/audio/1.mp3", 0);
        play(row(room.audioList, 0, R.id.audio_info_list_layout), player, 1);
        // The file on disk now matches the server's md5, so the stale copy has been replaced.
        assertTrue(AppFileUtils.checkFileMd5(mp3, server.store().audio(1).md5));
        // The progress poller ticks while the clock runs (a poller without delay never lets it run).
        idle(600);
        int progress = player.player.getProgress();
        // 600 ms into the 2000 ms clip set by playable is 30%, and the bounds leave room for the
        // poller's timing.
        assertTrue("progress " + progress, progress >= 25 && progress < 100);
        assertEquals(R.drawable.audio_playing, background(row(room.audioList, 0, R.id.icon)));
        View bar = row(room.audioList, 0, R.id.play_progress);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar shows the very drawable the play item holds, as the row adapter sets it.
        assertSame(((AudioPlayItem) player.getPlayItem(1)).progressDrawable, bar.getBackground());

        // A second tap pauses (the bar stays), a third resumes.
        row(room.audioList, 0, R.id.audio_info_list_layout).performClick();
        assertEquals(PlayState.Pause, player.getState());
        idle(400);
        // Progress must not move while paused, even as the clock runs on.
        assertEquals(progress, player.player.getProgress());
        assertEquals(R.drawable.selector_audio_play_btn, background(row(room.audioList, 0, R.id.icon)));
        assertEquals(View.VISIBLE, row(room.audioList, 0, R.id.play_progress).getVisibility());
        row(room.audioList, 0, R.id.audio_info_list_layout).performClick();
        assertEquals(PlayState.Playing, player.getState());

        // Another row stops the first and plays its own clip, to its end.
        play(row(room.audioList, 1, R.id.audio_info_list_layout), player, 4);
        // Row 0 is no longer current, so it is back to the play icon with no bar.
        assertEquals(View.GONE, row(room.audioList, 0, R.id.play_progress).getVisibility());
        assertEquals(R.drawable.selector_audio_play_btn, background(row(room.audioList, 0, R.id.icon)));
        assertEquals(R.drawable.audio_playing, background(row(room.audioList, 1, R.id.icon)));
        // 2500 ms runs past the 2000 ms clip, so the player reaches End and the bar is hidden.
        idle(2500);
        assertEquals(PlayState.End, player.getState());
        assertEquals(View.GONE, row(room.audioList, 1, R.id.play_progress).getVisibility());
    }

    @Test
    public void shootButtonOpensRecordScreenAfterOneTimePermissionDialog() throws Exception {
        AudioRoomFragment room = openAudioRoom(true);
        row(room.audioList, 0, R.id.audio_info_list_pai).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started until the dialog is confirmed.
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.findViewById(R.id.dialog_yes_text_parent).performClick();
        assertRecordIntent(shadowOf(main).getNextStartedActivity(), 1, "Dinner scene");

        // Once confirmed, the next shoot goes straight to the record screen.
        row(room.audioList, 1, R.id.audio_info_list_pai).performClick();
        // The same dialog is still the latest, which shows no new dialog was opened for the second
        // shoot.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertRecordIntent(shadowOf(main).getNextStartedActivity(), 4, "Car karaoke");
    }

    @Test
    public void searchLoadsAllClipsOnceAndFiltersOnEachKeystroke() throws Exception {
        AudioRoomFragment room = openAudioRoom(true);
        room.getView().findViewById(R.id.audio_list_right_btn).performClick();
        final AudioSearchActivity search = follow(main);
        await(() -> AudioSearchActivity.isSearching(search));
        EditText edit = (EditText) search.findViewById(R.id.audio_search_bar_edit);
        ListView list = (ListView) search.findViewById(R.id.audio_search_list);
        View empty = search.findViewById(R.id.audio_search_empty);

        // Each setText filters at once, with no wait and no request; the single /audio/all request
        // checked at the end proves it.
        edit.setText("S");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Summer song", text(row(list, 0, R.id.audio_info_list_title)));
        play(row(list, 0, R.id.audio_info_list_layout), AudioSearchActivity.getPlayer(search), 5);
        assertEquals(R.drawable.audio_playing, background(row(list, 0, R.id.icon)));
        Intent record = shoot(row(list, 0, R.id.audio_info_list_pai), search);
        assertRecordIntent(record, 5, "Summer song");
        // The search screen also passes the clip's thumbnail as the img extra.
        assertTrue(record.getStringExtra("img").endsWith("/media/thumb/a5.png"));
        edit.setText("o");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // No clip matches ox, so the empty view replaces the list.
        edit.setText("ox");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(1, server.requests("/audio/all").size());
    }

    @Test
    public void typeGridOpensTypeListWithLazyPagesTabsAndExpandGrid() throws Exception {
        AudioRoomFragment room = openAudioRoom(true);
        row(typeGrid(room), 0, R.id.audio_room_types_parent).performClick();
        final AudioTypesListActivity types = follow(main);
        assertEquals("Movies", text(types.findViewById(R.id.audio_detail_title)));
        // Only page 0 has loaded, with the cid of the tapped grid cell; page 1's list is not
        // requested until its page is shown.
        await(() -> pageCount(types, 0) == 1);
        assertEquals(1, server.requests("/audio/types").get(0).get("cid").getAsInt());
        RecyclerView tabs = AudioTypesListActivity.getTypesList(types);
        assertEquals(2, tabs.getAdapter().getItemCount());
        assertTrue(row(tabs, 0, R.id.audio_types_list_parent).isSelected());
        assertEquals(0, server.requests("/audio/types/list/12").size());

        // The grid's button shows after a second; a type picked in the grid turns the pager and loads its page.
        View menu = types.findViewById(R.id.audio_type_list_right_btn);
        // The grid's button is checked only after the clock has moved a second.
        idle(1000);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        View grid = AudioTypesListActivity.getExpandView(types);
        // The clock is moved 600 ms before each check of the grid's visibility.
        idle(600);
        assertEquals(View.VISIBLE, grid.getVisibility());
        row((RecyclerView) grid.findViewById(R.id.audio_expand_recycler), 1, R.id.audio_types_expand_parent).performClick();
        idle(600);
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(1, AudioTypesListActivity.getPager(types).getCurrentItem());
        // Picking the second type in the grid loads page 1, which holds two clips, and selects its
        // tab.
        await(() -> pageCount(types, 1) == 2);
        assertTrue(row(tabs, 1, R.id.audio_types_list_parent).isSelected());
        RecyclerView drama = (RecyclerView) inPage(types, 1, R.id.view_pager_recycler);
        AudioPlayer player = AudioTypesListActivity.getPlayer(types);
        play(row(drama, 1, R.id.audio_info_list_layout), player, 3);
        assertEquals(R.drawable.audio_playing, background(row(drama, 1, R.id.icon)));
        assertRecordIntent(shoot(row(drama, 1, R.id.audio_info_list_pai), types), 3, "Goodbye");

        // Back on the first tab: the clip pauses; the page is kept, not loaded again.
        row(tabs, 0, R.id.audio_types_list_parent).performClick();
        // Leaving the page pauses the clip; each page's list has been requested once, so page 1
        // was kept and page 0 was not loaded again.
        idle(300);
        assertEquals(PlayState.Pause, player.getState());
        assertEquals(0, AudioTypesListActivity.getPager(types).getCurrentItem());
        assertEquals(1, server.requests("/audio/types/list/11").size());
        assertEquals(1, server.requests("/audio/types/list/12").size());
    }

    @Test
    public void typeListRetriesTheFailedTypesAndTheFailedPage() throws Exception {
        AudioRoomFragment room = openAudioRoom(true);
        // Both the types and the first page fail, so the whole screen's error view shows first.
        server.fail("/audio/types", 500);
        server.fail("/audio/types/list/11", 500);
        row(typeGrid(room), 0, R.id.audio_room_types_parent).performClick();
        final AudioTypesListActivity types = follow(main);
        final View error = types.findViewById(R.id.audio_types_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, types.findViewById(R.id.audio_types_content).getVisibility());

        server.fail("/audio/types", 0);
        error.performClick();
        // Once the types load, page 0 still fails on its own: it shows 0 rows and its own error
        // view while the content is visible.
        await(() -> pageCount(types, 0) == 0 && inPage(types, 0, R.id.view_pager_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, types.findViewById(R.id.audio_types_content).getVisibility());

        server.fail("/audio/types/list/11", 0);
        // The page's error view retries only that page's list.
        inPage(types, 0, R.id.view_pager_error).performClick();
        await(() -> pageCount(types, 0) == 1);
        assertEquals(View.GONE, inPage(types, 0, R.id.view_pager_error).getVisibility());
        assertEquals(View.VISIBLE, inPage(types, 0, R.id.view_pager_recycler).getVisibility());
    }

    @Test
    public void topicGridOpensTopicWhoseClipsPlayAndRecord() throws Exception {
        AudioRoomFragment room = openAudioRoom(true);
        row((RecyclerView) room.getView().findViewById(R.id.audio_room_topic), 0, R.id.audio_topic_item_parent).performClick();
        AudioTopicActivity topic = follow(main);
        final ListView list = (ListView) topic.findViewById(R.id.audio_topic_list);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Classic lines", text(topic.findViewById(R.id.audio_topic_activity_title)));
        // The topic request carries the tid of the tapped topic.
        assertEquals(1, server.requests("/audio/topic").get(0).get("tid").getAsInt());
        assertEquals("Lines everybody knows", text(row(list, 0, R.id.audio_topic_title)));
        // Item 0 is the topic header, so the clips start at position 1.
        assertTrue(((AudioTopicHeader) list.getAdapter().getItem(0)).getImageUrl().endsWith("/media/thumb/b1-banner.png"));
        assertEquals("The big speech", text(row(list, 2, R.id.audio_info_list_title)));

        // The second clip plays: its row shows the playing state and the bar (the row casts the play item).
        play(row(list, 2, R.id.audio_info_list_layout), AudioTopicActivity.getAudioPlayer(topic), 2);
        assertEquals(R.drawable.audio_playing, background(row(list, 2, R.id.icon)));
        assertEquals(View.VISIBLE, row(list, 2, R.id.play_progress).getVisibility());
        // Only the playing clip's row shows the bar.
        assertEquals(View.GONE, row(list, 1, R.id.play_progress).getVisibility());

        Intent record = shoot(row(list, 1, R.id.audio_info_list_pai), topic);
        assertRecordIntent(record, 1, "Dinner scene");
        assertTrue(record.getStringExtra("img").endsWith("/media/thumb/a1.png"));
    }

    @Test
    public void pushesOpenTheTopicWithRetryAndTheTypeListAtItsSubType() throws Exception {
        startApp();
        server.fail("/audio/topic", 500);
        // An act 2 push opens the topic given by its tid, and the topic request is failing, so the
        // error view shows.
        PushAgent.getInstance(main).deliverClick(new UMessage(new JSONObject("{body:{after_open:'go_custom',custom:{act:2,"
                + "umeng_audio_tid:2,umeng_audio_title:'Sing along',umeng_audio_banner_url:'b.png',umeng_audio_desc:'Songs'}}}")));
        AudioTopicActivity topic = follow(main);
        final View error = topic.findViewById(R.id.audio_topic_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        server.fail("/audio/topic", 0);
        error.performClick();
        final ListView list = (ListView) topic.findViewById(R.id.audio_topic_list);
        await(() -> list.getAdapter().getCount() == 3 && list.getVisibility() == View.VISIBLE);
        // Item 1 is the first clip after the header.
        assertEquals("Car karaoke", ((AudioInfo) list.getAdapter().getItem(1)).getTitle());
        assertEquals(View.GONE, error.getVisibility());

        // An act 5 push opens the type list for cid 2 and turns it to the page of sub-type 22.
        PushAgent.getInstance(main).deliverClick(new UMessage(new JSONObject("{body:{after_open:'go_custom',custom:{act:5,"
                + "umeng_audio_cid:2,umeng_audio_scid:22,umeng_audio_title:'Songs'}}}")));
        final AudioTypesListActivity types = follow(main);
        await(() -> pageCount(types, 1) == 1);
        assertEquals(1, AudioTypesListActivity.getPager(types).getCurrentItem());
        assertEquals("Folk duet", text(row((RecyclerView) inPage(types, 1, R.id.view_pager_recycler), 0, R.id.audio_info_list_title)));
        // No request for the first sub-type's list shows that only the pushed page was loaded.
        assertEquals(0, server.requests("/audio/types/list/21").size());
    }
}
