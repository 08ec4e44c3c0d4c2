/*
 * One-item list holding the name from the preview activity's media info. It is filled at
 * construction and passed to removeDrafts when an upload finishes.
 */
package sstore;

import com.braratec.action.ui.video.PreviewActivity;

import java.util.ArrayList;

class ShareTargetList extends ArrayList<String>{
	
	final UploadProgressHandler owner;
	final PreviewActivity activity;
	
	ShareTargetList(UploadProgressHandler owner, PreviewActivity activity){
		this.owner = owner;
		this.activity = activity;
		add(PreviewActivity.getMediaInfo(activity).getName());
    }
	
}
