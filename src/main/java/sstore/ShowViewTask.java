/*
 * Makes the title bar's menu button visible unless the activity is already finishing, so running
 * it after the screen has closed changes nothing.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * <p>
 * 显示View任务
 * </p>
 *
 */
public class ShowViewTask implements Runnable {

    final AudioTypesListActivity activity;

    public ShowViewTask(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AudioTypesListActivity.getTitleBar(activity).getMenuButton().setVisibility(View.VISIBLE);
        }
    }

}
