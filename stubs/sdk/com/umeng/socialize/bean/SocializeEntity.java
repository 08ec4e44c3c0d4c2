// Stand-in for the Umeng social SDK's entity (not served): one commented item (here a video's descriptor) and its comments, newest first.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class SocializeEntity {

    public final String mDescriptor;
    final ArrayList<UMComment> comments = new ArrayList<UMComment>();

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }

    public synchronized int getCommentCount() {
        return comments.size();
    }

    /** Stamps the comment with a creation time later than every stored one and puts it first. */
    public synchronized void addComment(UMComment comment) {
        long now = System.currentTimeMillis();
        comment.mDt = comments.isEmpty() ? now : Math.max(now, comments.get(0).mDt + 1);
        comments.add(0, comment);
    }

    /** Up to count comments created before since (since < 0: from the newest), newest first. */
    public synchronized List<UMComment> getComments(long since, int count) {
        ArrayList<UMComment> page = new ArrayList<UMComment>();
        for (UMComment comment : comments) {
            if (page.size() == count) {
                break;
            }
            if (since < 0 || comment.mDt < since) {
                page.add(comment);
            }
        }
        return page;
    }
}
