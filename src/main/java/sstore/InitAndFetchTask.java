/*
 * Makes sure the controller's a field is initialized, sends a net.t request, then reports a fixed
 * success to the listener along with the extras map it was given.
 */
package sstore;

import android.content.Context;

import com.umeng.socialize.common.UMAsyncTask;
import com.umeng.socialize.controller.impl.BaseController;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.net.base.SocializeClient;

import java.util.Map;

public class InitAndFetchTask extends UMAsyncTask<Object> {
	Context context;
	Map extras;
	SocializeListeners.UMDataListener listener;
	private com.umeng.socialize.controller.impl.a controller;

	public InitAndFetchTask(com.umeng.socialize.controller.impl.a controller, Context context,
			UMDataListener listener, Map extras) {
		this.controller = controller;
		this.context = context;
		this.listener = listener;
		this.extras = extras;
	}

	protected Object doInBackground() {
		return doRequest();
	}

	protected void onPostExecute(Object response) {
		handleResponse((com.umeng.socialize.net.u) response);
	}

	protected com.umeng.socialize.net.u doRequest() {
		// Initialization runs only when mInitialized is false, and it runs before the request is
		// built, so the request is made from initialized state.
		if (!this.controller.a.mInitialized) {
			new BaseController(this.controller.a).a(this.context);
		}
		com.umeng.socialize.net.t request = new com.umeng.socialize.net.t(this.context, this.controller.a);
		SocializeClient client = new SocializeClient();
		return (com.umeng.socialize.net.u) client.execute(request);
	}

	protected void handleResponse(com.umeng.socialize.net.u response) {
		// The response is never inspected. listener must be non-null. It gets onStart only after
		// the request has finished, then onComplete with status 200 and the original extras,
		// whatever the request returned.
		super.onPostExecute(response);
		this.listener.onStart();
		this.listener.onComplete(200, this.extras);
	}
}
