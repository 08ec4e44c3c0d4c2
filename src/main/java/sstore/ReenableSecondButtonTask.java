/*
 * Re-enables the title bar's menu button after the delay posted when the menu button toggles the
 * expand view, unless the screen is finishing.
 */
package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

class ReenableSecondButtonTask implements Runnable {

    final ToolbarClickListener owner;

    ReenableSecondButtonTask(ToolbarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            AudioTypesListActivity.getTitleBar(owner.activity).getMenuButton().setEnabled(
                    true);
        }
    }

}
