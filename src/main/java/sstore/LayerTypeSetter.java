/*
 * Applies one layer type to the sliding menu's content view, its main menu and, if there is one,
 * its secondary menu. It logs whether the type is hardware.
 */
package sstore;

import android.util.Log;
import android.view.View;

import com.braratec.action.ui.common.slidingmenu.SlidingMenu;

/**
 * 菜单展开时的控制线程
 */
public class LayerTypeSetter implements Runnable {
  final SlidingMenu menu;
  final int layerType;

  public LayerTypeSetter(SlidingMenu sm, int lt) {
    this.menu = sm;
    this.layerType = lt;
  }

  @Override
  public void run() {
    Log.v(SlidingMenu.getLogTag(), "changing layerType. hardware? "
        + (layerType == View.LAYER_TYPE_HARDWARE));

    menu.getContent().setLayerType(layerType, null);
    menu.getMenu().setLayerType(layerType, null);

    // The secondary menu is optional, so it is updated only when present.
    if (menu.getSecondaryMenu() != null) {
      menu.getSecondaryMenu().setLayerType(layerType, null);
    }
  }
}
