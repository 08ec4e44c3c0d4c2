package sstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token a share signed in with, so the next Weibo share can use it again.
 */
public class AccessTokenKeeper {
    /**
     * The file and key names must stay the same, or tokens written earlier can no longer be read
     * back.
     */
    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * Does nothing without a context or a token. commit writes synchronously, so the token is on
     * disk before this returns.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        // Under the key named expires_in this stores getExpiresTime(), and readAccessToken passes
        // it back through setExpiresTime.
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.commit();
    }

    /**
     * A token with empty fields when none has been written; null only without a context.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        token.setUid(prefs.getString(KEY_UID, ""));
        token.setToken(prefs.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(prefs.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }
}
