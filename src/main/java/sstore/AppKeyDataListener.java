/*
 * Bridges an app-key lookup to single sign-on. onComplete copies the platform's key and secret
 * into the SSO handler's extra data and then starts authorize with an SsoAuthListener built around
 * this object. If no key is present and a.a(controller, platform) is false, the caller's
 * authListener gets an error instead. AppKeyUploadListener, made by createClientListener, reads
 * authListener, platform and extras from this owner, so those fields are package-visible.
 */
package sstore;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Map;

public class AppKeyDataListener implements SocializeListeners.UMDataListener {
	UMSsoHandler ssoHandler;
	Bundle extras;
	Activity activity;
	SocializeListeners.UMAuthListener authListener;
	SocializeListeners.UMAuthListener wrappedListener;
	SHARE_MEDIA platform;
	final com.umeng.socialize.controller.impl.a controller;

	public AppKeyDataListener(com.umeng.socialize.controller.impl.a controller, Activity activity, SHARE_MEDIA platform,
			UMAuthListener authListener, UMSsoHandler ssoHandler) {
		this.controller = controller;
		this.platform = platform;
		this.authListener = authListener;
		this.ssoHandler = ssoHandler;
		this.activity = activity;
		// Built once here, so every authorize call reuses the same wrapper, which holds a
		// reference back to this listener.
		this.wrappedListener = createAuthListener();
	}

	private SocializeListeners.UMAuthListener createAuthListener() {
		return new SsoAuthListener(this);
	}

	protected SocializeListeners.SocializeClientListener createClientListener() {
		return new AppKeyUploadListener(this);
	}

	public void onStart() {
		if (this.authListener != null)
			this.authListener.onStart(this.platform);
	}

	public void onComplete(int st, Map data) {
		String platformKey = this.platform.toString();
		boolean canAuth = (data != null) && (data.containsKey(platformKey));
		// A missing key still goes on to authorize when a.a(controller, platform) is true, but
		// mExtraData is then left untouched.
		if ((canAuth) || (com.umeng.socialize.controller.impl.a.a(this.controller, this.platform))) {
			if (canAuth) {
				String appKey = data.get(platformKey).toString();
				// Stays empty when a.a(controller) returns null. A map that exists but lacks this
				// platform's key yields a null secret.
				String appSecret = "";
				if (com.umeng.socialize.controller.impl.a.a(this.controller) != null)
					appSecret = (String) com.umeng.socialize.controller.impl.a.a(this.controller).get(platformKey);
				this.ssoHandler.mExtraData.put("appKey", appKey);
				this.ssoHandler.mExtraData.put("appSecret", appSecret);
				// mEntity is static, so only the first listener to reach this point with it unset
				// assigns it; later controllers keep the existing value.
				if (UMSsoHandler.mEntity == null) {
					UMSsoHandler.mEntity = this.controller.a;
				}
			}
			this.ssoHandler.authorize(this.activity, this.wrappedListener);
		} else if (this.authListener != null) {
			this.authListener.onError(new SocializeException("no appkey on "
					+ platformKey), this.platform);
		}
	}
}
