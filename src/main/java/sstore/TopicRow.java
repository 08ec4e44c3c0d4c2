package sstore;

/**
 * A topic row: the hot list's topic banners and the topic screen's header: the topic's id, title,
 * preview image URL, description and banner URL.
 */
public class TopicRow extends ListRow {

    private int id;
    private String title;
    private String preview;
    private String description;
    private String banner;

    /**
     * Values are read once; later changes to the topic do not show here.
     */
    public void fromTopic(TopicItem topic) {
        id = topic.getTopicId();
        title = topic.getTitle();
        preview = topic.getPreview();
        description = topic.getDesc();
        banner = topic.getBanner();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview() {
        return preview;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Description and banner can be replaced after fromTopic; id, title and preview only through
     * it.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
