// Stand-in for the Weibo SDK's API runner (old API, not served): the Weibo platform stand-in answers the open API calls the app makes (users/show, token revoke), from its own user and tokens.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WeiboPlatform;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    private final Context context;

    public AsyncWeiboRunner(Context context) {
        this.context = context;
    }

    /** Runs the call off the caller's thread; the listener gets the answer on the main looper. */
    public void requestAsync(final String url, final WeiboParameters params, final String httpMethod,
                             final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                WeiboException error = null;
                try {
                    response = request(url, params, httpMethod);
                } catch (WeiboException e) {
                    error = e;
                }
                final String result = response;
                final WeiboException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onWeiboException(failure);
                        } else {
                            listener.onComplete(result);
                        }
                    }
                });
            }
        }).start();
    }

    /** Answers the call at once: the response JSON, or a WeiboException as the API's error would. */
    public String request(String url, WeiboParameters params, String httpMethod) {
        // Unlike the real SDK, which sends the call over HTTP, this stub answers from
        // WeiboPlatform: a null token, one WeiboPlatform did not issue, or one past its expiry
        // fails here first.
        String token = params.get("access_token");
        if (!WeiboPlatform.isTokenValid(token)) {
            throw new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":21332}");
        }
        try {
            // Only these two endpoints are answered; any other URL with a valid token ends in the
            // unsupported-api exception below.
            if (url.endsWith("/oauth2/revokeoauth2")) {
                WeiboPlatform.revoke(token);
                return new JSONObject().put("result", "true").toString();
            }
            if (url.endsWith("/users/show.json")) {
                String uid = params.get("uid");
                if (uid != null && !uid.equals(WeiboPlatform.uid)) {
                    throw new WeiboException("{\"error\":\"User does not exists!\",\"error_code\":20003}");
                }
                return new JSONObject()
                        .put("id", WeiboPlatform.uid)
                        .put("idstr", WeiboPlatform.uid)
                        .put("screen_name", WeiboPlatform.screenName)
                        .put("name", WeiboPlatform.screenName)
                        .put("description", WeiboPlatform.description)
                        .put("profile_image_url", WeiboPlatform.avatarUrl)
                        .put("avatar_large", WeiboPlatform.avatarUrl)
                        .put("gender", WeiboPlatform.gender)
                        .put("verified", WeiboPlatform.verified)
                        .toString();
            }
        } catch (JSONException e) {
            throw new WeiboException(e.toString());
        }
        throw new WeiboException("{\"error\":\"unsupported api\",\"error_code\":10014}");
    }
}
