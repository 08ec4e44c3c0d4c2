package sstore;

/**
 * One step (an android.app.Fragment) of the expression-making screen. It gets the back press
 * first; false lets the screen pop the step.
 */
public interface ExpressionStep {

    /**
     * Called before the screen acts on back. Return true to keep this step.
     */
    boolean handleBackPress();
}
