/*
 * Backs the draft RecyclerView with a flat list of rows: DayHeaderRow entries become date headings
 * and CellPairRow entries become rows of two ParcelableItems. Selection is kept twice, as a flag
 * on each ParcelableItem and as a list of item names in selectedKeys; updateSelection, selectAll,
 * deselectAll and setSelectMode keep the two in step and report the count to the activity's title.
 * Many steps reach into DraftActivity through its static accessors, so the adapter must be built
 * with the activity whose views it drives.
 */
package sstore;

import android.support.v7.widget.RecyclerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braratec.action.ui.personal.DraftActivity;
import com.encore.actionnow.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DraftVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Rows in display order; every row is cast to ListRow when read, so a row of another type
     * throws ClassCastException.
     */
    private List items;
    private final int titleType = 0;
    private final int itemType = 1;
    /**
     * Names of the selected drafts; getSelectedList hands out this same list, so holders of it see
     * later changes.
     */
    private List selectedKeys;
    /**
     * When true, each draft's edit area is shown on bind and the activity's delete button area is
     * visible.
     */
    private boolean selectMode;
    View.OnClickListener itemClickListener;
    View.OnClickListener selectClickListener;
    final DraftActivity activity;

    public DraftVideoAdapter(DraftActivity activity, Context context) {
        super();
        this.activity = activity;
        selectMode = false;
        itemClickListener = new PreviewClickListener(this);
        selectClickListener = new SelectToggleListener(this);
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        selectedKeys = new ArrayList();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Returns the live list, not a copy; the delete flow passes it on to removeDrafts as is.
     */
    public List getSelectedList() {
        return selectedKeys;
    }

    public void setSelectMode(boolean select) {
        selectMode = select;
        DraftActivity.accessDeleteBtnParent(activity).setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // Leaving select mode clears both the name list and every item's flag, so select mode
        // starts again with nothing selected.
        if (!selectMode) {
            selectedKeys.clear();
            setAllSelected(false);
        }
        // Edit areas follow selectMode only when rows are bound again, hence the full rebind.
        notifyDataSetChanged();
    }

    /**
     * Shows the empty view and drops every row; setData does the reverse and hides it.
     */
    public void clearItems(){
        DraftActivity.accessEmptyView(activity).setVisibility(View.VISIBLE);
        items.clear();
        notifyDataSetChanged();

    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    /**
     * Runs after the clicked item's flag was flipped: a selected item's name is added once, an
     * unselected one's removed, then the title gets the new count. Example: with a selected,
     * clicking b adds "b" and the count becomes 2.
     */
    void updateSelection(ParcelableItem clicked) {
        String selectedKey = clicked.getName();
        if (clicked.isSelected()) {
            if (!selectedKeys.contains(selectedKey)) {
                selectedKeys.add(selectedKey);
            }
        } else {
            if (selectedKeys.contains(selectedKey)) {
                selectedKeys.remove(selectedKey);
            }
        }
        int totalCount = selectedKeys.size();
        DraftActivity.accessUpdateTitleCount(activity, totalCount);
        refreshTitle();
    }

    /**
     * When every draft is selected the right title action reads clear all, otherwise select all;
     * with no drafts, 0 equals 0 and it reads clear all.
     */
    private void refreshTitle() {
        if (getSelectedList().size() == countSelectable()) {
            DraftActivity.accessTitleBar(activity).setRightText(activity.getString(R.string.clear_all));
        } else {
            DraftActivity.accessTitleBar(activity).setRightText(activity.getString(R.string.select_all));
        }
    }

    /**
     * setAllSelected counts only when selecting, so the title count becomes 0 here.
     */
    final void deselectAll() {
        selectedKeys.clear();
        DraftActivity.accessUpdateTitleCount(activity, setAllSelected(false));
    }

    /**
     * The list is cleared first because setAllSelected adds each name again; without that, names
     * already selected would appear twice.
     */
    final void selectAll() {
        selectedKeys.clear();
        DraftActivity.accessUpdateTitleCount(activity, setAllSelected(true));
    }

    /**
     * Sets the flag on every draft of every CellPairRow, skipping headings and empty halves, and
     * when selecting adds each name to selectedKeys. Returns the number selected, or 0 when
     * clearing. Example: rows [heading, pair(a,b), pair(c,null)] give 3 when selecting.
     */
    private int setAllSelected(boolean selected) {
        int total = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ListRow rawItem = (ListRow) iterator.next();
            if (rawItem instanceof CellPairRow) {
                CellPairRow itemChain = (CellPairRow) rawItem;
                ParcelableItem leftItem = (ParcelableItem)itemChain.get(0);
                if (leftItem != null) {
                    leftItem.setSelected(selected);
                    if (selected) {
                        selectedKeys.add(leftItem.getName());
                        total++;
                    }
                }
                ParcelableItem rightItem = (ParcelableItem)itemChain.get(1);
                if (rightItem != null) {
                    rightItem.setSelected(selected);
                    if (selected) {
                        selectedKeys.add(rightItem.getName());
                        total++;
                    }
                }
            }
        }
        return total;
    }

    /**
     * Walks the rows the same way setAllSelected does, so right after selectAll the selection size
     * equals this count and refreshTitle shows clear all.
     */
    final int countSelectable() {
        int total = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            ListRow rawItem = (ListRow) iterator.next();
            if (rawItem instanceof CellPairRow) {
                CellPairRow itemChain = (CellPairRow) rawItem;
                ParcelableItem leftItem = (ParcelableItem)itemChain.get(0);
                if (leftItem != null) {
                    total++;
                }
                ParcelableItem rightItem = (ParcelableItem)itemChain.get(1);
                if (rightItem != null) {
                    total++;
                }
            }
        }
        return total;
    }

    /**
     * Copies the given rows into the adapter's own list, hides the empty view, clears the selected
     * names without touching the items' flags, and resets the title.
     */
    public void setData(ArrayList data) {
        items.clear();
        items.addAll(data);
        DraftActivity.accessEmptyView(activity).setVisibility(View.GONE);
        selectedKeys.clear();

        DraftActivity.accessTitleBar(activity).setTitle(R.string.person_center_video_disk);
        notifyDataSetChanged();
    }

    /**
     * Headings and any other row type give 0, pairs give 1; onCreateViewHolder and
     * onBindViewHolder switch on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        ListRow rawItem = (ListRow) items.get(position);
        if (rawItem instanceof DayHeaderRow) {
            return titleType;
        }
        if (rawItem instanceof CellPairRow) {
            return itemType;
        }
        return titleType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case titleType:
                view = inflater.inflate(R.layout.draft_activity_list_title_item, parent, false);
                viewHolder = new DraftTitleHolder(this, view);
                break;
            case itemType:
                view = inflater.inflate(R.layout.draft_activity_list_item, parent, false);
                viewHolder = new DraftItemHolder(this, view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case titleType:
                DayHeaderRow title = (DayHeaderRow)items.get(position);
                final DraftTitleHolder titleHolder = (DraftTitleHolder)holder;
                // The heading shows a date formatted from the DayHeaderRow's time.
                titleHolder.titleView.setText(DateFormatUtil.formatDate(title.getTime()));
                break;
            case itemType:
                DraftItemHolder contentHolder = (DraftItemHolder)holder;
                CellPairRow chain = (CellPairRow) items.get(position);
                // The left item is read without a null check, so each CellPairRow must hold one;
                // only the right half may be null.
                ParcelableItem leftItem = (ParcelableItem)chain.get(0);
                contentHolder.leftSnap.setBackgroundColor(Color.BLACK);
                contentHolder.leftTitle.setText(leftItem.getPath());
                contentHolder.leftContainer.setTag(leftItem);
                contentHolder.leftEdit.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                contentHolder.leftCheck.setSelected(leftItem.isSelected());
                contentHolder.leftEdit.setTag(leftItem);
                // Thumbnails are decoded from the path in getDescription, asked for at half the
                // screen width on both sides, e.g. 540 by 540 on a 1080-pixel-wide screen, on
                // every bind.
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                Bitmap thumbLeft = ImageUtils.decodeSampledFile(leftItem.getDescription(), screenWidth / 2, screenWidth / 2);
                contentHolder.leftSnap.setImageBitmap(thumbLeft);
                ParcelableItem rightItem = (ParcelableItem)chain.get(1);
                if (rightItem != null) {
                    contentHolder.rightEdit.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                    contentHolder.rightCheck.setSelected(rightItem.isSelected());
                    contentHolder.rightEdit.setTag(rightItem);
                    contentHolder.rightSnap.setBackgroundColor(Color.BLACK);
                    contentHolder.rightTitle.setText(rightItem.getPath());
                    contentHolder.rightContainer.setTag(rightItem);
                    Bitmap thumbRight = ImageUtils.decodeSampledFile(rightItem.getDescription(), screenWidth / 2, screenWidth / 2);
                    contentHolder.rightSnap.setImageBitmap(thumbRight);
                    contentHolder.rightContainer.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the slot's space in the layout, unlike GONE, while hiding
                    // views a recycled holder may still show from an earlier row.
                    contentHolder.rightContainer.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
