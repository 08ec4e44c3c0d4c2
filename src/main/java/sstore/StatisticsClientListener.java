/*
 * Wraps a client listener so that a successful request tied to a token also records statistics on
 * the returned entity before the result is forwarded.
 */
package sstore;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;

public class StatisticsClientListener implements SocializeClientListener {
	Context context;
	SocializeListeners.SocializeClientListener listener;
	UMToken token;
	private com.umeng.socialize.controller.impl.a controller;

	public StatisticsClientListener(com.umeng.socialize.controller.impl.a controller,
			SocializeListeners.SocializeClientListener listener, UMToken token,
			Context context) {
		this.controller = controller;
		this.listener = listener;
		this.token = token;
		this.context = context;
	}

	public void onStart() {
		if (this.listener != null)
			this.listener.onStart();
	}

	public void onComplete(int status, SocializeEntity entity) {
		// Needs both a 200 status and a non-null token, and entity must then be non-null. The
		// token's mPaltform is converted with convertToEmun and passed to addStatisticsData with
		// code 13.
		if ((status == 200) && (this.token != null)) {
			SHARE_MEDIA uploadPlatform = SHARE_MEDIA
					.convertToEmun(this.token.mPaltform);
			entity.addStatisticsData(this.context, uploadPlatform, 13);
		}
		if (this.listener != null)
			this.listener.onComplete(status, entity);
	}
}
