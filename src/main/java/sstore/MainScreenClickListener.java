/*
 * Routes main-screen clicks by comparing the view with the activity's buttons through static
 * accessors. The video and audio tabs create their fragment on first click, then select the tab.
 * The shoot button asks for record permission, and the guide close view hides the guide.
 */
package sstore;

import android.view.View;

import com.braratec.action.ui.main.MainScreenActivity;

public class MainScreenClickListener implements View.OnClickListener {
	final MainScreenActivity activity;

	public MainScreenClickListener(MainScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == MainScreenActivity.getVideoBtn(activity)) {
			EventTracker.addEvent(this.activity, "main_video");
			// The fragment is built only once and reused on later clicks.
			if (MainScreenActivity.getVideoFragment(activity) == null) {
				MainScreenActivity.setVideoFragment(activity, new VideoListFragment());
			}
			MainScreenActivity.doSelectVideoTab(activity);
			// Only the video tab shows the guide.
			MainScreenActivity.doShowGuide(activity, 1);
		} else if (view == MainScreenActivity.getAudioBtn(activity)) {
			EventTracker.addEvent(this.activity, "main_audio");
			if (MainScreenActivity.getAudioFragment(activity) == null) {
				MainScreenActivity.setAudioFragment(activity, new AudioRoomFragment());
			}
			MainScreenActivity.doSelectAudioTab(activity);
		} else if (view == MainScreenActivity.getPaiBtn(activity)) {
			EventTracker.addEvent(this.activity, "main_shoot");
			RecordPermissionHelper.showRecordPermissionDialog(activity, new RecordStartCallback(this));
		} else if (view == MainScreenActivity.getGuideCloseView(activity)) {
			// Closing the guide logs no tracker event.
			MainScreenActivity.getGuideLayout(activity).setVisibility(View.GONE);
		}
	}
}
