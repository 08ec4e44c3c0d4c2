/*
 * One entry from a user array, mapped by Gson with no further processing. ContentParser.parseUsers
 * does not prefix icon, so it holds the address as the server sent it. The accessors are plain,
 * and gender, level and relation are stored as raw ints with no checks.
 */
package sstore;

import com.google.gson.annotations.SerializedName;

public class UserItem {

  @SerializedName(value = "uid")
  private int userId;

  @SerializedName(value = "nickname")
  private String nickname;

  @SerializedName(value = "icon")
  private String icon;

  @SerializedName(value = "gender")
  private int gender;

  @SerializedName(value = "level")
  private int level;

  @SerializedName(value = "relation")
  private int relation;

  /**
   * A long, so values beyond the int range fit.
   */
  @SerializedName(value = "timestamp")
  private long timestamp;

  public int getUserId() {
    return userId;
  }

  public void setUserId(int uid) {
    this.userId = uid;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getIcon() {
    return icon;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getRelation() {
    return relation;
  }

  public void setRelation(int relation) {
    this.relation = relation;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }
}
