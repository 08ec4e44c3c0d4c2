/*
 * A list-row model for one viewed expression: its id, title, type, url and view time, plus a
 * selection flag. It has only plain getters and setters with no checks, so any value is stored
 * exactly as given, including a null title or url.
 */
package sstore;

/**
 * One cell of the "expressions I viewed" list (PersonalGifActivity), copied from an
 * ExpressionSource; selected while the list is in edit mode.
 */
public class ExpressionItem extends ListRow {

    private long id;
    private String title;
    private int type;
    private String url;
    private long timestamp;
    /**
     * False for a new item until setSelected is called.
     */
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
