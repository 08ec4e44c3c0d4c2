// Stand-in for the Weibo SDK's webpage card (old API, not served).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
