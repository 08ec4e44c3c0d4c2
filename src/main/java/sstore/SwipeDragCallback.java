/*
 * Lets a captured view move only horizontally, and on release decides whether it snaps back or
 * slides off by its own width. tryCaptureView accepts every view and records startLeft, the origin
 * used by clamping, the dismiss decision and the release target, so it must run before the other
 * callbacks.
 */
package sstore;

import android.view.View;

/**
 * Viewdrag消息监控器
 */
class SwipeDragCallback extends DragCallback {

	private int startLeft;

	SwipeDragCallback(SwipeDismissHelper owner) {
		this.owner = owner;
	}

	public boolean tryCaptureView(View view, int pointerId) {
		this.startLeft = view.getLeft();
		return true;
	}

	public void onDragStateChanged(int state) {
		if (this.owner.listener != null) {
			this.owner.listener.onDragStateChanged(state);
		}

	}

	/**
	 * 自己实现滑动的规则
	 */
	public void onViewReleased(View view, float xVelocity, float yVelocity) {
		int width = view.getWidth();
        boolean dismiss = false;
		int targetLeft;
		if (this.shouldDismiss(view, xVelocity)) {
			// The side is chosen by position, not velocity: with startLeft 0 and width 400, a left
			// of -50 targets -400.
			targetLeft = view.getLeft() < this.startLeft ? this.startLeft - width : this.startLeft + width;
			dismiss = true;
		} else {
			targetLeft = startLeft;
		}

		if (owner.dragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
			ViewCompatUtils.postOnAnimation(view, new SettleRunnable(this.owner, view, dismiss));
		} else if (dismiss && this.owner.listener != null) {
			this.owner.listener.onDismiss(view);
		}

	}

	private boolean shouldDismiss(View view, float xVelocity) {
		boolean dismiss = true;
		// A non-zero velocity decides by direction alone. swipeDirection 2 always dismisses, 0
		// needs movement toward the end edge and 1 toward the start edge, with signs flipped for
		// right-to-left layout; any other value never dismisses.
		if (xVelocity != 0.0F) {
			boolean isRtl;
			if (ViewCompatUtils.getLayoutDirection(view) == 1) {
				isRtl = true;
			} else {
				isRtl = false;
			}

			if (owner.swipeDirection == 2) {
				dismiss = true;
			} else if (owner.swipeDirection == 0) {
				if (isRtl) {
					dismiss = xVelocity < 0.0F;
				} else {
					dismiss = xVelocity > 0.0F;
				}
			} else if (owner.swipeDirection == 1) {
				if (isRtl) {
					dismiss = xVelocity > 0.0F;
				} else {
					dismiss = xVelocity < 0.0F;
				}
			} else {
				dismiss = false;
			}
		} else {
			// With no velocity, distance decides: width 400 and dragDismissThreshold 0.5 give a
			// threshold of 200, so an offset of 150 snaps back.
			int offset = view.getLeft() - this.startLeft;
			int threshold = Math.round((float) view.getWidth() * owner.dragDismissThreshold);
			dismiss = Math.abs(offset) >= threshold;
		}

		return dismiss;
	}

	public int getViewHorizontalDragRange(View view) {
		return view.getWidth();
	}

	public int clampViewPositionHorizontal(View view, int left, int dx) {
		int min;
		int max;

		// Direction 0 allows one width end-ward of startLeft, direction 1 one width start-ward,
		// and other values both; right-to-left layout mirrors 0 and 1.
		int layoutDirection = ViewCompatUtils.getLayoutDirection(view);
		boolean isRtl = layoutDirection == 1;
		if (owner.swipeDirection == 0) {
			min = startLeft;
			max = startLeft + view.getWidth();
			if (isRtl) {
				min = startLeft - view.getWidth();
				max = this.startLeft;
			}
		} else if (owner.swipeDirection == 1) {
			if (isRtl) {
				min = startLeft;
				max = startLeft + view.getWidth();
			} else {
				min = startLeft - view.getWidth();
				max = startLeft;
			}
		} else {
			min = startLeft - view.getWidth();
			max = this.startLeft + view.getWidth();
		}

		return SwipeDismissHelper.clamp(min, left, max);
	}

	public int clampViewPositionVertical(View view, int top, int dy) {
		return view.getTop();
	}

	public void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
		float alphaStart = (float) view.getWidth() * owner.alphaStartDistance;
		float alphaEnd = (float) view.getWidth() * owner.alphaEndDistance;
		// Compares left itself, not its offset from startLeft. For example, width 400 with
		// distances 0.1 and 0.6 keeps the view opaque up to left 40 and fully transparent from
		// 240.
		if ((float) left <= alphaStart) {
			ViewCompatUtils.setAlpha(view, 1.0F);
		} else if ((float) left >= alphaEnd) {
			ViewCompatUtils.setAlpha(view, 0.0F);
		} else {
			float progress = SwipeDismissHelper.fraction(alphaStart, alphaEnd, (float) left);
			ViewCompatUtils.setAlpha(view, SwipeDismissHelper.clamp(0.0F, 1.0F - progress, 1.0F));
		}

	}

	private SwipeDismissHelper owner;
}
