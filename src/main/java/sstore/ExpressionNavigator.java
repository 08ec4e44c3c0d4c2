package sstore;

/**
 * What the edit, text and preview steps ask of the expression-making screen (their activity).
 */
public interface ExpressionNavigator {

    /**
     * The edit step passes the sticker's text, or "" when the sticker is hidden.
     */
    void showTextFragment(String text);

    void returnToEditWithText(String text);

    void showGifPreview(ExpressionSource source);

    void onPreviewReady();
}
