/*
 * Error callback for test 0. It times the test the same way as the response path, but posts what 1
 * with arg1 0 where that path sends 1, before test 1 starts.
 */
package sstore;

import android.os.Message;

import com.braratec.action.ui.personal.AboutActivity;

public class SpeedTestSecondaryCallback implements RequestErrorCallback {

    final AboutActivity activity;

    public SpeedTestSecondaryCallback(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    @Override
    public void onError(RequestException e) {
        Message msg = new Message();
        AboutActivity.getDurations(activity)[0] = System.currentTimeMillis() - AboutActivity.getStartTimes(activity)[0];
        msg.what = 1;
        msg.arg1 = 0;
        AboutActivity.getHandler(activity).sendMessage(msg);
    }

}
