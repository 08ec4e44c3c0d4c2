/*
 * Reports an app-key upload result to the owner's authListener: status 200 becomes onComplete with
 * the owner's extras, and any other status becomes an error that carries that status. Nothing
 * happens when authListener is null.
 */
package sstore;

import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class AppKeyUploadListener implements SocializeListeners.SocializeClientListener {
	AppKeyDataListener owner;

	AppKeyUploadListener(AppKeyDataListener apk) {
		this.owner = apk;
	}

	public void onStart() {
	}

	public void onComplete(int st, SocializeEntity entity) {
		if (this.owner.authListener != null) {
			if (st != 200)
				this.owner.authListener.onError(new SocializeException(st,
						"upload platform appkey failed."), this.owner.platform);
			else
				this.owner.authListener.onComplete(this.owner.extras,
						this.owner.platform);
		}
	}
}
