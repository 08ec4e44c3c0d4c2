// Stand-in for the Weibo SDK's share response (old API, not served): errCode 0 ok, 1 cancel, 2 failure.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public class BaseResponse {

    static final String KEY_ERR_CODE = "weibo_resp_errcode";
    static final String KEY_ERR_MSG = "weibo_resp_errmsg";
    static final String KEY_TRANSACTION = "weibo_resp_transaction";

    public int errCode;
    public String errMsg;
    public String transaction;

    void toBundle(Bundle bundle) {
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_MSG, errMsg);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errMsg = bundle.getString(KEY_ERR_MSG);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
