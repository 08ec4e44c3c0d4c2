/*
 * A list footer that shows one of three panels (a spinner with text, an end-of-list panel, a
 * network-error panel), or none, according to the LoadState given to setState. Each panel sits in
 * a ViewStub in the footer layout and is inflated the first time its state is entered. After that
 * the inflated view is cached in a field and toggled with setVisibility. Each state hides the
 * other panels before showing its own, so at most one is visible, and a call with the current
 * state does nothing.
 */
package com.braratec.action.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.encore.actionnow.R;

import sstore.LoadState;

public class LoadingFooter extends RelativeLayout {

	/**
	 * Each stays null until its ViewStub is inflated. A ViewStub removes itself from the hierarchy
	 * when inflated, so these fields are the only way back to the panels.
	 */
	private View loadingView, networkErrorView, endView;
	private TextView loadingText;
	private ProgressBar progressBar;

	protected LoadState state = LoadState.Normal;

	public LoadingFooter(Context context) {
		super(context);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		inflate(context, R.layout.common_list_footer, this);
		// setOnClickListener(null) removes any handler but still marks the view clickable; the
		// Normal, Loading and TheEnd states do the same.
		setOnClickListener(null);
		setState(LoadState.Normal, true);
	}

	public LoadState getState() {
		return state;
	}

	public void setState(LoadState status) {
		setState(status, true);
	}

	/**
	 * showView only decides the final visibility of the new state's panel. With false, the state
	 * is still recorded and the panel inflated, but it is kept GONE.
	 */
	public void setState(LoadState status, boolean showView) {
		if (state == status)
			return;
		state = status;
		switch (status) {
		case Normal:
			setOnClickListener(null);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}
			break;
		case Loading:
			setOnClickListener(null);
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}

			if (loadingView == null) {
				loadingView = ((ViewStub) findViewById(R.id.loading_viewstub))
						.inflate();
				progressBar = (ProgressBar) loadingView
						.findViewById(R.id.loading_progress);
				loadingText = (TextView) loadingView
						.findViewById(R.id.loading_text);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}

			loadingView.setVisibility(showView ? View.VISIBLE : View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			loadingText.setText(R.string.list_footer_loading);
			break;
		case TheEnd:
			setOnClickListener(null);

			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (networkErrorView != null) {
				networkErrorView.setVisibility(View.GONE);
			}
			if (endView == null) {
				endView = ((ViewStub) findViewById(R.id.end_viewstub))
						.inflate();
			} else {
				endView.setVisibility(View.VISIBLE);
			}

			endView.setVisibility(showView ? View.VISIBLE : View.GONE);
			break;
		// Unlike the other cases, this one leaves any click listener already set on the footer in
		// place.
		case NetWorkError:
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (endView != null) {
				endView.setVisibility(View.GONE);
			}

			if (networkErrorView == null) {
				networkErrorView = ((ViewStub) findViewById(R.id.network_error_viewstub))
						.inflate();

			} else {
				networkErrorView.setVisibility(View.VISIBLE);
			}

			networkErrorView.setVisibility(showView ? View.VISIBLE : View.GONE);
			break;

		}

	}
}
