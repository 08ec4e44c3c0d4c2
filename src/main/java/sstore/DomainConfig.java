/*
 * Holds the base addresses that ContentParser prepends to relative media paths, plus an md5
 * checksum of them, and carries them through an Android Parcel. ProtocolChecker marshals it with
 * writeToParcel and restores it through CREATOR. It falls back to resetToDefaults when nothing is
 * stored, and checks md5 against a hash of toString.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class DomainConfig implements Parcelable {

  @SerializedName(value = "md5")
  private String md5;

  @SerializedName(value = "video_share")
  private String videoShare;

  @SerializedName(value = "video_file")
  private String videoFile;

  @SerializedName(value = "video_cover")
  private String videoCover;

  @SerializedName(value = "audio_file")
  private String audioFile;

  @SerializedName(value = "thumb_file")
  private String thumbFile;

  /**
   * Fallback bases that resetToDefaults copies into the five address fields.
   */
  private final String shareHost = "http://share.media.example";
  private final String videoHost = "http://video.f.media.example";
  private final String coverHost = "http://cover.f.media.example";
  private final String audioHost = "http://audio.f.media.example";
  private final String thumbHost = "http://thumb.f.media.example";

  public DomainConfig() {
  }

  /**
   * Reads six strings in exactly the order writeToParcel writes them; reordering one side without
   * the other shifts every value into the wrong field.
   */
  DomainConfig(Parcel in) {
    md5 = in.readString();
    videoShare = in.readString();
    videoFile = in.readString();
    videoCover = in.readString();
    audioFile = in.readString();
    thumbFile = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(md5);
    dest.writeString(videoShare);
    dest.writeString(videoFile);
    dest.writeString(videoCover);
    dest.writeString(audioFile);
    dest.writeString(thumbFile);
  }

  public static final Creator CREATOR = new DomainConfigCreator();

  /**
   * md5 is left untouched, so after a reset it still holds its earlier value, which is null for a
   * new object.
   */
  public void resetToDefaults() {
    videoShare = shareHost;
    videoFile = videoHost;
    videoCover = coverHost;
    audioFile = audioHost;
    thumbFile = thumbHost;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public String getVideoShare() {
    return videoShare;
  }

  public void setVideoShare(String videoShare) {
    this.videoShare = videoShare;
  }

  public String getVideoFile() {
    return videoFile;
  }

  public void setVideoFile(String videoFile) {
    this.videoFile = videoFile;
  }

  public String getVideoCover() {
    return videoCover;
  }

  public void setVideoCover(String videoCover) {
    this.videoCover = videoCover;
  }

  public String getAudioFile() {
    return audioFile;
  }

  public void setAudioFile(String audioFile) {
    this.audioFile = audioFile;
  }

  public String getThumbFile() {
    return thumbFile;
  }

  public void setThumbFile(String thumbFile) {
    this.thumbFile = thumbFile;
  }

  @Override
  public String toString() {
    // Joins the five address fields in a fixed order with no separator and without md5.
    // isProtocolValid hashes this text, so changing the order or adding a field changes every
    // computed checksum. A null field appends the text null.
    StringBuilder builder = new StringBuilder();
    builder.append(videoShare);
    builder.append(videoFile);
    builder.append(videoCover);
    builder.append(audioFile);
    builder.append(thumbFile);
    return builder.toString();
  }
}
