/*
 * Shows a horizontal RecyclerView strip of thumbnails under a fixed caliper window, reports the
 * strip's scroll position as fractions, and moves a scan marker across the window.
 * setImgsByDrawable and setImgsByPath build a CaliperImageAdapter with edge padding. On the first
 * measure the padding is fixed so the caliper sits centred, and the adapter gets that padding and
 * is set again. A CaliperScrollListener feeds scroll deltas back through the static helpers into
 * scrollOffset, which notifyScrollChanged turns into fractions for the CaliperScrollCallback.
 */
package com.braratec.action.ui.effect;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.List;

import sstore.CaliperAnimatorListener;
import sstore.CaliperImageAdapter;
import sstore.CaliperScrollCallback;
import sstore.CaliperScrollListener;
import sstore.CaliperUpdateListener;
import sstore.ScreenUtils;
import android.support.v7.widget.LinearLayoutManager;

public class HorizontalCaliperView extends RelativeLayout {

	private static final String TAG = "HorizontalCaliperView";
	private static final boolean DEBUG = false;

	public static final int ALIGN_LEFT = 0, ALIGN_CENTER = 1, ALIGN_RIGHT = 2;

	private RecyclerView recyclerView;
	private CaliperImageAdapter adapter;
	private View scanView;
	private RelativeLayout.LayoutParams scanLayoutParams;
	private CaliperScrollCallback scrollListener;

	/**
	 * 卡尺View的长宽
	 */
	private int caliperWidth, caliperHeight;
	private int caliperBackgroundResId;

	/**
	 * itemView宽度及recyclerView高度
	 */
	private int itemWidth, recyclerHeight;

	/**
	 * -1 marks "not yet measured". Before measure, endPadding also collects extra end room from
	 * the image setters, and the +1 in onMeasure cancels this starting -1.
	 */
	private int startPadding = -1, endPadding = -1;
	/**
	 * scrollOffset is the pixel scroll added up since setupAdapter last reset it. totalWidth and
	 * maxScrollX come from computeScrollRange.
	 */
	private int maxScrollX, totalWidth, scrollOffset;

	private boolean firstMeasure = true;

	public static int addScrollOffset(HorizontalCaliperView view, int delta) {
		return view.scrollOffset += delta;
	}

	public static CaliperScrollCallback getScrollCallback(
			HorizontalCaliperView view) {
		return view.scrollListener;
	}

	public static void dispatchScrollChanged(HorizontalCaliperView view) {
		view.notifyScrollChanged();
	}

	public static RecyclerView getRecyclerView(HorizontalCaliperView view) {
		return view.recyclerView;
	}

	public HorizontalCaliperView(Context context) {
		this(context, null);
	}

	public HorizontalCaliperView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalCaliperView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HorizontalCaliperView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		readAttributes(attrs, context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.expression_make_caliper_view, this, true);
		View caliperView = view.findViewById(R.id.caliper_view);

		ViewGroup.LayoutParams caliperParams = caliperView.getLayoutParams();
		caliperParams.width = caliperWidth;
		caliperParams.height = caliperHeight;

		if (caliperBackgroundResId != -1) {
			caliperView.setBackgroundResource(caliperBackgroundResId);
		}

		scanView = view.findViewById(R.id.scan_view);
		scanLayoutParams = (LayoutParams) scanView.getLayoutParams();
		scanLayoutParams.height = caliperHeight;

