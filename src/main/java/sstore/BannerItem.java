/*
 * A banner entry mapped by Gson from JSON. ContentParser.parseBanners reads these from the topic
 * array and prefixes both banner and url with the thumbnail base, so both hold full addresses
 * after parsing.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

public class BannerItem {

  /**
   * Exposed as getId and setId, although the field is bannerId.
   */
  @SerializedName(value = "id")
  private int bannerId;

  @SerializedName(value = "title")
  private String title;

  @SerializedName(value = "desc")
  private String desc;

  @SerializedName(value = "url")
  private String url;

  @SerializedName(value = "banner")
  private String banner;

  public String getBanner() {
    return banner;
  }

  public void setBanner(String banner) {
    this.banner = banner;
  }

  public int getId() {
    return bannerId;
  }

  public void setId(int id) {
    bannerId = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
