/*
 * Adapts the QQ listener callbacks to ShareCallback, logging each outcome and passing the result
 * on to the caller.
 */
package sstore;

import android.util.Log;

final class QQShareCallback implements TencentShareListener{
	final ShareCallback callback;
	final ShareData scene;
	
	QQShareCallback(ShareCallback callback,ShareData scene){
		this.callback = callback;
		this.scene = scene;
	}
	
	@Override
	public void onComplete(Object r) {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToQQ onComplete");
		// Success always reports SCENE_QQ with the id of the ShareData it was built with; the
		// response object is ignored.
		callback.onShareSuccess(ShareData.SCENE_QQ,scene.getSceneId());
	}

	@Override
	public void onError(TencentShareError e) {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToQQ onError :"+e.errorCode+" "+e.errorMessage+" "+e.errorDetail);
		callback.onShareFailure();
	}

	@Override
	public void onCancel() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToQQ onCancel");
		callback.onShareCancel();
	}

}
