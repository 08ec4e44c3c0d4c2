/*
 * Plain data holder with a getter and setter per field. Nothing is checked, so id stays 0 and the
 * strings stay null until they are set.
 */
package sstore;

/**
 * An audio topic as the room's topic grid shows it: id, title, description, cover and banner.
 */
public class AudioTopic {
    private int id;
    private String title;
    private String description;
    private String cover;
    private String banner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
