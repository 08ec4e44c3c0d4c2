/*
 * Describes one video stored on the device: owner, file and snapshot paths with their sizes and
 * md5 values, creation time, and the audio it uses. The public key constants name the JSON fields
 * through @SerializedName, so Gson and any code writing the same keys by hand share one spelling.
 * It offers only plain accessors and keeps no checks between fields.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

public class LocalVideo {
    public static final String UID_KEY = "uid";
    public static final String VIDEO_PATH_KEY = "video_path";
    public static final String VIDEO_SNAP_PATH_KEY = "video_snap_path";
    public static final String VIDEO_CREATE_TIME_KEY = "video_create_time";
    public static final String AUDIO_ID_KEY = "audio_id";
    public static final String AUDIO_TITLE_KEY = "audio_title";
    public static final String VIDEO_SIZE_KEY = "video_size";
    public static final String VIDEO_SNAP_SIZE_KEY = "video_snap_size";
    public static final String VIDEO_MD5_KEY = "video_md5";
    public static final String VIDEO_SNAP_MD5_KEY = "video_snap_md5";

    @SerializedName(value = UID_KEY)
    private int userId;

    @SerializedName(value = VIDEO_PATH_KEY)
    private String videoPath;

    @SerializedName(value = VIDEO_SNAP_PATH_KEY)
    private String videoSnapPath;

    /**
     * A long, unlike the int ids; nothing here fixes a unit, and setCreateTime stores whatever it
     * is given.
     */
    @SerializedName(value = VIDEO_CREATE_TIME_KEY)
    private long createTime;

    @SerializedName(value = AUDIO_ID_KEY)
    private int audioId;

    @SerializedName(value = AUDIO_TITLE_KEY)
    private String audioTitle;

    /**
     * Both sizes are longs, so values beyond the int range fit.
     */
    @SerializedName(value = VIDEO_SIZE_KEY)
    private long videoSize;

    @SerializedName(value = VIDEO_SNAP_SIZE_KEY)
    private long videoSnapSize;

    /**
     * The video and its snapshot each carry their own md5 string; nothing here computes or
     * compares them.
     */
    @SerializedName(value = VIDEO_MD5_KEY)
    private String videoMd5;

    @SerializedName(value = VIDEO_SNAP_MD5_KEY)
    private String videoSnapMd5;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoSnapPath() {
        return videoSnapPath;
    }

    public void setVideoSnapPath(String videoSnapPath) {
        this.videoSnapPath = videoSnapPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public long getVideoSnapSize() {
        return videoSnapSize;
    }

    public void setVideoSnapSize(long videoSnapSize) {
        this.videoSnapSize = videoSnapSize;
    }

    public String getVideoMd5() {
        return videoMd5;
    }

    public void setVideoMd5(String videoMd5) {
        this.videoMd5 = videoMd5;
    }

    public String getVideoSnapMd5() {
        return videoSnapMd5;
    }

    public void setVideoSnapMd5(String videoSnapMd5) {
        this.videoSnapMd5 = videoSnapMd5;
    }

}
