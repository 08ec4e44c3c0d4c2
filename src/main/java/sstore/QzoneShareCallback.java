/*
 * Adapts the Qzone listener callbacks to ShareCallback, logging each outcome and passing the
 * result on to the caller.
 */
package sstore;

import android.util.Log;

final class QzoneShareCallback implements TencentShareListener{
	final ShareCallback callback;
	final ShareData scene;
	
	QzoneShareCallback(ShareCallback callback,ShareData scene){
		this.callback = callback;
		this.scene = scene;
	}
	@Override
	public void onComplete(Object response) {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToQzone onComplete");
		// Reports SCENE_QZONE and the ShareData's scene id.
		callback.onShareSuccess(ShareData.SCENE_QZONE,scene.getSceneId());
	}
	@Override
	public void onError(TencentShareError e) {
		// Only the log keeps the error code, message and detail; the caller just gets a bare
		// failure.
		Log.i("SocialShareAgent", "SocialShareAgent#shareToQzone onError :"+e.errorCode+" "+e.errorMessage+" "+e.errorDetail);
		callback.onShareFailure();
	}
	@Override
	public void onCancel() {
		Log.i("SocialShareAgent", "SocialShareAgent#shareToQzone onCancel");
		callback.onShareCancel();
	}

}
