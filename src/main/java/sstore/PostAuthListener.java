/*
 * Finishes a share that was waiting on authorization. Every callback first closes the progress
 * dialog, onStart included, so the dialog is gone as soon as authorization begins. Only onComplete
 * with a non-empty uid goes further: it saves the uid through OauthHelper.setUsid, logs, and then
 * either posts the share or starts the stored intent.
 */
package sstore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.utils.SocializeUtils;

public class PostAuthListener implements SocializeListeners.UMAuthListener {
	Context context;
	ProgressDialog dialog;
	Intent intent;
	SocializeListeners.SnsPostListener listener;
	private com.umeng.socialize.controller.impl.b controller;

	public PostAuthListener(com.umeng.socialize.controller.impl.b controller,
			ProgressDialog dialog, Context context,
			SnsPostListener listener, Intent intent) {
		this.controller = controller;
		this.dialog = dialog;
		this.context = context;
		this.listener = listener;
		this.intent = intent;
	}

	public void onError(SocializeException e,
			com.umeng.socialize.bean.SHARE_MEDIA platform) {
		SocializeUtils.safeCloseDialog(this.dialog);
	}

	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		SocializeUtils.safeCloseDialog(this.dialog);
		// bundle must be non-null, because getString is called on it unchecked. An empty uid ends
		// the flow with no further effect.
		String usid = bundle.getString("uid");
		if (!TextUtils.isEmpty(usid)) {
			OauthHelper.setUsid(this.context, platform, usid);
			Log.d(com.umeng.socialize.controller.impl.b.b(this.controller), (new StringBuilder())
					.append("do oauth successed ").append(platform)
					.toString());
			// When b.c(controller) is true, b.a(controller, false) is called before postShare with
			// the new usid. Otherwise the post listener, if one is set, is registered on
			// controller.c and the intent is started from context.
			if (com.umeng.socialize.controller.impl.b.c(this.controller)) {
				com.umeng.socialize.controller.impl.b.a(this.controller, false);
				this.controller.postShare(this.context, usid, platform, this.listener);
			} else {
				if (this.listener != null) {
					this.controller.c.registerListener(this.listener);
				}
				this.context.startActivity(this.intent);
			}
		}
	}

	public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		SocializeUtils.safeCloseDialog(this.dialog);
	}

	public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
		SocializeUtils.safeCloseDialog(this.dialog);
	}
}
