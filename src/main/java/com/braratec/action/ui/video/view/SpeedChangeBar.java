/*
 * A three-option selector bar: three labels sit over a cursor image that slides under the selected
 * one. setCurrentIndex changes the selection by recoloring the labels, storing the index, telling
 * the SpeedChangeListener and animating the cursor. Label clicks go to TabClickListener instances
 * built with each label's index, and touches pass through dispatchTouchEvent to a GestureDetector
 * with a SpeedGestureListener, which can reach computeNextIndex through the static helper. Cursor
 * positions are worked out once in initView from the cursor bitmap width and a 240dp bar width,
 * and the bar starts on index 1.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.encore.actionnow.R;

import sstore.ScreenUtils;
import sstore.SpeedChangeListener;
import sstore.SpeedGestureListener;
import sstore.TabClickListener;

public class SpeedChangeBar extends FrameLayout {

	private static final int SPEED_200 = 200;
	private static final int SPEED_100 = 100;
	private static final int SPEED_10 = 10;
	private static final int SPEED_1 = 1;

	private TextView firstLabel;
	private TextView secondLabel;
	private TextView thirdLabel;

	private ImageView cursorView;
	private int offset0 = 0;
	private int position1 = 0;
	private int position2 = 0;
	/**
	 * Stays 0 until initView's setCurrentIndex(1), so that first call slides the cursor from the
	 * first slot.
	 */
	private int currentIndex = 0;

	private int selectedColor;
	private int normalColor;
	private int cursorWidth;

	private GestureDetector gestureDetector;
	private SpeedChangeListener speedChangeListener = null;

	// Lets the gesture listener query the neighbouring index.
	public static int computeNextIndex(SpeedChangeBar bar, boolean isLeft) {
		return bar.computeNextIndex(isLeft);
	}

	public SpeedChangeBar(Context context) {
		super(context);
		initView(context);
	}

	public SpeedChangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SpeedChangeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.video_speed_change_bar, this);

		selectedColor = getResources().getColor(R.color.pai_txt_press_color);
		normalColor = getResources().getColor(R.color.color_99ff);

		firstLabel = (TextView) findViewById(R.id.text1);
		secondLabel = (TextView) findViewById(R.id.text2);
		thirdLabel = (TextView) findViewById(R.id.text3);
		cursorView = (ImageView) findViewById(R.id.cursor);

		firstLabel.setOnClickListener(new TabClickListener(this, 0));
		secondLabel.setOnClickListener(new TabClickListener(this, 1));
		thirdLabel.setOnClickListener(new TabClickListener(this, 2));

		// Decodes the whole cursor bitmap just to read its width in pixels.
		cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.video_speed_change_bar_cursor).getWidth();
		offset0 = (ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_240) / 3 - cursorWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset0, 0);
		cursorView.setImageMatrix(matrix);
		// position1 is one third of the bar width: with a 480-pixel bar and a 40-pixel cursor,
		// offset0 is (160-40)/2 = 60, position1 is 60*2+40 = 160 and position2 is 320.
		position1 = offset0 * 2 + cursorWidth;
		position2 = position1 * 2;

		// Runs before any listener can be set, so this first selection notifies no one.
		setCurrentIndex(1);
		setupGestureDetector();
	}

	private void setupGestureDetector() {
		gestureDetector = new GestureDetector(getContext(), new SpeedGestureListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			// Every event reaches the gesture detector first; its result is ignored and any
			// exception it throws is printed, so the normal dispatch below still runs.
			gestureDetector.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Gives the index one step left or right without changing currentIndex, clamped to 0..2: from
	 * 2 going right it stays 2, from 0 going left it stays 0.
	 */
	private int computeNextIndex(boolean isLeft) {
		int index = currentIndex;
		if (isLeft) {
			index--;
			if (index < 0) {
				index = 0;
			}
		} else {
			index++;
			if (index > 2) {
				index = 2;
			}
		}

		return index;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setSpeedChangeListener(SpeedChangeListener listener) {
		speedChangeListener = listener;
	}

	/**
	 * Re-selecting the current index builds no animation but still recolors and notifies. An index
	 * outside 0..2 matches no case, so colors and cursor stay put, yet it is stored and passed to
	 * the listener.
	 */
	public void setCurrentIndex(int index) {
		Animation animation = null;

		switch (index) {
		case 0:
			if (currentIndex == 1) {
				animation = new TranslateAnimation(position1, 0, 0, 0);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(position2, 0, 0, 0);
			}

			firstLabel.setTextColor(selectedColor);
			secondLabel.setTextColor(normalColor);
			thirdLabel.setTextColor(normalColor);

			break;
		case 1:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(offset0, position1, 0, 0);
			} else if (currentIndex == 2) {
				animation = new TranslateAnimation(position2, position1, 0, 0);
			}

			firstLabel.setTextColor(normalColor);
			secondLabel.setTextColor(selectedColor);
			thirdLabel.setTextColor(normalColor);

			break;
		case 2:
			if (currentIndex == 0) {
				animation = new TranslateAnimation(offset0, position2, 0, 0);
			} else if (currentIndex == 1) {
				animation = new TranslateAnimation(position1, position2, 0, 0);
			}

			firstLabel.setTextColor(normalColor);
			secondLabel.setTextColor(normalColor);
			thirdLabel.setTextColor(selectedColor);

			break;
		}

		currentIndex = index;
		if (speedChangeListener != null) {
			speedChangeListener.onSpeedChanged(currentIndex);
		}

		if (animation != null) {
			animation.setDuration(300);
			// Keeps the cursor at its end point after the 300 ms slide instead of snapping back to
			// the matrix offset.
			animation.setFillAfter(true);
			cursorView.startAnimation(animation);
		}
	}
}
