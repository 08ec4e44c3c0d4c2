// Stand-in for the WeChat SDK's webpage object (old com.tencent.mm.sdk API; the served opensdk talks only to an installed WeChat app).
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
