/*
 * Uploads a token through controller.a(context, token) and reports the returned status to a client
 * listener, together with the controller's a field. listener must be non-null, because
 * onPreExecute and handleResult both call it unchecked.
 */
package sstore;

import android.content.Context;

import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.common.UMAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.SocializeUtils;

public class TokenRequestTask extends UMAsyncTask<Integer> {
	private Context context;
	private com.umeng.socialize.controller.impl.a controller;
	SocializeListeners.SocializeClientListener listener;
	UMToken token;

	public TokenRequestTask(com.umeng.socialize.controller.impl.a controller,
			SocializeListeners.SocializeClientListener listener,
			Context context, UMToken token) {
		this.controller = controller;
		this.listener = listener;
		this.context = context;
		this.token = token;
	}

	protected Integer doInBackground() {
		return doUpload();
	}

	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		this.listener.onStart();
	}

	protected Integer doUpload() {
		return this.controller.a(this.context, this.token);
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		// result is unboxed, so a null status throws. Any non-200 code goes to
		// SocializeUtils.errorHanding, and the listener still receives onComplete afterwards.
		if (200 != result.intValue()) {
			SocializeUtils.errorHanding(this.context, null, result.intValue());
		}
		this.listener.onComplete(result.intValue(), this.controller.a);
	}
}
