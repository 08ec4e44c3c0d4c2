// Stand-in for the Umeng social SDK's per-platform status bean (not served): only the overall status code.
package com.umeng.socialize.bean;

public class MultiStatus {

    public final int mStCode;

    public MultiStatus(int stCode) {
        mStCode = stCode;
    }
}
