/*
 * Holds one video's server fields plus three local playback fields for a list row. The server
 * fields arrive either from a Parcel through CREATOR and the package-private constructor, or from
 * a VideoItem through setVideoItem. The local fields change only through their setters and start
 * at their defaults in every new instance, including one rebuilt from a parcel. writeToParcel and
 * the Parcel constructor list the same sixteen fields in the same order and with the same types,
 * and must stay that way.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video row of the hot list and of the detail screen. It is parcelled in VideoItem's field
 * order, so either class can read what the other wrote. userId and userName are the author's,
 * publishTime is in seconds. stage (0 paused, 1 load and play, 2 resume, 3 stopped, the start),
 * liked and position (row position) are not parcelled.
 */
public class PlayerConfig extends ListRow implements Parcelable {

    private int videoId;
    private int audioId;
    private int userId;
    private String title;
    private String snapshot;
    private String shareUrl;
    private String videoUrl;
    private String userName;
    private String icon;
    private int playCount;
    private int praiseCount;
    private int shareCount;
    private int publishTime;
    private long timestamp;
    private int status;
    private int level;

    /**
     * Every instance, including one read from a parcel, starts at 3.
     */
    private int stage = 3;
    private boolean liked;
    private int position;

    /**
     * Used for rows built in code, which are then filled by setVideoItem.
     */
    public PlayerConfig() {
    }

    /**
     * Package-private so that parcels are turned into instances through CREATOR; reads exactly the
     * order writeToParcel writes.
     */
    PlayerConfig(Parcel in) {
        videoId = in.readInt();
        audioId = in.readInt();
        userId = in.readInt();
        title = in.readString();
        snapshot = in.readString();
        shareUrl = in.readString();
        videoUrl = in.readString();
        userName = in.readString();
        icon = in.readString();
        playCount = in.readInt();
        praiseCount = in.readInt();
        shareCount = in.readInt();
        publishTime = in.readInt();
        // timestamp is the only long of the sixteen; the read and write must both use the long
        // form or every later field shifts.
        timestamp = in.readLong();
        status = in.readInt();
        level = in.readInt();
    }

    /**
     * Takes every field of the video; stage, liked and position stay.
     */
    public void setVideoItem(VideoItem video) {
        // Overwrites all server fields in place, so a row already in a list can take fresh data
        // while its playback stage and position are kept.
        videoId = video.getVideoId();
        audioId = video.getAudioId();
        userId = video.getUserId();
        title = video.getTitle();
        snapshot = video.getSnapshot();
        shareUrl = video.getShareUrl();
        videoUrl = video.getVideoUrl();
        userName = video.getUserName();
        icon = video.getIcon();
        playCount = video.getPlayCount();
        praiseCount = video.getPraiseCount();
        shareCount = video.getShareCount();
        publishTime = video.getPublishTime();
        timestamp = video.getTimestamp();
        status = video.getStatus();
        level = video.getLevel();
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not consulted; the sixteen server fields are written in the order
        // the Parcel constructor reads them.
        dest.writeInt(videoId);
        dest.writeInt(audioId);
        dest.writeInt(userId);
        dest.writeString(title);
        dest.writeString(snapshot);
        dest.writeString(shareUrl);
        dest.writeString(videoUrl);
        dest.writeString(userName);
        dest.writeString(icon);
        dest.writeInt(playCount);
        dest.writeInt(praiseCount);
        dest.writeInt(shareCount);
        dest.writeInt(publishTime);
        dest.writeLong(timestamp);
        dest.writeInt(status);
        dest.writeInt(level);
    }

    public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor so the read order is kept in one place.
            return new PlayerConfig(in);
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            return new PlayerConfig[size];
        }
    };

    public int getVideoId() {
        return videoId;
    }

    public int getAudioId() {
        return audioId;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getPublishTime() {
        return publishTime;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Read and written only through these accessors; they are never parcelled, so a copy received
     * from another screen starts its own playback state.
     */
    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
