/*
 * Works only with an adapter that also implements PinnedSectionAdapter, which says which view
 * types are headers. On each scroll event updatePinnedView finds the nearest header at or above
 * the first visible row. It then builds a detached, measured copy of that header through the
 * adapter and stores how far the next header pushes it up. dispatchDraw paints the copy over the
 * rows, and dispatchTouchEvent turns a tap on it into a click. A data change or a new adapter
 * drops the copy and keeps its view for reuse.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import sstore.PinnedSectionAdapter;

/**
 * ListView that keeps the header of the current section pinned at its top. The next header
 * pushes the pinned one up as it arrives. A scroll listener set from outside still gets every
 * event.
 */
public class PinnedSectionListView extends ListView {

    /**
     * The caller's listener; the listener actually set on the list is always the internal
     * scrollListener.
     */
    private OnScrollListener delegateScrollListener;

    /** Copy of the current section header drawn over the list, or null. */
    private View pinnedView;
    /**
     * Adapter position of the header copied into pinnedView, or -1 when nothing is pinned.
     */
    private int pinnedPosition = -1;
    /** Negative while the next header pushes the pinned one up. */
    private int pinnedOffset;
    /**
     * The last copy that was dropped, handed to adapter.getView as its convertView when the next
     * copy is made.
     */
    private View recycledPinnedView;

    private final int touchSlop;
    private boolean touchOnPinned;
    private float downX;
    private float downY;
    /**
     * Copy of the ACTION_DOWN that started on the pinned view. It is replayed to the list if the
     * gesture becomes a drag, and recycled once it is used or the gesture ends.
     */
    private MotionEvent downEvent;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // Runs after the delegate so that the pinned copy follows each scroll step.
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Calls super directly, because this class's override only stores a delegate.
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener is only stored; scrollListener forwards each event to it before updating
        // the pinned copy.
        delegateScrollListener = listener;
    }

    /** New data may change the header, so the copy is made again on the next scroll event. */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinnedView();
        }

        @Override
        public void onInvalidated() {
            clearPinnedView();
        }
    };

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
        // The old copy came from the old adapter, so after it is dropped it is not kept for reuse.
        clearPinnedView();
        recycledPinnedView = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Casts without checking, so updatePinnedView confirms the adapter type before any call
        // reaches here.
        return ((PinnedSectionAdapter) adapter).isPinnedViewType(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionAdapter) || adapter.getCount() == 0 || visibleItemCount == 0) {
            clearPinnedView();
            return;
        }
        int section = -1;
        // Walks back from the first visible row to the closest header; for example, with headers
        // at 0 and 5 and row 7 on top, the section is 5. Clamping to count - 1 keeps the index
        // valid if the scroll position runs past the data.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // A header that still sits fully in place needs no copy.
        View first = getChildAt(0);
        if (section == -1 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
            clearPinnedView();
            return;
        }
        // A new copy is made only when the section changes or the old copy was dropped.
        if (section != pinnedPosition || pinnedView == null) {
            createPinnedView(adapter, section);
        }
        // The next header on screen pushes the pinned one up.
        pinnedOffset = 0;
        // Only rows on screen after the first are checked, and the first later header found
        // decides the push.
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int i = firstVisibleItem + 1; i < last; i++) {
            if (isPinned(adapter, i)) {
                View next = getChildAt(i - firstVisibleItem);
                int bottom = getPaddingTop() + pinnedView.getHeight();
                if (next != null && next.getTop() < bottom) {
                    // For example, a 40 px copy with no top padding and a next header whose top is
                    // at 25 give an offset of -15, so the copy is drawn 15 px higher.
                    pinnedOffset = next.getTop() - bottom;
                }
                break;
            }
        }
        invalidate();
    }

    private void createPinnedView(ListAdapter adapter, int position) {
        if (pinnedView != null) {
            // The outgoing copy becomes the convertView for the new one.
            recycledPinnedView = pinnedView;
        }
        View view = adapter.getView(position, recycledPinnedView, this);
        // Once passed to getView, the old view may have become the new copy, so it is no longer
        // held for reuse.
        recycledPinnedView = null;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A fixed height from the layout params is used exactly; otherwise the row takes its
        // natural height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Measured to the list's inner width, since the copy never goes through the list's own
        // layout pass.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        // Laid out at 0,0; dispatchDraw moves the canvas to the padding and the offset instead.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
    }

    private void clearPinnedView() {
        if (pinnedView != null) {
            // Kept for reuse by the next createPinnedView.
            recycledPinnedView = pinnedView;
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the copy covers the rows.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            int saved = canvas.save();
            // The clip stops a pushed copy from drawing above the top padding.
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getPaddingTop() + pinnedView.getHeight());
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restoreToCount(saved);
        }
    }

    private boolean isOnPinnedView(float x, float y) {
        // The hit area follows the drawn position, including the push offset.
        int top = getPaddingTop() + pinnedOffset;
        return pinnedView != null && y >= top && y < top + pinnedView.getHeight()
                && x >= getPaddingLeft() && x < getWidth() - getPaddingRight();
    }

    /**
     * A tap on the pinned copy clicks it as if it were the header row; a drag that starts there
     * scrolls the list.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A down on the copy is taken here so the row underneath does not receive it.
        if (action == MotionEvent.ACTION_DOWN && isOnPinnedView(ev.getX(), ev.getY())) {
            touchOnPinned = true;
            downX = ev.getX();
            downY = ev.getY();
            downEvent = MotionEvent.obtain(ev);
            return true;
        }
        if (touchOnPinned) {
            if (action == MotionEvent.ACTION_MOVE
                    && (Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop)) {
                // Hand the gesture back to the list from its start.
                touchOnPinned = false;
                // The saved down is replayed first, so the list sees a whole gesture starting at
                // the original point.
                super.dispatchTouchEvent(downEvent);
                recycleDownEvent();
                return super.dispatchTouchEvent(ev);
            }
            if (action == MotionEvent.ACTION_UP) {
                touchOnPinned = false;
                recycleDownEvent();
                // If the copy has no click listener of its own, the list's item click fires for
                // the header's position.
                if (pinnedView != null && !pinnedView.performClick()) {
                    performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                touchOnPinned = false;
                recycleDownEvent();
            }
            // Moves within the slop and all other events of a touch on the copy are consumed.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void recycleDownEvent() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }
}
