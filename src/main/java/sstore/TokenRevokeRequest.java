/*
 * Revokes a Weibo OAuth2 token with an asynchronous POST to the revoke URL. The parameters are
 * built from the app key, and the base class adds the access token.
 */
package sstore;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class TokenRevokeRequest extends WeiboApiRequest {
    private static final String REVOKE_TOKEN_URL = "https://api.weibo.com/oauth2/revokeoauth2";

    public TokenRevokeRequest(Context context, String appKey,
                              Oauth2AccessToken token) {
        super(context, appKey, token);
    }

    /**
     * 异步revoke token
     *
     * @param listener 回调
     * @see {@link RequestListener}
     */
    public void revokeToken(RequestListener listener) {
        // If the token is null, executeAsync only logs and returns, and the listener is never
        // called.
        WeiboParameters myParam = new WeiboParameters(appKey);
        executeAsync(REVOKE_TOKEN_URL, myParam, METHOD_POST, listener);
    }
}
