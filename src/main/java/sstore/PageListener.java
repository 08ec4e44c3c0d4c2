package sstore;

/**
 * 侧滑菜单页面的监听
 */
public interface PageListener {

    /**
     * Called on every frame while the content moves.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /**
     * Called when the content has settled on a page.
     */
    public void onPageSelected(int position);
}
