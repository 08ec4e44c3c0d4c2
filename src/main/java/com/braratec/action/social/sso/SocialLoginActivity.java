/*
 * Login dialog that starts single sign-on with Weibo, Weixin or QQ through SocialSsoAgent and then
 * logs the returned account in to the app's own API. Private steps are reached by the click
 * listener and the callbacks through the static accessors, which take the activity as an argument.
 * A WeakHandler carries two messages, one that shows the spinner and one that reports failure, and
 * finish removes both if they are still pending. Weibo authorization returns through
 * onActivityResult and is passed to WeiboAuthManager.
 */
package com.braratec.action.social.sso;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.encore.actionnow.R;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.ApiRequest;
import sstore.LoginCallback;
import sstore.LoginDialogClickListener;
import sstore.LoginFailureCallback;
import sstore.MessageListener;
import sstore.RequestQueueFactory;
import sstore.ScreenUtils;
import sstore.SocialAccount;
import sstore.SocialLoginCallback;
import sstore.SocialSsoAgent;
import sstore.UserInfoCallback;
import sstore.WeakHandler;
import sstore.WeiboAuthManager;

public class SocialLoginActivity extends Activity implements MessageListener {

	private static final boolean DEBUG = true;
	private static final String TAG = SocialLoginActivity.class.getSimpleName();
	private static final int MSG_SHOW_PROGRESS = 0;
	private static final int MSG_LOGIN_FAILED = 1;
	
	/**
	 * One callback instance is shared by all three platform logins.
	 */
	private LoginCallback loginCallback = new SocialLoginCallback(this);

	private LinearLayout weiboButton;
	private LinearLayout weixinButton;
    private LinearLayout qqButton;
    private ImageView closeButton;
    private View rootView;
    private View.OnClickListener clickListener = new LoginDialogClickListener(this);
    
	private WeakHandler timeoutHandler;
	private ProgressDialog progressDialog;

	// Accessors used by the click listener and login callbacks.
	public static ProgressDialog getProgressDialog(SocialLoginActivity activity) {
		return activity.progressDialog;
	}

	public static String getTag() {
		return TAG;
	}

	public static void loginWithQq(SocialLoginActivity activity, Context context) {
		activity.loginWithQq(context);
	}

	public static void loginWithUserInfo(SocialLoginActivity activity, SocialAccount social) {
		activity.loginWithUserInfo(social);
	}

	public static WeakHandler getTimeoutHandler(SocialLoginActivity activity) {
		return activity.timeoutHandler;
	}

	public static void loginWithWeibo(SocialLoginActivity activity, Context context) {
		activity.loginWithWeibo(context);
	}

	public static void dismissAndFinish(SocialLoginActivity activity) {
		activity.dismissAndFinish();
	}

	public static void loginWithWeixin(SocialLoginActivity activity, Context context) {
		activity.loginWithWeixin(context);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// By the time the window gains focus, layout has run, so the root view reports real sizes;
		// this also runs on focus loss and rescales the background each time.
		rootView = findViewById(R.id.root_view);
		int width = rootView.getWidth();
		int height = rootView.getHeight();
		ScreenUtils.setScaledBackground(this, rootView, R.drawable.login_dialog_bg, width, height);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.social_login_activity);

		timeoutHandler = new WeakHandler(this);
        
        // The field is an ImageView, but the cast requires the layout's close view to be an
        // ImageButton, otherwise a ClassCastException is thrown.
        closeButton = (ImageButton)findViewById(R.id.login_dialog_close);

        weiboButton = (LinearLayout)findViewById(R.id.login_dialog_ll_weibo);
        weixinButton = (LinearLayout)findViewById(R.id.login_dialog_ll_weixin);
        qqButton = (LinearLayout)findViewById(R.id.login_dialog_ll_qq);
        
        // One listener handles all four views and tells them apart itself.
        weiboButton.setOnClickListener(clickListener);
        weixinButton.setOnClickListener(clickListener);
        qqButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        progressDialog.setMessage(getResources().getString(R.string.social_sso_logining));
        // Cancelable, so the back key hides the spinner without finishing the activity.
        progressDialog.setCancelable(true);
	}
	
	private void dismissAndFinish() {
		progressDialog.dismiss();
		finish();
	}

	private void loginWithWeixin(Context context) {
		// The second argument picks the platform: SocialSsoAgent.TYPE_*.
		SocialSsoAgent.login(context, SocialSsoAgent.TYPE_WEIXIN, loginCallback);
	}

	private void loginWithWeibo(Context context) {
		SocialSsoAgent.login(context, SocialSsoAgent.TYPE_SINA_WEIBO, loginCallback);
	}

	private void loginWithQq(Context context) {
		SocialSsoAgent.login(context, SocialSsoAgent.TYPE_TENCENT, loginCallback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult");

		// The request and result codes are passed on whatever they are, so only WeiboAuthManager
		// decides whether they belong to its authorization.
		if (WeiboAuthManager.getInstance(this) != null) {
			WeiboAuthManager.getInstance(this).authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void loginWithUserInfo(SocialAccount social) {

		// The login parameters nest the account fields under "user" in the request built for the
		// user-login interface.
		JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_USER_LOGIN);
		JSONObject userObject = new JSONObject();
		try {
			// The account must have a credential, since a null one throws a NullPointerException
			// that the JSONException catch does not handle.
			userObject.put("oid", social.getCredential().getOpenId());
			userObject.put("src", social.getType());
			userObject.put("nickname", social.getName());
			userObject.put("icon", social.getAvatar());
			userObject.put("gender", social.getGender());
			userObject.put("desc", social.getDesc());
			userObject.put("sign", social.getSign());
			params.put("user", userObject);
		} catch (JSONException e) {
			// The request is still sent after a JSON error, without the user object if the error
			// came before it was attached.
			e.printStackTrace();
		}
		// The success callback keeps the social account, and failures go to a separate callback
		// bound to this activity.
		ApiRequest req = ApiClient.createRequest(ApiInterface.INTERFACE_USER_LOGIN, params, new UserInfoCallback(this, social), new LoginFailureCallback(this));
		RequestQueueFactory.create(this).add(req);
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		super.onStop();
		// Hides the spinner whenever the activity stops being visible, including while the SSO app
		// is in front.
		progressDialog.dismiss();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Dropping both pending messages keeps a late spinner or failure toast from appearing
		// after the screen has finished.
		timeoutHandler.removeMessages(MSG_SHOW_PROGRESS);
		timeoutHandler.removeMessages(MSG_LOGIN_FAILED);
	}
	

	@Override
	public void onMessage(Message msg) {
		int what = msg.what;
		switch(what) {
		case MSG_SHOW_PROGRESS:
			try {
				// Any exception from show(), such as a bad window token once the activity is gone,
				// is swallowed.
				progressDialog.show();
			} catch(Exception e) {
			}
			break;
		case MSG_LOGIN_FAILED:
			Toast.makeText(this, R.string.social_sso_login_failed, Toast.LENGTH_SHORT).show();
			// The toast comes first and the spinner is then hidden, but the activity stays open so
			// the user can pick another platform.
			progressDialog.dismiss();
			break;
		}
	}

}
