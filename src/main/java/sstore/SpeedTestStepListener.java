/*
 * Error callback shared by tests 1 to 4. It picks the test from the activity's current index,
 * stores that test's elapsed time in the matching durations slot, and posts what equal to index
 * plus one with arg1 0. AboutHandler then records that test with a 0 result and moves on.
 */
package sstore;

import android.os.Message;

import com.braratec.action.ui.personal.AboutActivity;

public class SpeedTestStepListener implements RequestErrorCallback {

    final AboutActivity activity;

    public SpeedTestStepListener(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void onError(RequestException e) {
        Message msg = new Message();
        switch (AboutActivity.getCurrentIndex(activity)) {
        // Any other index, 0 included, posts nothing, so AboutHandler starts no further test.
        default:
            break;

        case 1:
            // For example, test 1 started at 2000 ms that fails at 2900 ms gives durations slot 1
            // = 900 and what 2.
            AboutActivity.getDurations(activity)[1] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[1];
            msg.what = 2;
            msg.arg1 = 0;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;

        case 2:
            AboutActivity.getDurations(activity)[2] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[2];
            msg.what = 3;
            msg.arg1 = 0;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;

        case 3:
            AboutActivity.getDurations(activity)[3] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[3];
            msg.what = 4;
            msg.arg1 = 0;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;

        case 4:
            AboutActivity.getDurations(activity)[4] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[4];
            msg.what = 5;
            msg.arg1 = 0;
            AboutActivity.getHandler(activity).sendMessage(msg);
            break;
        }
    }

}