		recyclerView = (RecyclerView) view
				.findViewById(R.id.horizontal_recycler_view);
		recyclerView.getLayoutParams().height = recyclerHeight;
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(context,
				LinearLayoutManager.HORIZONTAL, false));
		recyclerView.addOnScrollListener(new CaliperScrollListener(this));
	}

	private void readAttributes(AttributeSet attrs, Context context) {
		if (attrs == null)
			return;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				com.encore.actionnow.R.styleable.HorizontalCaliperView);
		if (typedArray == null)
			return;

		// Without attrs, the widths, heights and resource id all stay 0.
		caliperWidth = typedArray.getDimensionPixelOffset(R.styleable.HorizontalCaliperView_caliperWidth,
				ScreenUtils.dpToPx(60));
		caliperHeight = typedArray.getDimensionPixelOffset(R.styleable.HorizontalCaliperView_caliperHeight,
				ScreenUtils.dpToPx(44));
		caliperBackgroundResId = typedArray.getResourceId(R.styleable.HorizontalCaliperView_caliperBackground, -1);

		float scale = typedArray.getFloat(R.styleable.HorizontalCaliperView_caliperItemScale, 1.5f);
		// Thumbnail width is the caliper width divided by the scale: 180 px with the default 1.5
		// gives 120 px.
		itemWidth = (int) (caliperWidth / scale);

		recyclerHeight = typedArray.getDimensionPixelOffset(R.styleable.HorizontalCaliperView_caliperRecyclerHeight,
				ScreenUtils.dpToPx(40));
		typedArray.recycle();
	}

	private void notifyScrollChanged() {
		if (scrollListener != null) {
			// Example: 10 items of 120 px give totalWidth 1200 and, with a 180 px caliper,
			// maxScrollX 1020. An offset of 510 then reports scaled 0.5 and percents 0.425. These
			// are float divisions, so a zero range gives infinity or NaN rather than an exception.
			float scaledOffset = (float) scrollOffset / maxScrollX;
			float percents = (float) scrollOffset / totalWidth;

			scrollListener.onScrollChanged(percents, scaledOffset);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (firstMeasure) {
			firstMeasure = false;
			// Centres the caliper: padding on both sides equal to half the leftover width, with any
			// extra end room added by the image setters kept on top.
			// Set once only, so later resizes do not update it.
			startPadding = (recyclerView.getMeasuredWidth() - caliperWidth) / 2;
			endPadding = startPadding + (endPadding + 1);
			// Images set before the first measure were built with padding -1. The adapter gets the
			// real padding here and is set again, which also resets the offset and runs the intro.
			if (adapter != null) {
				adapter.setEdgePadding(startPadding, endPadding);
				setupAdapter();
			}

		}
	}

	private void setupAdapter() {
		recyclerView.setAdapter(adapter);
		scrollOffset = 0;
		notifyScrollChanged();
		startIntroAnimation();
	}

	private void computeScrollRange() {
		if (adapter != null) {
			// The range is in pixels, from item count times thumbnail width. maxScrollX is
			// negative when the items together are narrower than the caliper.
			totalWidth = adapter.getItemCount() * itemWidth;
			maxScrollX = totalWidth - caliperWidth;
		}
	}

	public void setImgsByDrawable(List imgResId) {
		// A null list is treated as empty and gives an adapter with no items.
		if (imgResId == null) {
			imgResId = new ArrayList(0);
		}

		// When the images are narrower than the caliper, the shortfall is added to the end
		// padding. For example, one 120 px item under a 180 px caliper adds 60 px.
		int resetWidth = caliperWidth - itemWidth * imgResId.size();
		if (resetWidth > 0) {
			endPadding += resetWidth;
		}

		adapter = new CaliperImageAdapter(this, imgResId, itemWidth,
				startPadding, endPadding);
		recyclerView.setAdapter(adapter);
		computeScrollRange();
		// Before the first measure startPadding is -1, so the intro is skipped here and runs from
		// onMeasure instead.
		startIntroAnimation();
	}

	public void setImgsByPath(List imagePaths) {
		if (imagePaths == null) {
			imagePaths = new ArrayList(0);
		}

		int resetWidth = caliperWidth - itemWidth * imagePaths.size();
		if (resetWidth > 0) {
			endPadding += resetWidth;
		}

		adapter = new CaliperImageAdapter(this, itemWidth, startPadding,
				endPadding);
		adapter.setPaths(imagePaths);
		recyclerView.setAdapter(adapter);
		computeScrollRange();
		startIntroAnimation();
	}

	private void startIntroAnimation() {
		if (startPadding > 0) {
			RelativeLayout.LayoutParams preLayoutParams = (RelativeLayout.LayoutParams) recyclerView
					.getLayoutParams();
			// The left margin goes from twice the padding plus the caliper width, through
			// -startPadding, back to its current value. With padding 450 and a 180 px caliper that
			// is 1080, then -450, then the original margin, over 2 s.
			ValueAnimator animator = ValueAnimator.ofInt((startPadding * 2)
					+ caliperWidth, -startPadding, preLayoutParams.leftMargin);
			animator.addUpdateListener(new CaliperUpdateListener(this,
					preLayoutParams));
			animator.addListener(new CaliperAnimatorListener(this));
			animator.setDuration(2000);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
		}
	}

	public void setScanProgress(double progress) {
		scanView.setVisibility(progress > 0 ? VISIBLE : GONE);
		if (scanLayoutParams == null) {
			scanLayoutParams = (LayoutParams) scanView.getLayoutParams();
		}
		// The marker is placed at progress times the caliper width minus its own width, rounded:
		// caliper 180, marker 4 and progress 0.5 give 88. Before layout the measured width is 0,
		// and a progress of 0 or less hides the marker.
		scanLayoutParams.leftMargin = (int) ((caliperWidth - scanView
				.getMeasuredWidth()) * progress + 0.5);

		scanView.setLayoutParams(scanLayoutParams);
	}

	public void setOnScrollListener(CaliperScrollCallback listener) {
		this.scrollListener = listener;
	}

}
