package sstore;

/**
 * The "no comment" row of the detail screen. Its creation time is the row's stable id.
 */
public class NoCommentRow extends ListRow {

    /**
     * Fixed at construction, so each new row instance gets a new id.
     */
    private final long time = System.currentTimeMillis();

    public long getTime() {
        return time;
    }
}
