package sstore;

/**
 * The author header row above each hot video: the author's icon URL, name, uid and level, and the
 * video's id, play count and publish time (timestamp, in seconds).
 */
public class HotAuthorRow extends ListRow {

    /**
     * URL of the author's icon image.
     */
    private String icon;
    private String userName;
    /**
     * In seconds, so multiply by 1000 before comparing with millisecond clocks such as
     * System.currentTimeMillis.
     */
    private long timestamp;
    private int playCount;
    /**
     * Id of the video below this header, not of the author.
     */
    private int videoId;
    /**
     * The author's uid, held as an int.
     */
    private int userId;
    private int level;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
