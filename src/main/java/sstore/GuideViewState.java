/*
 * Contract for guide pages that switch on when selected and off otherwise.
 */
package sstore;

public interface GuideViewState {
    void activate();

    void deactivate();
}
