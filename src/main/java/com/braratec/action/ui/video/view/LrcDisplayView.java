/*
 * Draws song lyrics as centred lines of text that scroll up during playback, with the current line
 * in red and the following lines fading out. setLyrics builds one LrcLine per timed entry with a
 * fixed baseline. startAnimation and stopAnimation switch the state and start or interrupt a
 * worker thread running animRunnable. showTime recomputes scrollOffset and each line's alpha,
 * shadow and colour, and onDraw then draws every line at its baseline minus scrollOffset. A single
 * paint is reconfigured for each line in turn.
 */
package com.braratec.action.ui.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import sstore.AnimationRunnable;
import sstore.InvalidateRunnable;
import sstore.LrcLine;
import sstore.ScreenUtils;
import sstore.SignedParams;

public class LrcDisplayView extends View {
    private final boolean enabled = true;
    private final String TAG = "LrcDisplayView";

    private SignedParams lrcData;

    private Paint paint;

    private float textSizeBig;
    private float textSizeCurrent;

    private int colorRed;
    private int colorWhite;

    private int topOffset;
    private int lineSpacing;
    private int lineHeight;

    /**
     * LrcLine objects in the order built by setLyrics. The list is null until setLyrics runs, and
     * showTime and drawLyrics both treat null or empty as nothing to show.
     */
    private ArrayList lrcLines;
    /**
     * Pixels subtracted from every line's baseline when drawing; 0 keeps the first line at its
     * starting place.
     */
    private float scrollOffset;

    private Thread animThread;

    /**
     * Alpha levels for the current line and the three after it, running from opaque to fully
     * transparent.
     */
    private final int alphaFull = 255;
    private final int alphaHigh = 191;
    private final int alphaMid = 127;
    private final int alphaLow = 63;
    private final int alphaNone = 0;

    /**
     * Shadow colours with decreasing alpha. setLyrics gives the strongest to every line, and the
     * other four go with the four visible lines while playing.
     */
    private final String colorShadowStrong = "#CC000000";
    private final String colorShadowHigh = "#8F000000";
    private final String colorShadowMid = "#6B000000";
    private final String colorShadowLow = "#47000000";
    private final String colorShadowNone = "#24000000";

    private int shadowColor;
    private int colorAlpha1;
    private int colorAlpha2;
    private int colorAlpha3;
    private int colorAlpha4;

    private int shadowRadius;

    /**
     * Stays -1 until setLyrics or startAnimation sets one of the states below; isPlaying is true
     * only in STATE_PLAYING.
     */
    private int state = -1;
    private final int STATE_IDLE = 0;
    private final int STATE_PLAYING = 1;
    private final int STATE_PAUSED = 2;
    private final int STATE_STOPPED = 3;

    private Runnable animRunnable = new AnimationRunnable(this);

    /**
     * Time a new current line takes to scroll into place after its start time.
     */
    private static final long SCROLL_MILLIS = 300;

    public static boolean isPlaying(LrcDisplayView view) {
        return view.state == view.STATE_PLAYING;
    }

    /**
     * Shows the lyrics as at elapsedMs into the clip: the last line whose time has come is scrolled
     * (over SCROLL_MILLIS) to the first line's place and drawn red, the three after it fade out
     * below, and the lines already sung are hidden.
     */
    public static void showTime(LrcDisplayView view, long elapsedMs) {
        ArrayList lines = view.lrcLines;
        if (lines == null || lines.isEmpty()) {
            return;
        }
        // The scan stops at the first line whose time is later than elapsedMs, so it relies on
        // line times increasing along the list. Before the second line's time, the current line is
        // index 0.
        int current = 0;
        while (current + 1 < lines.size() && ((LrcLine) lines.get(current + 1)).time <= elapsedMs) {
            current++;
        }
        float step = view.lineHeight + view.lineSpacing;
        // Fraction of the scroll already done, clamped to 0-1. Example: lines at 0, 2000 and 4000
        // ms with elapsedMs 2150 give current 1 and moved 0.5. With lineHeight 30 and lineSpacing
        // 4 the step is 34, so scrollOffset becomes (1 - 1 + 0.5) * 34 = 17.
        float moved = Math.min(1f, Math.max(0f, (elapsedMs - ((LrcLine) lines.get(current)).time) / (float) SCROLL_MILLIS));
        view.scrollOffset = current == 0 ? 0 : (current - 1 + moved) * step;
        int[] alphas = {view.alphaFull, view.alphaHigh, view.alphaMid, view.alphaLow};
        int[] shadows = {view.colorAlpha1, view.colorAlpha2, view.colorAlpha3, view.colorAlpha4};
        for (int i = 0; i < lines.size(); i++) {
            LrcLine line = (LrcLine) lines.get(i);
            int distance = i - current;
            // Lines before the current one, and lines four or more after it, get alpha 0. Their
            // shadow colour is 0, which is fully transparent.
            boolean shown = distance >= 0 && distance < alphas.length;
            line.alpha = shown ? alphas[distance] : view.alphaNone;
            line.shadowColor = shown ? shadows[distance] : view.alphaNone;
            line.color = distance == 0 ? view.colorRed : view.colorWhite;
        }
    }

    public LrcDisplayView(Context context) {
        super(context);
        initPaint(context);
    }

