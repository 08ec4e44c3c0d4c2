/*
 * Orders views for sorting by asking each view's layout params, cast to ViewBehavior, whether it
 * comes after the other. first ranks later (1) if its params say so, else earlier (-1) if second's
 * params say so, otherwise they are equal (0).
 */
package sstore;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import java.util.Comparator;

public class CoordinatorComparator implements Comparator {
	final CoordinatorLayout layout;

	public CoordinatorComparator(CoordinatorLayout layout) {
		this.layout = layout;
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareViews((View) first, (View) second);
	}

	public int compareViews(View first, View second) {
		return first == second ? 0
				: ((ViewBehavior) first.getLayoutParams())
						.isAfter(this.layout, first, second) ? 1
						: ((ViewBehavior) second.getLayoutParams())
								.isAfter(this.layout, second, first) ? -1 : 0;
	}
}
