package sstore;

/**
 * The author header row above each hot video: name holds the author's icon URL, url the author's
 * name, timestamp the publish time (seconds), total the play count, index the video id, page the
 * author's uid and count the author's level.
 */
public class HotAuthorRow extends ListRow {

    private String name;
    private String url;
    private long timestamp;
    private int total;
    private int index;
    private int page;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
