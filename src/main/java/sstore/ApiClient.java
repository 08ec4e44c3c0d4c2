package sstore;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.braratec.action.app.App;
import com.encore.actionnow.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the server calls: the base body with the logged-in identity, and the request itself.
 */
public class ApiClient {

    /** Preference (file "action_show") that points the app at another API host. */
    public static final String KEY_API_HOST = "key_api_host";

    /**
     * A missing or empty host preference falls back to the built-in api_host string.
     */
    public static String getBaseUrl() {
        Context context = App.getContext();
        String host = PreferenceStore.getString(context, KEY_API_HOST);
        return TextUtils.isEmpty(host) ? context.getString(R.string.api_host) : host;
    }

    /**
     * The body every call starts with: who is asking, from which device and app version.
     */
    public static JSONObject buildParams(ApiInterface api) {
        Context context = App.getContext();
        JSONObject params = new JSONObject();
        try {
            SocialAccount account = SocialSsoAgent.getAccount(context);
            boolean loggedIn = SocialSsoAgent.isLoggedIn(context);
            // A logged-out caller sends uid 0 and an empty token. The token is also empty when the
            // account has no credential.
            params.put("uid", loggedIn ? account.getUidAsInt() : 0);
            params.put("token", loggedIn && account.getCredential() != null ? account.getCredential().getAccessToken() : "");
            params.put("wid", DeviceIdUtil.getDeviceId(context));
            params.put("version", AppInfo.versionName);
            params.put("channel", AppVersionUtil.getChannel());
            params.put("platform", "Android_" + Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static ApiRequest createRequest(ApiInterface api, JSONObject params, JsonCallback callback, RequestErrorCallback errorCallback) {
        return new ApiRequest(api, params, callback, errorCallback);
    }

    /**
     * Does nothing when either the queue or the request is null.
     */
    public static void cancelRequest(RequestQueue queue, Request<?> request) {
        if (queue != null && request != null) {
            queue.cancel(request);
        }
    }
}
