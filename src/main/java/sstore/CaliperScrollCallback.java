package sstore;

/**
 * Scroll position of HorizontalCaliperView's filmstrip: percents is the offset over the strip's
 * whole width, scaledOffset the offset over the distance it can scroll.
 */
public interface CaliperScrollCallback {

    /**
     * Called on every filmstrip scroll step and once more when the intro animation ends.
     */
    void onScrollChanged(float percents, float scaledOffset);
}
