/*
 * A ViewPager that moves forward one page per timer tick, driven by an AutoScrollHandler that
 * receives MSG_SCROLL messages. At construction it swaps ViewPager's private scroller for a
 * FixedSpeedScroller through reflection, so page changes run on that scroller. The public static
 * methods give code holding the view access to the scroller, the two duration factors, the
 * scheduler and the next-page step. sendScrollMessage drops any pending MSG_SCROLL before queuing
 * one, so restarting resets the timer instead of adding a second tick.
 */
package com.braratec.action.ui.common.viewpager;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import sstore.AutoScrollHandler;
import sstore.FixedSpeedScroller;

/**
 * A ViewPager that moves to the next page on a timer; touching it pauses the
 * automatic scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends NestedViewPager {

	public static final int AUTO_SCROLL_DELAY_MS = 3000;

	private AutoScrollHandler handler;

	public static final int MSG_SCROLL = 1;

	private double autoScrollDurationFactor = 1.0;
	private double swipeScrollDurationFactor = 1.0;

	private boolean autoScrollEnabled = false;
	private boolean pausedByTouch = false;

	private FixedSpeedScroller scroller = null;

	public static double getAutoScrollDurationFactor(
			AutoScrollViewPager autoScrollViewPager) {
		return autoScrollViewPager.autoScrollDurationFactor;
	}

	public static void scheduleScroll(AutoScrollViewPager autoScrollViewPager,
			long delay) {
		autoScrollViewPager.sendScrollMessage(delay);
	}

	public static FixedSpeedScroller getScroller(
			AutoScrollViewPager autoScrollViewPager) {
		return autoScrollViewPager.scroller;
	}

	public static void triggerScrollToNext(
			AutoScrollViewPager autoScrollViewPager) {
		autoScrollViewPager.scrollToNextItem();
	}

	public static double getSwipeScrollDurationFactor(
			AutoScrollViewPager autoScrollViewPager) {
		return autoScrollViewPager.swipeScrollDurationFactor;
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	public AutoScrollViewPager(Context context) {
		super(context);
		initHandler();
	}

	private void initHandler() {
		handler = new AutoScrollHandler(this);

		replaceScroller();
	}

	public void startAutoScroll() {
		autoScrollEnabled = true;
		// The delay is the fixed pause plus the scroller duration scaled by both factors. If the
		// scroller reports 600 ms with both factors at 1.0, the delay is 3600 ms; an auto factor
		// of 2.0 makes it 3300 ms.
		long delay = (long) (AUTO_SCROLL_DELAY_MS + scroller.getDuration()
				/ autoScrollDurationFactor * swipeScrollDurationFactor);
		sendScrollMessage(delay);
	}

	/**
	 * Unlike startAutoScroll, this uses the given delay as is, with no scroller duration added.
	 */
	public void startAutoScrollDelayed(int delayMS) {
		autoScrollEnabled = true;
		sendScrollMessage(delayMS);
	}

	public void stopAutoScroll() {
		autoScrollEnabled = false;
		pausedByTouch = false;
		// Clearing pausedByTouch here means a finger lifted after an explicit stop does not
		// restart scrolling.
		handler.removeMessages(MSG_SCROLL);
	}

	public void setSwipeScrollDurationFactor(double scrollFactor) {
		swipeScrollDurationFactor = scrollFactor;
	}

	public void setAutoScrollDurationFactor(double scrollFactor) {
		autoScrollDurationFactor = scrollFactor;
	}

	private void replaceScroller() {
		try {
			Class<?> viewpager = ViewPager.class;
			// Reflects on field names of the ViewPager class in the support library (23.2.1). If a
			// name is missing, the exception is only printed, scroller stays null, and
			// startAutoScroll then throws.
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = viewpager.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			this.scroller = new FixedSpeedScroller(this.getContext(),
					(Interpolator) interpolator.get(null));

			// Installs the replacement into this instance's private scroller field.
			scroller.set(this, this.scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void scrollToNextItem() {
		PagerAdapter adapter = getAdapter();
		int currentItem = getCurrentItem();
		int totalCount;
		// With no adapter, or one page or fewer, there is nothing to advance to. totalCount is
		// used only in this guard.
		if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
			return;
		}

		currentItem += 1;
		// Moves one page forward with the smooth-scroll animation, which runs on the replaced
		// scroller.
		setCurrentItem(currentItem, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		// The finger going down pauses scrolling only when it was running. Lifting the finger
		// resumes it, with the full delay; a cancelled gesture resumes it the same way.
		if (action == MotionEvent.ACTION_DOWN && autoScrollEnabled) {
			stopAutoScroll();
			pausedByTouch = true;
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& pausedByTouch) {
			pausedByTouch = false;
			startAutoScroll();
		}

		return super.dispatchTouchEvent(ev);
	}

	private void sendScrollMessage(long delayTimeInMills) {
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, delayTimeInMills);
	}
}
