package sstore;

import android.widget.ListAdapter;

/**
 * Adapter of a PinnedSectionListView: tells which row types are section headers to pin.
 */
public interface PinnedSectionAdapter extends ListAdapter {

    /**
     * viewType is a value from getItemViewType. Returning true pins the rows of that type.
     */
    boolean isPinnedViewType(int viewType);
}
