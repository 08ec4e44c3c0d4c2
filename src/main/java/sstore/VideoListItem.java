/*
 * Copies a video's fields from a VideoItem through setVideo, writes them to a Parcel, and exposes
 * the values a grid cell shows. The class declares no CREATOR of its own.
 */
package sstore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video cell of the newest grid and of the profile and topic grids. It is parcelled in
 * VideoItem's field order, so VideoItem.CREATOR reads what it writes. position (the cell's
 * current index) is not parcelled.
 */
public class VideoListItem extends ListRow implements Parcelable {

    private int videoId;
    private int audioId;
    private int userId;
    private String title;
    private String snapshotUrl;
    private String shareUrl;
    private String videoUrl;
    private String userName;
    private String authorIconUrl;
    private int playCount;
    /**
     * Copied from the video's praise count.
     */
    private int honeyCount;
    private int shareCount;
    private int publishTime;
    /**
     * time is the video's timestamp, a long, while publishTime is an int; both are copied and
     * parcelled separately.
     */
    private long time;
    private int status;
    /**
     * Copied from the video's level.
     */
    private int verifiedFlag;

    /**
     * Set by setPosition only; setVideo and writeToParcel leave it out, so it is lost across a
     * parcel.
     */
    private int position;

    /**
     * Takes every field of the video; position stays.
     */
    public void setVideo(VideoItem video) {
        videoId = video.getVideoId();
        audioId = video.getAudioId();
        userId = video.getUserId();
        title = video.getTitle();
        snapshotUrl = video.getSnapshot();
        shareUrl = video.getShareUrl();
        videoUrl = video.getVideoUrl();
        userName = video.getUserName();
        authorIconUrl = video.getIcon();
        playCount = video.getPlayCount();
        honeyCount = video.getPraiseCount();
        shareCount = video.getShareCount();
        publishTime = video.getPublishTime();
        time = video.getTimestamp();
        status = video.getStatus();
        verifiedFlag = video.getLevel();
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: three ints, six strings, four ints, one long, two ints; a reader must take them
        // in exactly this order and with these types, or every later field is misread.
        dest.writeInt(videoId);
        dest.writeInt(audioId);
        dest.writeInt(userId);
        dest.writeString(title);
        dest.writeString(snapshotUrl);
        dest.writeString(shareUrl);
        dest.writeString(videoUrl);
        dest.writeString(userName);
        dest.writeString(authorIconUrl);
        dest.writeInt(playCount);
        dest.writeInt(honeyCount);
        dest.writeInt(shareCount);
        dest.writeInt(publishTime);
        // writeLong, not writeInt: the reader must use readLong here or the remaining fields
        // shift.
        dest.writeLong(time);
        dest.writeInt(status);
        dest.writeInt(verifiedFlag);
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getHoneyCount() {
        return honeyCount;
    }

    public long getTime() {
        return time;
    }

    public int getVerifiedFlag() {
        return verifiedFlag;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
