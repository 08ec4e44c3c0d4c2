package sstore;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * Enables the grid button again once the close animation (500 ms) is over.
 */
public class ExpandCloseRunnable implements Runnable {

    final AudioTypesListActivity activity;

    public ExpandCloseRunnable(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The post can land after the screen has begun to close; its button is then left alone.
        if (!activity.isFinishing()) {
            AudioTypesListActivity.getTitleBar(activity).getMenuButton().setEnabled(true);
        }
    }

}
