/*
 * Runs one request for the given platforms and hands the outcome to a UMDataListener as a status
 * code and a map, the same shape AppKeyDataListener.onComplete reads. onPreExecute notifies
 * onStart. doInBackground builds a net.c request from the context, the controller's a field and
 * the platform array, then executes it on a fresh SocializeClient. onPostExecute unpacks the net.d
 * response.
 */
package sstore;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.UMAsyncTask;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.net.base.SocializeClient;

import java.util.Map;

public class FetchPlatformsTask extends UMAsyncTask<Object> {
	Context context;
	SocializeListeners.UMDataListener listener;
	SHARE_MEDIA[] medias;
	private com.umeng.socialize.controller.impl.a controller;

	public FetchPlatformsTask(com.umeng.socialize.controller.impl.a controller,
			SocializeListeners.UMDataListener listener, Context context,
			SHARE_MEDIA[] plats) {
		this.controller = controller;
		this.listener = listener;
		this.context = context;
		this.medias = plats;
	}

	protected Object doInBackground() {
		return requestPlatformData();
	}

	protected void onPostExecute(Object result) {
		handleResult((com.umeng.socialize.net.d) result);
	}

	protected void onPreExecute() {
		if (this.listener != null)
			this.listener.onStart();
	}

	protected com.umeng.socialize.net.d requestPlatformData() {
		com.umeng.socialize.net.c request = new com.umeng.socialize.net.c(this.context, this.controller.a, this.medias);
		SocializeClient client = new SocializeClient();
		return ((com.umeng.socialize.net.d) client.execute(request));
	}

	protected void handleResult(com.umeng.socialize.net.d response) {
		Map allAppKeys = null;
		// Used when the response is null. The map then stays null, so the listener receives (-102,
		// null).
		int statusCode = -102;
		if (response != null) {
			allAppKeys = response.a;
			statusCode = response.mStCode;
		}
		if (this.listener != null)
			this.listener.onComplete(statusCode, allAppKeys);
	}
}
