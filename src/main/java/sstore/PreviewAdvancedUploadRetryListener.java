package sstore;

import android.view.View;

import com.braratec.action.app.App;
import com.braratec.action.ui.video.PreviewAdvancedActivity;

/**
 * Retry action for the upload error dialog; it resends by clicking the publish button again.
 */
class PreviewAdvancedUploadRetryListener implements DialogButtonAction{

	final PreviewAdvancedUploadErrorRunnable owner;
	
	PreviewAdvancedUploadRetryListener(PreviewAdvancedUploadErrorRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onButtonClick(View v) {
		// Only when the video or cover already exists is the video re-published and the output paths and parameters
		// refreshed first. A user id of 0 cancels the retry without the click.
		if(owner.code == VideoUploadTask.ERROR_FILE_EXISTS || owner.code == VideoUploadTask.ERROR_VIDEO_EXISTS){
			// Read from the application context, not from the activity.
			int userId = SocialSsoAgent.getAccount(App.getContext()).getUidAsInt();
			if(userId == 0){
				return;
			}else{
				// Drops the earlier publish record for this video path under this user before
				// publishing again.
				PublishManager.getInstance().removeById(PreviewAdvancedActivity.getVideoPath(owner.activity), String.valueOf(userId), true);
				// The local files are gone now, so the video is exported again to the new paths.
				owner.activity.localSaved = false;
				// Paths are refreshed before the params are saved.
				PreviewAdvancedActivity.invokeUpdateOutputPaths(owner.activity);
				PreviewAdvancedActivity.invokeSaveMediaParams(owner.activity);
			}
		}
		// Every retry that gets here goes through the publish button's own handler, so its checks
		// run again.
		PreviewAdvancedActivity.getPublishButton(owner.activity).performClick();
	}
}
