/*
 * A ViewPager that, while it has more than one child, tells its parent whether to intercept a
 * gesture. It compares the horizontal and vertical distance from where the finger went down, so
 * mostly horizontal moves stay with this pager and mostly vertical ones are released to the
 * parent. Every event is still passed on to ViewPager afterwards.
 */
package com.braratec.action.ui.common.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以用于嵌套滑动的ViewPager（即嵌套中也可以正常翻动左右和上下，而不会冲突）
 * 
 * @see android.support.v4.view.ViewPager
 */
public class NestedViewPager extends ViewPager {

	private float touchStartX;
	private float touchStartY;

	public NestedViewPager(Context context) {
		super(context);
	}

	public NestedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean flag = false;
		if (getChildCount() > 1) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getX();
				touchStartY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dX = Math.abs(event.getX() - touchStartX);
				float dY = Math.abs(event.getY() - touchStartY);
				// Example: moving 30 px across and 10 px down keeps the parent out, while 10
				// across and 30 down lets it take the gesture.
				if (dX > dY) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
			default:
				break;
			}
			flag = super.dispatchTouchEvent(event);
		} else {
			flag = super.dispatchTouchEvent(event);
		}
		return flag;
	}
}
