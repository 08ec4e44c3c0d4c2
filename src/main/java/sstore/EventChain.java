package sstore;

import java.util.ArrayList;

/**
 * One row of a two-column grid: holds up to two cells. Slot 1 stays empty (get returns null) for
 * an odd last cell. equals is identity, so a list finds the very chain it holds.
 */
public class EventChain extends Event {

    private final ArrayList<Event> events = new ArrayList<Event>(2);

    public void add(Event event) {
        events.add(event);
    }

    public Event get(int index) {
        return index < events.size() ? events.get(index) : null;
    }

    public boolean isPair() {
        return events.size() >= 2;
    }
}
