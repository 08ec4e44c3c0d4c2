package sstore;

import java.util.ArrayList;

/**
 * One row of a two-column grid: holds up to two cells. Slot 1 stays empty (get returns null) for
 * an odd last cell. equals is identity, so a list finds the very chain it holds.
 */
public class CellPairRow extends ListRow {

    private final ArrayList<ListRow> events = new ArrayList<ListRow>(2);

    public void add(ListRow event) {
        events.add(event);
    }

    public ListRow get(int index) {
        return index < events.size() ? events.get(index) : null;
    }

    public boolean isPair() {
        return events.size() >= 2;
    }
}
