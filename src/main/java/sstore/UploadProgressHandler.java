/*
 * Drives the simple preview screen's upload progress. Message 102 hides the thumbnail hint, and
 * message 101 animates the publish button until it reaches 100. The constructor takes two
 * activities. The first is kept directly and used to start the uploader. The second is held weakly
 * and used for all other work, and messages are dropped once it is gone or finishing.
 */
package sstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.braratec.action.app.App;
import com.braratec.action.ui.video.PreviewActivity;
import com.encore.actionnow.R;

import java.lang.ref.WeakReference;

public class UploadProgressHandler extends Handler {
	
	/**
	 * Percentage shown on the button. It rises by 0.5 per 10 ms tick and never passes the
	 * activity's publishProgress.
	 */
	public double progress = 0;
	final PreviewActivity activity;
	WeakReference activityRef;
	
	public UploadProgressHandler(PreviewActivity act, PreviewActivity activity){
		this.activity = act;
		this.activityRef = new WeakReference(activity);
	}
	
	@Override  
	public void handleMessage(Message msg) {  
		final PreviewActivity activity = (PreviewActivity)activityRef.get();
		if(activity != null && !activity.isFinishing()){
			switch (msg.what) {  
	        case 102: // hide the thumbnail hint
	        	PreviewActivity.getThumbToast(activity).setVisibility(View.GONE);
	        	break;
	        case 101: // upload progress tick, re-posted until 100%
	        	if(100 > progress){
	        		// Example: with publishProgress 30 and progress 29.5, this tick shows 29 and
	        		// moves progress to 30. Later ticks only re-post until publishProgress rises.
	        		if(activity.publishProgress > progress){
	        			activity.progressDrawable.setProgress(progress);
	        			PreviewActivity.getPublishButton(activity).setText(String.format("正在上传视频 %d%%", (int)progress));
	        			progress += 0.5;
	        		}else if(0 == progress){
	        			PreviewActivity.getPublishButton(activity).setText(String.format("正在上传视频 %d%%", 0));
	        		}
	        		// Re-posted every 10 ms until progress reaches 100.
	        		sendMessageDelayed(obtainMessage(101), 10);
	        	}else{
        			// At 100 the draft named in ShareTargetList is removed under the current user
        			// id, sharing opens and the button becomes a share button.
        			int userId = SocialSsoAgent.getAccount(App.getContext()).getUidAsInt();
        			PublishManager.getInstance().removeDrafts(new ShareTargetList(UploadProgressHandler.this, activity), String.valueOf(userId), false);
	        		PreviewActivity.callShareVideo(activity);
	        		activity.progressDrawable.setProgress(100);
	        		PreviewActivity.getPublishButton(activity).setText(R.string.share);
	        		PreviewActivity.getPublishButton(activity).setEnabled(true);
	        		PreviewActivity.getPublishButton(activity).setOnClickListener(new ShareClickListener(UploadProgressHandler.this, activity));
	        		// Uses the activity passed first to the constructor, not the weakly held one.
	        		PreviewActivity.getUploader(this.activity).start();
	        	}
	        	
	        	break;
	        default:
	        	break;
	        }
	        super.handleMessage(msg); 
		}
	}  
	
}
