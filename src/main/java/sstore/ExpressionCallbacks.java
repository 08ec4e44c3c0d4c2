package sstore;

/**
 * What the cover step asks of the expression-making screen: show a step or close the screen.
 */
public interface ExpressionCallbacks {

    void showCoverFragment(String coverPath, String coverUrl, String path, String url);

    /**
     * alignX and partition are fractions from 0 to 1: the start point along the filmstrip and the
     * share of frames played.
     */
    void showEditFragment(ExpressionSource source, String text, float alignX, float partition);

    void closeSelf();
}
