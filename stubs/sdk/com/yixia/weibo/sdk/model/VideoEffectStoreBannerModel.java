// Stand-in for the yixia VCamera SDK's theme-store banner (the SDK is not served).
package com.yixia.weibo.sdk.model;

public class VideoEffectStoreBannerModel {

    private String imageUrl;
    private String schemaUrl;
    private String title;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
