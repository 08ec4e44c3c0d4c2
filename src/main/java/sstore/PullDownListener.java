package sstore;

/**
 * 下拉刷新的监听
 */
public interface PullDownListener {

    /**
     * Called when a pull-down is released past the refresh distance.
     */
    public void onPullDown();
}
