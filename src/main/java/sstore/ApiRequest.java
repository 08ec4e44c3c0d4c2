package sstore;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * One server call: the JSON body is posted to the interface's path and the JSON answer goes to
 * the callback, a failure to the error callback.
 */
public class ApiRequest extends JsonRequest<JSONObject> {

    private final RequestErrorCallback errorCallback;
    /**
     * Null means the request uses the interface's own path.
     */
    private String path;

    public ApiRequest(ApiInterface api, JSONObject params, JsonCallback<JSONObject> callback, RequestErrorCallback errorCallback) {
        // The URL passed here uses the host as it is at construction. The Volley error listener is
        // null because deliverError is overridden below.
        super(Method.POST, ApiClient.getBaseUrl() + api.getPath(), params.toString(), callback, null);
        this.errorCallback = errorCallback;
    }

    /**
     * Sends the call to another path than its interface's.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * A forced refresh neither reads nor keeps the cached answer.
     */
    public void setForceRefresh(boolean forceRefresh) {
        setShouldCache(!forceRefresh);
    }

    @Override
    public String getUrl() {
        // With a path set, the host is read again on every call. Without one, the host from
        // construction is kept.
        return path == null ? super.getUrl() : ApiClient.getBaseUrl() + path;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to PROTOCOL_CHARSET.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // The answer is cached according to the response's cache headers, unless a forced
            // refresh turned caching off.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Without an error callback, a failure is dropped silently.
        if (errorCallback != null) {
            errorCallback.onError(new RequestException(error));
        }
    }
}
