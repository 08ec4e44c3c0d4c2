/*
 * Gesture callbacks for a HorizontalListView. Down and fling go straight back to the view. A
 * scroll adds its distance to the view's pending nextX offset and requests a layout. A confirmed
 * single tap is matched to the child under the finger and reported to the view's click and
 * selection listeners.
 */
package sstore;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.braratec.action.ui.common.HorizontalListView;

/**
 * Listens for single tap and drag.
 *
 */
public class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

	final HorizontalListView listView;

	public HorizontalListGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return this.listView.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return this.listView.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, float distanceY) {
		synchronized(this.listView) {
			// distanceX is positive when the finger moves left, so nextX grows and the content
			// moves forward; the lock is the same one the data observer takes.
			this.listView.nextX +=(int)distanceX;
		}
		this.listView.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Rect rect = new Rect();
		// Each child's bounds are tested in the view's coordinates, and the first hit ends the
		// search.
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			int left = child.getLeft();
			int right = child.getRight();
			int top = child.getTop();
			int bottom = child.getBottom();
			rect.set(left, top, right, bottom);
			if (rect.contains((int)e.getX(), (int)e.getY())) {
				if (HorizontalListView.getOnItemClickListener(this.listView) != null) {
					// Child i sits at adapter position leftViewIndex + 1 + i; e.g. with
					// leftViewIndex 4 the third child (i = 2) is position 7.
					HorizontalListView.getOnItemClickListener(this.listView).onItemClick(this.listView, child,
						HorizontalListView.getLeftViewIndex(this.listView) + 1 + i,
						this.listView.adapter.getItemId(HorizontalListView.getLeftViewIndex(this.listView) + 1 + i));
				}
				if (HorizontalListView.getOnItemSelectedListener(this.listView) != null) {
					HorizontalListView.getOnItemSelectedListener(this.listView).onItemSelected(this.listView, child,
						HorizontalListView.getLeftViewIndex(this.listView) + 1 + i,
						this.listView.adapter.getItemId(HorizontalListView.getLeftViewIndex(this.listView) + 1 + i));
				}
				break;
			}
		}

		// Returns true even when no child was hit.
		return true;
	}

}
