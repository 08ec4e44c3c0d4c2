/*
 * Shows the app version, starts an update check with a progress dialog, and runs a response test
 * in a list dialog. Opening the test builds five "testing" rows, makes a new request runner, sets
 * checking and posts a handler message. runTest records a start time for each index and queues one
 * request. Helper classes reach the private state through the static methods, and showResult
 * writes success or failure and the time into a row. checking gates both runTest and showResult,
 * and onDestroy clears the handler and any dialogs still showing.
 */
package com.braratec.action.ui.personal;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.videodetail.view.VideoDetailTitleBar;
import com.encore.actionnow.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sstore.AboutDialogClickListener;
import sstore.AboutDialogDismissListener;
import sstore.AboutHandler;
import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.AppInfo;
import sstore.CommonDialogBuilder;
import sstore.RequestQueue;
import sstore.RequestQueueFactory;
import sstore.SdkBridge;
import sstore.SpeedTestPrimaryCallback;
import sstore.SpeedTestSecondaryCallback;
import sstore.SpeedTestStepCallback;
import sstore.SpeedTestStepListener;
import sstore.TestItem;
import sstore.TestResultAdapter;
import sstore.TestState;
import sstore.UpdateCheckCallback;

/**
 * About screen: the app version, an update check, and a response test that times five requests
 * to the server one after another (test 0 an interface call, tests 1-4 pings of the API host).
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AboutActivity";

    /**
     * One interface test plus four pings, which is why pingTests holds TEST_COUNT - 1 requests.
     */
    private static final int TEST_COUNT = 5;

    /**
     * Titles follow the test indices: entry i titles row i of testItems.
     */
    private static final int[] TEST_TITLES = {R.string.about_test_interface, R.string.about_test_ping_1,
            R.string.about_test_ping_2, R.string.about_test_ping_3, R.string.about_test_ping_4};

    /**
     * The handler is built with this activity, and onDestroy empties its queue.
     */
    private final Handler handler = new AboutHandler(this);
    /**
     * Both arrays are indexed by test number, 0 to 4; runTest fills startTimes and showResult
     * reads durations, which callers fill through getDurations.
     */
    private final long[] startTimes = new long[TEST_COUNT];
    private final long[] durations = new long[TEST_COUNT];
    private final ApiRequest[] pingTests = new ApiRequest[TEST_COUNT - 1];
    private ApiRequest interfaceTest;
    private RequestQueue requestQueue;
    private int currentIndex;
    /**
     * While false, runTest and showResult return without doing anything; showResponseTest sets it
     * and setChecking changes it from outside.
     */
    private boolean checking;

    private Dialog dialog;
    private Dialog checkingDialog;
    private TestResultAdapter adapter;
    private final List<TestItem> testItems = new ArrayList<TestItem>();

    /** Text views of the result row bound last. */
    private TextView firstResultView;
    private TextView secondResultView;

    /**
     * These static methods let helper classes call the private steps and read or set the fields.
     */
    public static void startTest(AboutActivity activity, int index) {
        activity.runTest(index);
    }

    /**
     * A result of 1 counts as success; any other value is shown as failed.
     */
    public static void updateResult(AboutActivity activity, int index, int result) {
        activity.showResult(index, result == 1);
    }

    public static int getCurrentIndex(AboutActivity activity) {
        return activity.currentIndex;
    }

    public static long[] getDurations(AboutActivity activity) {
        return activity.durations;
    }

    public static long[] getStartTimes(AboutActivity activity) {
        return activity.startTimes;
    }

    public static Handler getHandler(AboutActivity activity) {
        return activity.handler;
    }

    public static Dialog getDialog(AboutActivity activity) {
        return activity.dialog;
    }

    public static Dialog getCheckingDialog(AboutActivity activity) {
        return activity.checkingDialog;
    }

    public static void setChecking(AboutActivity activity, boolean checking) {
        activity.checking = checking;
    }

    public static ApiRequest getInterfaceTest(AboutActivity activity) {
        return activity.interfaceTest;
    }

    public static ApiRequest[] getPingTests(AboutActivity activity) {
        return activity.pingTests;
    }

    public static RequestQueue getRequestQueue(AboutActivity activity) {
        return activity.requestQueue;
    }

    public static TextView getFirstResultView(AboutActivity activity) {
        return activity.firstResultView;
    }

    public static void setFirstResultView(AboutActivity activity, TextView view) {
        activity.firstResultView = view;
    }

    public static TextView getSecondResultView(AboutActivity activity) {
        return activity.secondResultView;
    }

    public static void setSecondResultView(AboutActivity activity, TextView view) {
        activity.secondResultView = view;
    }

    public static String getTag(AboutActivity activity) {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        VideoDetailTitleBar titleBar = (VideoDetailTitleBar) findViewById(R.id.about_title_bar);
        titleBar.setTitle(getString(R.string.about_title));
        titleBar.setBackClickListener(this);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, AppInfo.versionName));
        findViewById(R.id.about_check_update).setOnClickListener(this);
        findViewById(R.id.about_response_test).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages keeps a pending test step from running after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        // Dialogs still showing are dismissed before the activity's window goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (checkingDialog != null && checkingDialog.isShowing()) {
            checkingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button's id comes from the title bar that onCreate wired to this listener.
            case R.id.video_detail_bar_back:
                finish();
                break;
            case R.id.about_check_update:
                checkUpdate();
                break;
            case R.id.about_response_test:
                showResponseTest();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.about_check_update_checking));
        // The dialog is kept in a field so onDestroy and getCheckingDialog can reach it; each
        // check replaces the one before.
        checkingDialog = progress;
        checkingDialog.show();
        SdkBridge.startSession(this, new UpdateCheckCallback(this));
    }

    private void showResponseTest() {
        // The rows are rebuilt on every run, so each starts with the testing text and no earlier
        // result.
        testItems.clear();
        for (int i = 0; i < TEST_COUNT; i++) {
            TestItem item = new TestItem(this);
            item.setTitleRes(TEST_TITLES[i]);
            item.setTestTime(getString(R.string.about_test_testing));
            testItems.add(item);
        }
        // The runner is stopped when the dialog closes, so every test run gets its own.
        requestQueue = RequestQueueFactory.create(this);
        // Clearing the old requests keeps the accessors from returning requests from an earlier
        // run.
        interfaceTest = null;
        for (int i = 0; i < pingTests.length; i++) {
            pingTests[i] = null;
        }
        adapter = new TestResultAdapter(this, this);
        adapter.setItems(testItems);
        dialog = new CommonDialogBuilder(this)
                .setLayoutRes(R.layout.response_test_dialog_view)
                .setListView(R.id.response_test_list, adapter)
                .setButton(R.id.response_test_close, new AboutDialogClickListener(this))
                .setOnDismissListener(new AboutDialogDismissListener(this))
                .setCancelable(true)
                .build();
        dialog.show();
        // checking must be true before the message is sent, or runTest would return at once.
        checking = true;
        handler.sendEmptyMessage(0);
    }

    /**
     * Test 0 is a full interface call with the usual body; tests 1-4 are bare requests to the API
     * host. Their callbacks record the time and start the next test through the handler.
     */
    private void runTest(int index) {
        if (!checking) {
            return;
        }
        Log.d(TAG, "start test " + index);
        // currentIndex lets the callbacks learn through getCurrentIndex which test has answered.
        currentIndex = index;
        startTimes[index] = System.currentTimeMillis();
        // The index must be 0 to 4: 0 fills interfaceTest and 1 to 4 fill pingTests slots 0 to 3,
        // so index 4 goes to slot 3.
        if (index == 0) {
            JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_SECRET);
            interfaceTest = ApiClient.createRequest(ApiInterface.INTERFACE_SECRET, params,
                    new SpeedTestPrimaryCallback(this), new SpeedTestSecondaryCallback(this));
            // Caching is turned off for every test request.
            interfaceTest.setShouldCache(false);
            requestQueue.add(interfaceTest);
        } else {
            ApiRequest ping = ApiClient.createRequest(ApiInterface.INTERFACE_SECRET, new JSONObject(),
                    new SpeedTestStepCallback(this), new SpeedTestStepListener(this));
            ping.setShouldCache(false);
            pingTests[index - 1] = ping;
            requestQueue.add(ping);
        }
    }

    private void showResult(int index, boolean success) {
        if (!checking) {
            return;
        }
        // The index picks both the row and the time, e.g. durations[2] = 230 is formatted into row
        // 2 through about_test_time.
        TestItem item = testItems.get(index);
        item.setState(success ? TestState.SUCCESS : TestState.FAILED);
        item.setTestTime(getString(R.string.about_test_time, durations[index]));
        // Setting the same list again is what makes the adapter show the new state.
        adapter.setItems(testItems);
    }
}
