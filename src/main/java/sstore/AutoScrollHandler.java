package sstore;

import android.os.Handler;
import android.os.Message;

import com.braratec.action.ui.common.viewpager.AutoScrollViewPager;

/**
 * Turns the pager to its next page on each scroll message and schedules the next one.
 */
public class AutoScrollHandler extends Handler {
    final AutoScrollViewPager pager;

    public AutoScrollHandler(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Other message codes are ignored and schedule nothing.
        if (msg.what == AutoScrollViewPager.MSG_SCROLL) {
            FixedSpeedScroller scroller = AutoScrollViewPager.getScroller(pager);
            // The automatic turn uses its own speed; a swipe afterwards uses the swipe speed.
            scroller.setScrollDurationFactor(AutoScrollViewPager.getAutoScrollDurationFactor(pager));
            AutoScrollViewPager.triggerScrollToNext(pager);
            scroller.setScrollDurationFactor(AutoScrollViewPager.getSwipeScrollDurationFactor(pager));
            // The next turn waits the fixed delay plus this scroll's duration, so the delay is
            // counted from the end of the animation rather than its start.
            AutoScrollViewPager.scheduleScroll(pager, AutoScrollViewPager.AUTO_SCROLL_DELAY_MS + scroller.getDuration());
        }
    }
}
