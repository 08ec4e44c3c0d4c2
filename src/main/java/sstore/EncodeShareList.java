/*
 * One-item list holding the activity's video path, filled at construction and passed to
 * removeDrafts after a publish completes.
 */
package sstore;

import com.braratec.action.ui.video.PreviewAdvancedActivity;

import java.util.ArrayList;

class EncodeShareList extends ArrayList<String>{
	
	final EncodeProgressHandler owner;
	final PreviewAdvancedActivity activity;
	
	EncodeShareList(EncodeProgressHandler owner, PreviewAdvancedActivity activity){
		this.owner = owner;
		this.activity = activity;
		add(PreviewAdvancedActivity.getVideoPath(activity));
    }
}
