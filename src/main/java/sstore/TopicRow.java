package sstore;

/**
 * A topic row: the hot list's topic banners and the topic screen's header. id is the topic id,
 * title its title, content the preview image URL, date the description and author the banner URL.
 */
public class TopicRow extends ListRow {

    private int id;
    private String title;
    private String content;
    private String date;
    private String author;

    public void fromTopic(TopicItem topic) {
        id = topic.getTopicId();
        title = topic.getTitle();
        content = topic.getPreview();
        date = topic.getDesc();
        author = topic.getBanner();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
