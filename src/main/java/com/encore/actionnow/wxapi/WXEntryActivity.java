/*
 * Receives WeChat's answers to the app: each incoming intent is passed to the WeChat API, which
 * calls back onReq or onResp, and the activity closes right after.
 */
package com.encore.actionnow.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import sstore.WeixinAgent;
import sstore.WeixinShareAgent;

/**
 * WeChat answers the app here: a login's code goes to WeixinAgent, a share's result to
 * WeixinShareAgent. The activity shows nothing and closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeixinShareAgent.getWeixinApi(this).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the newest intent, not the one that started
		// the activity.
		setIntent(intent);
		WeixinShareAgent.getWeixinApi(this).handleIntent(intent, this);
		finish();
	}

	/**
	 * Requests that WeChat sends are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only login and share responses are passed on; any other response type is dropped.
		if (resp instanceof SendAuth.Resp) {
			WeixinAgent.onResponse((SendAuth.Resp) resp);
		} else if (resp instanceof SendMessageToWX.Resp) {
			WeixinShareAgent.onResponse((SendMessageToWX.Resp) resp);
		}
	}
}
