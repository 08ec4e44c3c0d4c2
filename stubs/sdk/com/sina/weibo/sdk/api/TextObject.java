// Stand-in for the Weibo SDK's text part of a message (old API, not served).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
