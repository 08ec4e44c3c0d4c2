// Stand-in for the WeChat SDK's request base (old com.tencent.mm.sdk API; the served opensdk talks only to an installed WeChat app).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    /** 1 sign-in (SendAuth), 2 message (SendMessageToWX). */
    public abstract int getType();
}
