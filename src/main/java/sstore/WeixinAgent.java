package sstore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.braratec.action.app.App;
import com.encore.actionnow.R;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.yixia.weibo.sdk.api.BaseAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * WeChat sign-in for the login screen: WeChat gives a code (through WXEntryActivity), WeChat's
 * server turns it into a token (sns/oauth2/access_token), then gives the user's profile
 * (sns/userinfo). Each step reports to the listener of the login in progress, on the main thread.
 */
public class WeixinAgent {
    /** Preference (file "action_show") that points the app at another WeChat API host. */
    public static final String KEY_WEIXIN_API_HOST = "key_weixin_api_host";

    private static final String TAG = "WeixinAgent";
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
    private static final String SCOPE = "snsapi_userinfo";

    /** The listener of the login in progress; a new login replaces it. */
    private static WeixinLoginListener loginListener;

    public static String getApiHost(Context context) {
        String host = PreferenceStore.getString(context, KEY_WEIXIN_API_HOST);
        // A missing or empty preference falls back to the weixin_api_host string resource.
        return TextUtils.isEmpty(host) ? context.getString(R.string.weixin_api_host) : host;
    }

    /**
     * Asks WeChat for a login code; WeChat answers through WXEntryActivity, which calls
     * onResponse.
     */
    public static void login(Context context, WeixinLoginListener listener) {
        loginListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        // state and transaction carry the same value, built from "login".
        req.state = ByteTransform.buildTransaction("login");
        req.transaction = req.state;
        // When sendReq returns false, the listener hears onFailure at once, and loginListener
        // stays set to it.
        if (!WeixinShareAgent.getWeixinApi(context).sendReq(req)) {
            listener.onFailure();
        }
    }

    /**
     * WeChat's answer to a login request: the code, or the user's cancel or a failure.
     */
    public static void onResponse(SendAuth.Resp resp) {
        // A response that arrives with no login ever started is dropped.
        if (loginListener == null) {
            return;
        }
        // Any code other than OK or user cancel counts as a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                loginListener.onCodeReceived(resp.code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                loginListener.onCancel();
                break;
            default:
                loginListener.onFailure();
                break;
        }
    }

    /**
     * Exchanges the code for a token: onTokenReceived, or onFailure.
     */
    public static void requestToken(String code) {
        // Captured now, so the answer reaches the login that asked, even if a new login replaces
        // loginListener first.
        final WeixinLoginListener listener = loginListener;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", APP_ID);
        params.put("secret", APP_SECRET);
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        request(getApiHost(App.getContext()) + "/sns/oauth2/access_token", params, new Answer() {
            @Override
            void onAnswer(JSONObject answer) {
                // An answer without access_token is a failure, even when request passed it
                // through.
                if (answer == null || !answer.has("access_token")) {
                    listener.onFailure();
                    return;
                }
                // expires_in is in seconds, the unit AccessToken takes: 86400 is a day. A missing
                // value becomes 0.
                listener.onTokenReceived(new AccessToken(answer.optString("openid"),
                        answer.optString("access_token"), answer.optLong("expires_in")));
            }
        });
    }

    /**
     * The profile of the user whose token the current account holds: onUserInfoReceived with a
     * WeChat account, or onFailure.
     */
    public static void requestUserInfo(Context context) {
        final WeixinLoginListener listener = loginListener;
        // Precondition: the current account holds a credential, because it is used without a null
        // check.
        final AccessToken token = SocialSsoAgent.getAccount(context).getCredential();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("access_token", token.getAccessToken());
        params.put("openid", token.getOpenId());
        request(getApiHost(context) + "/sns/userinfo", params, new Answer() {
            @Override
            void onAnswer(JSONObject answer) {
                if (answer == null || !answer.has("openid")) {
                    listener.onFailure();
                    return;
                }
                // WeChat's sex is 1 male, 2 female, 0 unknown, as SocialAccount's genders.
                listener.onUserInfoReceived(new SocialAccount(SocialAccount.TYPE_WEIXIN, answer.optString("nickname"),
                        answer.optString("headimgurl"), answer.optInt("sex"), token, 0, ""));
            }
        });
    }

    private abstract static class Answer {
        /** answer: null when the call failed or WeChat answered an error. */
        abstract void onAnswer(JSONObject answer);
    }

    /**
     * GETs url off the main thread and hands the JSON answer to the main thread.
     */
    private static void request(final String url, final HashMap<String, Object> params, final Answer answer) {
        // The thread is not kept, so a call cannot be cancelled and its answer is always posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                String body = BaseAPI.getRequestString(url, params);
                try {
                    json = body == null ? null : new JSONObject(body);
                    // WeChat reports errors as JSON carrying errcode. Such a body becomes null,
                    // the same as no body or unparsable JSON.
                    if (json != null && json.has("errcode")) {
                        Log.i(TAG, "WeixinAgent " + url + " error: " + body);
                        json = null;
                    }
                } catch (JSONException e) {
                    json = null;
                }
                final JSONObject result = json;
                // Listeners are always called on the main thread, so they may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onAnswer(result);
                    }
                });
            }
        }).start();
    }
}
