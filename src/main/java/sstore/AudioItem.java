/*
 * Holds one audio entry as Gson maps it from a JSON object, with plain getters and setters over
 * its fields. ContentParser.parseAudios builds these and prefixes the url with the configured
 * audio base and the image with the thumbnail base. It leaves the lyric address as received.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

public class AudioItem {

  @SerializedName(value = "id")
  private int audioId;

  @SerializedName(value = "title")
  private String title;

  @SerializedName(value = "url")
  private String url;

  /**
   * The JSON key is lrc and the accessors are getLrc and setLrc, while the field is lrcUrl, so
   * renaming the field does not change parsing.
   */
  @SerializedName(value = "lrc")
  private String lrcUrl;

  @SerializedName(value = "md5")
  private String md5;

  @SerializedName(value = "img")
  private String imageUrl;

  @SerializedName(value = "size")
  private int size;

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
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

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getLrc() {
    return lrcUrl;
  }

  public void setLrc(String lrc) {
    this.lrcUrl = lrc;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public String getImage() {
    return imageUrl;
  }

  public void setImage(String image) {
    this.imageUrl = image;
  }
}
