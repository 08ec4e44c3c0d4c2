/*
 * Adapts Weixin session share results to ShareCallback, logging each outcome.
 */
package sstore;

import android.util.Log;

final class WeixinSessionShareCallback implements WeixinShareCallback{
	final ShareCallback callback;
	final ShareData scene;
	
	WeixinSessionShareCallback(ShareCallback callback,ShareData scene){
		this.callback = callback;
		this.scene = scene;
	}
	@Override
	public void onSuccess() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeinxin onSuccess");
		// Success always reports SCENE_WEIXIN with the scene id of the ShareData it was built
		// with.
		callback.onShareSuccess(ShareData.SCENE_WEIXIN,scene.getSceneId());
	}

	@Override
	public void onFailure() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeinxin onFailure");
		callback.onShareFailure();
	}

	@Override
	public void onCancel() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToWeinxin onCancel");
		callback.onShareCancel();
	}

}
