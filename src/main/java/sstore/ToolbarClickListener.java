/*
 * Handles both title bar buttons. Back closes the expand view if it is showing and otherwise
 * finishes the activity, while the menu button toggles the expand view between visible and
 * invisible. Each toggle disables the menu button, animates it and posts a task that re-enables it
 * 500 ms later, so repeated taps cannot start a new toggle while the animation is running.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.audiodetail.AudioTypesListActivity;

/**
 * <p>工具栏自定义控件点击事件监听</p>
 * 
 */
public class ToolbarClickListener implements View.OnClickListener {

    final AudioTypesListActivity activity;

    public ToolbarClickListener(AudioTypesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == AudioTypesListActivity.getTitleBar(activity).getBackButton()) {
            if (AudioTypesListActivity.getExpandView(activity).getVisibility() == View.VISIBLE) {
                // Closing through back also disables and animates the menu button for 500 ms, the
                // same as closing through the menu button.
                AudioTypesListActivity.getTitleBar(activity).getMenuButton().setEnabled(false);
                AudioTypesListActivity.getTitleBar(activity).animateMenuButton();
                AudioTypesListActivity.getTitleBar(activity).postDelayed(new ReenableFirstButtonTask(this), 500);
                AudioTypesListActivity.getExpandView(activity).setVisibility(View.INVISIBLE);
            } else {
                activity.finish();
            }
        } else if (view == AudioTypesListActivity.getTitleBar(activity).getMenuButton()) {
            AudioTypesListActivity.getTitleBar(activity).getMenuButton().setEnabled(false);
            AudioTypesListActivity.getTitleBar(activity).animateMenuButton();
            AudioTypesListActivity.getTitleBar(activity).postDelayed(new ReenableSecondButtonTask(this), 500);
            // A GONE expand view matches neither branch, so the tap only animates the button and
            // disables it briefly.
            if (AudioTypesListActivity.getExpandView(activity).getVisibility() == View.VISIBLE) {
                AudioTypesListActivity.getExpandView(activity).setVisibility(View.INVISIBLE);
            } else if (AudioTypesListActivity.getExpandView(activity).getVisibility() == View.INVISIBLE) {
                AudioTypesListActivity.getExpandView(activity).setVisibility(View.VISIBLE);
            }
        }
    }

}
