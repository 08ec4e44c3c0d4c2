package com.braratec.action.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.AppEnterActivity;
import com.braratec.action.ui.main.MainScreenActivity;
import com.braratec.action.ui.splash.view.GuidePointView;
import com.encore.actionnow.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import sstore.ContentParser;
import sstore.DomainConfig;
import sstore.AppFileUtils;
import sstore.InfoCacheManager;
import sstore.PreferenceStore;
import sstore.ProtocolChecker;
import sstore.SocialSsoAgent;
import stubserver.StubServer;

/** Splash and guide, started from the launcher on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static SplashActivity launch() throws Exception {
        return TestEnv.next(Robolectric.buildActivity(AppEnterActivity.class).setup().get());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertOpensMainScreen(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** A host config saved just now: the splash does not wait for the server. */
    private static DomainConfig saveFreshConfig() {
        DomainConfig config = new DomainConfig();
        config.resetToDefaults();
        // The stored md5 is of the config's string form. The refresh sends this value back to the
        // server.
        config.setMd5(AppFileUtils.md5(config.toString()));
        ProtocolChecker.getInstance().saveProtocol(config);
        return config;
    }

    /** With the guide done, the splash stays 1.5 s, then the main screen; the 360 channel gets its badge. */
    @Test
    public void splashShowsOneAndAHalfSecondsThenMainScreen() throws Exception {
        // With this flag set, the launch goes to the splash delay rather than the guide.
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        shadowOf(TestEnv.app().getPackageManager()).getInternalMutablePackageInfo(TestEnv.app().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "360手机助手");
        saveFreshConfig();
        long start = System.currentTimeMillis();
        SplashActivity splash = launch();
        // The splash counts its 1.5 s from its start by the wall clock, which the launch itself has spent some of.
        long spent = System.currentTimeMillis() - start;
        ViewGroup container = (ViewGroup) splash.findViewById(R.id.splash_container);
        // The count of 3 depends on the channel meta-data put above.
        assertEquals(3, container.getChildCount());

        // The splash counts its 1.5 s by the wall clock from its own start, so the two idles
        // together cover 1500 ms from before the launch. With 40 ms spent in the launch, this
        // waits 1459 ms and the next waits 41 ms. The max keeps the wait at zero if the launch
        // took longer than 1499 ms.
        idleFor(Math.max(0, 1499 - spent));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // One millisecond past the full 1500 ms, the navigation must already have run.
        idleFor(spent + 1);
        assertOpensMainScreen(splash);
        // A fresh config is not asked for again; nobody is logged in, so no profile is asked for.
        assertTrue(server.requests("/secret").isEmpty());
        assertTrue(server.requests("/user/info").isEmpty());
    }

    /** A config saved more than 3 minutes ago is refreshed from the server (sent with its md5), then on. */
    @Test
    public void staleHostConfigIsRefreshedFromServer() throws Exception {
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        DomainConfig cached = saveFreshConfig();
        // This must come after saveFreshConfig, which saves the config as checked just now. Four
        // minutes ago is past the 3-minute window, so the config counts as stale.
        PreferenceStore.putLong(TestEnv.app(), "key_check_time2", System.currentTimeMillis() - 4 * 60 * 1000);
        SplashActivity splash = launch();
        // The refresh does not run on the main looper, so idling the looper alone would not see it
        // finish.
        TestEnv.waitFor(() -> ProtocolChecker.getInstance().getProtocol().getVideoFile().startsWith(server.baseUrl()));
        assertEquals(cached.getMd5(), server.requests("/secret").get(0).getAsJsonObject("domain").get("md5").getAsString());
        idleFor(1500);
        assertOpensMainScreen(splash);

        // Saved: the next process reads the server's hosts back and counts them fresh.
        TestEnv.resetStatics();
        assertEquals(server.baseUrl() + "/media/cover/", ProtocolChecker.getInstance().getProtocol().getVideoCover());
        assertFalse(ProtocolChecker.getInstance().isProtocolExpired());
        assertTrue(ProtocolChecker.getInstance().isProtocolValid());
    }

    /** The config refresh's error path: the server fails, the app falls back to its built-in hosts and still goes on. */
    @Test
    public void failedRefreshFallsBackToBuiltInHosts() throws Exception {
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        DomainConfig old = new DomainConfig();
        old.setVideoFile(server.baseUrl() + "/media/video/");
        ProtocolChecker.getInstance().saveProtocol(old);
        // A check time of 0 makes the config stale whatever its content. This config carries no
        // md5.
        PreferenceStore.putLong(TestEnv.app(), "key_check_time2", 0);
        server.fail("/secret", 500);
        SplashActivity splash = launch();
        TestEnv.waitFor(() -> "http://video.f.media.example".equals(ProtocolChecker.getInstance().getProtocol().getVideoFile()));
        idleFor(1500);
        assertOpensMainScreen(splash);
    }

    /** A logged-in user's profile is refreshed from the server and saved into the account. */
    @Test
    public void loggedInProfileIsRefreshed() throws Exception {
        TestEnv.loginAs(server, 1);
        server.store().user(1).nickname = "Alicia";
        server.store().user(1).level = 3;
        launch();
        TestEnv.waitFor(() -> "Alicia".equals(SocialSsoAgent.getAccount(TestEnv.app()).getName()));

        TestEnv.resetStatics();
        assertEquals("Alicia", SocialSsoAgent.getAccount(TestEnv.app()).getName());
        assertEquals(3, SocialSsoAgent.getAccount(TestEnv.app()).getLevel());
        assertEquals(1, SocialSsoAgent.getAccount(TestEnv.app()).getUidAsInt());
        assertEquals(1, server.requests("/user/info").get(0).get("uid").getAsInt());
    }

    /** A first start shows the 4-page guide with its moving indicator; the enter button opens the main screen. */
    @Test
    public void guideShowsFourPagesThenEnterOpensMainScreen() throws Exception {
        saveFreshConfig();
        SplashActivity splash = launch();
        idleFor(1500);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.guide_pager);
        GuidePointView points = (GuidePointView) splash.findViewById(R.id.guide_point);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 2 is checked through its parent view, not a text view.
        int[] pageText = {R.id.guide_view_1_text, R.id.guide_view_2_parent, R.id.guide_view_3_text, R.id.guide_view_4_text};
        // Starting below zero lets page 0 pass even when its dot starts at column 0.
        int x = -1;
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            // 600 ms leaves the indicator's move and the page's text animation time to finish.
            idleFor(600);
            int now = indicatorX(points);
            assertTrue("indicator moves right on page " + page, now > x);
            x = now;
            // The page shown plays its text in; the one left is reset.
            assertEquals(View.VISIBLE, splash.findViewById(pageText[page]).getVisibility());
            if (page > 0) {
                assertEquals(View.INVISIBLE, splash.findViewById(pageText[page - 1]).getVisibility());
            }
        }
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.guide_view_btn).performClick();
        // The enter button records the guide as done before it opens the main screen.
        assertTrue(PreferenceStore.getBoolean(TestEnv.app(), "key_splash_init", false));
        assertOpensMainScreen(splash);
    }

    /** Where the selected dot is drawn: the first column of the dots' row in the selected dot's colour. */
    private static int indicatorX(GuidePointView points) {
        // Exact pixel equality needs real drawing, which is why the class runs in native graphics
        // mode.
        Bitmap shot = Bitmap.createBitmap(points.getWidth(), points.getHeight(), Bitmap.Config.ARGB_8888);
        points.draw(new Canvas(shot));
        Bitmap dot = BitmapFactory.decodeResource(points.getResources(), R.drawable.guide_point_select);
        int selected = dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2);
        for (int x = 0; x < shot.getWidth(); x++) {
            // Only the middle row is scanned. The first matching column is the selected dot's left
            // edge.
            if (shot.getPixel(x, points.getHeight() / 2) == selected) {
                return x;
            }
        }
        throw new AssertionError("no selected dot drawn");
    }

    /** Back on the splash cancels the pending navigation; Back on the guide leaves the app. */
    @Test
    public void backCancelsNavigationAndLeavesFromGuide() throws Exception {
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        saveFreshConfig();
        SplashActivity splash = launch();
        splash.onBackPressed();
        // 3000 ms is twice the splash delay, so a navigation that had not been cancelled would
        // have fired by now.
        idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // With the flag cleared, the same launch shows the guide instead.
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", false);
        SplashActivity guide = launch();
        idleFor(1500);
        assertNotNull(guide.findViewById(R.id.guide_pager));
        guide.onBackPressed();
        idleFor(3000);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    /** The video cache is saved 6 s after a change and the next start's splash loads it. */
    @Test
    public void videoCacheIsSavedAndLoadedBySplash() throws Exception {
        // A list answer's videos go into the cache as they are parsed.
        ContentParser.parseVideos(new JSONObject("{\"video\":[{\"vid\":7,\"title\":\"Dinner scene again\"}]}"));
        // The cache is written 6 s after the change. The file is written off the main looper,
        // hence the wait.
        idleFor(6000);
        TestEnv.waitFor(() -> TestEnv.app().getDatabasePath("v_c.obj").length() > 0);
        // A non-zero length is checked only once. The pause gives the write time to complete
        // before the cache is read again.
        Thread.sleep(200);

        // With the singleton cleared, the title below can only come from the file the splash
        // loads.
        TestEnv.setStatic("sstore.InfoCacheManager", "instance", null);
        saveFreshConfig();
        launch();
        assertEquals("Dinner scene again", InfoCacheManager.getInstance().getVideoInfo(7).getTitle());
    }
}
