/*
 * Drives the five-step test run one step at a time on this handler's thread. Each step's callbacks
 * post a message, and this handler records the finished step and then starts the next one. Because
 * of this, the steps run in sequence, never in parallel.
 */
package sstore;

import android.os.Handler;
import android.os.Message;

import com.braratec.action.ui.personal.AboutActivity;

public class AboutHandler extends Handler {

    final AboutActivity activity;

    public AboutHandler(AboutActivity aboutactivity) {
        activity = aboutactivity;
    }

    // message what = n reports the result of test n - 1 in arg1 and starts test n
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;

        // A what value of 0 only starts test 0. Values outside 0 to 5 fall to default and are
        // ignored.
        case 0:
            AboutActivity.startTest(activity, 0);
            break;

        case 1:
            AboutActivity.updateResult(activity, 0, msg.arg1);
            AboutActivity.startTest(activity, 1);
            break;

        case 2:
            AboutActivity.updateResult(activity, 1, msg.arg1);
            AboutActivity.startTest(activity, 2);
            break;

        case 3:
            AboutActivity.updateResult(activity, 2, msg.arg1);
            AboutActivity.startTest(activity, 3);
            break;

        case 4:
            AboutActivity.updateResult(activity, 3, msg.arg1);
            AboutActivity.startTest(activity, 4);
            break;

        // A what value of 5 records test 4 and starts nothing, which ends the run.
        case 5:
            AboutActivity.updateResult(activity, 4, msg.arg1);
            break;
        }
    }
}
