// Stand-in for the QQ open SDK's entry class, under the name the code uses (not served): sign-in, user info and QQ/Qzone shares answered by the stand-in's own QQ user, on the main looper.
package sstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class TencentApi {

    /** Answers to the next logins, user-info calls and shares: a test sets one; reset() puts OK back. */
    public static final int OK = 0;
    public static final int CANCEL = 1;
    public static final int ERROR = 2;
    public static int answer = OK;

    /** The user signed in to the QQ app. */
    public static String openId = "6F1A2B3C4D5E6F708192A3B4C5D6E7F8";
    public static String nickname = "QQ用户";
    public static String avatarUrl = "http://q.qlogo.example/qqapp/100/6F1A2B3C4D5E6F708192A3B4C5D6E7F8/100";
    /** "男" or "女". */
    public static String gender = "男";
    public static String vip = "0";
    /** Lifetime of an issued token, in seconds. */
    public static long tokenLifetime = 90L * 24 * 3600;

    /** Tokens issued by the platform, with their expiry (ms). */
    private static final HashMap<String, Long> tokens = new HashMap<String, Long>();

    private final String appId;
    private String accessToken;
    private String sessionOpenId;

    private TencentApi(String appId) {
        this.appId = appId;
    }

    public static TencentApi createInstance(String appId, Context context) {
        return new TencentApi(appId);
    }

    public static synchronized void reset() {
        answer = OK;
        tokens.clear();
    }

    /** onComplete gets {ret, openid, access_token, expires_in, ...}; the session is kept on this instance. */
    public void login(Activity activity, String scope, final TencentUiListener listener) {
        final int current = answer;
        post(new Runnable() {
            @Override
            public void run() {
                if (current == CANCEL) {
                    listener.onCancel();
                } else if (current == ERROR) {
                    listener.onError(new TencentUiError(-1, "login failed", null));
                } else {
                    String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                    synchronized (TencentApi.class) {
                        tokens.put(token, System.currentTimeMillis() + tokenLifetime * 1000);
                    }
                    accessToken = token;
                    sessionOpenId = openId;
                    listener.onComplete(json("ret", 0, "openid", openId, "access_token", token,
                            "pay_token", token, "expires_in", tokenLifetime, "msg", ""));
                }
            }
        });
    }

    public void logout(Context context) {
        synchronized (TencentApi.class) {
            tokens.remove(accessToken);
        }
        accessToken = null;
        sessionOpenId = null;
    }

    public boolean isSessionValid() {
        synchronized (TencentApi.class) {
            Long expiry = accessToken == null ? null : tokens.get(accessToken);
            return expiry != null && expiry > System.currentTimeMillis();
        }
    }

    public String getOpenId() {
        return sessionOpenId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** The signed-in user's profile {ret, nickname, gender, figureurl_qq_1/2, vip, ...}; an error without a valid session. */
    public void getUserInfo(final TencentUiListener listener) {
        final int current = answer;
        post(new Runnable() {
            @Override
            public void run() {
                if (current == CANCEL) {
                    listener.onCancel();
                } else if (current == ERROR || !isSessionValid()) {
                    listener.onError(new TencentUiError(100030, "token invalid", null));
                } else {
                    listener.onComplete(json("ret", 0, "msg", "", "nickname", nickname, "gender", gender,
                            "figureurl_qq_1", avatarUrl, "figureurl_qq_2", avatarUrl, "vip", vip, "level", "0"));
                }
            }
        });
    }

    /** req_type 1 (a link) with title and targetUrl; onComplete gets {ret: 0}. */
    public void shareToQQ(Activity activity, Bundle params, TencentShareListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, TencentShareListener listener) {
        share(params, listener);
    }

    private void share(final Bundle params, final TencentShareListener listener) {
        final int current = answer;
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
                    listener.onError(new TencentShareError(-6, "invalid params", "title and targetUrl are required"));
                } else if (current == CANCEL) {
                    listener.onCancel();
                } else if (current == ERROR) {
                    listener.onError(new TencentShareError(-1, "share failed", null));
                } else {
                    listener.onComplete(json("ret", 0));
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
