package sstore;

import com.umeng.socialize.bean.UMComment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment row of the detail screen, read from the JSON that SocialCommentHelper.buildComment
 * packs into the comment text. uid is -1 when the commenter is unknown (no profile link).
 */
public class Comment extends ListRow {

    private int uid = -1;
    private String nickname;
    private String avatarUrl;
    private String content;
    private int level = -1;
    private long createTime;
    private long timestamp;

    /**
     * Returns null for a comment whose text is not the JSON that buildComment writes.
     */
    public static Comment parseComment(UMComment umComment) {
        // A null comment or null text gives null, the same as malformed JSON.
        if (umComment == null || umComment.mText == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(umComment.mText);
            Comment comment = new Comment();
            comment.uid = json.optInt("uid", -1);
            // The nickname is stored spread with the " #" separator; it is shown without it.
            comment.nickname = CommentTextUtils.removeSubstring(json.optString("nikename"), CommentTextUtils.SEPARATOR);
            comment.avatarUrl = json.optString("imgurl");
            // "comment" is the only required key. getString throws when it is missing, which makes
            // the whole result null; the other keys fall back to defaults.
            comment.content = json.getString("comment");
            comment.level = json.optInt("level", -1);
            // Both times come from the same mDt value.
            comment.createTime = umComment.mDt;
            comment.timestamp = umComment.mDt;
            return comment;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
