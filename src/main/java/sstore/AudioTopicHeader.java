package sstore;

/**
 * The header row of a topic list: the topic's text (name) and banner image.
 */
public class AudioTopicHeader extends SearchResultItem {
    /**
     * Both fields stay null until set; nothing here checks them.
     */
    private String name;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
