package sstore;

/**
 * Tap on the cancel button at the top-left corner of GifView's text sticker.
 */
public interface OnCancelClickListener {

    /**
     * No sticker is passed, so the listener must already know which sticker it serves.
     */
    void onCancelClick();
}
