// Stand-in for the yixia VCamera SDK's paged answer (the SDK is not served): the caller fills
// result from the answer's "result" array.
package com.yixia.weibo.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DataResult {

    public List result = new ArrayList();

    public DataResult(JSONObject answer) {
    }
}
