/*
 * Base class for Weibo OpenAPI calls. It holds a context, app key and OAuth2 token, and sends
 * requests through AsyncWeiboRunner, either asynchronously to a listener or synchronously
 * returning the response text. Both paths check their arguments and return early, logging an
 * error, when any is missing. They add the token as the access_token parameter before sending.
 */
package sstore;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

/**
 * OpenAPI 认证抽象类。提供同步/异步 HTTP GET / POST 操作
 */
public abstract class WeiboApiRequest {

    /**
     * API基础地址
     */
    protected static final String API_BASE_URL = "https://api.weibo.com/2";
    protected static final String METHOD_POST = "POST";
    protected static final String METHOD_GET = "GET";

    /**
     * Token
     **/
    protected static final String PARAM_ACCESS_TOKEN = "access_token";
    private static final String TAG = WeiboApiRequest.class.getName();

    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken token;

    /**
     * 构造函数
     */
    public WeiboApiRequest(Context context, String appKey, Oauth2AccessToken token) {
        this.context = context;
        this.appKey = appKey;
        this.token = token;
    }

    /**
     * 异步请求
     *
     * @param url      地址
     * @param params   参数
     * @param httpMehotd 请求方法，get 或 post
     * @param listener 回调
     */
    protected void executeAsync(String url, WeiboParameters params, String httpMehotd,
                                RequestListener listener) {
        // Any null or empty argument only logs an error; the listener is never called, so a caller
        // waiting on it gets no answer.
        if (token == null || TextUtils.isEmpty(url) || params == null || TextUtils
                .isEmpty(httpMehotd) || listener == null) {
            LogUtil.e(TAG, "Argument error!");
            return;
        }
        // put changes the caller's params object, so reusing it carries the token into the next
        // request.
        params.put(PARAM_ACCESS_TOKEN, token.getToken());
        new AsyncWeiboRunner(context).requestAsync(url, params, httpMehotd, listener);
    }

    /**
     * 同步请求
     *
     * @param url      地址
     * @param params   参数
     * @param httpMehotd 请求方法，get 或 post
     * @return 响应内容，参数错误时为空串
     */
    protected String executeSync(String url, WeiboParameters params, String httpMehotd) {
        // On bad arguments, an empty string is returned and no request is made.
        String rlt = "";
        if (token == null || TextUtils.isEmpty(url) || params == null || TextUtils
                .isEmpty(httpMehotd)) {
            LogUtil.e(TAG, "Argument error!");
            return rlt;
        }
        params.put(PARAM_ACCESS_TOKEN, token.getToken());
        // Blocks the calling thread until the response text arrives.
        rlt = new AsyncWeiboRunner(context).request(url, params, httpMehotd);
        return rlt;
    }
}
