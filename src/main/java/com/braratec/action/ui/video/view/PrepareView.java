/*
 * A countdown overlay that shows its number in prepareNumText and is driven by tick messages on a
 * PrepareHandler. startPrepare tells the listener it has begun and queues the first tick at once.
 * stopPrepare removes pending ticks and puts the count back at 3. The count is read and written
 * through the static accessors, while the listener and the number text are public fields.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

import sstore.PrepareHandler;
import sstore.PrepareViewListener;

public class PrepareView extends FrameLayout {
    private final static boolean DEBUG = true;
    private final static int MSG_TICK = 100;

    private final static String TAG = PrepareView.class.getSimpleName();

    public static String getLogTag() {
        return PrepareView.TAG;
    }

    public TextView prepareNumText;
    public PrepareViewListener listener;
    PrepareHandler handler =new PrepareHandler(this,this);
    /**
     * Starts at 3 and is restored to 3 by stopPrepare, so each new start counts from 3.
     */
    private int countdown = 3;

    public static int getCountdown(PrepareView view) {
        return view.countdown;
    }

    public static void setCountdown(PrepareView view, int countdown) {
        view.countdown = countdown;
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public void setOnPrepareViewListener(PrepareViewListener listener){
        this.listener=listener;
    }

    private void initView() {
        inflate(getContext(), R.layout.prepare_view, this);
        prepareNumText = (TextView) findViewById(R.id.prepare_num);
    }

    /**
     * Starts the countdown, which begins at 3.
     */
    public void startPrepare() {
        if (DEBUG) Log.d(TAG, "[prepare start]");

        if (listener != null) {
            listener.onPrepareViewStart();
        }
        // A zero delay queues the first tick on the handler's thread instead of running it inside
        // this call.
        handler.sendEmptyMessageDelayed(PrepareView.MSG_TICK, 0);
    }

    public void stopPrepare() {
        if (DEBUG) Log.d(TAG, "[prepare stop]");

        handler.removeMessages(MSG_TICK);

        countdown = 3;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the view is measured under the same
        // constraint in both directions. When that spec is exact, the view comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
