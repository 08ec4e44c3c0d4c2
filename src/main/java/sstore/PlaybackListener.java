package sstore;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

/**
 * Editor callback that forwards playback events to the activity handler as message codes.
 */
public class PlaybackListener implements EditorCallback{

	final PreviewAdvancedActivity activity;
	
	public PlaybackListener(PreviewAdvancedActivity act){
		this.activity = act;
	}
	
	@Override
	public void onProgress(int progress) {
		// The play position is not shown. Message 3 is the theme-load failure, not a progress
		// report, so nothing is sent.
	}

	@Override
	public void onBufferEmpty() {
		PreviewAdvancedActivity.getHandler(activity).sendEmptyMessage(4);
	}
	
	@Override
	public void onBufferFull() {
		// The start time is recorded when the buffer fills and reset to 0 when playback finishes.
		PreviewAdvancedActivity.setStartTime(activity, System.currentTimeMillis());
		PreviewAdvancedActivity.getHandler(activity).sendEmptyMessage(5);
	}
	
	@Override
	public void onPlayFinished() {
		PreviewAdvancedActivity.setStartTime(activity, 0L);
		PreviewAdvancedActivity.getHandler(activity).sendEmptyMessage(2);
	}
}
