/*
 * Continues a share after login. A cached login, or a null platform, reopens the popup returned by
 * b.a(controller); a fresh login to a known platform calls postShare with null as its last
 * argument. A failed login shows a short toast.
 */
package sstore;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.ResContainer;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class LoginResultListener extends SocializeListeners.LoginListener {
	private Activity activity;
	private com.umeng.socialize.controller.impl.b controller;

	public LoginResultListener(com.umeng.socialize.controller.impl.b controller,
			Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}

	public void loginSuccessed(SHARE_MEDIA platform, boolean cacheLogined) {
		if (cacheLogined) {
			// Gravity 80 is Gravity.BOTTOM, so the popup is anchored to the bottom of the
			// activity's decor view with no offset.
			com.umeng.socialize.controller.impl.b.a(this.controller).showAtLocation(
					this.activity.getWindow().getDecorView(), 80, 0, 0);
		} else if (platform != null) {
			this.controller.postShare(this.activity, platform, null);
		} else {
			com.umeng.socialize.controller.impl.b.a(this.controller).showAtLocation(
					this.activity.getWindow().getDecorView(), 80, 0, 0);
		}
	}

	public void loginFailed(int st) {
		// The message is looked up by resource name through ResContainer; the failure status st is
		// not shown to the user.
		String msg = this.activity.getResources().getString(
				ResContainer.getResourceId(this.activity, ResContainer.ResType.STRING,
						"umeng_socialize_tip_loginfailed"));
		Toast.makeText(this.activity, msg, 0).show();
	}
}
