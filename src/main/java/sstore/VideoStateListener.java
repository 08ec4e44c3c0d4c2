/*
 * Contract with two calls: onVideoUpdate with a PlayerConfig, and reset.
 */
package sstore;

public interface VideoStateListener {

    public void onVideoUpdate(PlayerConfig config);

    public void reset();

}
