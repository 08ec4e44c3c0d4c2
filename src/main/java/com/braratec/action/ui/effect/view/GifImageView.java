/*
 * Plays a GIF by running the view itself as a background thread. The thread pulls frames from a
 * GifFrameDecoder, optionally passes each through an OnFrameAvailable listener, keeps it in frame
 * and posts frameUpdater to a main-thread handler. Playback begins only when start() has set
 * running and setBytes() has loaded a decoder, in either order, and shouldStart() refuses to
 * create a second thread while one is held. stop() interrupts and drops the thread, and recycle()
 * also marks the view recycled so clearRunnable gets posted, either at once or by the thread as it
 * finishes. The static getFrame and clearState give other classes access to the private playback
 * state.
 */
package com.braratec.action.ui.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import sstore.GifClearRunnable;
import sstore.GifFrameDecoder;
import sstore.GifFrameRunnable;
import sstore.OnFrameAvailable;

/**
 * ImageView that decodes and plays a GIF on a background thread.
 */
public class GifImageView extends ImageView implements Runnable {

    private final static String TAG = "GifDecoderView";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GifFrameDecoder decoder;
    private Thread thread;
    private OnFrameAvailable frameListener = null;
    /**
     * A value of -1 or less means each frame sleeps for the GIF's own delay; a positive value
     * replaces that delay for every frame.
     */
    private long framesDisplayDuration = -1;
    private boolean running;
    private boolean recycled;
    private Bitmap frame;
    /**
     * Volatile because the play thread writes it while getFirstFrame spins on it from another
     * thread.
     */
    private volatile Bitmap firstFrame;
    private final Runnable frameUpdater = new GifFrameRunnable(this);
    private final Runnable clearRunnable = new GifClearRunnable(this);

    public static Bitmap getFrame(GifImageView view) {
        return view.frame;
    }

    public static void clearState(GifImageView view) {
        view.frame = null;
        view.decoder = null;
        view.thread = null;
        view.recycled = false;
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context) {
        super(context);
    }

    public void setBytes(byte[] gifBytes) {
        decoder = new GifFrameDecoder();
        try {
            decoder.read(gifBytes);
        } catch (OutOfMemoryError e) {
            decoder = null;
            Log.e(TAG, e.getMessage(), e);
            return;
        }
        // Starts playback here only if start() was already called; otherwise start() launches it
        // later.
        if (shouldStart()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public long getFramesDisplayDuration() {
        return framesDisplayDuration;
    }

    public void setFramesDisplayDuration(long framesDisplayDuration) {
        this.framesDisplayDuration = framesDisplayDuration;
    }

    public void start() {
        running = true;
        if (shouldStart()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
        if (thread == null) {
            return;
        }
        // interrupt the thread so a pending sleep ends at once
        thread.interrupt();
        // Clearing the reference lets a later start() create a new thread; the old one exits
        // because running is now false or it is interrupted.
        thread = null;
    }

    public void recycle() {
        running = false;
        recycled = true;
        firstFrame = null;
        // A playing thread posts the clear step itself once it has finished.
        boolean playing = thread != null;
        stop();
        if (!playing) {
            handler.post(clearRunnable);
        }
    }

    /**
     * Requiring a null thread keeps repeated start() or setBytes calls from launching two play
     * loops.
     */
    private boolean shouldStart(){
        return running && decoder != null && thread == null;
    }

    public int getGifWidth() {
        // Needs a prior successful setBytes, since it reads the decoder directly.
        return decoder.getWidth();
    }

    public int getGifHeight() {
        return decoder.getHeight();
    }

    public Bitmap getFirstFrame() {
        // Waits only while a play thread is decoding; null when nothing will give a first frame.
        while (firstFrame == null && running && !recycled && thread != null && decoder != null
                && decoder.getFrameCount() > 0);
        return firstFrame;
    }

    @Override
    public void run() {
        // A view recycled before its thread got going only posts the clear step and plays nothing.
        if (recycled) {
            handler.post(clearRunnable);
            return;
        }
        // The frame count is read once, and each pass of the do-while plays that many frames.
        final int n = decoder.getFrameCount();
        do {
            for (int i = 0; i < n && running && !Thread.currentThread().isInterrupted(); i++) {
                long frameDecodeTime = 0;
                try {
                    long before = System.nanoTime();
                    frame = decoder.getNextFrame();
                    // Converts nanoseconds to milliseconds so the decode time can be taken off the
                    // GIF delay.
                    long delta = (System.nanoTime() - before) / 1000000;
                    frameDecodeTime = delta;

                    final OnFrameAvailable fl = frameListener;
                    if (fl != null) {
                        // The listener may return a different bitmap, which then replaces the
                        // decoded one.
                        frame = fl.onFrameAvailable(frame);
                    }
                    // Set on the first frame of every loop pass, so getFirstFrame waiters are
                    // released as soon as one frame exists.
                    if (i == 0) {
                        firstFrame = frame;
                    }
                    if (!running) {
                        break;
                    }
                    handler.post(frameUpdater);
                } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                    Log.w(TAG, e);
                }
                if (!running) {
                    break;
                }
                decoder.advance();
                try {
                    // With a 100 ms GIF delay and a 30 ms decode, delay is 70 and the thread
                    // sleeps 70 ms. With framesDisplayDuration set to 50 it sleeps 50 instead, but
                    // only while the decode took less than the GIF delay.
                    int delay = (int) (decoder.getNextDelay() - frameDecodeTime);
                    if (delay > 0) {
                        Thread.sleep(framesDisplayDuration > 0 ? framesDisplayDuration : delay);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the outer while condition also ends the loop.
                    Thread.currentThread().interrupt();
                    break;
                } catch (Exception ignored) {
                }
            }
        } while (running && !Thread.currentThread().isInterrupted());
        if (recycled) {
            handler.post(clearRunnable);
        }
    }

    public OnFrameAvailable getFrameListener() {
        return frameListener;
    }

    public void setOnFrameAvailable(OnFrameAvailable l) {
        frameListener = l;
    }
}
