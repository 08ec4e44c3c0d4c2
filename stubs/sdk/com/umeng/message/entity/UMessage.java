// Stand-in for the Umeng push SDK's message (not served in the form called): the raw JSON of a notification.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    /** What a click does: open the app, or hand body.custom to the click handler. */
    public static final String GO_APP = "go_app";
    public static final String GO_CUSTOM = "go_custom";

    private final JSONObject raw;
    public final String after_open;

    /** raw: {"body": {"after_open": "go_app" | "go_custom", "custom": {...}, ...}, ...} */
    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        this.after_open = body == null ? GO_APP : body.optString("after_open", GO_APP);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
