/*
 * Runs after the preview screen exits and deletes the activity's media object, then the output
 * video and thumbnail paths, recursively. A null media object leaves all files in place.
 */
package sstore;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

class DeleteOutputRunnable implements Runnable {
	final ExitClickListener owner;
	DeleteOutputRunnable(ExitClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		if(PreviewAdvancedActivity.getMediaObject(owner.activity)!=null){
			PreviewAdvancedActivity.getMediaObject(owner.activity).delete();
			AppFileUtils.deleteRecursive(PreviewAdvancedActivity.getMediaObject(owner.activity).getOutputVideoPath());
			AppFileUtils.deleteRecursive(PreviewAdvancedActivity.getMediaObject(owner.activity).getOutputVideoThumbPath());
		}
	}
}
