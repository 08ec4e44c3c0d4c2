/*
 * Fans each authorization callback out to one primary listener and then to every element of an
 * array, after recording the outcome through addOauthData on the controller's a field. Error and
 * cancel record 0 and clear the platform's stored OAuth data and token expiry through OauthHelper
 * before anyone is notified. Completion with a bundle records 1 and passes the bundle to
 * a.a(controller, context, platform, value). A null bundle records 0, and everyone is still
 * notified with null. onStart only forwards.
 */
package sstore;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

public class AuthDispatchListener implements SocializeListeners.UMAuthListener {
	private Context context;
	private com.umeng.socialize.controller.impl.a controller;
	private SocializeListeners.UMAuthListener listener;
	private SocializeListeners.UMAuthListener[] listeners;

	public AuthDispatchListener(
			com.umeng.socialize.controller.impl.a controller, Context context,
			UMAuthListener listener, UMAuthListener[] listeners) {
		this.controller = controller;
		this.context = context;
		this.listener = listener;
		this.listeners = listeners;
	}

	public void onError(SocializeException e, SHARE_MEDIA platform) {
		this.controller.a.addOauthData(this.context, platform, 0);
		OauthHelper.remove(this.context, platform);
		OauthHelper.removeTokenExpiresIn(this.context, platform);
		if (this.listener != null) {
			this.listener.onError(e, platform);
		}
		// Either reference may be null and is then skipped. Array elements are not checked, so a
		// null element throws and the elements after it are not called.
		if (this.listeners != null) {
			SocializeListeners.UMAuthListener[] allListeners = this.listeners;
			int i = allListeners.length;
			for (int j = 0; j < i; ++j) {
				SocializeListeners.UMAuthListener each = allListeners[j];
				each.onError(e, platform);
			}
		}
	}

	public void onComplete(Bundle value, SHARE_MEDIA platform) {
		if (value != null) {
			// Recording happens before any listener runs, so listeners already see the updated
			// state.
			this.controller.a.addOauthData(this.context, platform, 1);
			com.umeng.socialize.controller.impl.a.a(this.controller,
					this.context, platform, value);
		} else {
			this.controller.a.addOauthData(this.context, platform, 0);
		}

		// In every callback the single listener is called before the array.
		if (this.listener != null) {
			this.listener.onComplete(value, platform);
		}
		if (this.listeners != null) {
			SocializeListeners.UMAuthListener[] allListeners = this.listeners;
			int i = allListeners.length;
			for (int j = 0; j < i; ++j) {
				SocializeListeners.UMAuthListener each = allListeners[j];
				each.onComplete(value, platform);
			}
		}
	}

	public void onCancel(SHARE_MEDIA platform) {
		this.controller.a.addOauthData(this.context, platform, 0);
		OauthHelper.remove(this.context, platform);
		OauthHelper.removeTokenExpiresIn(this.context, platform);
		if (this.listener != null) {
			this.listener.onCancel(platform);
		}

		if (this.listeners != null) {
			SocializeListeners.UMAuthListener[] allListeners = this.listeners;
			int i = allListeners.length;
			for (int j = 0; j < i; ++j) {
				SocializeListeners.UMAuthListener each = allListeners[j];
				each.onCancel(platform);
			}
		}
	}

	public void onStart(SHARE_MEDIA platform) {
		if (this.listener != null) {
			this.listener.onStart(platform);
		}
		if (this.listeners != null) {
			SocializeListeners.UMAuthListener[] allListeners = this.listeners;
			for (UMAuthListener each : allListeners)
				each.onStart(platform);
		}
	}
}
