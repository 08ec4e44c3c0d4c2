// Stand-in for the Umeng social SDK's comment bean (not served): the text the app packs and the creation time the store stamps.
package com.umeng.socialize.bean;

public class UMComment {

    /** The comment as the app writes it (SocialCommentHelper packs a JSON object into it). */
    public String mText;

    /** Creation time in ms, set when the comment is posted; also the paging cursor. */
    public long mDt;
}
