// Stand-in for the Weibo SDK's user model, under the name SinaWeiboUserInfoListener uses (not served): parsed from the users/show JSON.
package sstore;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUser {

    public String id;
    public String screenName;
    public String description;
    public String avatarUrl;
    /** "m", "f" or "n". */
    public String gender;
    public boolean verified;

    /** null when the text is no user JSON. */
    public static WeiboUser parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            WeiboUser user = new WeiboUser();
            user.id = object.optString("idstr", object.optString("id", ""));
            user.screenName = object.optString("screen_name", "");
            user.description = object.optString("description", "");
            user.avatarUrl = object.optString("avatar_large", object.optString("profile_image_url", ""));
            user.gender = object.optString("gender", "n");
            user.verified = object.optBoolean("verified", false);
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
