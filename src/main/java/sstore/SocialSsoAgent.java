/*
 * Central entry point for social sign-in. It keeps one process-wide cached SocialAccount, loaded
 * lazily from SocialAccountStore, and starts a login on the chosen platform with the matching
 * listener. Logout goes through the platform agents and then clears both the cache and storage.
 * login always clears the current account first, so the listeners' getAccount calls work on a
 * freshly loaded account. Save and clear keep the cache and the stored copy in step.
 */
package sstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braratec.action.social.sso.SocialLoginActivity;
import com.encore.actionnow.R;

public class SocialSsoAgent {

    /**
     * These platform selectors are used by login and logout and differ from SocialAccount.TYPE_*;
     * for example, Weixin is 1 here but 2 there.
     */
    public static final int TYPE_SINA_WEIBO = 0;
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_TENCENT = 2;

    private static final boolean DEBUG = true;
    static final String TAG = "SocialSSOAgent";

    /**
     * Shared by all static methods; null means the next getAccount reloads from storage.
     */
    private static SocialAccount cachedAccount;

    public static SocialAccount getAccount(Context context) {
        // Loads only once. If loadAccount returns null for a null context, the next call tries
        // again.
        if (SocialSsoAgent.cachedAccount == null) {
            SocialSsoAgent.cachedAccount = SocialAccountStore.loadAccount(context);
        }
        return SocialSsoAgent.cachedAccount;
    }

    public static void clearAccount(Context context) {
        SocialAccountStore.clearAccount(context);
        SocialSsoAgent.cachedAccount = null;
    }

    public static void saveAccount(Context context, SocialAccount account) {
        // The cache holds the same object that was saved, so later changes to it show in
        // getAccount but reach storage only when saved again.
        SocialSsoAgent.cachedAccount = account;
        SocialAccountStore.saveAccount(context, account);
    }

    public static boolean isLoggedIn(Context context) {
        // An empty store gives TYPE_DEFAULT (0) and so false; getAccount returning null for a null
        // context throws NullPointerException here.
        return getAccount(context).getType() > 0;
    }

    public static boolean isTokenValid(Context context) {
        return getAccount(context).isSessionValid();
    }

    public static void login(Context context, int type, LoginCallback callback) {
        // Clears any existing session first, so the listeners' getAccount calls start from a
        // freshly loaded account.
        SocialSsoAgent.logoutCurrent(context);
        switch (type) {
            case TYPE_WEIXIN:
                WeixinAgent.login(context, new LoginCallbackAdapter(callback, context));
                break;
            case TYPE_TENCENT:
                TencentAgent.login(context, new TencentLoginListener(context, callback));
                break;
            // Any unknown type falls through to a Weibo login.
            case TYPE_SINA_WEIBO:
            default:
                WeiboAuthManager.login(context, new SinaWeiboAuthListener(context, callback));
                break;
        }
    }

    /**
     * Takes SocialSsoAgent.TYPE_* codes. Weixin has no platform logout here, so only the stored
     * account is cleared.
     */
    public static void logout(Context context, int type) {
        switch (type) {
            case TYPE_SINA_WEIBO:
                WeiboAuthManager.logout(context, new SinaLogoutListener());
                break;
            case TYPE_TENCENT:
                TencentAgent.logout(context);
                break;
            default:
                break;
        }
        SocialSsoAgent.clearAccount(context);
    }

    /**
     * Logs out whichever platform the stored account belongs to, using SocialAccount codes rather
     * than this class's. Weixin and unset types only clear storage and the cache.
     */
    public static void logoutCurrent(Context context) {
        // getAccount(...).getType() holds SocialAccount.TYPE_* values.
        int type = getAccount(context).getType();
        switch (type) {
            case SocialAccount.TYPE_WEIBO:
                WeiboAuthManager.logout(context, new SinaSilentLogoutListener());
                break;
            case SocialAccount.TYPE_QQ:
                TencentAgent.logout(context);
                break;
            default:
                break;
        }
        SocialSsoAgent.clearAccount(context);
    }

    /**
     * context must be an Activity, or the cast after startActivity throws ClassCastException.
     */
    public static void openLoginActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SocialLoginActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.sliding_in_from_bottom_to_top,
                R.anim.sliding_out_from_top_to_bottom);
    }

    /**
     * Returns the localized name for Weibo, QQ or Weixin, and an empty string for any other type.
     */
    public static String getPlatformName(Context context) {
        String platFormName = "";
        switch (getAccount(context).getType()) {
            case SocialAccount.TYPE_WEIBO:
                platFormName = context.getResources().getString(R.string.social_weibo);
                break;
            case SocialAccount.TYPE_QQ:
                platFormName = context.getResources().getString(R.string.social_qq);
                break;
            case SocialAccount.TYPE_WEIXIN:
                platFormName = context.getResources().getString(R.string.social_weixin);
                break;
        }
        return platFormName;
    }
}
