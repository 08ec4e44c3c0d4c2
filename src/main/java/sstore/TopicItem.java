/*
 * One topic, parsed from JSON by Gson and passed between Android components as a Parcelable.
 * ContentParser.parseTopics prefixes preview and banner with the thumbnail base before the object
 * is used.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

public class TopicItem implements Parcelable {

  @SerializedName(value = "tid")
  private int topicId;

  @SerializedName(value = "title")
  private String title;

  @SerializedName(value = "preview")
  private String preview;

  @SerializedName(value = "banner")
  private String banner;

  @SerializedName(value = "desc")
  private String desc;

  /**
   * Private, so outside code cannot create an empty topic; Gson can still invoke it by reflection.
   */
  private TopicItem() {}

  /**
   * Reads an int, then four strings, in the same order writeToParcel writes them, so the two must
   * always change together.
   */
  TopicItem(Parcel in) {
    topicId = in.readInt();
    title = in.readString();
    preview = in.readString();
    banner = in.readString();
    desc = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(topicId);
    dest.writeString(title);
    dest.writeString(preview);
    dest.writeString(banner);
    dest.writeString(desc);
  }

  public static final Creator CREATOR = new TopicItemCreator();

   public int getTopicId() {
    return topicId;
  }

  public void setTopicId(int topicId) {
    this.topicId = topicId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public String getPreview() {
    return preview;
  }

  public void setPreview(String preview) {
    this.preview = preview;
  }

  public void setBanner(String banner) {
    this.banner = banner;
  }

  public String getBanner() {
    return banner;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getDesc() {
    return desc;
  }
}
