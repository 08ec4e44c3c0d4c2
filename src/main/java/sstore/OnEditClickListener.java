package sstore;

/**
 * Plain tap on GifView's text sticker: edit its text.
 */
public interface OnEditClickListener {

    /**
     * No arguments are passed, so the implementer holds the sticker whose text it edits.
     */
    void onEditClick();
}
