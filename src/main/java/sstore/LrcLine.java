package sstore;

import com.braratec.action.ui.video.view.LrcDisplayView;

/**
 * One lyric line of LrcDisplayView: when it is sung (ms from the clip's start), its text and how
 * it is drawn (size, colour, alpha, shadow, baseline y before scrolling).
 */
public class LrcLine {

    final LrcDisplayView owner;

    /**
     * Boxed Long, so it can be null; compare with equals, not ==.
     */
    public Long time;
    public String text;
    public float textSize;
    public int color;
    public int alpha;
    public int shadowColor;
    public float y;

    public LrcLine(LrcDisplayView owner) {
        this.owner = owner;
    }
}
