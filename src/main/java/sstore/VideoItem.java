/*
 * One video entry, mapped by Gson from JSON, that can travel through an Android Parcel or Java
 * serialization. ContentParser.parseVideos fills it and prefixes snapshot, video url and share url
 * with the video cover, video file and video share bases. It then hands the item to
 * InfoCacheManager keyed by videoId, which may supply an already cached instance in its place. The
 * parcel constructor and writeToParcel must list all sixteen fields in the same order with the
 * same types.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoItem implements Parcelable, Serializable {

  /**
   * The key parseVideos uses to look up a cached copy, so entries sharing a vid may resolve to one
   * cached object.
   */
  @SerializedName(value = "vid")
  private int videoId;

  @SerializedName(value = "aid")
  private int audioId;

  @SerializedName(value = "uid")
  private int userId;

  @SerializedName(value = "title")
  private String title;

  @SerializedName(value = "video_snapshot")
  private String snapshot;

  @SerializedName(value = "share_url")
  private String shareUrl;

  @SerializedName(value = "video_url")
  private String videoUrl;

  @SerializedName(value = "name")
  private String userName;

  /**
   * Unlike the snapshot, share and video addresses, icon is not prefixed by parseVideos.
   */
  @SerializedName(value = "icon")
  private String icon;

  @SerializedName(value = "play_count")
  private int playCount;

  @SerializedName(value = "praise_count")
  private int praiseCount;

  @SerializedName(value = "share_count")
  private int shareCount;

  /**
   * An int, while timestamp is a long; each is written to the parcel with its own type.
   */
  @SerializedName(value = "publish_time")
  private int publishTime;

  @SerializedName(value = "timestamp")
  private long timestamp;

  @SerializedName(value = "status")
  private int status;

  @SerializedName(value = "level")
  private int level;

  /**
   * Private, so outside code cannot make an empty video; Gson reaches it by reflection.
   */
  private VideoItem() {}

  /**
   * Reads three ints, six strings, four ints, one long and two ints. This must mirror
   * writeToParcel exactly, or every later field reads shifted data.
   */
  VideoItem(Parcel in) {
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
    timestamp = in.readLong();
    status = in.readInt();
    level = in.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * flags is ignored; the output depends only on the field values.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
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

  /**
   * The Android framework finds this by the field name CREATOR when it rebuilds items from a
   * parcel.
   */
  public static final Creator CREATOR = new VideoItemCreator();

  public int getUserId() {
    return userId;
  }

  public void setUserId(int uid) {
    this.userId = uid;
  }

  public int getVideoId() {
    return videoId;
  }

  public void setVideoId(int videoId) {
    this.videoId = videoId;
  }

  public int getAudioId() {
    return audioId;
  }

  public void setAudioId(int audioId) {
    this.audioId = audioId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSnapshot() {
    return snapshot;
  }

  public void setSnapshot(String snapshot) {
    this.snapshot = snapshot;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getPlayCount() {
    return playCount;
  }

  public void setPlayCount(int playCount) {
    this.playCount = playCount;
  }

  public int getPraiseCount() {
    return praiseCount;
  }

  public void setPraiseCount(int praiseCount) {
    this.praiseCount = praiseCount;
  }

  public int getShareCount() {
    return shareCount;
  }

  public void setShareCount(int shareCount) {
    this.shareCount = shareCount;
  }

  public int getPublishTime() {
    return publishTime;
  }

  public void setPublishTime(int publishTime) {
    this.publishTime = publishTime;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getLevel() {
    return level;
  }
}
