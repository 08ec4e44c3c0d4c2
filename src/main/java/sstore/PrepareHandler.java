package sstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braratec.action.ui.video.view.PrepareView;

import java.lang.ref.WeakReference;

/**
 * Drives PrepareView's countdown: each tick (message 100) shows the count and comes back a second
 * later with one less; at zero the view hides and its listener hears onPrepareViewOver.
 */
public class PrepareHandler extends Handler {

    private static final int MSG_TICK = 100;
    private static final long TICK_MILLIS = 1000;

    final PrepareView owner;
    /**
     * Weak, so a pending tick does not keep the view alive. Once the view is collected, ticks
     * stop.
     */
    final WeakReference<PrepareView> viewRef;

    public PrepareHandler(PrepareView owner, PrepareView view) {
        this.owner = owner;
        this.viewRef = new WeakReference<PrepareView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        PrepareView view = viewRef.get();
        // Other message codes are ignored.
        if (msg.what != MSG_TICK || view == null) {
            return;
        }
        int countdown = PrepareView.getCountdown(view);
        if (countdown > 0) {
            view.setVisibility(View.VISIBLE);
            view.prepareNumText.setText(String.valueOf(countdown));
            // Example: a countdown of 3 shows 3, 2 and 1 a second apart, and the next tick hides
            // the view and reports the end.
            PrepareView.setCountdown(view, countdown - 1);
            sendEmptyMessageDelayed(MSG_TICK, TICK_MILLIS);
        } else {
            view.setVisibility(View.GONE);
            if (view.listener != null) {
                view.listener.onPrepareViewOver();
            }
        }
    }
}
