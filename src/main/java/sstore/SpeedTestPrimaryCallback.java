/*
 * Response callback for test 0. It stores the elapsed milliseconds since test 0 started in
 * durations slot 0, then posts what 1 with arg1 1, so AboutHandler records test 0 and starts test
 * 1.
 */
package sstore;

import android.os.Message;

import com.braratec.action.ui.personal.AboutActivity;

public class SpeedTestPrimaryCallback implements JsonCallback {

    final AboutActivity activity;

    public SpeedTestPrimaryCallback(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void onResponse(Object obj) {
        Message msg = new Message();
        AboutActivity.getDurations(activity)[0] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[0];
        msg.what = 1;
        msg.arg1 = 1;
        AboutActivity.getHandler(activity).sendMessage(msg);
    }

}
