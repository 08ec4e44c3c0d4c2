/*
 * Plays an animation on a SurfaceView from a list of image file paths, decoding each frame with
 * BitmapLoader and stretching it to the surface bounds with a Matrix. setPlayArg must run before
 * startPlay, since it sets the frames, the frame count and the per-frame interval. Playback runs
 * in a FramePlayRunnable on a worker thread created by startPlay. The view keeps playing and
 * paused flags and interrupts that thread whenever they change, and its static methods expose
 * frames, counters, drawing and progress to code holding the view. The surface callbacks keep the
 * draw bounds in step with the surface size.
 */
package com.braratec.action.ui.effect;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

import sstore.BitmapLoader;
import sstore.FramePlayRunnable;
import sstore.PlayProgressListener;

/**
 * SurfaceView播放帧动画(GIF)，帧以图片路径列表给出
 * */
public class FramePlayView extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = FramePlayView.class.getSimpleName();
	private static final boolean DEBUG = false;
	private static final long DEFAULT_TIMEOUT_MS = 60 * 1000;

	private SurfaceHolder holder;
	private Rect bounds;
	private Canvas canvas;
	private Matrix matrix;
	private PlayProgressListener progressListener;
	private Runnable playTask = new FramePlayRunnable(this);
	private Thread playThread;

	private boolean preScaled;
	private boolean playing;
	private boolean paused;

	private List frames;
	private int frameCount;
	private int startFrame;
	private int currentFrame;
	private long frameInterval;

	public static void notifyProgress(FramePlayView view, double progress) {
		view.dispatchProgress(progress);
	}

	public static void renderFrame(FramePlayView view, int index) {
		view.drawFrame(index);
	}

	public static boolean isPlaying(FramePlayView view) {
		return view.playing;
	}

	public static int setCurrentFrame(FramePlayView view, int frame) {
		view.currentFrame = frame;
		return frame;
	}

	public static boolean isPaused(FramePlayView view) {
		return view.paused;
	}

	public static int getFrameCount(FramePlayView view) {
		return view.frameCount;
	}

	public static List getFrames(FramePlayView view) {
		return view.frames;
	}

	public static int getStartFrame(FramePlayView view) {
		return view.startFrame;
	}

	public static int getCurrentFrame(FramePlayView view) {
		return view.currentFrame;
	}

	public static long getFrameInterval(FramePlayView view) {
		return view.frameInterval;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FramePlayView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initSurface();
	}

	public FramePlayView(Context context) {
		this(context, null);
	}

	public FramePlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FramePlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSurface();
	}

	private void initSurface() {
		bounds = new Rect();
		matrix = new Matrix();
		holder = getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// Draw bounds are the surface's own rect, in the surface coordinates lockCanvas takes.
		bounds.set(0, 0, getWidth(), getHeight());
		updateScale();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format,
			int width, int height) {
		bounds.set(0, 0, width, height);
		updateScale();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
	}

	/**
	 * @param preScaled
	 *            为true时只按第一帧计算一次缩放矩阵，否则每帧绘制时重新计算
	 **/
	public void setPlayArg(int fps, long durationMS, List paths,
			boolean preScaled) {
		this.frames = paths;
		// frameCount comes from fps and duration, not from the size of paths. fps 10 and 2500 ms
		// give 25 frames and an interval of 1000 / 10 = 100 ms. fps must not be 0, because the
		// integer division on the next line throws.
		this.frameCount = (int) (fps * durationMS / 1000);
		this.frameInterval = 1000 / fps;
		this.preScaled = preScaled;
		updateScale();
	}

	private void updateScale() {
		// This needs both frames and a surface of non-zero size, so it runs from setPlayArg and
		// from both surface callbacks, and the last call with both in place wins. The scale is per
		// axis, so the aspect ratio is not kept: bounds of 480x480 with a 240x320 frame give 2.0
		// by 1.5.
		if (this.preScaled && frames != null && !frames.isEmpty()) {
			if (bounds.width() > 0 && bounds.height() > 0) {
				Bitmap decode = BitmapLoader.load((String) frames.get(0));
				matrix.setScale((float) bounds.width() / decode.getWidth(),
						(float) bounds.height() / decode.getHeight());
			}
		}
	}

	public void startPlay(int startFrame) {
		if (frames == null || frames.isEmpty())
			return;
		this.startFrame = startFrame;
		// A fresh start or a resume clears paused and sets playing, while a call during playback
		// only updates startFrame. The worker thread is created once and after that is interrupted
		// to wake it.
		if (this.paused || !this.playing) {
			this.paused = false;
			this.playing = true;
			if (playThread == null) {
				playThread = new Thread(playTask);
				playThread.start();
			} else {
				playThread.interrupt();
			}
		}
	}

	public void pause() {
		// Skips only when already paused and not playing; otherwise it forces that pair and
		// interrupts the worker.
		if (!(!this.playing && this.paused)) {
			playing = false;
			paused = true;
			if (playThread != null) {
				playThread.interrupt();
			}
		}
	}

	public void stop() {
		if (this.playing || this.paused) {
			this.playing = false;
			this.paused = false;
			if (playThread != null) {
				playThread.interrupt();
			}
			// Dropping the thread reference makes the next startPlay create a new worker instead
			// of interrupting this one.
			playThread = null;
		}
	}

	public void rewind() {
		// Resets the counter to 0 but draws startFrame, and reports progress 0.
		this.currentFrame = 0;
		drawFrame(this.startFrame);
		dispatchProgress(0.0);
	}

	private void drawFrame(int index) {

		Bitmap decode;
		try {
			// If the surface is not ready, lockCanvas returns null and the draw throws. That
			// failure, like a bad decode or an index outside frames, is swallowed, and the canvas
			// is posted only when one was obtained.
			canvas = holder.lockCanvas(bounds);
			if (this.preScaled) {
				decode = BitmapLoader.load((String) this.frames.get(index));
				canvas.drawBitmap(decode, this.matrix, null);
			} else {
				decode = BitmapLoader.load((String) this.frames.get(index));
				matrix.setScale(
						(float) bounds.width() / decode.getWidth(),
						(float) bounds.height()
								/ decode.getHeight());
				canvas.drawBitmap(decode, this.matrix, null);
			}

		} catch (Exception e) {
			// 绘制失败时跳过该帧
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void dispatchProgress(double d) {
		// The listener is optional, and without one progress is dropped.
		if (this.progressListener != null)
			progressListener.onProgress(d);
	}

	public void setPlayProgressListener(PlayProgressListener progressListener) {
		this.progressListener = progressListener;
	}
}
