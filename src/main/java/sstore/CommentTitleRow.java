package sstore;

/**
 * The comment title row of the detail screen: the number of comments shown in its title. Its
 * creation time is the row's stable id.
 */
public class CommentTitleRow extends ListRow {

    private int count;
    /**
     * This is fixed when the row is built. setCount keeps the same id, and only a new row gets a
     * new one.
     */
    private final long createdAt = System.currentTimeMillis();

    public CommentTitleRow(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
