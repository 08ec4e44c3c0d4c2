/*
 * Each public call fixes an action code and hands off to sendRelation. That method encodes the two
 * ids and returns the request ApiClient builds for the user follow-info interface.
 */
package sstore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds relation query (action 0), follow (1) and unfollow (2) requests. The action code is also
 * folded into the user ids sent.
 */
public class RelationApi {

  /**
   * Added to the action code before the XOR, giving a mask of 24, 25 or 26.
   */
  private static final int RELATION_OFFSET = 24;

  public static ApiRequest queryRelation(int currentUid, int targetUid, JsonCallback successCallback, RequestErrorCallback errorCallback) {
    return sendRelation(0, currentUid, targetUid, successCallback, errorCallback);
  }

  public static ApiRequest follow(int currentUid, int targetUid, JsonCallback successCallback, RequestErrorCallback errorCallback) {
    return sendRelation(1, currentUid, targetUid, successCallback, errorCallback);
  }

  public static ApiRequest unfollow(int currentUid, int targetUid, JsonCallback successCallback, RequestErrorCallback errorCallback) {
    return sendRelation(2, currentUid, targetUid, successCallback, errorCallback);
  }

  private static ApiRequest sendRelation(int action, int currentUid, int targetUid, JsonCallback successCallback, RequestErrorCallback errorCallback) {
    // Example: action 1, current id 100, target 200 gives mask 25, fuid 100 ^ 25 = 125 and tuid
    // 200 ^ 125 = 181. XOR undoes itself, so 125 ^ 25 gives back 100 and 181 ^ 125 gives back 200.
    int fuid = currentUid ^ (RELATION_OFFSET + action);
    int tuid = targetUid ^ fuid;

    JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_USER_FOLLOW_INFO);
    JSONObject relationParam = new JSONObject();
    try {
      relationParam.put("action", action);
      relationParam.put("fuid", fuid);
      relationParam.put("tuid", tuid);
      params.put("relation", relationParam);
    } catch (JSONException e) {
      // ignore
    }

    return ApiClient.createRequest(ApiInterface.INTERFACE_USER_FOLLOW_INFO, params, successCallback, errorCallback);
  }
}
