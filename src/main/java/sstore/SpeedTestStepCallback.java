/*
 * Response callback shared by tests 1 to 4. It reads which test is running from the activity's
 * current index, fills that index's durations slot, and posts what equal to index plus one with
 * arg1 1. AboutHandler then records the test and starts the next one. The index has to still name
 * the requesting test when the response arrives, otherwise the time goes to another slot.
 */
package sstore;

import android.os.Message;

import com.braratec.action.ui.personal.AboutActivity;

public class SpeedTestStepCallback implements JsonCallback {

    final AboutActivity activity;

    public SpeedTestStepCallback(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void onResponse(Object obj) {
        Message msg = new Message();
        switch (AboutActivity.getCurrentIndex(activity)) {

        // Any other index, 0 included, records nothing and posts no message, so the run stops
        // advancing.
        default:
            break;

        case 1:
            // For example, test 2 started at 5000 ms and answered at 5320 ms gives durations slot
            // 2 = 320 and what 3.
            AboutActivity.getDurations(activity)[1] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[1];
            msg.what = 2;
            msg.arg1 = 1;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;

        case 2:
            AboutActivity.getDurations(activity)[2] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[2];
            msg.what = 3;
            msg.arg1 = 1;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;

        case 3:
            AboutActivity.getDurations(activity)[3] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[3];
            msg.what = 4;
            msg.arg1 = 1;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;

        case 4:
            AboutActivity.getDurations(activity)[4] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[4];
            msg.what = 5;
            msg.arg1 = 1;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;
        }
    }

}
