/*
 * Adds user feedback to an auth listener. A failed-authorization toast appears on error and on any
 * completion whose bundle lacks a non-empty uid. Every callback is then forwarded unchanged when a
 * listener is set.
 */
package sstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;

public class AuthToastListener implements SocializeListeners.UMAuthListener {
	Activity activity;
	Context appContext;
	UMAuthListener listener;
	private com.umeng.socialize.controller.impl.a controller;

	public AuthToastListener(com.umeng.socialize.controller.impl.a controller, Activity activity,
			UMAuthListener listener) {
		this.controller = controller;
		this.activity = activity;
		this.listener = listener;
		// Read from the activity at construction, so activity must be non-null; toasts use the
		// application context rather than the activity.
		this.appContext = this.activity.getApplicationContext();
	}

	public void onStart(SHARE_MEDIA platform) {
		if (this.listener != null)
			this.listener.onStart(platform);
	}

	public void onError(SocializeException e, SHARE_MEDIA platform) {
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(this.appContext, "授权失败,请重试！", 1).show();
		if (this.listener != null)
			this.listener.onError(e, platform);
	}

	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		// A null bundle is treated the same as a bundle without a uid.
		String userId = value == null ? null : value.getString("uid");
		if (TextUtils.isEmpty(userId)) {
			Toast.makeText(this.appContext, "授权失败,请重试！", 1).show();
		}
		// Completion is forwarded even after the failure toast, so the wrapped listener must do
		// its own uid check.
		if (this.listener != null)
			this.listener.onComplete(value, platform);
	}

	public void onCancel(SHARE_MEDIA platform) {
		if (this.listener != null)
			this.listener.onCancel(platform);
	}
}