    public LrcDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public LrcDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLyrics(canvas);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setSubpixelText(true);
        Typeface tf = null;
        try {
            // A missing or unreadable font asset is ignored, and the default typeface is kept.
            tf = Typeface.createFromAsset(getContext().getAssets(), "ttf/85.ttf");
        } catch (Exception e) {

        }
        if (tf != null) {
            paint.setTypeface(tf);
        }
        paint.setAntiAlias(true);
        // Both sizes come from the same dimension; textSizeCurrent is the size given to every
        // line.
        textSizeBig = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_17);
        textSizeCurrent = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_17);
        colorRed = getResources().getColor(R.color.color_lrc_red);
        colorWhite = getResources().getColor(R.color.color_ff);
        topOffset = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_20);
        lineSpacing = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_4);
        paint.setTextSize(textSizeBig);

        shadowColor = Color.parseColor(colorShadowStrong);
        colorAlpha1 = Color.parseColor(colorShadowHigh);
        colorAlpha2 = Color.parseColor(colorShadowMid);
        colorAlpha3 = Color.parseColor(colorShadowLow);
        colorAlpha4 = Color.parseColor(colorShadowNone);

        shadowRadius = ScreenUtils.getDimensionPixelSize(R.dimen.av_dp_4);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        // Measured after the typeface and text size are set, so lineHeight matches the text as
        // drawn. setLyrics spaces the lines by this value.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public void setLyrics(SignedParams lyrics) {
        lrcData = lyrics;
        // A new list is made on each call, so lines from earlier lyrics are dropped. With null
        // lyrics the view is left empty, and drawLyrics clears it.
        lrcLines = new ArrayList();
        if (lrcData == null) {
            invalidate();
        } else {
            LrcLine lrcLine;
            clearAnimation();
            state = STATE_IDLE;
            scrollOffset = 0;
            // Lines follow the key iteration order of the map returned by getParams, and each key
            // becomes the line's start time.
            for (Long time : (Set<Long>) lrcData.getParams().keySet()) {
                lrcLine = new LrcLine(this);
                lrcLine.time = time;
                lrcLine.alpha = alphaFull;
                lrcLine.shadowColor = shadowColor;
                lrcLine.text = (String) lrcData.getParams().get(time);
                lrcLine.textSize = textSizeCurrent;
                lrcLine.color = colorWhite;
                lrcLines.add(lrcLine);
            }
            int i = 0;
            Iterator iterator = lrcLines.iterator();
            while (iterator.hasNext()) {
                ((LrcLine) iterator.next()).y = topOffset + lineHeight * 2 + (lineHeight * i) + (lineSpacing * i);
                ++i;
            }
            invalidate();
        }
    }

    public void startAnimation() {
        if (lrcLines != null && !lrcLines.isEmpty()) {
            clearAnimation();
            state = STATE_PLAYING;
            scrollOffset = 0;
            int size = lrcLines.size();
            for (int i=0;i<size;i++){
                LrcLine line = (LrcLine) lrcLines.get(i);
                line.alpha = alphaNone;
                line.shadowColor = alphaNone;
                if(0==i){
                    line.alpha = alphaFull;
                    line.shadowColor = colorAlpha1;
                }else if(1==i){
                    line.alpha = alphaHigh;
                    line.shadowColor = colorAlpha2;
                }else if(2==i){
                    line.alpha = alphaMid;
                    line.shadowColor = colorAlpha3;
                }else if(3==i){
                    line.alpha = alphaLow;
                    line.shadowColor = colorAlpha4;
                }else if(4==i){
                    line.alpha = alphaNone;
                    line.shadowColor = colorAlpha4;
                }

            }
            invalidate();
            // Only one worker thread is started, and a call while it exists reuses it.
            // stopAnimation nulls the field, so a later start makes a new thread.
            if (animThread == null) {
                animThread = new Thread(animRunnable);
                animThread.start();
            }
        }
    }

    public void stopAnimation() {
        state = STATE_STOPPED;
        if (animThread != null) {
            animThread.interrupt();
            animThread = null;
        }
        // Posting the invalidate runs it on the UI thread, so stopAnimation can be called from any
        // thread.
        postInvalidateRunnable();
    }

    private void postInvalidateRunnable() {
        post(new InvalidateRunnable(this));
    }

    public void invalidateView() {
        invalidate();
    }

    private void drawLyrics(Canvas canvas) {

        if (lrcLines == null || lrcLines.isEmpty()) {


            // With no lines, the whole canvas is cleared to transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);

        } else {

            if (state == STATE_STOPPED) {
                // The stopped state clears the canvas first, but the loop below still draws the
                // lines over it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawPaint(paint);
            }


            // The xfermode must be reset before drawing text, because the shared paint may still
            // hold CLEAR from an earlier pass.
            paint.setXfermode(null);

            for (int i = 0; i < lrcLines.size(); i++) {
                String lineText = ((LrcLine) lrcLines.get(i)).text;
                paint.setTextSize(((LrcLine) lrcLines.get(i)).textSize);
                paint.setColor(((LrcLine) lrcLines.get(i)).color);
                paint.setAlpha(((LrcLine) lrcLines.get(i)).alpha);
                paint.setShadowLayer(shadowRadius, 0, 0,((LrcLine) lrcLines.get(i)).shadowColor);

                // Each line is centred on the measured width using its own text size, and its
                // baseline is moved up by scrollOffset.
                canvas.drawText(lineText, (getMeasuredWidth() - paint.measureText(lineText)) / 2,
                        ((LrcLine) lrcLines.get(i)).y - scrollOffset, paint);
            }
        }
    }
}
