/*
 * Robolectric tests of the video topic screen, each run against a stub server that is started
 * before the test and stopped after it. One test opens the topic from the main screen's banner as
 * a logged-in user. It then likes the first cell's video on the detail screen and checks that the
 * grid shows the new count once the result comes back. The other test opens the topic from a push
 * click while the topic request fails, then clears the failure and retries. The helpers read the
 * list as a header row followed by rows of up to two cells, written out as text for the asserts.
 */
package com.braratec.action.ui.videotopic;

import static com.braratec.action.TestEnv.await;
import static com.braratec.action.ui.videodetail.DetailScreenTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.videodetail.DetailScreenTest;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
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
import org.robolectric.RuntimeEnvironment;

import sstore.InfoCacheManager;
import sstore.VideoListItem;
import stubserver.StubServer;

/** The video topic page: from the hot list's topic banner or a push. */
@RunWith(RobolectricTestRunner.class)
public class DetailTopicTest {

    /**
     * Each test gets a new server from setUp, so the store's seed data is the same every time.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Assumes the id is present under root and names a TextView; if findViewById returns null,
     * this throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Row pos of the list, scrolled into view. */
    private static View row(ListView list, int pos) {
        // Selecting the row and then idling the main looper lays the row out. getChildAt takes an
        // index among the visible children, so the first visible position is subtracted: position
        // 2 with position 1 first in sight gives child 1.
        list.setSelection(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    /** The grid's cells, "vid:honey count" each, row by row. */
    private static String cells(ListView list) {
        StringBuilder cells = new StringBuilder();
        // Starts at 1 because row 0 is the topic header. Cells that are absent or not VISIBLE add
        // nothing, so a row with one shown cell gives one entry.
        for (int i = 1; i < list.getCount(); i++) {
            for (int side : new int[] {R.id.video_topic_left, R.id.video_topic_right}) {
                View cell = row(list, i).findViewById(side);
                if (cell != null && cell.getVisibility() == View.VISIBLE) {
                    // The cell's tag is cast to VideoListItem, and the count is read from the
                    // TextView that belongs to that side. For example, "7:0" is video 7 showing a
                    // count of 0.
                    cells.append(((VideoListItem) cell.getTag()).getVideoId()).append(':')
                            .append(text(cell, side == R.id.video_topic_left ? R.id.video_topic_honey_count1 : R.id.video_topic_honey_count2)).append(' ');
                }
            }
        }
        // Trimming drops the space left after the last cell.
        return cells.toString().trim();
    }

    @Test
    public void topicBannerOpensTheTopicAndACellRefreshesOnReturn() throws Exception {
        TestEnv.loginAs(server, 4);
        MainScreenActivity main = startApp();
        DetailScreenTest.tapTopicBanner(main, 1);
        VideoTopicActivity topic = TestEnv.next(main);
        ListView list = (ListView) topic.findViewById(R.id.video_topic_list);
        // Three rows: the header and two grid rows holding the three cells asserted below.
        await(() -> list.getCount() == 3);
        assertEquals("Movie lines", text(topic.getWindow().getDecorView(), R.id.video_detail_title));
        assertEquals("Say it like the star", text(row(list, 0), R.id.video_topic_title));
        assertEquals("7:0 3:12 1:30", cells(list));

        row(list, 1).findViewById(R.id.video_topic_left).performClick();
        // peekNextStartedActivity leaves the start queued, so TestEnv.next can still take it. The
        // intent is kept to pass back as the request when the result is delivered.
        Intent opened = shadowOf(topic).peekNextStartedActivity();
        VideoDetailActivity detail = TestEnv.next(topic);
        await(() -> detail.findViewById(R.id.video_view_hot) != null);
        // Likes video 7, the video in the first cell.
        detail.findViewById(R.id.video_net_honey_parent).performClick();
        // The answer, not only the server's count: the topic reads the app's cached copy on return.
        await(() -> server.store().video(7).praise == 1 && InfoCacheManager.getInstance().getVideoInfo(7).getPraiseCount() == 1);
        detail.finish();

        // The detail's result code and intent are handed to the topic explicitly. The looper is
        // then idled so the topic has handled the result before the grid is read again.
        shadowOf(topic).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7:1 3:12 1:30", cells(list));
    }

    @Test
    public void pushOpensTheTopicAndRetryLoadsItAfterAnError() throws Exception {
        startApp();
        // Every /video/topic request answers 500 until the failure is set back to 0 further down.
        server.fail("/video/topic", 500);
        // act 3, with a topic id, title, description and banner, asks for the video topic screen.
        // The click goes to the handler the app registered in startApp.
        PushAgent.getInstance(TestEnv.app()).deliverClick(new UMessage(new JSONObject("{\"body\": {\"after_open\": \"go_custom\","
                + " \"custom\": {\"act\": 3, \"umeng_video_tid\": 2, \"umeng_video_title\": \"Sing along\","
                + " \"umeng_video_desc\": \"Songs to dub\", \"umeng_video_banner_url\": \"t2-banner.png\"}}}")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pushed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The pushed intent is built into the activity here so the screen reads its extras, tid 2
        // in this case.
        VideoTopicActivity topic = Robolectric.buildActivity(VideoTopicActivity.class, pushed).setup().get();
        View error = topic.findViewById(R.id.video_topic_net_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        ListView list = (ListView) topic.findViewById(R.id.video_topic_list);
        assertEquals(View.GONE, list.getVisibility());

        server.fail("/video/topic", 0);
        error.performClick();
        // Two rows: the header and one row holding the two cells asserted below.
        await(() -> list.getCount() == 2);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Sing along", text(topic.getWindow().getDecorView(), R.id.video_detail_title));
        assertEquals("4:8 2:55", cells(list));
    }
}
