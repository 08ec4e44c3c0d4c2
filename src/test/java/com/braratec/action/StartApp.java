package com.braratec.action;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.braratec.action.ui.main.AppEnterActivity;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import sstore.PreferenceStore;
import stubserver.StubServer;

/**
 * The app's start in its host, Robolectric, as a phone would run it (README, "Start"): the stand-in server
 * on loopback, the launcher, each activity the app starts in turn, the looper idled so the splash timer and
 * the network answers run. Prints each screen and saves it under target/screens/. The user's taps are not
 * in it. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {

    private StubServer server;
    /**
     * Counts shots across a run, so file names keep the order the screens appeared in.
     */
    private int shot;

    @After
    public void tearDown() {
        server.stop();
    }

    /** First start: splash, then the guide. */
    @Test
    public void firstStart() throws Exception {
        start("first");
    }

    /** The guide done before (its enter button stores key_splash_init): splash, then the main screen. */
    @Test
    public void guideDone() throws Exception {
        // The server starts first because startServer resets PreferenceStore's cache. Storing the
        // flag after that keeps it, and start then reuses this server.
        server = TestEnv.startServer();
        PreferenceStore.putBoolean(TestEnv.app(), "key_splash_init", true);
        start("guide-done");
    }

    private void start(String run) throws Exception {
        if (server == null) {
            server = TestEnv.startServer();
        }
        System.out.println("== start (" + run + "), API server " + server.baseUrl());
        // Deletes only earlier shots of this run name. listFiles returns null when the folder does
        // not exist yet.
        File[] old = new File("target/screens").listFiles((dir, name) -> name.startsWith(run + "-"));
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        Intent intent = new Intent(TestEnv.app(), AppEnterActivity.class);
        // Follows each activity the previous one started, and stops when a screen starts none
        // within the wait.
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            screen(run, activity);
            // The screen runs until it starts the next one or has settled (timers, network answers, images).
            long end = System.currentTimeMillis() + 4000;
            while ((intent = shadowOf((android.app.Application) TestEnv.app()).getNextStartedActivity()) == null
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // The screen settled without starting another: shoot it again in that state. The null
            // intent then ends the loop.
            if (intent == null) {
                screen(run, activity);
            }
        }
    }

    /** Prints the screen (activity and the fragments shown on it) and saves its picture. */
    private void screen(String run, Activity activity) throws Exception {
        StringBuilder name = new StringBuilder(activity.getClass().getSimpleName());
        List<Fragment> fragments = activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : null;
        if (fragments != null) {
            for (Fragment f : fragments) {
                // Only fragments whose views sit in the window count; null entries are skipped.
                if (f != null && f.isVisible() && f.getView() != null && f.getView().getParent() != null) {
                    name.append('+').append(f.getClass().getSimpleName());
                }
            }
        }
        View decor = activity.getWindow().getDecorView();
        // A finished activity, or one never laid out, has nothing to draw. createBitmap would
        // throw on a zero width.
        if (activity.isFinishing() || decor.getWidth() == 0) {
            System.out.println("screen: " + activity.getClass().getName() + " (no window; finished)");
            return;
        }
        // For example target/screens/first-1-AppEnterActivity.png, with "+Fragment" appended for
        // each fragment shown.
        File file = new File("target/screens/" + run + "-" + (++shot) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + activity.getClass().getName() + " " + name + " -> " + file);
    }
}
