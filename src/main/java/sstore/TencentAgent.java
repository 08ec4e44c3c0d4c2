package sstore;

import android.app.Activity;
import android.content.Context;

/**
 * QQ sign-in for the login screen: login through the QQ app, the signed-in user's profile, and
 * logout. The session lives in the one TencentApi instance.
 */
public class TencentAgent {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private static final String SCOPE = "all";
    /**
     * Static, so the session outlives any single screen.
     */
    private static TencentApi tencentApi;

    /**
     * Created once with the first context passed.
     */
    private static TencentApi getTencentApi(Context context) {
        if (tencentApi == null) {
            tencentApi = TencentApi.createInstance(APP_ID, context);
        }
        return tencentApi;
    }

    /**
     * The context must be an Activity. The listener gets {openid, access_token, expires_in}.
     */
    public static void login(Context context, TencentUiListener listener) {
        // A context that is no Activity throws ClassCastException here.
        getTencentApi(context).login((Activity) context, SCOPE, listener);
    }

    public static void logout(Context context) {
        getTencentApi(context).logout(context);
    }

    /**
     * The listener gets {nickname, figureurl_qq_2, vip, gender}.
     */
    public static void requestUserInfo(Context context, TencentUiListener listener) {
        // The context is used only if the instance does not exist yet.
        getTencentApi(context).getUserInfo(listener);
    }
}
