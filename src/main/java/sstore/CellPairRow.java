package sstore;

import java.util.ArrayList;

/**
 * One row of a two-column grid: holds up to two cells. Slot 1 stays empty (get returns null) for
 * an odd last cell. equals is identity, so a list finds the very row it holds.
 */
public class CellPairRow extends ListRow {

    private final ArrayList<ListRow> items = new ArrayList<ListRow>(2);

    public void add(ListRow item) {
        items.add(item);
    }

    public ListRow get(int index) {
        // An index past the end gives null rather than throwing; a negative index still throws.
        return index < items.size() ? items.get(index) : null;
    }

    /**
     * Also true with more than two items.
     */
    public boolean isPair() {
        return items.size() >= 2;
    }
}
