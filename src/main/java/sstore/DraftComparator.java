/*
 * Orders ParcelableItem objects by getSize. As a raw Comparator it casts both arguments, so any
 * other type throws ClassCastException.
 */
package sstore;

import com.braratec.action.ui.personal.DraftActivity;

import java.util.Comparator;

public class DraftComparator implements Comparator {

    final DraftActivity activity;

    public DraftComparator(DraftActivity draftactivity) {
        activity = draftactivity;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareItems((ParcelableItem) obj1, (ParcelableItem) obj2);
    }

    // larger values sort first
    public int compareItems(ParcelableItem parcelableitem, ParcelableItem parcelableitem1) {
        long i1 = parcelableitem.getSize();
        long i2 = parcelableitem1.getSize();
        if (i1 == i2)
            return 0;
        // Sizes 10 and 5 give -1, which places 10 before 5.
        return i1 <= i2 ? 1 : -1;
    }
}
