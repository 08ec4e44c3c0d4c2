/*
 * Handles playback and publish events for the advanced preview screen, keyed by message code. It
 * holds the activity only weakly and drops every message once the activity is gone or finishing.
 * PlaybackListener sends messages 2, 4 and 5. Message 99 drives the publish button's progress
 * animation: the handler's own progress field trails the activity's publishProgress. When the
 * animation reaches 100 it removes drafts, opens sharing, turns the button into a share button and
 * starts the uploader.
 */
package sstore;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.braratec.action.app.App;
import com.braratec.action.ui.video.PreviewAdvancedActivity;
import com.encore.actionnow.R;

import java.lang.ref.WeakReference;

public class EncodeProgressHandler extends Handler {

	/**
	 * Percentage shown on the publish button, raised in steps of 0.5; it is only raised here and
	 * never reset.
	 */
	public double progress = 0;
	private WeakReference activityRef;

	public EncodeProgressHandler(PreviewAdvancedActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final PreviewAdvancedActivity activity = (PreviewAdvancedActivity) activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			switch (msg.what) {
			case 100: // hide the thumbnail hint
				PreviewAdvancedActivity.getThumbToast(activity).setVisibility(View.GONE);
				break;
			case 2: // playback finished
				Log.d(PreviewAdvancedActivity.getTag(), "NOTIFYVALUE_PLAYFINISH");
				PreviewAdvancedActivity.getThemeButton(activity).setVisibility(View.INVISIBLE);
				// Playback restarts after it ends unless the video was stopped.
				if(!PreviewAdvancedActivity.isVideoStopped(activity)) {
					Log.d(PreviewAdvancedActivity.getTag(), "NOTIFYVALUE_PLAYFINISH restart");
					PreviewAdvancedActivity.getVideoEditor(activity).restartEngine();
				}
				break;
			case 4: // buffer empty
				Log.d(PreviewAdvancedActivity.getTag(), "NOTIFYVALUE_BUFFEREMPTY");
				break;
			case 5: // buffer full
				Log.d(PreviewAdvancedActivity.getTag(), "NOTIFYVALUE_BUFFERFULL");
				PreviewAdvancedActivity.invokeHideEncodeLoading(activity);
				break;
			case 3: // theme loading failed
				Toast.makeText(activity, R.string.record_preview_theme_load_failed, Toast.LENGTH_SHORT).show();
				break;
			case 99: // publish progress tick, re-posted until 100%
				String publishText;
				// A locally saved video shows uploading text throughout. Otherwise values up to 85
				// count as encoding, matching the 0 to 85 scale VideoEncodingListener uses for a
				// local export. Example: 40 shows encoding, 86 shows uploading.
				if(activity.localSaved) {
					publishText = activity.getString(R.string.video_uploading);
				} else if(progress <= 85) {
					publishText = activity.getString(R.string.video_encoding);
				} else {
					publishText = activity.getString(R.string.video_uploading);
				}
				// Steps of 0.5 every 10 ms that trail publishProgress and re-post until 100, the same
				// as UploadProgressHandler.
				if (100 > progress) {
					if (activity.publishProgress > progress) {
						activity.uploadProgressDrawable.setProgress(progress);
						// publishText is a format string that takes the integer percent, so 42.5
						// shows as 42.
						PreviewAdvancedActivity.getPublishButton(activity).setText(String.format(publishText, (int) progress));
						progress += 0.5;
					} else if (0 == progress) {
						PreviewAdvancedActivity.getPublishButton(activity).setText(String.format(publishText, 0));
					}
					sendMessageDelayed(obtainMessage(99), 10);
				} else {
					// Only the first successful publish clears the first-publish flag and sets the
					// my-video guide flag.
					if (PreferenceStore.getBoolean(activity, "is_first_publish_success", true)) {
						PreferenceStore.putBoolean(activity, "is_first_publish_success", false);
						PreferenceStore.putBoolean(activity, "guide_my_video", true);
					}
					int userId = SocialSsoAgent.getAccount(App.getContext()).getUidAsInt();
					// The draft list holds only this video's path (see EncodeShareList) and is
					// removed under the current user's id.
					PublishManager.getInstance().removeDrafts(
							new EncodeShareList(this, activity), String.valueOf(userId), false);
					PreviewAdvancedActivity.invokeLaunchShare(activity);
					PreviewAdvancedActivity.invokeDismissExitDialog(activity);
					activity.uploadProgressDrawable.setProgressFull();
					PreviewAdvancedActivity.getPublishButton(activity).setText(R.string.share);
					PreviewAdvancedActivity.getPublishButton(activity).setEnabled(true);
					// Later taps on the button go straight to sharing.
					PreviewAdvancedActivity.getPublishButton(activity).setOnClickListener(
							new EncodeShareClickListener(this, activity));
					PreviewAdvancedActivity.getUploader(activity).start();
					PreviewAdvancedActivity.getThemeButton(activity).setEnabled(true);
				}

				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
