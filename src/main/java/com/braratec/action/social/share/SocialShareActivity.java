/*
 * Bottom-anchored share panel that reads the item's details from the launching intent and shares
 * them to QQ, Qzone, Weibo, Weixin or Weixin timeline through ShareHelper. Each successful launch
 * shows a spinner and posts a 15-second timeout, and onMessage turns that timeout into a toast.
 * Weibo results come back as a new intent and are mapped onto the same ShareCallback in
 * onResponse. onStop clears the spinner and the pending timeout. After a Weixin chat click, onStop
 * also returns a success result and finishes.
 */
package com.braratec.action.social.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.encore.actionnow.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import sstore.ByteTransform;
import sstore.MessageListener;
import sstore.ShareCallback;
import sstore.ShareData;
import sstore.ShareHelper;
import sstore.ShareResultHandler;
import sstore.WeakHandler;
import sstore.WeiboSdkManager;

public class SocialShareActivity extends Activity implements View.OnClickListener, IWeiboHandler.Response, MessageListener {

	private static final int MSG_SHARE_TIMEOUT = 0;

	/**
	 * Always true, so onCreate always resizes the window to full width and wrapped height at the
	 * bottom of the screen.
	 */
	private final boolean active = true;

	private final String TAG = SocialShareActivity.class.getSimpleName();

	private TextView titleView;
	private ImageView qqButton;
	private ImageView qzoneButton;
	private ImageView weiboButton;
	private ImageView weixinButton;
	private ImageView weixinTimelineButton;
	private WeakHandler messageHandler;
	private int videoId;
	private int from;
	private String title;
	private String authorName;
	private String shareUrl;
	private String snapUrl;
	/**
	 * The callback is given this activity, so it can read the source through getFrom and end the
	 * screen through closeActivity.
	 */
	private ShareCallback shareCallback = new ShareResultHandler(this);
	private ProgressDialog progressDialog;
	/**
	 * Set only by a Weixin chat click; onStop reads it to report success once the activity is no
	 * longer visible.
	 */
	private boolean isShareClicked = false;

	/** Used by the share callback to read where the share started from. */
	public static int getFrom(SocialShareActivity activity) {
		return activity.from;
	}

