/*
 * Covers the expression player and PersonalGifActivity, the list of expressions a logged-in user
 * has viewed. The first test serves a two-frame GIF from the stub server and plays it. It then
 * checks that a failed load shows an error and that only the played GIF appears in the list, under
 * today's date. The second test writes viewed records straight through ExpressionSourceDao. It
 * checks grouping by day with two items to a row, that a type-9 record and another user's record
 * stay out of the list, opening the player from a cell, and deleting every selected item. The
 * DAO's static instance is cleared before each test.
 */
package com.braratec.action.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.effect.EffectMakeTest;
import com.encore.actionnow.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sstore.DateFormatUtil;
import sstore.ExpressionPlayerActivity;
import sstore.ExpressionSource;
import sstore.ExpressionSourceDao;
import stubserver.StubServer;

/** The expression player, which records what the user viewed, and the list of viewed expressions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectViewedTest {

    /**
     * One day in milliseconds (24 × 3600 × 1000), used to place a record under the previous day's
     * heading.
     */
    private static final long DAY = 86400000L;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.loginAs(server, 1);
        // Sets the static instance field of ExpressionSourceDao back to null between tests, so
        // records held by one test's object are not read by the next test.
        TestEnv.setStatic("sstore.ExpressionSourceDao", "instance", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playerPlaysTheFetchedGifAndTheListShowsItAsViewedToday() throws Exception {
        // EffectMakeTest.gif(1, 2) supplies the GIF bytes, and the returned URL points at the stub
        // server's media path where they were stored.
        String url = serve("smile.gif", EffectMakeTest.gif(1, 2));
        ActivityController<ExpressionPlayerActivity> player = player(url);
        ImageView image = (ImageView) player.get().findViewById(R.id.expression_player_image);
        TestEnv.waitFor(() -> image.getDrawable() != null);
        // Pixel (1,1) of whatever frame is on screen must be green or blue, so either frame of the
        // animation passes.
        int frame = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
        assertTrue(frame == Color.GREEN || frame == Color.BLUE);
        player.destroy();
        // a GIF that can't be had shows the error and is not recorded
        player(server.baseUrl() + "/media/cover/none.gif");
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(TestEnv.app().getString(R.string.expression_load_failed), ShadowToast.getTextOfLatestToast());

        PersonalGifActivity list = Robolectric.buildActivity(PersonalGifActivity.class).setup().get();
        // Rows read as a date heading, then "left|right"; the "|" with nothing after it means the
        // right cell is hidden, and the failed none.gif adds no row.
        assertEquals(Arrays.asList(DateFormatUtil.formatDate(System.currentTimeMillis()), "smile.gif|"), rows(list));
    }

    @Test
    public void listGroupsByDayOpensThePlayerAndDeletesTheSelected() throws Exception {
        long now = System.currentTimeMillis();
        // For user 1, a and b are saved today with b one millisecond older, c is saved a day back
        // and d has type 9; e belongs to user 2 and must not show.
        view("1", "a.gif", 1, now);
        view("1", "b.png", 2, now - 1);
        view("1", "c.gif", 1, now - DAY);
        view("1", "d.mp4", 9, now);
        view("2", "e.gif", 1, now);
        PersonalGifActivity list = Robolectric.buildActivity(PersonalGifActivity.class).setup().get();
        // The newer a.gif takes the left cell and b.png the right one, and neither d.mp4 nor e.gif
        // appears.
        assertEquals(Arrays.asList(DateFormatUtil.formatDate(now), "a.gif|b.png", DateFormatUtil.formatDate(now - DAY),
                "c.gif|"), rows(list));

        // The first personal_look_right found is b.png's cell, so the started player intent must
        // carry b's URL and its type 2.
        list.findViewById(R.id.personal_look_right).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ExpressionPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://expressions/b.png", started.getStringExtra("url"));
        assertEquals(2, started.getIntExtra("type", 0));

        list.findViewById(R.id.editable_title_bar_edit).performClick();
        list.findViewById(R.id.editable_title_bar_select_all).performClick();
        // Select all counts 3: the three listed items, leaving out d.mp4 and user 2's e.gif.
        assertEquals(list.getString(R.string.draft_and_gif_delete_count, 3),
                ((TextView) list.findViewById(R.id.editable_title_bar_title)).getText().toString());
        list.findViewById(R.id.look_delete_btn).performClick();
        // Idles the main looper so anything the delete posted runs before the list and its empty
        // view are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), rows(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.personal_look_empty).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.look_delete_btn_parent).getVisibility());
        // Records outside the list survive the delete: d.mp4 stays for user 1 and e.gif for user
        // 2.
        assertEquals("d.mp4", ExpressionSourceDao.getInstance().queryByUserId("1").get(0).getTitle());
        assertEquals(1, ExpressionSourceDao.getInstance().queryByUserId("2").size());
    }

    private static ActivityController<ExpressionPlayerActivity> player(String url) {
        // The extras given are from = 7, the url and type = 1; type 1 matches the GIF records of
        // the other test.
        Intent intent = new Intent(TestEnv.app(), ExpressionPlayerActivity.class).putExtra("from", 7)
                .putExtra("url", url).putExtra("type", 1);
        return Robolectric.buildActivity(ExpressionPlayerActivity.class, intent).setup();
    }

    private static void view(String uid, String title, int type, long time) {
        ExpressionSource s = new ExpressionSource();
        s.setTitle(title);
        s.setType(type);
        s.setUrl("http://expressions/" + title);
        s.setTimestamp(time);
        ExpressionSourceDao.getInstance().saveViewed(uid, s);
    }

    /** The list as shown: a day heading, or the row's two cell titles. */
    private static List<String> rows(PersonalGifActivity a) {
        // Idling first lets pending layout and adapter work finish, so the children counted below
        // are the current rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.personal_look_recyclerView);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView day = (TextView) row.findViewById(R.id.personal_look_list_title);
            // A right cell that is absent and one that is present but not VISIBLE both count as
            // empty.
            boolean right = row.findViewById(R.id.personal_look_right) != null
                    && row.findViewById(R.id.personal_look_right).getVisibility() == View.VISIBLE;
            // A row is taken as a day heading when it has a personal_look_list_title view; any
            // other row is read as its left and right titles.
            rows.add(day != null ? day.getText().toString() : text(row, R.id.personal_look_left_title) + "|"
                    + (right ? text(row, R.id.personal_look_right_title) : ""));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private String serve(String name, byte[] data) throws Exception {
        // The stub server's store keeps its files in a private map named files, and reflection
        // puts the bytes straight into it under cover/<name>.
        Field files = server.store().getClass().getDeclaredField("files");
        files.setAccessible(true);
        ((Map<String, byte[]>) files.get(server.store())).put("cover/" + name, data);
        // The URL follows the key the bytes were stored under, so smile.gif is served at
        // <base>/media/cover/smile.gif.
        return server.baseUrl() + "/media/cover/" + name;
    }
}
