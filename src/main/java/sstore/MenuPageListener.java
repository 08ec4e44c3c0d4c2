/*
 * Forwards pager events from the sliding menu to the menu's listeners. Every scroll step fires the
 * left change listener, and selecting page 0, 1 or 2 fires the matching close listener.
 */
package sstore;

import com.braratec.action.ui.common.slidingmenu.SlidingMenu;

/**
 * 页面切换的监听
 */
public class MenuPageListener implements PageListener {
    final SlidingMenu menu;

    /**
     * 左边侧滑菜单页
     */
    public static final int PAGE_LEFT = 0;

    /**
     * 中间主页面
     */
    public static final int PAGE_MAIN = 1;

    /**
     * 右边侧滑菜单页
     */
    public static final int PAGE_RIGHT = 2;

    public MenuPageListener(SlidingMenu sm) {
        this.menu = sm;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires on every scroll frame, whatever the position, and only this one listener is
        // notified.
        if (menu.leftChangeListener != null) {
            menu.leftChangeListener.onState();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A page whose listener is null is ignored.
        if (position == PAGE_LEFT && menu.closeLeftListener != null) {
            menu.closeLeftListener.onClose();
        } else if (position == PAGE_MAIN && menu.closeMaincalListener != null) {
            menu.closeMaincalListener.onClose();
        } else if (position == PAGE_RIGHT && menu.closeRightListener != null) {
            menu.closeRightListener.onClose();
        }
    }
}
