package sstore;

/**
 * A day heading row in the drafts list; holds the time (ms) of the first draft of that day.
 */
public class DayHeaderRow extends ListRow {

    /**
     * Milliseconds since the epoch; 0 until setTime is called.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
