/*
 * Drives ExpressionMakeActivity under Robolectric with native graphics, with a StubServer started
 * for each test. Each test builds the activity from an Intent whose extras name a local file or
 * HTTP URL for the source GIF and the cover. It then walks the steps by clicking their Next
 * buttons, waits on background work with TestEnv.waitFor and drains the main looper with idle. The
 * source images come from gif() and png(), which build them in memory, so the frame files the
 * activity writes to its cache can be checked pixel by pixel against PALETTE.
 */
package com.braratec.action.ui.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.effect.view.GifImageView;
import com.braratec.action.ui.effect.view.GifView;
import com.encore.actionnow.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The expression maker: cover, edit (frames and text sticker), text, preview; its sources and Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectMakeTest {

    /**
     * gif() paints every pixel of frame f with PALETTE[f], so frame numbers passed to it must be
     * 0, 1 or 2; the first test reads frame file i.png and expects PALETTE[i].
     */
    static final int[] PALETTE = {Color.RED, Color.GREEN, Color.BLUE};

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Started before and stopped after each test, so every test has its own server.
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void makerSplitsTheGifPlaysFramesTakesTextAndPreviewsThenBackClosesEachStep() throws Exception {
        // Three frames, one per PALETTE colour, and a 20-pixel-wide cover, so coverWidth can tell
        // this cover apart from any other bitmap.
        File gif = new File(TestEnv.app().getCacheDir(), "src.gif");
        Files.write(gif.toPath(), gif(0, 1, 2));
        File cover = new File(TestEnv.app().getCacheDir(), "cover.png");
        Files.write(cover.toPath(), png(20));
        ExpressionMakeActivity a = start(new Intent().putExtra("_cover_path", cover.getPath())
                .putExtra("_path", gif.getPath()));
        assertEquals(20, coverWidth(a));
        // The wait on Next comes before the frame files are read, because the checks below open
        // them.
        TestEnv.waitFor(() -> a.findViewById(R.id.expression_cover_next).isEnabled());
        File frames = new File(a.getCacheDir(), "expression/frames");
        for (int i = 0; i < 3; i++) {
            Bitmap frame = BitmapFactory.decodeFile(new File(frames, i + ".png").getPath());
            // Pixel (1,1) lies inside the 4x4 frame, which is a single solid colour.
            assertEquals(PALETTE[i], frame.getPixel(1, 1));
        }

        a.findViewById(R.id.expression_cover_next).performClick();
        idle();
        FramePlayView play = (FramePlayView) a.findViewById(R.id.expression_edit_frame_play);
        // A current frame of 2 means the player has gone past the first two of the three frames.
        TestEnv.waitFor(() -> FramePlayView.getCurrentFrame(play) >= 2);
        // the canvas is locked with the surface's own rect, though the view sits below the bar
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(play).getFakeSurfaceHolder();
        // The callbacks are called by hand, so the view's surfaceCreated runs with the fake
        // holder.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        Rect global = new Rect();
        play.getGlobalVisibleRect(global);
        // A top above 0 proves the view is offset in the window, yet bounds must still start at
        // (0,0) and match the view's own size.
        assertTrue(global.top > 0);
        assertEquals(new Rect(0, 0, play.getWidth(), play.getHeight()), field(play, "bounds"));

        // a plain tap on the sticker opens the text step; its text comes back to the sticker
        GifView sticker = (GifView) ((ViewGroup) play.getParent()).getChildAt(1);
        sticker.draw(new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888)));
        // The sticker is tapped at its centre, with no move between down and up.
        tap(sticker, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
        idle();
        EditText input = (EditText) a.findViewById(R.id.expression_text_input);
        assertNotNull("a plain tap opens the text step", input);
        assertEquals(a.getString(R.string.expression_default_text), input.getText().toString());
        // The spaces around the text are there for the trim that the check two steps below
        // expects.
        input.setText(" HELLO ");
        a.findViewById(R.id.expression_text_done).performClick();
        idle();
        assertEquals("HELLO", sticker.getText());
        // A null lookup shows the text step's views have left the hierarchy.
        assertEquals(null, a.findViewById(R.id.expression_text_input));

        a.findViewById(R.id.expression_edit_next).performClick();
        idle();
        ImageView preview = (ImageView) a.findViewById(R.id.gif_preview_image);
        TestEnv.waitFor(() -> preview.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The preview bitmap is 480 wide, although the source frames are only 4 pixels wide.
        assertEquals(480, shown.getWidth());
        // the frame shown may already be a later one than the first
        int frame = shown.getPixel(2, 2);
        assertTrue(frame == PALETTE[0] || frame == PALETTE[1] || frame == PALETTE[2]);
        // Pixels in row 240 are sampled at every second x, 240 samples in all, and counted where
        // they differ from the frame colour at (2,2); more than 10 means something was drawn over
        // the frame.
        int text = 0;
        for (int x = 0; x < 480; x += 2) {
            text += shown.getPixel(x, 240) != frame ? 1 : 0;
        }
        assertTrue("the text is drawn over the frame", text > 10);
        // getFirstFrame gives up once nothing will give a frame
        ((GifImageView) preview).recycle();
        // getFirstFrame runs on a daemon thread so that a hang cannot keep the test JVM alive;
        // join waits at most 2 s, and a thread that is still alive afterwards fails the test.
        Thread first = new Thread(((GifImageView) preview)::getFirstFrame);
        first.setDaemon(true);
        first.start();
        first.join(2000);
        assertFalse(first.isAlive());

        // Each Back leaves one step: the first goes from preview to edit, the second from edit to
        // cover, and only the third finishes the activity.
        a.onBackPressed();
        idle();
        assertEquals(null, a.findViewById(R.id.gif_preview_image));
        assertNotNull(a.findViewById(R.id.expression_edit_next));
        a.onBackPressed();
        idle();
        assertEquals(null, a.findViewById(R.id.expression_edit_next));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void coverStepFetchesGifAndCoverOverHttpAndClosesWhenTheSourceCannotBeHad() throws Exception {
        // Two frames, blue and then red, and a 30-pixel-wide cover, both served over HTTP.
        String url = serve("a.gif", gif(2, 0));
        String coverUrl = serve("a.png", png(30));
        ExpressionMakeActivity a = start(new Intent().putExtra("_url", url).putExtra("_cover_url", coverUrl));
        TestEnv.waitFor(() -> a.findViewById(R.id.expression_cover_next).isEnabled());
        // One frame file is written per frame of the GIF served.
        assertEquals(2, new File(a.getCacheDir(), "expression/frames").list().length);
        TestEnv.waitFor(() -> coverWidth(a) == 30);

        // Nothing is stored under this name, so the activity must toast expression_load_failed and
        // finish.
        ExpressionMakeActivity missing = start(new Intent().putExtra("_url", server.baseUrl() + "/media/cover/none.gif"));
        TestEnv.waitFor(missing::isFinishing);
        assertEquals(a.getString(R.string.expression_load_failed), ShadowToast.getTextOfLatestToast());
        // An Intent with no source extras at all also finishes the activity once the looper has
        // run.
        ExpressionMakeActivity none = start(new Intent());
        idle();
        assertTrue(none.isFinishing());
    }

    @Test
    public void turnedScreenKeepsOneCoverStepThatStillGoesOn() throws Exception {
        File gif = new File(TestEnv.app().getCacheDir(), "src.gif");
        Files.write(gif.toPath(), gif(0, 1));
        ActivityController<ExpressionMakeActivity> controller = Robolectric.buildActivity(ExpressionMakeActivity.class,
                new Intent(TestEnv.app(), ExpressionMakeActivity.class).putExtra("_path", gif.getPath())).setup();
        // After each recreate the container holds exactly one step, and the cover's Next can be
        // clicked again, even on the second pass where the turn happened on the edit step.
        for (int turn = 0; turn < 2; turn++) {
            // turned on the cover step, then on the edit step
            controller.recreate();
            ExpressionMakeActivity a = controller.get();
            idle();
            assertEquals(1, ((ViewGroup) a.findViewById(R.id.expression_activity_container)).getChildCount());
            TestEnv.waitFor(() -> a.findViewById(R.id.expression_cover_next).isEnabled());
            a.findViewById(R.id.expression_cover_next).performClick();
            idle();
            assertNotNull(a.findViewById(R.id.expression_edit_next));
        }
    }

    private ExpressionMakeActivity start(Intent extras) {
        // setClass turns an Intent of extras into one aimed at the activity; setup() runs create,
        // start and resume before the activity is returned.
        return Robolectric.buildActivity(ExpressionMakeActivity.class,
                extras.setClass(TestEnv.app(), ExpressionMakeActivity.class)).setup().get();
    }

    private static int coverWidth(ExpressionMakeActivity a) {
        // Returns 0 while the cover has no drawable, so waitFor can poll it before the cover has
        // loaded.
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(R.id.expression_cover_image)).getDrawable();
        return d == null ? 0 : d.getBitmap().getWidth();
    }

    /** Puts a file on the stand-in's cover host; returns its URL. */
    @SuppressWarnings("unchecked")
    private String serve(String name, byte[] data) throws Exception {
        ((Map<String, byte[]>) field(server.store(), "files")).put("cover/" + name, data);
        // A file stored under the key cover/<name> is fetched at /media/cover/<name>.
        return server.baseUrl() + "/media/cover/" + name;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void idle() {
        // Runs the main looper's tasks that are due, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(android.view.View v, float x, float y) {
        // Both events share t as their down time; the up event comes 50 ms after the down.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static byte[] png(int width) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // A blank bitmap 10 pixels high; only its width is checked by the tests.
        Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }

    /** A 4x4 GIF89a: one solid frame (100 ms) per PALETTE index given. */
    public static byte[] gif(int... frames) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{'G', 'I', 'F', '8', '9', 'a', 4, 0, 4, 0, (byte) 0xF1, 0, 0}, 0, 13);
        for (int i = 0; i < 4; i++) {
            // The colour table holds four entries, and Math.min makes the fourth repeat
            // PALETTE[2].
            int c = PALETTE[Math.min(i, 2)];
            o.write(Color.red(c));
            o.write(Color.green(c));
            o.write(Color.blue(c));
        }
        for (int f : frames) {
            o.write(new byte[]{0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 4, 0, 4, 0, 0, 2}, 0, 19);
            // LZW with 3-bit codes: a clear code before every two pixels keeps the code size at 3
            ByteArrayOutputStream d = new ByteArrayOutputStream();
            // acc collects codes from its low bit upward, and bits is how many of those bits are
            // still waiting to be written.
            int acc = 0;
            int bits = 0;
            for (int i = 0; i <= 24; i++) {
                // The 25 codes are 4 at every i divisible by 3, the pixel index f otherwise, and 5
                // last, which gives 8 clear codes and 16 pixels for the 4x4 frame.
                acc |= (i == 24 ? 5 : i % 3 == 0 ? 4 : f) << bits;
                // Once 8 or more bits are pending, the low byte is written and shifted out; 25
                // codes of 3 bits make 75 bits, so this loop writes 9 bytes.
                for (bits += 3; bits >= 8; bits -= 8, acc >>>= 8) {
                    d.write(acc & 0xff);
                }
            }
            // The remaining 3 bits go out as a tenth byte, padded with zero bits.
            d.write(acc);
            // The data block is written as its length byte followed by its bytes, then a zero
            // byte.
            o.write(d.size());
            o.write(d.toByteArray(), 0, d.size());
            o.write(0);
        }
        o.write(0x3B);
        return o.toByteArray();
    }
}
