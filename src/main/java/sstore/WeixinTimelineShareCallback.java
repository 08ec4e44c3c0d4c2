/*
 * Adapts Weixin timeline share results to ShareCallback, logging each outcome.
 */
package sstore;

import android.util.Log;

final class WeixinTimelineShareCallback implements WeixinShareCallback{
	final ShareCallback callback;
	final ShareData scene;
	
	WeixinTimelineShareCallback(ShareCallback callback,ShareData scene){
		this.callback = callback;
		this.scene = scene;
	}
	
	@Override
	public void onSuccess() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeinxinTimeline onSuccess");
		// Reports SCENE_WEIXIN_TIMELINE and the ShareData's scene id.
		callback.onShareSuccess(ShareData.SCENE_WEIXIN_TIMELINE,scene.getSceneId());
	}

	@Override
	public void onFailure() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeinxinTimeline onFailure");
		callback.onShareFailure();
	}

	@Override
	public void onCancel() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeinxinTimeline onCancel");
		callback.onShareCancel();
	}

}
