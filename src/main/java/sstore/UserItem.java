package sstore;

/**
 * One user entry from the server. Parsing applies no host prefix, so icon keeps whatever form the
 * server sent. relation, gender and level are stored as raw integers with no mapping in this
 * class.
 */
public class UserItem {

  @JsonField(value = "uid")
  private int userId;

  @JsonField(value = "nickname")
  private String nickname;

  @JsonField(value = "icon")
  private String icon;

  @JsonField(value = "gender")
  private int gender;

  @JsonField(value = "level")
  private int level;

  @JsonField(value = "relation")
  private int relation;

  @JsonField(value = "timestamp")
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
