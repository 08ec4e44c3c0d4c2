package sstore;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Weibo sign-in for the login screen: authorization through the Weibo app, the signed-in user's
 * profile and the token's revocation at logout. The token is the one kept on the current account.
 */
public class WeiboAuthManager {
    static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://www.sina.com";
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

    /** The handler of the last login; it takes the Weibo app's activity result. */
    private static SsoHandler ssoHandler;

    /**
     * The handler of the login in progress, or null before any login.
     */
    public static SsoHandler getInstance(Context context) {
        return ssoHandler;
    }

    /**
     * The context must be an Activity: the Weibo app answers it.
     */
    public static void login(Context context, WeiboAuthListener listener) {
        // A context that is not an Activity throws ClassCastException here. Each login replaces
        // the stored handler, so only the latest one receives the Weibo app's result.
        ssoHandler = new SsoHandler((Activity) context, new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE));
        ssoHandler.authorize(listener);
    }

    /**
     * Revokes the current account's token; the listener only hears how it went.
     */
    public static void logout(Context context, RequestListener listener) {
        // Without a stored credential, the request carries the blank token that readToken builds.
        new TokenRevokeRequest(context, APP_KEY, readToken(context)).revokeToken(listener);
    }

    /**
     * The profile (users/show JSON) of the user the current account's token belongs to.
     */
    public static void requestUserInfo(Context context, RequestListener listener) {
        Oauth2AccessToken token = readToken(context);
        // Without a stored credential, the uid sent is whatever the blank token holds.
        new UserShowRequest(context, APP_KEY, token).show(token.getUid(), listener);
    }

    /**
     * Never returns null. The credential's openId becomes the Weibo uid, and the token and expiry
     * are copied across. Without a credential, no field is set.
     */
    private static Oauth2AccessToken readToken(Context context) {
        AccessToken credential = SocialSsoAgent.getAccount(context).getCredential();
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (credential != null) {
            token.setUid(credential.getOpenId());
            token.setToken(credential.getAccessToken());
            token.setExpiresTime(credential.getExpiresAt());
        }
        return token;
    }

    /**
     * users/show: one user's profile by uid.
     */
    static class UserShowRequest extends WeiboApiRequest {
        private static final String SHOW_URL = API_BASE_URL + "/users/show.json";

        UserShowRequest(Context context, String appKey, Oauth2AccessToken token) {
            super(context, appKey, token);
        }

        void show(String uid, RequestListener listener) {
            WeiboParameters params = new WeiboParameters(appKey);
            params.put("uid", uid);
            // Asynchronous: show returns before the listener hears the answer.
            executeAsync(SHOW_URL, params, METHOD_GET, listener);
        }
    }
}
