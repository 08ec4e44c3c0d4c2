package sstore;

/**
 * An audio type (category) as the type screens show it: id, title, description, icon URL, and
 * the flag that marks the selected type.
 */
public class AudioType {
    /**
     * Stays 0 until set.
     */
    private int id;
    private String title;
    private String description;
    private String iconUrl;
    /**
     * Setting this flag changes only this object. No other AudioType is cleared, so keeping a
     * single selected type is up to the caller.
     */
    private boolean selected;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
