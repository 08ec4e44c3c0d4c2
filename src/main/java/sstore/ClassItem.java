/*
 * A class entry mapped by Gson from the JSON keys id, title, desc and url.
 * ContentParser.parseClasses prefixes url with the thumbnail base and leaves the other fields as
 * received.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

public class ClassItem {

  @SerializedName(value = "id")
  private int id;

  @SerializedName(value = "title")
  private String title;

  @SerializedName(value = "desc")
  private String desc;

  @SerializedName(value = "url")
  private String url;

  public int getId() {
    return id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getDesc() {
    return desc;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

}
