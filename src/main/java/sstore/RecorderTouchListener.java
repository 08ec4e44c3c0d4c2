/*
 * Passes touch-down events from a view to the recorder's onTouch, handing the recorder itself as
 * the second argument. All other actions are ignored, but every event is reported as consumed.
 */
package sstore;

import android.view.MotionEvent;
import android.view.View;

import com.yixia.weibo.sdk.MediaRecorderBase;

public class RecorderTouchListener implements View.OnTouchListener
{
    final MediaRecorderBase recorder;

    public RecorderTouchListener(MediaRecorderBase recorder) {
        this.recorder = recorder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                recorder.onTouch(event, recorder);
                break;
        }

        // Returning true even for ignored actions keeps the view receiving the rest of the gesture
        // after ACTION_DOWN.
        return true;
    }
}
