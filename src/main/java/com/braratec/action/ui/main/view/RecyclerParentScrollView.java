/*
 * A ScrollView that takes over a touch gesture from its children once the finger has moved
 * vertically more than the system touch slop since it went down. Below Lollipop the slop is set so
 * large that only the default ScrollView interception applies.
 */
package com.braratec.action.ui.main.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerParentScrollView extends ScrollView
{
    /**
     * Raw screen Y of the last ACTION_DOWN. It is not updated on moves, so the distance is always
     * measured from the down point.
     */
    private int lastTouchY;
    private int touchSlop;
    
    public RecyclerParentScrollView(Context context)
    {
        this(context, null);
    }
    
    public RecyclerParentScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public RecyclerParentScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        else
        {
            // Integer.MAX_VALUE means no move can pass the check, which leaves interception to
            // super.
            touchSlop = Integer.MAX_VALUE;
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Take over the gesture once the vertical move exceeds the touch slop
                int actionY = (int) event.getRawY();
                if (Math.abs(actionY - lastTouchY) > touchSlop)
                {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
