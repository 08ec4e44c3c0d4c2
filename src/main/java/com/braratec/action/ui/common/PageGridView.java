/*
 * A GridView that asks an OnLoadNextPageListener for the next page once the user scrolls to its
 * last item, with a LoadingFooter's state as the gate. onScroll fires the request only while the
 * footer is in none of Loading, TheEnd or NetWorkError, and then moves it to Loading. Later scroll
 * callbacks are therefore ignored until the caller reports the outcome through setState.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import sstore.LoadState;
import sstore.OnLoadNextPageListener;

/**
 * 分页GridView
 */
public class PageGridView extends GridView implements AbsListView.OnScrollListener {

	private final String TAG = PageGridView.class.getSimpleName();

	private LoadingFooter footer;
	private OnLoadNextPageListener nextPageListener = null; // 加载下页监听
	private final boolean autoLoadEnabled = false;
	private int firstVisibleItem = 0;

	public PageGridView(Context context) {
		super(context);
		initFooter();
	}

	public PageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
	}

	public PageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter();
	}

	private void initFooter() {
		footer = new LoadingFooter(getContext());
		addFooterView(footer);
		setOnScrollListener(this);
	}

	public LoadingFooter getFooter() {
		return footer;
	}

	public void removeFooter() {
		if (footer != null) {
			removeFooterView(footer);
		}
	}

	/** 设置加载下页监听 */
	public void setOnLoadNextPageListener(OnLoadNextPageListener listener) {
		nextPageListener = listener;
	}

	// ---------------------------- L I S T E N E R
	// ----------------------------

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: firstVisibleItem 10, visibleItemCount 6 and totalItemCount 16 give 16 >= 16, so
		// the request fires if a listener is set. An empty grid (total 0) never fires it.
		if (footer.getState() != LoadState.Loading
				&& footer.getState() != LoadState.TheEnd
				&& footer.getState() != LoadState.NetWorkError) {

			this.firstVisibleItem = firstVisibleItem;

			if (firstVisibleItem + visibleItemCount >= totalItemCount
					&& totalItemCount != 0
					&& totalItemCount != getHeaderViewCount()
							+ getFooterViewCount() && nextPageListener != null) {
				// The footer panel is shown only when the first visible item is not item 0, so a
				// page that fits without scrolling loads with the panel hidden.
				footer.setState(LoadState.Loading, firstVisibleItem != 0);
				nextPageListener.onLoadNextPage(this);
			}
		}

	}

	public LoadState getState() {
		return footer.getState();
	}

	public void setState(LoadState newState) {
		// firstVisibleItem is the value last recorded while the gate was open. On TheEnd the grid
		// also scrolls smoothly to its last position.
		footer.setState(newState, firstVisibleItem != 0);
		if (newState == LoadState.TheEnd) {
			this.smoothScrollToPosition(this.getCount() - 1);
		}

	}

	private int getHeaderViewCount() {
		return 0;
	}

	private int getFooterViewCount() {
		return 0;
	}

	private void removeFooterView(View view) {
		return;
	}

	private void addFooterView(View view) {
		return;
	}

}