	/** Used by the share callback to close the activity. */
	public static void closeActivity(SocialShareActivity activity) {
		activity.closeActivity();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Log.i(TAG,"onCreate");
		
		messageHandler = new WeakHandler(this);

		setContentView(R.layout.social_share_activity);

		if (active) {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			getWindow().setGravity(Gravity.BOTTOM);
		}

		if (getIntent() != null) {
			// The intent must carry extras, because getExtras() returns null without them and the
			// reads below would throw; a missing int key reads as 0 and a missing string reads as
			// null.
			Bundle extras = getIntent().getExtras();
			videoId = extras.getInt("vid");
			from = extras.getInt("from");
			title = extras.getString("title");
			authorName = extras.getString("authorName");
			shareUrl = extras.getString("shareUrl");
			snapUrl = extras.getString("snapUrl");
		}

		
		titleView = (TextView)findViewById(R.id.social_share_activity_title);
		qqButton = (ImageView)findViewById(R.id.social_share_activity_qq);
		qzoneButton = (ImageView)findViewById(R.id.social_share_activity_qzone);
		weiboButton = (ImageView)findViewById(R.id.social_share_activity_weibo);
		weixinButton = (ImageView)findViewById(R.id.social_share_activity_weixin);
		weixinTimelineButton = (ImageView)findViewById(R.id.social_share_activity_weixin_timeline);

		// When from is 6, the layout's title is replaced with the share_app_to string; every other
		// value keeps the layout's text.
		if(6==from){
			titleView.setText(getResources().getString(R.string.share_app_to));
		}
		
		weixinButton.setOnClickListener(this);
		weiboButton.setOnClickListener(this);
		weixinTimelineButton.setOnClickListener(this);
		qzoneButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
		progressDialog.setMessage(getResources().getString(R.string.social_sso_sharing));
		progressDialog.setCancelable(true);
	}
	@Override
	public void onClick(View v){
		// Reset on every click, so only the latest click decides whether onStop treats the share
		// as done.
		isShareClicked = false;
		switch(v.getId()){
		case R.id.social_share_activity_qq:
		// Any view id not listed below falls into the QQ branch as well.
		default:
			if (ByteTransform.isQqInstalled(this)) {
				progressDialog.show();
				ShareHelper.share(this, buildShareData(ShareData.SCENE_QQ), shareCallback);
			} else {
				Toast.makeText(this, R.string.social_sso_qq_not_instlled, Toast.LENGTH_SHORT).show();
				// Returning here skips the timeout post at the end, so a missing app produces only
				// the toast.
				return;
			}
			break;
		case R.id.social_share_activity_qzone:
			if (ByteTransform.isQqInstalled(this)) {
				progressDialog.show();
				ShareHelper.share(this, buildShareData(ShareData.SCENE_QZONE), shareCallback);
			} else {
				Toast.makeText(this, R.string.social_sso_qq_not_instlled, Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.social_share_activity_weixin:
			if (ByteTransform.isWeixinInstalled(this)) {
				// Only this scene marks the share as clicked; the other four scenes never do.
				isShareClicked = true;
				progressDialog.show();
				ShareHelper.share(this, buildShareData(ShareData.SCENE_WEIXIN), shareCallback);
			} else { 
				Toast.makeText(this, R.string.social_sso_weixin_not_instlled, Toast.LENGTH_SHORT).show();
				return; 
			}
			 break;

		case R.id.social_share_activity_weixin_timeline: 
			if (ByteTransform.isWeixinInstalled(this)) { 
				progressDialog.show();
				ShareHelper.share(this, buildShareData(ShareData.SCENE_WEIXIN_TIMELINE), shareCallback);
			} else { 
				Toast.makeText(this, R.string.social_sso_weixin_not_instlled, Toast.LENGTH_SHORT).show();
				return; 
			}
			 break;
			 
		// Weibo has no installed-app check and always launches.
		case R.id.social_share_activity_weibo:
			progressDialog.show();
			ShareHelper.share(this, buildShareData(ShareData.SCENE_WEIBO), shareCallback);
			
			break;
		}
		
		// Posted only after a share was launched; 15 * 1000 = 15000 ms until onMessage shows the
		// timeout toast unless onStop removes it first.
		messageHandler.sendEmptyMessageDelayed(MSG_SHARE_TIMEOUT, 15 * 1000);
	}

	/**
	 * Every share uses the same extras from onCreate; only the target scene changes.
	 */
	private ShareData buildShareData(int to) {
		return ShareData.create(videoId, from, to, title, authorName, shareUrl, snapUrl);
	}

	private void closeActivity() {
		Log.i(TAG, "closeActivity");
		progressDialog.dismiss();
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Passes this activity as the IWeiboHandler.Response, so the Weibo result arrives in
		// onResponse.
		WeiboSdkManager.getShareApi(this).handleWeiboResponse(intent, this);
	}

	@Override/*针对微博*/
	public void onResponse(BaseResponse baseResp) {
		// Any code other than 0, 1 or 2 is ignored, and the spinner then waits for the timeout or
		// onStop.
		switch (baseResp.errCode) {
		case 0: // ok
			// Success is reported with the Weibo scene and the video id from the extras.
			shareCallback.onShareSuccess(ShareData.SCENE_WEIBO, videoId);
			break;
		case 1: // cancel
            shareCallback.onShareCancel();
			break;
		case 2: // fail
			Log.i(TAG, "onResponse failed: " + baseResp.errMsg);
            shareCallback.onShareFailure();
			break;
		}
	}
	
	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		super.onStop();
		// Dismissing here and dropping the timeout keeps a stale spinner or timeout toast from
		// appearing after the user has left the screen.
		progressDialog.dismiss();
		messageHandler.removeMessages(MSG_SHARE_TIMEOUT);
		// A Weixin chat click is treated as a success once the activity stops: the result carries
		// isSuccess true, to set to 1 and the video id, and closeActivity then finishes the
		// screen.
		if(isShareClicked){
			Intent data = new Intent();
        	data.putExtra("isSuccess", true);
        	data.putExtra("to", 1);
        	data.putExtra("vid", videoId);
        	setResult(RESULT_OK, data);
			closeActivity();
		}
	}

	@Override
	public void onMessage(Message msg) {
		int what = msg.what;
		// Every message is handled as the share timeout, whatever its what value.
		progressDialog.dismiss();
		Toast.makeText(this, R.string.social_share_share_timeout, Toast.LENGTH_SHORT).show();
	}
}
