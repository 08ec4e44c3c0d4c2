/*
 * Drives the About screen, reached from the main screen's person-centre entry, against a stub
 * server that is started for each test and stopped after it. One test checks the version label and
 * then the update check. The check's progress dialog must show at once and be closed by the time a
 * toast gives the answer, first with the default network and then with no active network. The
 * other test runs the response test twice, once against a working server and once after the server
 * is set to fail, and checks the five rows of timings and result icons and what the server
 * received.
 */
package com.braratec.action.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.main.MainScreenActivity;
import com.encore.actionnow.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import sstore.AppInfo;
import stubserver.StubServer;

/** About, opened from the person-centre menu: the update check and the response test. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Started in setUp and stopped in tearDown, so each test has its own recorded requests and
     * failure settings.
     */
    private StubServer server;
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        // The main activity is fully created through setup() before the click, and TestEnv.next is
        // relied on to hand back the About activity that the click started.
        MainScreenActivity main = Robolectric.buildActivity(MainScreenActivity.class).setup().get();
        main.findViewById(R.id.person_center_about).performClick();
        about = TestEnv.next(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Shows the version; the update check answers newest online and failed offline, closing its dialog. */
    @Test
    public void updateCheckAnswersNewestOnlineAndFailedOffline() throws Exception {
        assertEquals(about.getString(R.string.about_version, AppInfo.versionName),
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        checkUpdate(R.string.about_check_update_newest);
        // Clearing the active network is what turns the second check into the failed answer; both
        // checks use the same About instance, so their order matters.
        shadowOf((ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        checkUpdate(R.string.about_check_update_failed);
    }

    private void checkUpdate(int answer) throws Exception {
        // The count is taken before the click, so the wait below ends only on a toast this check
        // produced and not on one from an earlier check.
        int toasts = ShadowToast.shownToastCount();
        about.findViewById(R.id.about_check_update).performClick();
        // Taken right after the click: the latest dialog is the checking one, and it must already
        // be showing before any answer arrives.
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking.isShowing());
        TestEnv.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(about.getString(answer), ShadowToast.getTextOfLatestToast());
        // The same dialog object must be closed once the answer toast is out.
        assertFalse(checking.isShowing());
    }

    /** Five timed requests listed with their results; closed and run again on a failing server, each shows failed. */
    @Test
    public void responseTestListsFiveTimedResults() throws Exception {
        Dialog dialog = runResponseTest();
        // The close button, Back too, close it; a touch outside does not (the builder's flags).
        assertTrue(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertRows(dialog, R.drawable.response_test_pass);
        List<JsonObject> sent = server.requests("/secret");
        // Five calls to /secret are expected; the first must carry the app's version, and the
        // other four must be empty JSON objects (size 0).
        assertEquals(5, sent.size());
        assertEquals(AppInfo.versionName, sent.get(0).get("version").getAsString());
        for (int i = 1; i < 5; i++) {
            assertEquals(0, sent.get(i).size());
        }
        dialog.findViewById(R.id.response_test_close).performClick();
        // Idling the main looper runs whatever the close click posted before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // Every later /secret call answers 500, so the rerun must mark all five rows failed while
        // each row still shows a time.
        server.fail("/secret", 500);
        assertRows(runResponseTest(), R.drawable.response_test_failed);
    }

    private Dialog runResponseTest() throws Exception {
        about.findViewById(R.id.about_response_test).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.response_test_list);
        // The run counts as finished once row index 4, the last, no longer shows the testing text.
        TestEnv.waitFor(() -> !about.getString(R.string.about_test_testing).equals(row(list, 4, R.id.message_time).getText().toString()));
        return dialog;
    }

    private static void assertRows(Dialog dialog, int icon) {
        ListView list = (ListView) dialog.findViewById(R.id.response_test_list);
        assertEquals(5, list.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Each time must be digits followed by " ms", for example "37 ms", so the testing
            // placeholder fails this match.
            assertTrue(row(list, i, R.id.message_time).getText().toString().matches("\\d+ ms"));
            ImageView result = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.result_icon);
            assertEquals(View.VISIBLE, result.getVisibility());
            // Pass and failed are told apart by the drawable resource the icon was created from,
            // not by its pixels.
            assertEquals(icon, shadowOf(result.getDrawable()).getCreatedFromResId());
        }
    }

    private static TextView row(ListView list, int index, int id) {
        // Asks the adapter for a fresh view with no recycled one, so the text comes from the
        // adapter's current data rather than from what the ListView has laid out.
        return (TextView) list.getAdapter().getView(index, null, list).findViewById(id);
    }
}
