// Stand-in for the Weibo SDK's message (old API, not served): text plus one media card.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
